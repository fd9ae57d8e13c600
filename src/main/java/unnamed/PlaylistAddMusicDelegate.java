package unnamed;

import android.view.View;
import android.widget.Toast;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.CreatePlaylistFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

/** The first track of a new playlist: on success the screen closes; any answer brings the Done button back. */
public class PlaylistAddMusicDelegate implements BaseApiDelegate {
    public final CreatePlaylistFragment fragment;

    public PlaylistAddMusicDelegate(CreatePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /** Brings Done back; true when the screen is resumed, so it may toast or close. */
    public boolean restore() {
        fragment.doneButton.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        return fragment.isResumed();
    }

    @Override
    public void onSuccess() {
        if (!restore()) return;
        Toast.makeText(fragment.getActivity(), "Added to the playlist", Toast.LENGTH_SHORT).show();
        close();
    }

    /** A dialog is dismissed; the same screen pushed as a page goes back. */
    public void close() {
        if (fragment.getShowsDialog()) fragment.dismiss();
        else fragment.getActivity().onBackPressed();
    }

    @Override
    public void onError(String error) {
        if (restore()) Toast.makeText(fragment.getActivity(), error.isEmpty() ? "Something went wrong" : error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidToken() {
        if (restore()) AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.getActivity());
    }

    @Override
    public void onConnectionError() {
        if (restore()) Toast.makeText(fragment.getActivity(), "You\u2019re Offline", Toast.LENGTH_SHORT).show();
    }
}
