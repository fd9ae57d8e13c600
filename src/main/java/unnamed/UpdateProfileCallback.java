/*
 * Ends the edit-profile screen's loading state on each of the four answers, then reports the
 * outcome: a toast on success, an Alerter banner on a server error or lost connection, and a
 * sign-out on an invalid token. Each method returns early when the fragment is no longer active,
 * leaving the loading state as it is.
 */
package unnamed;

import android.widget.Toast;

import com.tapadoo.alerter.Alerter;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.EditProfileFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

/** The profile update: each answer ends the loading state once; the session already holds the new values. */
public class UpdateProfileCallback implements BaseApiDelegate {
    public final EditProfileFragment fragment;

    public UpdateProfileCallback(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isActive()) return;
        EditProfileFragment.toggleLoadingOf(fragment);
        Toast.makeText(fragment.contextRef.get(), "Profile updated", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        if (!fragment.isActive()) return;
        EditProfileFragment.toggleLoadingOf(fragment);
        // The server's message becomes the banner title; an empty message is replaced by a generic
        // one.
        Alerter.create((MainActivity) fragment.contextRef.get()).setTitle(error.isEmpty() ? "Something went wrong" : error).hideIcon().setBackgroundColorRes(R.color.colorAccent).show();
    }

    @Override
    public void onInvalidToken() {
        if (!fragment.isActive()) return;
        EditProfileFragment.toggleLoadingOf(fragment);
        // The loading state is ended before the sign-out, while the fragment is still active.
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) return;
        EditProfileFragment.toggleLoadingOf(fragment);
        // Offline is reported with a fixed title and hint, not with a server message.
        Alerter.create((MainActivity) fragment.contextRef.get()).setTitle("You\u2019re Offline").setText("Turn off Airplane Mode or connect to Wi-Fi").hideIcon().setBackgroundColorRes(R.color.colorAccent).show();
    }
}
