package unnamed;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MyPlaylistsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Fragments.MyPlaylistsFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

/**
 * An own playlist swiped away in My Music (the row is already gone from the list): on success its
 * local rows go too; on failure the list is loaded again, which brings the row back.
 */
public class PlaylistDeleteCallback implements BaseApiDelegate {
    public final MyPlaylistsFragment fragment;
    public final int playlistId;
    final boolean ownPlaylist;

    public PlaylistDeleteCallback(MyPlaylistsFragment fragment, int playlistId) {
        this(fragment, playlistId, true);
    }

    PlaylistDeleteCallback(MyPlaylistsFragment fragment, int playlistId, boolean ownPlaylist) {
        this.fragment = fragment;
        this.playlistId = playlistId;
        this.ownPlaylist = ownPlaylist;
    }

    /** Removes the My Music link of the playlist and, for an own playlist, its row. */
    static void removeLocal(int playlistId, boolean ownPlaylist) {
        for (MyPlaylistsTable link : BoxHelper.boxFor(MyPlaylistsTable.class).getAll()) {
            if (link.playlist.getTarget() != null && link.playlist.getTarget().playlist_id == playlistId) BoxHelper.boxFor(MyPlaylistsTable.class).remove(link);
        }
        if (ownPlaylist) BoxHelper.boxFor(PlaylistTable.class).query().equal(PlaylistTable_.playlist_id, playlistId).build().remove();
    }

    @Override
    public void onSuccess() {
        removeLocal(playlistId, ownPlaylist);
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
        if (fragment.isActive()) fragment.reloadPlaylists();
    }
}
