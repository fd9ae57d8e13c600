package unnamed;

import studio.zaldafen.cassette.Fragments.MyPlaylistsFragment;

/** Someone else's playlist taken out of My Music: as for an own playlist, but its row stays. */
public class SyncDeleteCallback extends PlaylistDeleteCallback {

    public SyncDeleteCallback(MyPlaylistsFragment fragment, int playlistId) {
        super(fragment, playlistId, false);
    }
}
