/*
 * Exercises notifications under Robolectric: the server's notification list, push messages handled
 * by MyFirebaseService, and a payment return link. In the list, opening one entry must leave every
 * stored notification read. Posted pushes are tapped to open an album, another user's profile, or
 * the plans. tap joins the two halves: it finds a posted notification by title in the shadow
 * NotificationManager and returns the intent its content PendingIntent holds. The test then passes
 * that intent to onNewIntent.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.NotificationTable;
import studio.zaldafen.cassette.Fragments.NotificationsFragment;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.PremiumFragment;
import studio.zaldafen.cassette.Fragments.ProfileFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.VitrinFragment;
import studio.zaldafen.cassette.Services.MyFirebaseService;
import studio.zaldafen.cassette.app.AppController;

/** The notification list and its read state, push messages and the links they open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void theListShowsTheServersNotificationsOpensOneAndIsReadAfterwards() throws Exception {
        MainActivity main = AppDriver.home("09120050001");
        AppDriver.click(main, R.id.notifications_btn);
        View list = AppDriver.waitForScreen(main, NotificationsFragment.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The server holds three notifications for this user, and the weekly chart entry must be
        // among their texts.
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        List<String> texts = AppDriver.listTexts(rows);
        assertTrue(texts.toString(), texts.contains("The weekly chart is out."));
        // The first entry opens a playlist items screen. After two backs home, every stored
        // notification must have is_read equal to 1, and the session must report none unread.
        AppDriver.tapRow(rows, 0);
        AppDriver.waitForScreen(main, PlaylistItemsFragment.class);
        main.onBackPressed();
        AppDriver.waitForScreen(main, NotificationsFragment.class);
        main.onBackPressed();
        AppDriver.waitForScreen(main, VitrinFragment.class);
        for (NotificationTable n : AppController.getInstance().getBoxStore().boxFor(NotificationTable.class).getAll()) {
            assertEquals(1, n.is_read);
        }
        assertTrue(!AppController.getInstance().getSessionManager().hasNotif());
    }

    /** The intent of the posted notification with the title, as a tap hands it to the activity. */
    static Intent tap(MainActivity main, String title) {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // findFirst().get() throws when no posted notification has this title, failing the test at
        // the tap.
        android.app.Notification posted = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> title.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))).findFirst().get();
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOpenTheAlbumAPersonNotYetStoredAndThePlans() throws Exception {
        // Creates another user on the server first and keeps the id from the response, so the
        // follow message points to a user the app has not stored.
        int mina = AppDriver.post("me", "", AppDriver.otherUser("09120050102", "Mina")).getJSONObject("data").getJSONObject("user").getInt("id");
        MainActivity main = AppDriver.home("09120050002");
        MyFirebaseService messaging = Robolectric.buildService(MyFirebaseService.class).create().get();
        // Three messages of type album, follow and plans arrive in turn. Each url carries its
        // target: an album id, the follower's user id, or plans.
        messaging.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New album").addData("body", "Out now")
                .addData("type", "album").addData("url", "1003").build());
        messaging.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New follower").addData("body", "Mina follows you")
                .addData("type", "follow").addData("url", "" + mina).build());
        messaging.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Go premium").addData("body", "Plans")
                .addData("type", "plans").addData("url", "plans").build());
        // Taps are handed back in a different order from posting. The profile must show the other
        // user's name, the album screen must hold album 1003, and plans must open the premium
        // sheet.
        main.onNewIntent(tap(main, "New follower"));
        View profile = AppDriver.waitForScreen(main, ProfileFragment.class);
        AppDriver.waitFor(() -> ((TextView) profile.findViewById(R.id.username)).getText().toString().equals("Mina"));
        main.onNewIntent(tap(main, "New album"));
        AppDriver.waitForScreen(main, SingleAlbumFragment.class);
        assertEquals(1003, ((SingleAlbumFragment) AppDriver.screen(main)).albumId);
        main.onNewIntent(tap(main, "Go premium"));
        AppDriver.dialog(main, PremiumFragment.class.getName());

        // An intent with only open_notifications and a link, and no type, must still open an album
        // screen.
        Intent untyped = new Intent(main, MainActivity.class).putExtra("open_notifications", true).putExtra("link", "55");
        main.onNewIntent(untyped);
        AppDriver.waitFor(() -> true);
        AppDriver.waitForScreen(main, SingleAlbumFragment.class);
    }

    @Test
    public void aPaymentReturnIsReported() throws Exception {
        MainActivity main = AppDriver.home("09120050003");
        // A view intent with the app's payment scheme is delivered as a return from payment, and
        // this one must show Purchase Failed.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("studio.zaldafen.cassette.payment://0")));
        AppDriver.waitFor(() -> AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("Purchase Failed"));
    }
}
