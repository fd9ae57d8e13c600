/*
 * Drives the app through Robolectric from the home tab into catalogue pages, and checks what each
 * page shows against the test server. Each test signs in with its own phone number through
 * AppDriver.home. The open helper is the shared entry point. It finds a home row by its heading
 * text, taps an item in that row's inner list, and waits until the given fragment is the screen on
 * top. The artist test also switches tabs, so it expects each tab to keep its own screen stack.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.ArtistLoadMoreFragment;
import studio.zaldafen.cassette.Fragments.MyArtistsFragment;
import studio.zaldafen.cassette.Fragments.MyMusicFragment;
import studio.zaldafen.cassette.Fragments.PlaylistItemsFragment;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.SingleArtistFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;

/** The catalogue's pages from the home tab: artist, following an artist, album, playlist, genre. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Finds the home row whose text includes section and taps the item at position in that row's
     * list; position 0 is the section's first card. Returns the root view of page once that page
     * is showing.
     */
    private static View open(MainActivity main, String section, int position, Class<? extends androidx.fragment.app.Fragment> page) {
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.tapRow(AppDriver.rowWithText(home, section).findViewById(R.id.recyclerview), position);
        return AppDriver.waitForScreen(main, page);
    }

    @Test
    public void anArtistIsFollowedFromItsPageAndListedInMyMusic() throws Exception {
        MainActivity main = AppDriver.home("09124440001");
        View artist = open(main, "Popular Artists", 0, SingleArtistFragment.class);
        // The "Top Songs" heading appearing is taken as the sign that the artist's data has
        // loaded, since the title and counters are read right after.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(artist).contains("Top Songs"));
        String name = ((TextView) artist.findViewById(R.id.title)).getText().toString();
        TextView follow = artist.findViewById(R.id.follow_label);
        TextView followers = artist.findViewById(R.id.followers_count_label);
        // Takes the leading number of the counter: "57 Followers" splits to "57", so before is 57
        // and the label must read "58 Followers" once the follow goes through.
        int before = Integer.parseInt(followers.getText().toString().split(" ")[0]);
        assertEquals("Follow", follow.getText().toString());
        artist.findViewById(R.id.follow_btn).performClick();
        // The label is polled rather than asserted at once because the follow request completes
        // asynchronously.
        AppDriver.waitFor(() -> follow.getText().toString().equals("Following"));
        assertEquals((before + 1) + " Followers", followers.getText().toString());

        // The see-all button lives in the section around the top-songs list, so it is looked up
        // from that list's parent view.
        View topSongs = (View) artist.findViewById(R.id.recyclerview).getParent();
        topSongs.findViewById(R.id.see_all_btn).performClick();
        View more = AppDriver.waitForScreen(main, ArtistLoadMoreFragment.class);
        RecyclerView songs = more.findViewById(R.id.recyclerview);
        // Waits until the full song list has at least nine tracks.
        AppDriver.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() >= 9);

        // Tab index 2 is My Music; the followed artist must appear there under the title read from
        // the artist page.
        main.bottomTabLayout.getTabAt(2).select();
        View myMusic = AppDriver.waitForScreen(main, MyMusicFragment.class);
        myMusic.findViewById(R.id.artists_layout).performClick();
        View followed = AppDriver.waitForScreen(main, MyArtistsFragment.class);
        RecyclerView list = followed.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> list.getAdapter() != null && AppDriver.listTexts(list).contains(name));

        // Reselecting the home tab is expected to bring back its own stack with the full song list
        // still on top, and back then returns to the artist page.
        main.bottomTabLayout.getTabAt(0).select();
        AppDriver.waitForScreen(main, ArtistLoadMoreFragment.class);
        main.onBackPressed();
        View again = AppDriver.waitForScreen(main, SingleArtistFragment.class);
        TextView label = again.findViewById(R.id.follow_label);
        // A second tap on the follow button unfollows, and the label returns to "Follow".
        again.findViewById(R.id.follow_btn).performClick();
        AppDriver.waitFor(() -> label.getText().toString().equals("Follow"));
        int artistId = ((SingleArtistFragment) AppDriver.screen(main)).artistId;
        // Checks the server's follow list directly with the session token. The trailing comma in
        // the pattern keeps id 1 from matching a listed id such as 12.
        assertEquals(false, AppDriver.get("follows?type=artist", studio.zaldafen.cassette.app.AppController.getInstance().getSessionManager().getToken())
                .getJSONArray("data").toString().contains("\"id\":" + artistId + ","));
    }

    @Test
    public void anAlbumShowsItsTracks() throws Exception {
        MainActivity main = AppDriver.home("09124440002");
        View album = open(main, "New Albums", 0, SingleAlbumFragment.class);
        RecyclerView tracks = album.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> tracks.getAdapter().getItemCount() > 0);
        String summary = ((TextView) album.findViewById(R.id.count_duration_text)).getText().toString();
        assertTrue(summary, summary.matches(tracks.getAdapter().getItemCount() + " Songs, \\d+ Minutes, \\d\\d Seconds"));
    }

    @Test
    public void aGenreListsItsPlaylistsAndOpensOne() throws Exception {
        MainActivity main = AppDriver.home("09124440003");
        View genre = open(main, "Genres", 0, PlaylistItemsFragment.class);
        RecyclerView playlists = genre.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> playlists.getAdapter() != null && playlists.getAdapter().getItemCount() == 4);
        AppDriver.tapRow(playlists, 0);
        View playlist = AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        RecyclerView tracks = playlist.findViewById(R.id.recyclerview);
        AppDriver.waitFor(() -> tracks.getAdapter().getItemCount() > 0);
        List<String> texts = AppDriver.visibleTexts(playlist);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Morning Mix 1") || t.contains("Mix")));
    }
}
