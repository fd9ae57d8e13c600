/*
 * Covers signing in and out. The first test checks the login screen's error messages for an empty
 * and a too-short phone number. The second logs out through profile and settings. The third swaps
 * in a token the server will not accept, then makes a request. Both logout paths end in
 * assertLoggedOut, which checks the started activity, the session and the local store.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.SearchHistoryTable;
import studio.zaldafen.cassette.Fragments.ProfileFragment;
import studio.zaldafen.cassette.Fragments.SettingsFragment;
import studio.zaldafen.cassette.app.AppController;

/** Signing in and out: sign-in's error paths, log out and forced log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void anEmptyOrRefusedPhoneIsTold() throws Exception {
        LoginActivity login = AppDriver.launch();
        TextView message = login.findViewById(R.id.message_text);
        AppDriver.click(login, R.id.submit_btn);
        // The message is read straight after the click with no wait, so the empty-number check
        // happens synchronously. The "12" case below is awaited because its message arrives later.
        assertEquals("Enter your phone number", message.getText().toString());
        AppDriver.type(login, R.id.phone_et, "12");
        AppDriver.click(login, R.id.submit_btn);
        AppDriver.waitFor(() -> message.getText().toString().equals("Enter a valid phone number"));
        // The code field staying hidden shows that sign-in never reached the code step.
        assertFalse(login.findViewById(R.id.code_et).isShown());
    }

    @Test
    public void loggingOutFromSettingsWipesTheSessionAndTheStore() throws Exception {
        MainActivity main = AppDriver.home("09123330001");
        AppDriver.click(main, R.id.avatar);
        View profile = AppDriver.waitForScreen(main, ProfileFragment.class);
        profile.findViewById(R.id.settings_btn).performClick();
        View settings = AppDriver.waitForScreen(main, SettingsFragment.class);
        settings.findViewById(R.id.logout).performClick();
        // Taps the confirm action of the prompt sheet and waits for it to close.
        SettingsTest.confirm(main);

        assertLoggedOut(main);
    }

    @Test
    public void aRejectedTokenLogsOut() throws Exception {
        MainActivity main = AppDriver.home("09123330002");
        // Only the stored token is changed. The tap on notifications then makes the app send it,
        // and the test waits for any activity to be started.
        AppController.getInstance().getSessionManager().setToken("no-longer-valid");
        AppDriver.click(main, R.id.notifications_btn);
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertLoggedOut(main);
    }

    private static void assertLoggedOut(MainActivity main) {
        // getNextStartedActivity removes the intent from Robolectric's queue, unlike the peek used
        // in aRejectedTokenLogsOut.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppController.getInstance().getSessionManager().isLoggedIn());
        // After logout the token must be the empty string, not null.
        assertEquals("", AppController.getInstance().getSessionManager().getToken());
        // the store was deleted, and opens again empty for whoever signs in next
        assertEquals(0, AppController.getInstance().getBoxStore().boxFor(SearchHistoryTable.class).count());
        // The put shows that the reopened store accepts writes again.
        AppController.getInstance().getBoxStore().boxFor(SearchHistoryTable.class).put(new SearchHistoryTable());
    }
}
