/*
 * Each result is ignored unless the fragment's attached flag is set. Errors and connection
 * failures both hide the loading layout and may show retry. An invalid token signs the user out
 * through the fragment's context, cast to MainActivity.
 */
package unnamed;

import android.view.View;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.PlansTable;
import studio.zaldafen.cassette.Fragments.SubscriptionFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

/** The plans' load: on success the stored plans are read again and shown. */
public class PlansCallback implements BaseApiDelegate {
    public final SubscriptionFragment fragment;

    public PlansCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.attached) return;
        // Replaces the held list with every PlansTable row, with no condition or order applied.
        fragment.plans = BoxHelper.boxFor(PlansTable.class).query().build().find();
        fragment.bindPlans();
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        onConnectionError();
    }

    @Override
    public void onInvalidToken() {
        if (!fragment.attached) return;
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }

    @Override
    public void onConnectionError() {
        if (!fragment.attached) return;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Retry shows when the held list is null or has fewer than three plans: two stored plans
        // show it, while three or more keep it hidden.
        if (fragment.plans == null || fragment.plans.size() < 3) fragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
