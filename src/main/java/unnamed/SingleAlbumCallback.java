/*
 * Handles the album page's load, using only what the call stored locally, since onSuccess receives
 * no data. The track and related lists are refilled from the album's stored id fields before the
 * header is bound. A success that leaves no stored album is handled as a connection error.
 */
package unnamed;

import android.view.View;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

/** The album page's load: on success the stored album and its track lists are read again and shown. */
public class SingleAlbumCallback implements BaseApiDelegate {
    public final SingleAlbumFragment fragment;

    public SingleAlbumCallback(SingleAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isActive()) return;
        // The match needs both the page's albumId and the type "album", so a stored track with the
        // same id is not taken for the album.
        fragment.album = BoxHelper.findFirstEqual(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, fragment.albumId), MusicTable_.type, "album");
        if (fragment.album == null) {
            onConnectionError();
            return;
        }
        fragment.tracks.clear();
        // Both lists are cleared and refilled, so a repeated load replaces its rows instead of
        // appending them; the adapters are told only after both are filled.
        fragment.tracks.addAll(func.musicIdsToMusicList(fragment.album.music_ids));
        fragment.relatedTracks.clear();
        fragment.relatedTracks.addAll(func.musicIdsToMusicList(fragment.album.realted_ids));
        fragment.trackAdapter.notifyDataSetChanged();
        fragment.moreAdapter.notifyDataSetChanged();
        fragment.bindAlbum();
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        onConnectionError();
    }

    @Override
    public void onInvalidToken() {
        if (!fragment.isActive()) return;
        // The fragment's context is cast to MainActivity for the sign-out.
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) return;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Retry appears only while fragment.album is null, as after the failed lookup above; an
        // album already on screen stays shown without it.
        if (fragment.album == null) fragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
