/*
 * Checks likes under Robolectric: a track liked from the player, a like taken back when the server
 * cannot be reached, an album liked from its sheet, and a playlist disliked from its sheet. Each
 * test checks the local ObjectBox row first. It then checks the server's view for the signed-in
 * user, read through AppDriver.serverGet with the session's user id as client_id.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.zaldafen.cassette.ActionSheets.AlbumActionSheet;
import studio.zaldafen.cassette.ActionSheets.PlaylistActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.app.AppController;
import unnamed.BoxHelper;

/** Liking and disliking a track, an album and a playlist. */
@RunWith(RobolectricTestRunner.class)
public class LikesTest {

    /**
     * The signed-in user's id, passed as client_id so the server reports like state for this user.
     */
    static int me() {
        return AppController.getInstance().getSessionManager().getUserId();
    }

    /**
     * MusicTable holds rows of more than one type, as the album test shows, so the lookup matches
     * type as well as music_id.
     */
    static MusicTable stored(int id, String type) {
        return BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, id), MusicTable_.type, type);
    }

    @Test
    public void aLikedTrackIsLikedOnTheServer() throws Exception {
        MainActivity main = AppDriver.home("09128880001");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        AppDriver.click(main, R.id.like_icon);
        // The like is stored locally at once. The player details line must then start with the
        // like count raised by one, and the server's state is polled afterwards.
        assertTrue(stored(track.music_id, "music").has_like);
        String details = ((TextView) main.findViewById(R.id.player_details)).getText().toString();
        assertTrue(details, details.startsWith((track.likes + 1) + " Likes"));
        AppDriver.waitForServer(() -> AppDriver.serverGet("music?id=" + track.music_id + "&client_id=" + me()).getJSONObject("data").getBoolean("has_like"));
    }

    @Test
    public void aLikeThatCannotReachTheServerIsTakenBack() throws Exception {
        MainActivity main = AppDriver.home("09128880002");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        // Points the session's API base at a loopback address the test expects to be unreachable,
        // so the like request fails.
        AppController.getInstance().getSessionManager().setApiUrl("http://127.0.0.1:9/api/v1/");
        AppDriver.click(main, R.id.like_icon);
        // The local like shows before the request settles. After the failure the flag is cleared
        // and the count returns to the track's original value.
        assertTrue(stored(track.music_id, "music").has_like);
        AppDriver.waitFor(() -> !stored(track.music_id, "music").has_like);
        assertEquals(track.likes, stored(track.music_id, "music").likes);
    }

    @Test
    public void anAlbumIsLikedFromItsMenu() throws Exception {
        MainActivity main = AppDriver.home("09128880003");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "New Albums").findViewById(R.id.recyclerview), 0);
        View album = AppDriver.waitForScreen(main, SingleAlbumFragment.class);
        int albumId = ((SingleAlbumFragment) AppDriver.screen(main)).albumId;
        // Waits both for the album's own row, stored with type album, and for its track list
        // before opening the menu.
        AppDriver.waitFor(() -> stored(albumId, "album") != null && ((RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        album.findViewById(R.id.album_menu).performClick();
        AppDriver.tap(AppDriver.dialog(main, AlbumActionSheet.class.getName()).findViewById(R.id.like_layout));
        AppDriver.waitFor(() -> stored(albumId, "album").has_like);
        assertTrue(AppDriver.serverGet("album?id=" + albumId + "&client_id=" + me()).getJSONObject("data").getBoolean("has_like"));
    }

    @Test
    public void aPlaylistIsDislikedFromItsMenu() throws Exception {
        MainActivity main = AppDriver.home("09128880004");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "Genres").findViewById(R.id.recyclerview), 0);
        View genre = AppDriver.waitForScreen(main, PlaylistItemsFragment.class);
        RecyclerView lists = genre.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(lists, 0);
        View page = AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        int id = ((SinglePlaylistFragment) AppDriver.screen(main)).playlistId;
        AppDriver.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        page.findViewById(R.id.menu).performClick();
        AppDriver.tap(AppDriver.dialog(main, PlaylistActionSheet.class.getName()).findViewById(R.id.dislike_layout));
        // Disliking must set the dislike flag and clear the like, both on the local playlist row
        // and on the server.
        AppDriver.waitFor(() -> BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, id).has_dislike);
        assertFalse(BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, id).has_like);
        assertFalse(AppDriver.serverGet("playlist?id=" + id + "&client_id=" + me()).getJSONObject("data").getBoolean("has_like"));
        assertTrue(AppDriver.serverGet("playlist?id=" + id + "&client_id=" + me()).getJSONObject("data").getBoolean("has_dislike"));
    }
}
