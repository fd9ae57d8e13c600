/*
 * Drives the app under Robolectric to check downloads for offline play. A premium user downloads
 * the playing track, which then plays from a file URI and streams over http again once synced data
 * is cleared. A failed download must pass on to the one queued behind it. A user without premium
 * gets the premium sheet instead of a download. The static helpers read DownloadTable rows, linked
 * to MusicTable by music_id, and other test classes reuse them.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import io.objectbox.query.QueryBuilder;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Fragments.PremiumFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Services.PlayerService;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;
import unnamed.BoxHelper;

/** Adding to My Music and downloading for offline, behind the premium gate. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Counts every download row with status 6, the value waitUntilDownloaded also waits for, so
     * rows left by earlier steps of the same test count too.
     */
    static long finishedDownloads() {
        return AppController.getInstance().getBoxStore().boxFor(DownloadTable.class).query().equal(DownloadTable_.status, 6).build().count();
    }

    /**
     * Looks up the first download row whose linked music row has this music_id. Callers treat null
     * as no row yet and query again on each poll.
     */
    static DownloadTable download(int musicId) {
        QueryBuilder<DownloadTable> q = BoxHelper.query(DownloadTable.class);
        return BoxHelper.findFirstLinked(q.link(DownloadTable_.music), MusicTable_.music_id, musicId, q);
    }

    /** Runs the download service's started work until the track's row is finished. */
    static void waitUntilDownloaded(int musicId) {
        // Each poll first runs the pending started service work, so the download can progress
        // between checks.
        AppDriver.waitFor(() -> {
            AppDriver.runStartedServices();
            return download(musicId) != null && download(musicId).status == 6;
        });
    }

    @Test
    public void aPremiumUserDownloadsThePlayingTrackAndItThenPlaysFromTheFile() throws Exception {
        // Premium is granted on the server before sign-in, so the home screen opens for a premium
        // user.
        AppDriver.server().grantPremium("09129990001", 30);
        MainActivity main = AppDriver.home("09129990001");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        DownloadButtonProgress button = main.findViewById(R.id.downloadprogress);
        button.performClick();
        waitUntilDownloaded(track.music_id);
        AppDriver.waitFor(() -> button.getCurrState() == DownloadButtonProgress.STATE_FINISHED);
        // The path is built from the music folder for the row's stored quality plus music_id and
        // .mp3. The file must exist, and only its first four bytes are compared.
        File file = new File(func.findMusicFolder(main, track.music_id, download(track.music_id).quality), track.music_id + ".mp3");
        byte[] audio = Files.readAllBytes(file.toPath());
        assertEquals("RIFF", new String(audio, 0, 4));

        main.play_music(track.music_id, true, false);
        PlayerService player = AppDriver.playerService();
        assertEquals("file", player.getPlayer().getCurrentMediaItem().playbackProperties.uri.getScheme());

        // a download that fails hands on to the one queued behind it
        java.util.List<MusicTable> others = new java.util.ArrayList<>();
        // Collects distinct other music rows by music_id and skips the playing track. At least two
        // are needed for the two service starts below.
        for (MusicTable row : BoxHelper.boxFor(MusicTable.class).getAll()) {
            if (row.type.equals("music") && row.music_id != track.music_id && others.stream().noneMatch(o -> o.music_id == row.music_id)) others.add(row);
        }
        // Builds a media address from the API base that the test expects to fail, and gives it to
        // the first of two downloads started back to back.
        String missing = AppDriver.server().apiUrl().replace("api/v1/", "media/upload/missing");
        main.startService(new Intent(main, DownloadService.class).putExtra("music_id", others.get(0).music_id).putExtra("url", missing).putExtra("quality", "128"));
        main.startService(new Intent(main, DownloadService.class).putExtra("music_id", others.get(1).music_id).putExtra("url", others.get(1).link128).putExtra("quality", "128"));
        waitUntilDownloaded(others.get(1).music_id);
        // The second download finishes while the failed first one leaves no row.
        assertNull(download(others.get(0).music_id));

        // Once confirmed, clearing synced data must delete the stored file, after which the same
        // track streams over http.
        ProfileTest.openOwnSettings(main).findViewById(R.id.clear_synced_btn).performClick();
        SettingsTest.confirm(main);
        AppDriver.waitFor(() -> !file.exists());
        main.play_music(track.music_id, true, false);
        assertEquals("http", player.getPlayer().getCurrentMediaItem().playbackProperties.uri.getScheme());
    }

    @Test
    public void withoutPremiumAGlobalTrackOrAWholeAlbumAsksForIt() throws Exception {
        MainActivity main = AppDriver.home("09129990002");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        assertEquals("us", track.region);
        // Without premium, the us-region track's download button must open the premium sheet and
        // queue nothing.
        AppDriver.click(main, R.id.downloadprogress);
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(PremiumFragment.class.getName()) != null);
        // Started services are run before the check, so any download the tap had queued would
        // already have a row.
        AppDriver.runStartedServices();
        assertNull(download(track.music_id));
        ((PremiumFragment) main.getSupportFragmentManager().findFragmentByTag(PremiumFragment.class.getName())).dismiss();
        // The sheet's removal is awaited, so the album's download button must open a new one.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(PremiumFragment.class.getName()) == null);

        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "New Albums").findViewById(R.id.recyclerview), 0);
        View album = AppDriver.waitForScreen(main, SingleAlbumFragment.class);
        AppDriver.waitFor(() -> ((RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        album.findViewById(R.id.download_btn).performClick();
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(PremiumFragment.class.getName()) != null);
    }
}
