/*
 * Lets the dependency graph fill in a WebViewActivity's injected members.
 */
package webview;

import com.welmeren.presentation.webview.WebViewActivity;

/**
 * The web view screen's component.
 */
public interface WebViewActivityComponent {
    void inject(WebViewActivity activity);
}
