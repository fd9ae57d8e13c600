package unnamed;

import studio.zaldafen.cassette.Fragments.CreatePlaylistFragment;

/**
 * A playlist deleted from its edit screen: its local row and My Music link go, and the screen closes
 * with the deleted playlist's page under it.
 */
public class PlaylistDeleteDelegate extends PlaylistAddMusicDelegate {

    public PlaylistDeleteDelegate(CreatePlaylistFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess() {
        PlaylistDeleteCallback.removeLocal(fragment.playlistId, true);
        if (!fragment.isResumed()) return;
        android.app.Activity activity = fragment.getActivity();
        close();
        activity.onBackPressed();
    }
}
