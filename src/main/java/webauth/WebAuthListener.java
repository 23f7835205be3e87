/*
 * Callbacks that WebAuthFragment's bridge delivers on the main thread, one for each call the
 * sign-in page makes.
 */
package webauth;

import com.welmeren.common.data.models.mmauth.MmAuthToken;

/**
 * What a web sign-in page reports back.
 */
public interface WebAuthListener {
    void onCheckSession();

    void onRegister(MmAuthToken token);

    void onLogin(MmAuthToken token);

    void onPurchase(String planId);

    void onError(Throwable throwable);
}
