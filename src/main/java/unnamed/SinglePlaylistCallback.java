/*
 * Handles the playlist page's load. onSuccess receives no data, so the page is filled only by
 * bindPlaylist. An invalid token signs the user out, and every error hides the loading layout.
 */
package unnamed;

import android.view.View;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

/** The playlist page's load: on success the page is bound again from the store. */
public class SinglePlaylistCallback implements BaseApiDelegate {
    public final SinglePlaylistFragment fragment;

    public SinglePlaylistCallback(SinglePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isActive()) return;
        // bindPlaylist runs before loading is hidden, so the spinner stays until the page is
        // filled.
        fragment.bindPlaylist();
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        onConnectionError();
    }

    @Override
    public void onInvalidToken() {
        if (!fragment.isActive()) return;
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) return;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Retry shows only when the page has no tracks yet; a page already showing tracks keeps
        // them after a failed reload.
        if (fragment.tracks.isEmpty()) fragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
