package unnamed;

import studio.zaldafen.cassette.Fragments.CreatePlaylistFragment;

/** A playlist deleted from its edit screen: its local row and My Music link go, and the screen closes. */
public class PlaylistDeleteDelegate extends PlaylistAddMusicDelegate {

    public PlaylistDeleteDelegate(CreatePlaylistFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess() {
        PlaylistDeleteCallback.removeLocal(fragment.playlistId, true);
        if (fragment.isResumed()) close();
    }
}
