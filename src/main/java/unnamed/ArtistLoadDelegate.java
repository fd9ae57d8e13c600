/*
 * Every result first checks that the fragment is still active. A success that finds no stored
 * artist is handled as a connection error. An invalid token casts the fragment's context to
 * MainActivity to sign the user out.
 */
package unnamed;

import android.view.View;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

/** The artist page's load: on success the stored artist is read again and the page built from it. */
public class ArtistLoadDelegate implements BaseApiDelegate {
    public final SingleArtistFragment fragment;

    public ArtistLoadDelegate(SingleArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isActive()) return;
        // Replaces any artist held from an earlier load with the stored row for artistId, or with
        // null if there is none.
        fragment.artist = BoxHelper.findFirst(BoxHelper.queryBuilderFor(ArtistTable.class), ArtistTable_.artist_id, fragment.artistId);
        if (fragment.artist == null) {
            onConnectionError();
            return;
        }
        // Content is loaded before the views are built, and the loading layout is hidden last.
        fragment.loadArtistContent();
        fragment.buildArtistViews();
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
        // Retry shows only while no artist is held, so a page built by an earlier load stays as it
        // is; if the fragment has no view yet, nothing is shown.
        if (fragment.artist == null && fragment.getView() != null) fragment.getView().findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
    }
}
