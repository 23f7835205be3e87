package dependencies;

import com.welmeren.common.SSApplication;

/**
 * What the application component hands to the screens' components.
 */
public interface AppDependencies {
    void inject(SSApplication application);
}
