/*
 * Immutable holder of the five values that WebviewCallbacks.launch adds to the checkout page as
 * query parameters; launch reads the package-private fields directly.
 */
package webview;

/**
 * What the web checkout is opened with.
 */
public class WebviewLaunchArgs {
    final String planId;
    final String flowSource;
    final String productId;
    final String productVariant;
    final String userId;

    public WebviewLaunchArgs(String planId, String flowSource, String productId, String productVariant, String userId) {
        this.planId = planId;
        this.flowSource = flowSource;
        this.productId = productId;
        this.productVariant = productVariant;
        this.userId = userId;
    }
}
