package webview;

/**
 * The app's bridge to store billing and web checkout.
 */
public final class WebviewCallbacks {
    private WebviewCallbacks() {
    }

    public static void release() {
    }
}
