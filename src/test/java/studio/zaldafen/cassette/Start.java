package studio.zaldafen.cassette;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import studio.zaldafen.cassette.Activities.MainActivity;

/**
 * The start (README): runs the app in its host, Robolectric, against the replacement server on a
 * loopback port, from the launcher through sign-in to the home tab, prints what the screen shows
 * and draws it to target/start.png. Not a test: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "09120000000");
        System.out.println("Server: " + AppDriver.server().apiUrl());
        MainActivity main = AppDriver.signIn(phone);
        AppDriver.answerSecurityQuestion(main, "yalda");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        System.out.println("On the screen: " + AppDriver.visibleTexts(main.getWindow().getDecorView()));
        System.out.println("Down the home tab: " + AppDriver.listTexts(home));
        home.scrollToPosition(0);
        AppDriver.waitFor(() -> true);
        File png = new File("target/start.png");
        AppDriver.screenshot(main, png);
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }
}
