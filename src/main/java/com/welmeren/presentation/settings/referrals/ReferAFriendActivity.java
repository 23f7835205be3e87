/*
 * Shows one web page full screen: on first creation it reads the page address from the application
 * component's translations and places a WebViewFragment for it in the layout's container; start()
 * launches it.
 */
package com.welmeren.presentation.settings.referrals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.binding.ReferFriendBinding;
import base.BaseActivity;
import com.welmeren.common.SSApplication;
import com.welmeren.presentation.webview.WebViewFragment;

/**
 * The refer-a-friend screen: the client's refer-a-friend page (the config's refer_a_friend_url),
 * shown in the app's web view.
 */
public class ReferAFriendActivity extends BaseActivity {

    /**
     * Nothing is injected; onCreate asks the application component directly.
     */
    @Override
    public void injectDependencies() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ReferFriendBinding binding = ReferFriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw the restored page away.
        if (savedInstanceState == null) {
            String url = SSApplication.getAppComponent(this).resourceProvider().getTranslation("refer_a_friend_url");
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.referFragmentContainer.getId(), WebViewFragment.newInstance(url))
                    .commit();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReferAFriendActivity.class));
    }
}
