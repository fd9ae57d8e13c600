/*
 * Covers My Music under Robolectric for premium users: adding and downloading artist top songs,
 * sorting songs by name, removing a song, recently played, offline search, and albums and
 * playlists listed after a full download. addTopSongs and openSongs build the state each test
 * starts from. titlesOf reads titles back from a list. Waits on downloads call
 * AppDriver.runStartedServices in their polls, and finished ones are counted through
 * DownloadTest.finishedDownloads.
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

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Fragments.MyMusicFragment;
import studio.zaldafen.cassette.Fragments.OfflineSearchFragment;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Fragments.SongsFragment;
import studio.zaldafen.cassette.app.AppController;

/** Removal from My Music, My Music itself (songs sorted, recently played) and offline search. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    /** Adds the first top songs of the first popular artist to My Music from their menus, and downloads them. */
    static List<String> addTopSongs(MainActivity main, int count) {
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        // Opens the first popular artist and waits for its Top Songs heading before reading rows
        // from its list.
        AppDriver.tapRow(AppDriver.rowWithText(home, "Popular Artists").findViewById(R.id.recyclerview), 0);
        View artist = AppDriver.waitForScreen(main, SingleArtistFragment.class);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(artist).contains("Top Songs"));
        RecyclerView top = artist.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row's menu entry adds the song, and its title is read from the same position
            // right after. The wait is for a finished count of i + 1, so it assumes none finished
            // before the first call: with count 2 the waits are for 1, then 2.
            PlayerTest.chooseFromMenu(main, top, i, R.id.download_layout);
            titles.add(((TextView) top.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
            // n is a separate effectively final copy, because the lambda cannot capture the
            // changing loop variable.
            int n = i + 1;
            AppDriver.waitFor(() -> {
                AppDriver.runStartedServices();
                return DownloadTest.finishedDownloads() == n;
            });
        }
        return titles;
    }

    static View openSongs(MainActivity main) {
        // Tab 2 holds My Music, whose songs entry opens the songs list.
        main.bottomTabLayout.getTabAt(2).select();
        View myMusic = AppDriver.waitForScreen(main, MyMusicFragment.class);
        myMusic.findViewById(R.id.songs_layout).performClick();
        return AppDriver.waitForScreen(main, SongsFragment.class);
    }

    @Test
    public void mySongsListSortsByNameAndLosesARemovedSong() throws Exception {
        AppDriver.server().grantPremium("09120010001", 30);
        MainActivity main = AppDriver.home("09120010001");
        List<String> added = addTopSongs(main, 2);
        View songs = openSongs(main);
        RecyclerView list = songs.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        songs.findViewById(R.id.songs_menu_btn).performClick();
        // The name sort is stored in the session as name. The shown titles must equal the added
        // ones sorted case-insensitively.
        AppDriver.dialog(main, SongsActionSheet.class.getName()).findViewById(R.id.sort_name_btn).performClick();
        assertEquals("name", AppController.getInstance().getSessionManager().getSongsSortBy());
        List<String> sorted = new ArrayList<>(added);
        sorted.sort(String::compareToIgnoreCase);
        AppDriver.waitFor(() -> titlesOf(list).equals(sorted));

        // Two backs leave the songs list and My Music. Selecting tab 0 then returns to the artist
        // screen left open there.
        main.onBackPressed();
        main.onBackPressed();
        main.bottomTabLayout.getTabAt(0).select();
        View artist = AppDriver.waitForScreen(main, SingleArtistFragment.class);
        RecyclerView top = artist.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> top.getAdapter() != null && top.getAdapter().getItemCount() > 0);
        // Choosing the same entry on the first top song again removes it. The finished count drops
        // from two to one and the songs list loses that title.
        PlayerTest.chooseFromMenu(main, top, 0, R.id.download_layout);
        AppDriver.waitFor(() -> DownloadTest.finishedDownloads() == 1);
        main.bottomTabLayout.getTabAt(2).select();
        View again = openSongs(main);
        RecyclerView shown = again.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
        assertFalse(titlesOf(shown).contains(added.get(0)));
    }

    /**
     * Scrolls to each position before looking up its holder. Rows still unbound are skipped, so
     * the result can be shorter than the item count, and a caller comparing lists keeps polling.
     */
    static List<String> titlesOf(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.waitFor(() -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) titles.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void playedSongsShowInMyMusicAndMySongsAreFoundOffline() throws Exception {
        AppDriver.server().grantPremium("09120010002", 30);
        MainActivity main = AppDriver.home("09120010002");
        // The tapped track, not the one the player was paused on: under Robolectric an "ended" that
        // was under way still starts the next track after a pause, so the queue runs on through
        // tracks that the list (ten, in stored order) may not show.
        RecyclerView latest = AppDriver.rowWithText(main.findViewById(R.id.vitrinRecylcer), "Latest Songs").findViewById(R.id.recyclerview);
        // The title comes from the tapped row itself, which tapRow returns.
        String played = ((TextView) AppDriver.tapRow(latest, 1).findViewById(R.id.title)).getText().toString();
        AppDriver.pausePlayer(main);
        // The one added song is later searched offline by its first five characters, so its title
        // must be at least five characters long.
        String mine = addTopSongs(main, 1).get(0);
        openSongs(main);
        // Waits for the single MySongsTable row before going back to My Music.
        AppDriver.waitFor(() -> AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).count() == 1);
        main.onBackPressed();
        View myMusic = AppDriver.waitForScreen(main, MyMusicFragment.class);
        RecyclerView recent = myMusic.findViewById(R.id.recently_played_recycler);
        assertTrue(AppDriver.listTexts(recent).toString(), AppDriver.listTexts(recent).contains(played));

        myMusic.findViewById(R.id.search_icon).performClick();
        View search = AppDriver.waitForScreen(main, OfflineSearchFragment.class);
        AppDriver.search(search, mine.substring(0, 5));
        AppDriver.waitFor(() -> AppDriver.visibleTexts(search.findViewById(R.id.container)).contains(mine));
    }

    @Test
    public void aDownloadedAlbumAndPlaylistAreListedInMyMusic() throws Exception {
        AppDriver.server().grantPremium("09120010003", 30);
        MainActivity main = AppDriver.home("09120010003");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, "New Albums").findViewById(R.id.recyclerview), 0);
        View album = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.SingleAlbumFragment.class);
        AppDriver.waitFor(() -> ((RecyclerView) album.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        String albumTitle = ((TextView) album.findViewById(R.id.title)).getText().toString();
        // Downloading the whole album runs started services on each poll until the album screen
        // shows its downloaded layout.
        album.findViewById(R.id.download_btn).performClick();
        AppDriver.waitFor(() -> {
            AppDriver.runStartedServices();
            return album.findViewById(R.id.downloaded_layout).getVisibility() == View.VISIBLE;
        });
        album.findViewById(R.id.album_menu).performClick();
        View sheet = AppDriver.dialog(main, studio.zaldafen.cassette.ActionSheets.AlbumActionSheet.class.getName());
        assertEquals(((TextView) album.findViewById(R.id.artist)).getText().toString(), ((TextView) sheet.findViewById(R.id.artist)).getText().toString());
        // Once the album is downloaded, its sheet shows the screen's artist and offers removal
        // from My Music.
        assertEquals("Remove from My Music", ((TextView) sheet.findViewById(R.id.download_text)).getText().toString());
        sheet.findViewById(R.id.cancel_btn).performClick();
        main.onBackPressed();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        RecyclerView shownHome = main.findViewById(R.id.vitrinRecylcer);
        // The home list must have more than three sections before the Playlists row is looked up.
        AppDriver.waitFor(() -> shownHome.getAdapter() != null && shownHome.getAdapter().getItemCount() > 3);
        AppDriver.tapRow(AppDriver.rowWithText(shownHome, "Playlists").findViewById(R.id.recyclerview), 0);
        View playlist = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.SinglePlaylistFragment.class);
        AppDriver.waitFor(() -> ((RecyclerView) playlist.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        String playlistName = ((TextView) playlist.findViewById(R.id.title)).getText().toString();
        playlist.findViewById(R.id.download_btn).performClick();
        // The playlist's download is polled the same way until the download table holds more than
        // four rows.
        AppDriver.waitFor(() -> {
            AppDriver.runStartedServices();
            return AppController.getInstance().getBoxStore().boxFor(studio.zaldafen.cassette.Entities.DownloadTable.class).count() > 4;
        });

        // My Music must then list the album title under albums and the playlist name under
        // playlists. Each list is polled because it fills after its screen opens.
        main.bottomTabLayout.getTabAt(2).select();
        View myMusic = AppDriver.waitForScreen(main, MyMusicFragment.class);
        myMusic.findViewById(R.id.albums_layout).performClick();
        View albums = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.MyAlbumsFragment.class);
        RecyclerView albumList = albums.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> albumList.getAdapter() != null && AppDriver.listTexts(albumList).contains(albumTitle));
        main.onBackPressed();
        AppDriver.waitForScreen(main, MyMusicFragment.class).findViewById(R.id.playlists_layout).performClick();
        View playlists = AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.MyPlaylistsFragment.class);
        RecyclerView playlistList = playlists.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> playlistList.getAdapter() != null && AppDriver.listTexts(playlistList).contains(playlistName));
    }
}
