/*
 * Drives the running app through online search in Robolectric and checks what the screens show.
 * The first test opens the second bottom tab, searches "mix" and opens the Playlists see-all list.
 * It checks that the list holds 12 items, then 16 after scrolling, and still 16 after opening a
 * playlist and coming back. It then checks that the query is listed under Recent Searches. The
 * second test searches a term with no match and waits for the no-results layout. section() finds a
 * results section by its visible title.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.SearchFragment;
import studio.zaldafen.cassette.Fragments.SearchPagesFragment;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;

/** Online search, its see-all pages and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The section of the results with the title. */
    static View section(View screen, String title) {
        // Only the direct children of the container are searched, and the first child whose
        // visible texts include the title wins. If none matches, the AssertionError lists every
        // visible text, so a missing section fails with context instead of a null view.
        ViewGroup results = screen.findViewById(R.id.container);
        for (int i = 0; i < results.getChildCount(); i++) {
            View child = results.getChildAt(i);
            if (AppDriver.visibleTexts(child).contains(title)) return child;
        }
        throw new AssertionError("no section " + title + " in " + AppDriver.visibleTexts(results));
    }

    @Test
    public void aSearchListsMatchesPagesThroughThemAndIsRemembered() throws Exception {
        MainActivity main = AppDriver.home("09125550001");
        main.bottomTabLayout.getTabAt(1).select();
        View search = AppDriver.waitForScreen(main, SearchFragment.class);
        // The query is typed only once the search screen shows its own "Popular Artists" content.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("Popular Artists"));
        AppDriver.search(search, "mix");
        AppDriver.waitFor(() -> AppDriver.visibleTexts(search).contains("Playlists"));

        section(search, "Playlists").findViewById(R.id.see_all_btn).performClick();
        View pages = AppDriver.waitForScreen(main, SearchPagesFragment.class);
        RecyclerView list = pages.findViewById(R.id.recyclerview);
        // The first load is expected to hold exactly 12 items.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // The condition itself scrolls, so each check moves the list 400 pixels further down until
        // a further page brings the adapter to 16 items.
        AppDriver.waitFor(() -> {
            list.scrollBy(0, 400);
            return list.getAdapter().getItemCount() == 16;
        });
        AppDriver.tapRow(list, 0);
        AppDriver.waitForScreen(main, SinglePlaylistFragment.class);
        main.onBackPressed();
        View back = AppDriver.waitForScreen(main, SearchPagesFragment.class);
        // The cast relies on AppDriver.screen returning the fragment now on top, which
        // waitForScreen has just checked is a SearchPagesFragment.
        SearchPagesFragment results = (SearchPagesFragment) AppDriver.screen(main);
        // The count is read only once loading is false, so a reload in progress cannot give a
        // partial number. Expecting 16 rather than 12 means the pages loaded before navigating
        // away are still there.
        AppDriver.waitFor(() -> !results.loading);
        assertEquals(16, ((RecyclerView) back.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        main.onBackPressed();
        View again = AppDriver.waitForScreen(main, SearchFragment.class);
        // Tapping the search icon on the returned screen brings up the Recent Searches section.
        again.findViewById(R.id.search_icon).performClick();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(again).contains("Recent Searches"));
        List<String> recent = AppDriver.listTexts(section(again, "Recent Searches").findViewById(R.id.recyclerview));
        assertTrue(recent.toString(), recent.contains("mix"));
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        MainActivity main = AppDriver.home("09125550002");
        main.bottomTabLayout.getTabAt(1).select();
        View search = AppDriver.waitForScreen(main, SearchFragment.class);
        AppDriver.search(search, "zzqx");
        // isShown is true only when the view and all its ancestors are visible.
        AppDriver.waitFor(() -> search.findViewById(R.id.nores_layout).isShown());
    }
}
