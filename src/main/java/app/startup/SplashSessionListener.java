/*
 * Passes a Branch session callback on to the splash presenter's session subject.
 */
package app.startup;

import org.json.JSONObject;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Tells the splash that its Branch session is settled, whether or not it found a link.
 */
public class SplashSessionListener implements Branch.BranchReferralInitListener {
    private final SplashActivityBase activity;

    public SplashSessionListener(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        // referringParams and error are not read, so every finished session pushes true into the
        // presenter's subject.
        activity.getPresenter().getSessionSubject().onNext(true);
    }
}
