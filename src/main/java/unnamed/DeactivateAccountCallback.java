package unnamed;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.EditProfileFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.app.AppController;

/** The account's deactivation: once it is done the user is signed out; a failure reports like an update's. */
public class DeactivateAccountCallback extends UpdateProfileCallback implements BaseApiDelegate {

    public DeactivateAccountCallback(EditProfileFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isActive()) return;
        EditProfileFragment.toggleLoadingOf(fragment);
        AppController.getInstance().getSessionManager().logOutUser((MainActivity) fragment.contextRef.get());
    }
}
