/*
 * Receives the end of a web checkout: onSuccess with the client config, or onCancelled with
 * nothing.
 */
package subscription;

import config.ClientConfig;

/**
 * Hears how a web checkout ended.
 */
public interface WebviewCallbackListener {
    void onSuccess(ClientConfig clientConfig);

    void onCancelled();
}
