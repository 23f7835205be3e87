package app.ui.resources;

/**
 * What com.welmeren.AppComponent builds; it has nothing to inject yet.
 */
public interface Injector {
}
