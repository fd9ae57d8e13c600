/*
 * Covers the settings screens and clearing stored data, and supplies two helpers, confirm and
 * count; SessionTest also uses confirm. One test turns off music notifications and checks both the
 * session and the server's "me" answer. One test picks stream and download qualities and checks
 * which file the player plays. The last test builds up search history, a downloaded song, recent
 * plays and My Music, clears each from settings, and checks both the local boxes and the server.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import studio.zaldafen.cassette.ActionSheets.PromptActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.RecentlyPlayedTable;
import studio.zaldafen.cassette.Entities.SearchHistoryTable;
import studio.zaldafen.cassette.Fragments.NotifcationSettingsFragment;
import studio.zaldafen.cassette.Fragments.QualityFragment;
import studio.zaldafen.cassette.Fragments.SearchFragment;
import studio.zaldafen.cassette.Fragments.SettingsFragment;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

/** Notification settings, quality settings, clearing what the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static void confirm(MainActivity main) {
        // Finds the prompt sheet by the tag equal to its class name and taps its action text. It
        // then waits until no fragment holds that tag, so a following confirm cannot find and tap
        // the same closing sheet again.
        AppDriver.tap(AppDriver.dialog(main, PromptActionSheet.class.getName()).findViewById(R.id.action_text));
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(PromptActionSheet.class.getName()) == null);
    }

    static long count(Class<?> table) {
        // Opens the box for the given entity class on the app's global store and returns its row
        // count.
        return AppController.getInstance().getBoxStore().boxFor(table).count();
    }

    @Test
    public void turningOffMusicNotificationsIsSavedOnTheServer() throws Exception {
        MainActivity main = AppDriver.home("09120040001");
        ProfileTest.openOwnSettings(main).findViewById(R.id.notifications_setting_text_view).performClick();
        View settings = AppDriver.waitForScreen(main, NotifcationSettingsFragment.class);
        Switch music = settings.findViewById(R.id.music_switch);
        // A new account starts with music notifications on.
        assertTrue(music.isChecked());
        music.setChecked(false);
        settings.findViewById(R.id.submit_btn).performClick();
        // Waits until the session manager holds 0 for music. It then asks the server for "me" with
        // the current token: music must be 0 there too, and global must still be 1, so only the
        // one switch changed.
        AppDriver.waitFor(() -> AppController.getInstance().getSessionManager().getNotifsMusic() == 0);
        JSONObject me = AppDriver.post("me", "", AppController.getInstance().getSessionManager().getToken()).getJSONObject("data").getJSONObject("user");
        assertEquals(0, me.getInt("music_notification"));
        assertEquals(1, me.getInt("global_notification"));
    }

    @Test
    public void theStreamingQualityPicksTheLinkThatPlays() throws Exception {
        MainActivity main = AppDriver.home("09120040002");
        ProfileTest.openOwnSettings(main).findViewById(R.id.quality_text_view).performClick();
        View quality = AppDriver.waitForScreen(main, QualityFragment.class);
        quality.findViewById(R.id.stream_64).performClick();
        quality.findViewById(R.id.sync_128).performClick();
        // The stream choice shows its check mark, while the download choice is stored in the
        // session as the string "128".
        assertEquals(View.VISIBLE, quality.findViewById(R.id.stream_64_check).getVisibility());
        assertEquals("128", AppController.getInstance().getSessionManager().getDownloadQuality());
        // Switching tabs and clearing the navigation stack returns to a fresh home screen before
        // playing.
        main.bottomTabLayout.getTabAt(1).select();
        main.bottomTabLayout.getTabAt(0).select();
        main.mNavController.clearStack();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        LyricsShareUpdateTest.playFromHome(main);
        // The current item's URI ends in /64.wav, so streaming follows the stream choice (64) and
        // not the download choice (128).
        assertTrue(AppDriver.playerService().getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/64.wav"));
    }

    @Test
    public void clearingHistoryRecentsDownloadsAndMyMusic() throws Exception {
        // The server grants premium to this number before the app signs in with it.
        AppDriver.server().grantPremium("09120040003", 30);
        MainActivity main = AppDriver.home("09120040003");
        main.bottomTabLayout.getTabAt(1).select();
        View search = AppDriver.waitForScreen(main, SearchFragment.class);
        AppDriver.search(search, "rain");
        main.bottomTabLayout.getTabAt(0).select();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        MyMusicTest.addTopSongs(main, 1);
        MyMusicTest.openSongs(main);
        // Exactly one My Music row comes from adding one top song. Exactly one search history row
        // comes from the single search for "rain".
        AppDriver.waitFor(() -> count(MySongsTable.class) == 1);
        assertEquals(1, count(SearchHistoryTable.class));
        DownloadTable done = AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).getAll().get(0);
        // The downloaded file is found from the first download row: func.findMusicFolder for its
        // music id and quality, with the file named music_id + ".mp3".
        File mp3 = new File(func.findMusicFolder(main, done.music.getTarget().music_id, done.quality), done.music.getTarget().music_id + ".mp3");
        assertTrue(mp3.exists());

        main.bottomTabLayout.getTabAt(0).select();
        main.mNavController.clearStack();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        LyricsShareUpdateTest.playFromHome(main);
        AppDriver.pausePlayer(main);
        // Playing and then pausing must have left at least one recently played row.
        assertTrue(count(RecentlyPlayedTable.class) > 0);
        View settings = ProfileTest.openOwnSettings(main);
        settings.findViewById(R.id.clear_history_btn).performClick();
        confirm(main);
        assertEquals(0, count(SearchHistoryTable.class));
        // The rows are captured before clearing, and the check is that each of those ids is gone,
        // not that the box is empty.
        java.util.List<RecentlyPlayedTable> played = AppController.getInstance().getBoxStore().boxFor(RecentlyPlayedTable.class).getAll();
        settings.findViewById(R.id.clear_recently_played_btn).performClick();
        confirm(main);
        for (RecentlyPlayedTable row : played) assertFalse(AppController.getInstance().getBoxStore().boxFor(RecentlyPlayedTable.class).contains(row.id));
        settings.findViewById(R.id.clear_synced_btn).performClick();
        confirm(main);
        // Clearing synced music removes the mp3, which is awaited because it does not happen at
        // once.
        AppDriver.waitFor(() -> !mp3.exists());
        settings.findViewById(R.id.clear_my_music_btn).performClick();
        confirm(main);
        // Clearing My Music empties the local box and also the server's sync-musics list for type
        // music. The downloaded file stays gone.
        AppDriver.waitFor(() -> count(MySongsTable.class) == 0);
        String token = AppController.getInstance().getSessionManager().getToken();
        assertEquals(0, AppDriver.get("sync-musics?type=music", token).getJSONArray("data").length());
        assertFalse(mp3.exists());
    }
}
