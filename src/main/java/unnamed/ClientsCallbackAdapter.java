/*
 * Applies the outcome of a followed-clients request to MyUsersFragment's list and layouts. Every
 * callback first returns if isActive() is false, so nothing is touched once the fragment is
 * inactive. Every callback then stops the refresh indicator. Errors keep any rows already shown,
 * and an invalid token logs the user out.
 */
package unnamed;

import android.view.View;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Fragments.MyUsersFragment;
import studio.zaldafen.cassette.Interfaces.ClientsDelegate;
import studio.zaldafen.cassette.app.AppController;

public class ClientsCallbackAdapter implements ClientsDelegate {
    public final MyUsersFragment fragment;

    public ClientsCallbackAdapter(MyUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ClientsTable> followedClients) {
        if (!fragment.isActive()) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        // Page 1 is a fresh load, so old rows are cleared first. Any other page appends, e.g. page
        // 2's rows go after page 1's.
        if (fragment.page == 1) fragment.followedClients.clear();
        fragment.followedClients.addAll(followedClients);
        fragment.adapter.notifyDataSetChanged();
        // The empty layout shows only when the merged list has no entries, e.g. when page 1
        // returns an empty list.
        fragment.emptyLayout.setVisibility(fragment.followedClients.size() == 0 ? View.VISIBLE : View.GONE);
        fragment.retryLayout.setVisibility(View.GONE);
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String errorMsg) {
        if (!fragment.isActive()) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadingLayout.setVisibility(View.GONE);
        // Rows already on screen stay visible. The retry layout appears only when there is nothing
        // to show.
        if (fragment.followedClients.size() == 0) fragment.retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadingLayout.setVisibility(View.GONE);
        if (fragment.followedClients.size() == 0) fragment.retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidToken() {
        if (!fragment.isActive()) {
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        // The referenced context is cast to MainActivity, so it must be one.
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }
}
