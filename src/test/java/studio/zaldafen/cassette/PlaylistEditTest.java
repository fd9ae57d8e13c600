/*
 * Covers own-playlist flows end to end. A playlist is created from the player with a picked and
 * cropped cover. The next track is added through the add-to-playlist dialog, the playlist is
 * renamed and deleted from the edit screen, and a track is added through the paged search picker.
 * Results are checked on the server through myPlaylists and the playlist endpoint, polled with
 * waitForServer. The cached PlaylistTable rows in the local store are checked too.
 * createFromPlayer only submits the form; the second test waits for the create dialog to close
 * before moving on.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import unnamed.BoxHelper;

/** Creating a playlist with a cover and a first track, editing and deleting it, adding a track. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {

    /**
     * Lists the signed-in user's playlists from the server. count=999 fetches them in one page,
     * and show_private=1 includes private ones.
     */
    static JSONArray myPlaylists() throws Exception {
        int me = LikesTest.me();
        return AppDriver.serverGet("playlists?type=1&count=999&client_id=" + me + "&show_private=1").getJSONArray("data");
    }

    /** Creates a playlist from the player's add button for the playing track, with a picked and cropped cover. */
    static void createFromPlayer(MainActivity main, String name) throws Exception {
        // The add button acts on the track the player holds, so a track must be playing before
        // this is called.
        AppDriver.click(main, R.id.add_to_playlist_btn);
        AppDriver.dialog(main, "add_to_playlist_dialog").findViewById(R.id.new_playlist_layout).performClick();
        View create = AppDriver.dialog(main, "create_playlist_fragment");
        ((EditText) create.findViewById(R.id.player_name_et)).setText(name);
        create.findViewById(R.id.cover).performClick();
        // pickAndCropImage completes the image pick and crop started by the cover tap, while the
        // create dialog is still open.
        AppDriver.pickAndCropImage(main);
        AppDriver.tap(create.findViewById(R.id.done_btn));
    }

    @Test
    public void aPlaylistIsCreatedWithACoverAndTheTrack() throws Exception {
        MainActivity main = AppDriver.home("09120020001");
        MusicTable track = LyricsShareUpdateTest.playFromHome(main);
        createFromPlayer(main, "Evening walk");
        // Waits until the server holds exactly one playlist containing one track, which covers
        // both creating the playlist and adding the playing track.
        AppDriver.waitForServer(() -> myPlaylists().length() == 1 && myPlaylists().getJSONObject(0).getInt("music_count") == 1);
        JSONObject made = myPlaylists().getJSONObject(0);
        assertEquals("Evening walk", made.getString("name"));
        // A cover path under /media/upload/ shows the picked image was uploaded to the server.
        assertTrue(made.getString("image"), made.getString("image").contains("/media/upload/"));
        JSONObject page = AppDriver.serverGet("playlist?id=" + made.getInt("id") + "&count=999&client_id=" + LikesTest.me()).getJSONObject("data");
        // The playlist's first track on the server must be the one playing when the playlist was
        // made.
        assertEquals(track.music_id, page.getJSONArray("musics").getJSONObject(0).getInt("id"));
    }

    @Test
    public void aTrackIsAddedToAnOwnPlaylistThenItIsRenamedAndDeleted() throws Exception {
        MainActivity main = AppDriver.home("09120020002");
        LyricsShareUpdateTest.playFromHome(main);
        createFromPlayer(main, "Mornings");
        AppDriver.waitForServer(() -> myPlaylists().length() == 1 && myPlaylists().getJSONObject(0).getInt("music_count") == 1);
        int id = myPlaylists().getJSONObject(0).getInt("id");
        // The create dialog must be gone before the player's add button is used again.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("create_playlist_fragment") == null);

        // Skipping ahead gives a different track to add, so the playlist's count can rise from 1
        // to 2.
        AppDriver.click(main, R.id.player_next);
        AppDriver.click(main, R.id.add_to_playlist_btn);
        RecyclerView own = AppDriver.dialog(main, "add_to_playlist_dialog").findViewById(R.id.playlists_recycler);
        // Keeps the dialog's fragment so the test can check later that the choice dismissed it.
        androidx.fragment.app.Fragment added = androidx.fragment.app.FragmentManager.findFragment(own);
        AppDriver.waitFor(() -> own.getAdapter() != null && own.getAdapter().getItemCount() == 1);
        // The cached count before the tap; the store must reach stored + 1 once the add completes.
        int stored = BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, id).music_count;
        own.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The activity is paused and stopped while the server and store catch up, then restarted.
        // The add must therefore finish, and the dialog close, while the activity is in the
        // background.
        AppDriver.shownMain.pause().stop();
        AppDriver.waitForServer(() -> myPlaylists().getJSONObject(0).getInt("music_count") == 2);
        AppDriver.waitFor(() -> BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, id).music_count == stored + 1
                && !added.isAdded());
        AppDriver.shownMain.restart().resume();

        // Opens the playlist page directly by id instead of navigating to it.
        main.pushFragment(SinglePlaylistFragment.newInstance(id));
        View page = AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        AppDriver.waitFor(() -> page.findViewById(R.id.edit_btn).isShown());
        page.findViewById(R.id.edit_btn).performClick();
        View edit = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.CreatePlaylistFragment.class);
        EditText name = edit.findViewById(R.id.player_name_et);
        // The edit screen fills its name field from the playlist, so the rename starts from
        // "Mornings".
        AppDriver.waitFor(() -> name.getText().toString().equals("Mornings"));
        name.setText("Early mornings");
        edit.findViewById(R.id.done_btn).performClick();
        AppDriver.waitForServer(() -> myPlaylists().getJSONObject(0).getString("name").equals("Early mornings"));

        // After saving, the app returns to the playlist page. The page is opened for editing again
        // to reach the delete action.
        View shown = AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        shown.findViewById(R.id.edit_btn).performClick();
        View again = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.CreatePlaylistFragment.class);
        again.findViewById(R.id.delete_playlist_layout).performClick();
        SettingsTest.confirm(main);
        // Deletion must clear the playlist from the server, remove its cached row and return to
        // the home showcase.
        AppDriver.waitForServer(() -> myPlaylists().length() == 0);
        AppDriver.waitFor(() -> BoxHelper.findFirst(BoxHelper.queryFor(PlaylistTable.class), PlaylistTable_.playlist_id, id) == null);
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
    }

    @Test
    public void theTrackPickerPagesThroughASearchAndAddsTheChosenTrack() throws Exception {
        MainActivity main = AppDriver.home("09120020003");
        String token = studio.zaldafen.cassette.app.AppController.getInstance().getSessionManager().getToken();
        // Creates the playlist directly through the API, so this test starts from an empty
        // playlist without using the player.
        int id = AppDriver.post("playlist/add", "name=Picks&is_private=0", token).getJSONObject("data").getInt("id");
        main.bottomTabLayout.getTabAt(2).select();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.MyMusicFragment.class).findViewById(R.id.playlists_layout).performClick();
        View mine = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.MyPlaylistsFragment.class);
        RecyclerView lists = mine.findViewById(R.id.recyclerview);
        // The row must be both counted and bound to a view before its container can be clicked.
        AppDriver.waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getItemCount() == 1 && lists.findViewHolderForAdapterPosition(0) != null);
        lists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        View page = AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        AppDriver.waitFor(() -> page.findViewById(R.id.edit_btn).isShown());
        page.findViewById(R.id.edit_btn).performClick();
        View edit = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.CreatePlaylistFragment.class);
        edit.findViewById(R.id.add_music_layout).performClick();
        View picker = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.MusicSelectorFragment.class);
        // A one-letter query matches many tracks. Results arrive in pages, and the first page must
        // hold 15.
        AppDriver.search(picker, "e");
        RecyclerView found = picker.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 15);
        // Scrolls 400 pixels per poll until the picker loads its second page, bringing the count
        // from 15 to 30.
        AppDriver.waitFor(() -> {
            found.scrollBy(0, 400);
            return found.getAdapter().getItemCount() == 30;
        });
        found.scrollToPosition(0);
        AppDriver.waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first result's dragger view selects it in the picker.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dragger).performClick();
        AppDriver.tap(picker.findViewById(R.id.done_btn));
        View back = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.CreatePlaylistFragment.class);
        back.findViewById(R.id.done_btn).performClick();
        // Once the edit screen is saved, the playlist must hold exactly the one chosen track.
        AppDriver.waitForServer(() -> AppDriver.serverGet("playlist?id=" + id + "&count=999").getJSONObject("data").getJSONArray("musics").length() == 1);
    }
}
