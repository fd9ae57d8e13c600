/*
 * Exercises playback through the player service and MainActivity's queue. Covered are starting a
 * track from home, the play, pause, seek, next and repeat controls, the play-next and play-later
 * actions with saved reordering, and a queue built from a slider. Tests reach the running
 * PlayerService through AppDriver and compare its current track with the session's active music
 * id, which active() reads. Queue state is checked both in main.queueItems and in the stored
 * QueueTable rows, so a queue change must reach both.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.AdvancedSongsAdapter;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.QueueTable;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.SliderTable_;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Services.PlayerService;
import studio.zaldafen.cassette.app.AppController;
import unnamed.BoxHelper;

/** Playing a track, the player's controls and queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Reads the id the session records as now playing; tests compare it with the service's own
     * current id after a skip.
     */
    static int active() {
        return AppController.getInstance().getSessionManager().getActiveMusicId();
    }

    @Test
    public void aTappedTrackStreamsFromTheServer() throws Exception {
        MainActivity main = AppDriver.home("09127770001");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        PlayerService player = AppDriver.playerService();
        assertEquals(track.music_id, player.getCurrent_music_id());
        // The media item's uri points at the local test server, showing the track is streamed from
        // it.
        assertTrue(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().startsWith("http://127.0.0.1"));
        assertEquals(track.title, ((TextView) main.findViewById(R.id.player_title)).getText().toString());
        AppDriver.click(main, R.id.player_play_pause);
        SeekBar progress = main.findViewById(R.id.player_progress);
        // After play is tapped, the progress bar's max is expected to reach 2000.
        AppDriver.waitFor(() -> progress.getMax() == 2000);
    }

    @Test
    public void theControlsPauseSeekSkipAndRepeat() throws Exception {
        MainActivity main = AppDriver.home("09127770002");
        LyricsShareUpdateTest.playFromHome(main);
        PlayerService player = AppDriver.playerService();
        AppDriver.waitFor(() -> player.getPlayer().getPlaybackState() != Player.STATE_IDLE);
        // Starting from home leaves the player out of the idle state but not playing, so the first
        // play/pause tap must turn playWhenReady on.
        assertFalse(player.getPlayer().getPlayWhenReady());
        AppDriver.click(main, R.id.player_play_pause);
        assertTrue(player.getPlayer().getPlayWhenReady());
        AppDriver.pausePlayer(main);
        assertFalse(player.getPlayer().getPlayWhenReady());

        SeekBar progress = main.findViewById(R.id.player_progress);
        // The listener registered on the bar is called by hand to imitate a user's drag.
        SeekBar.OnSeekBarChangeListener seeking = shadowOf(progress).getOnSeekBarChangeListener();
        seeking.onStartTrackingTouch(progress);
        progress.setMax(2000);
        progress.setProgress(500);
        // A progress update arriving mid-drag carries progress 0. If it moved the thumb, the
        // release would seek to 0 instead of 500, so the bar must ignore updates while it is
        // touched.
        main.handlePlayerIntent(new Intent().putExtra("progress", 0).putExtra("max", 2000));
        seeking.onStopTrackingTouch(progress);
        // With max 2000 and progress 500 the player must land on position 500, one bar unit per
        // millisecond.
        AppDriver.waitFor(() -> player.getPlayer().getCurrentPosition() == 500);

        // Finds the active track's index in the queue; the loop needs that track to be queued.
        int at = 0;
        while (main.queueItems.get(at).music_id != active()) at++;
        // The modulo wraps to the first item when the active track is last: with five items and at
        // 4, (4 + 1) % 5 is 0.
        int next = main.queueItems.get((at + 1) % main.queueItems.size()).music_id;
        AppDriver.click(main, R.id.player_next);
        assertEquals(next, active());
        assertEquals(next, player.getCurrent_music_id());

        // A fresh session is expected to start in repeat mode 2, and one tap on the repeat button
        // sets it to 1.
        assertEquals(2, AppController.getInstance().getSessionManager().getRepeatMode());
        AppDriver.click(main, R.id.player_repeat);
        assertEquals(1, AppController.getInstance().getSessionManager().getRepeatMode());
        int queued = main.queueItems.size();
        // In repeat mode 1, playing the last queued track is expected to make the queue grow
        // beyond its current size.
        main.play_music(main.queueItems.get(queued - 1).music_id, true, false);
        AppDriver.waitFor(() -> main.queueItems.size() > queued);
    }

    @Test
    public void theQueueTakesPlayNextAndLaterAndADragIsSaved() throws Exception {
        MainActivity main = AppDriver.home("09127770003");
        LyricsShareUpdateTest.playFromHome(main);
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "Popular Artists").findViewById(R.id.recyclerview), 0);
        View artist = AppDriver.waitForScreen(main, SingleArtistFragment.class);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(artist).contains("Top Songs"));
        RecyclerView topSongs = artist.findViewById(R.id.recyclerview);

        // Play next must put the first top song at queue index 0; play later must put the second
        // top song at the end.
        chooseFromMenu(main, topSongs, 0, R.id.play_next_layout);
        String first = ((TextView) topSongs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString();
        assertEquals(first, main.queueItems.get(0).title);
        chooseFromMenu(main, topSongs, 1, R.id.play_later_layout);
        String second = ((TextView) topSongs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString();
        assertEquals(second, main.queueItems.get(main.queueItems.size() - 1).title);

        int dragged = main.queueItems.get(0).music_id;
        ((AdvancedSongsAdapter) main.queueAdapter).onMoveItem(0, 2);
        List<Integer> saved = new ArrayList<>();
        for (QueueTable row : AppController.getInstance().getBoxStore().boxFor(QueueTable.class).getAll()) saved.add(row.music.getTarget().music_id);
        assertEquals(dragged, (int) saved.get(2));
        assertEquals(main.queueItems.size(), saved.size());
    }

    /**
     * Scrolls until the row is bound and opens the song action sheet through the row's dragger
     * view. It then taps the action with the given id and waits for the sheet to close, so the
     * caller's next step never runs with the sheet still open.
     */
    static void chooseFromMenu(MainActivity main, RecyclerView list, int row, int action) {
        list.scrollToPosition(row);
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.dragger).performClick();
        AppDriver.tap(AppDriver.dialog(main, SongItemsActionSheet.class.getName()).findViewById(action));
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SongItemsActionSheet.class.getName()) == null);
    }

    @Test
    public void aTrackFromASliderBringsItsRelatedTracksIntoTheQueue() throws Exception {
        MainActivity main = AppDriver.home("09127770004");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        home.scrollToPosition(0);
        AppDriver.waitFor(() -> home.findViewHolderForAdapterPosition(0) != null);
        // Taps the second item of the first home row. The expected first track is read from the
        // locally stored slider with slider_id 2.
        AppDriver.tapRow(home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview), 1);
        int sliderTrack = BoxHelper.findFirst(BoxHelper.queryFor(SliderTable.class), SliderTable_.slider_id, 2).music.getTarget().music_id;
        AppDriver.waitFor(() -> main.queueItems.size() > 1);
        assertEquals(sliderTrack, main.queueItems.get(0).music_id);
        // Counting distinct ids against the size shows the related tracks added no duplicate to
        // the queue.
        assertEquals(main.queueItems.size(), main.queueItems.stream().mapToInt(m -> m.music_id).distinct().count());
        // The stored QueueTable row count must match the in-memory queue.
        assertEquals(main.queueItems.size(), AppController.getInstance().getBoxStore().boxFor(QueueTable.class).count());
    }
}
