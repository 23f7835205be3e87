/*
 * Base fragment whose default resource provider comes from the application component.
 */
package base;

import androidx.fragment.app.Fragment;

import com.welmeren.common.SSApplication;

import app.tiles.ResourceProvider;

/**
 * The app's fragments: each can give the resource provider its texts come from.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The application's resource provider; fragments with an injected one return that.
     */
    public ResourceProvider provideResourceProvider() {
        // requireContext throws IllegalStateException if the fragment is not attached, so call
        // this only while attached.
        return SSApplication.getAppComponent(requireContext()).resourceProvider();
    }
}
