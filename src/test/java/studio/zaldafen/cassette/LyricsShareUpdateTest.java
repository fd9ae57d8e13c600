/*
 * Checks player features under Robolectric: the lyrics dialog for the playing track, the share
 * chooser and its link, and the update dialog at sign-in when the server publishes a newer
 * version. playFromHome is the shared way, also used by other test classes, to get a paused track
 * and its stored row.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.zaldafen.cassette.ActionSheets.UpdateDialog;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.app.AppController;
import unnamed.BoxHelper;

/** Lyrics and sharing from the player, the update prompt at start. */
@RunWith(RobolectricTestRunner.class)
public class LyricsShareUpdateTest {

    /**
     * Plays the second of the home tab's latest songs, pauses it so the queue does not run on, and
     * returns the track the player holds.
     */
    static MusicTable playFromHome(MainActivity main) throws InterruptedException {
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "Latest Songs").findViewById(R.id.recyclerview), 1);
        AppDriver.pausePlayer(main);
        // The session's active music id names the track the player holds after the pause, which
        // can differ from the tapped row if the queue moved on. The row of type music is returned
        // for it.
        int id = AppController.getInstance().getSessionManager().getActiveMusicId();
        return BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, "music");
    }

    @Test
    public void thePlayingTracksLyricsShow() throws Exception {
        MainActivity main = AppDriver.home("09126660001");
        MusicTable track = playFromHome(main);
        AppDriver.click(main, R.id.player_lyric_btn);
        // The lyrics dialog is found by its fragment tag. Its body and title must match the stored
        // track's lyric and title.
        View lyric = AppDriver.dialog(main, "lyrics_fragment");
        assertEquals(track.lyric, ((TextView) lyric.findViewById(R.id.body)).getText().toString());
        assertEquals(track.title, ((TextView) lyric.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void sharingThePlayingTrackOffersItsLink() throws Exception {
        MainActivity main = AppDriver.home("09126660002");
        MusicTable track = playFromHome(main);
        AppDriver.click(main, R.id.player_share_btn);
        // Share must start a chooser whose wrapped send intent has text beginning with the track
        // title and ending with the session's share URL, music/ and the music_id.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Listen to " + track.title));
        assertTrue(text, text.endsWith(AppController.getInstance().getSessionManager().getShareUrl() + "music/" + track.music_id));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndItsLinkOpens() throws Exception {
        // The server's published version is changed for this test only. The finally block puts
        // back the up-to-date record even when an assertion fails.
        AppDriver.server().publishVersion(45, "A new version is out", "https://update.app.example/cassette.apk", false);
        try {
            MainActivity main = AppDriver.signIn("09126660003");
            View dialog = AppDriver.dialog(main, UpdateDialog.class.getName());
            assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            // The dialog's submit button must open the published link with a view intent.
            dialog.findViewById(R.id.submit_btn).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://update.app.example/cassette.apk", open.getDataString());
        } finally {
            AppDriver.server().publishVersion(44, "You are up to date", "", false);
        }
    }
}
