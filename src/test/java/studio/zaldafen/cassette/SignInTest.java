/*
 * Runs sign-in from the launcher against the server. The first test signs in, answers the security
 * question, and checks that the home list shows five named sections. The second asks the server
 * for the correct code, types a different one, and checks that sign-in refuses it and starts no
 * activity.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.Activities.MainActivity;

/** From the launcher: sign in with the code the server sent, and the home tab fills from the server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInShowsTheHomeSections() throws Exception {
        MainActivity main = AppDriver.signIn("09121110001");
        AppDriver.answerSecurityQuestion(main, "Yalda");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        // Texts are read only once the adapter has more than 3 items.
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        List<String> texts = AppDriver.listTexts(home);
        // containsAll checks only that each title is present, not their order; the full list is
        // the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("Latest Songs", "New Albums", "Popular Artists", "Genres", "Charts")));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginActivity login = AppDriver.launch();
        AppDriver.type(login, R.id.phone_et, "09121110002");
        AppDriver.click(login, R.id.submit_btn);
        AppDriver.waitFor(() -> login.findViewById(R.id.code_et).isShown());
        String right = AppDriver.server().codeFor("09121110002");
        // The typed code always differs from the right one: "11111" if the right code is "00000",
        // otherwise "00000". For example, a right code of "48213" gets "00000".
        AppDriver.type(login, R.id.code_et, right.equals("00000") ? "11111" : "00000");
        AppDriver.click(login, R.id.submit_btn);
        TextView message = login.findViewById(R.id.message_text);
        AppDriver.waitFor(() -> message.getText().toString().equals("The code is not correct"));
        // No started activity means the app stayed on the login screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity());
    }
}
