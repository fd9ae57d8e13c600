/*
 * Tests profile flows against the test server. They find another user by search, follow and
 * unfollow them, and list their followers. They also edit the own profile's name and avatar and
 * then deactivate the account. openOwnSettings is the shared route from the avatar button through
 * the own profile into settings, and PremiumTest reuses it. Edits are confirmed on the server as
 * another user, whose token AppDriver.otherUser returns, and through the session manager.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.EditProfileFragment;
import studio.zaldafen.cassette.Fragments.FollowingFragment;
import studio.zaldafen.cassette.Fragments.ProfileFragment;
import studio.zaldafen.cassette.Fragments.SearchFragment;
import studio.zaldafen.cassette.Fragments.SettingsFragment;

/** Profiles, following people and their lists, editing the profile, its avatar and deactivation. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Taps the avatar, opens settings from the profile that appears and returns the settings
     * screen's root view.
     */
    static View openOwnSettings(MainActivity main) {
        AppDriver.click(main, R.id.avatar);
        AppDriver.waitForScreen(main, ProfileFragment.class).findViewById(R.id.settings_btn).performClick();
        return AppDriver.waitForScreen(main, SettingsFragment.class);
    }

    @Test
    public void anotherPersonIsFoundFollowedAndListsMeAsFollower() throws Exception {
        // The other user is created on the server before sign-in so the search can find them.
        AppDriver.otherUser("09120030101", "Shirin");
        MainActivity main = AppDriver.home("09120030001");
        main.bottomTabLayout.getTabAt(1).select();
        View search = AppDriver.waitForScreen(main, SearchFragment.class);
        AppDriver.search(search, "shirin");
        // Waits for the Users section to appear, then taps its first result.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("Users"));
        AppDriver.tapRow(SearchTest.section(search, "Users").findViewById(R.id.recyclerview), 0);
        View profile = AppDriver.waitForScreen(main, ProfileFragment.class);
        AppDriver.waitFor(() -> ((TextView) profile.findViewById(R.id.username)).getText().toString().equals("Shirin"));

        TextView follow = profile.findViewById(R.id.follow_btn);
        follow.performClick();
        AppDriver.waitFor(() -> follow.getText().toString().equals("Following"));
        profile.findViewById(R.id.followers_layout).performClick();
        View followers = AppDriver.waitForScreen(main, FollowingFragment.class);
        RecyclerView list = followers.findViewById(R.id.recyclerview);
        // The followers list must show exactly one entry, the user who just followed.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        main.onBackPressed();
        View back = AppDriver.waitForScreen(main, ProfileFragment.class);
        TextView unfollow = back.findViewById(R.id.follow_btn);
        // Returning to the profile must keep the followed state; the button is then tapped again
        // to unfollow.
        AppDriver.waitFor(() -> unfollow.getText().toString().equals("Following"));
        unfollow.performClick();
        AppDriver.waitFor(() -> unfollow.getText().toString().equals("Follow"));
    }

    @Test
    public void theProfileIsRenamedGivenAnAvatarAndDeactivated() throws Exception {
        MainActivity main = AppDriver.home("09120030002");
        openOwnSettings(main).findViewById(R.id.edit_profile_layout).performClick();
        View edit = AppDriver.waitForScreen(main, EditProfileFragment.class);
        ((EditText) edit.findViewById(R.id.fname_et)).setText("Dariush");
        edit.findViewById(R.id.avatar).performClick();
        AppDriver.pickAndCropImage(main);
        edit.findViewById(R.id.submit_btn).performClick();
        // Another user reads the edited profile by client_id, so the check sees what others see
        // rather than the editor's own session.
        int me = LikesTest.me();
        String viewer = AppDriver.otherUser("09120030102", "Viewer");
        AppDriver.waitForServer(() -> {
            JSONObject user = AppDriver.post("me", "client_id=" + me, viewer).getJSONObject("data").getJSONObject("user");
            return user.getString("first_name").equals("Dariush") && user.getString("avatar").contains("/media/upload/");
        });
        // The session's stored name must change too, not only the server's.
        AppDriver.waitFor(() -> "Dariush".equals(studio.zaldafen.cassette.app.AppController.getInstance().getSessionManager().getName()));

        // The token is read before deactivation so it can be tried once the account is gone.
        String token = studio.zaldafen.cassette.app.AppController.getInstance().getSessionManager().getToken();
        edit.findViewById(R.id.deactivate_btn).performClick();
        SettingsTest.confirm(main);
        AppDriver.waitFor(() -> {
            android.content.Intent next = shadowOf(main).getNextStartedActivity();
            // Deactivation must send the user to the login screen.
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The AssertionError is not an IOException, so it escapes the catch and fails the test if
        // the request succeeds; a refusal must carry status 401.
        try {
            AppDriver.post("me", "", token);
            throw new AssertionError("a deactivated account's token still works");
        } catch (java.io.IOException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("401"));
        }
    }
}
