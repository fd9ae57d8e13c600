/*
 * Drives MainActivity under Robolectric through the home tab and the app's start and exit. It
 * covers paging a section's see-all list, opening a slider's album, the security question at
 * sign-in, switching region, restoring the play queue on a new start, and leaving through
 * FinisherActivity on back. Each test signs in its own number through AppDriver and waits for the
 * screen or list state it expects before acting again.
 */
package studio.zaldafen.cassette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import studio.zaldafen.cassette.Activities.FinisherActivity;
import studio.zaldafen.cassette.Activities.LoginActivity;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.SingleAlbumFragment;
import studio.zaldafen.cassette.Fragments.VitrinPagesFragment;
import studio.zaldafen.cassette.app.AppController;

/** Jobs of the home tab and the app's start and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void seeAllPagesThroughASectionAndASliderOpensItsAlbum() throws Exception {
        MainActivity main = AppDriver.home("09122220001");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        AppDriver.rowWithText(home, "Latest Songs").findViewById(R.id.see_all_btn).performClick();
        View page = AppDriver.waitForScreen(main, VitrinPagesFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The first page of the see-all list holds twelve items. Scrolling to the last of them,
        // index 11, must load a further page.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 12);
        VitrinPagesFragment pages = (VitrinPagesFragment) AppDriver.screen(main);
        // Each poll scrolls to the current last item, asking for the next page, until the fragment
        // reports it reached the end and is not loading.
        AppDriver.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return pages.reachedEnd && !pages.loading;
        });
        int loaded = list.getAdapter().getItemCount();
        // Playing a row and then scrolling to the end again must not load more, so the count stays
        // at the final total.
        AppDriver.tapRow(list, 0);
        AppDriver.waitFor(() -> AppDriver.playerService().getPlayer().getCurrentMediaItem() != null);
        list.scrollToPosition(loaded - 1);
        AppDriver.waitFor(() -> !pages.loading);
        assertEquals(loaded, list.getAdapter().getItemCount());

        main.onBackPressed();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        RecyclerView shown = main.findViewById(R.id.vitrinRecylcer);
        shown.scrollToPosition(0);
        AppDriver.waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null);
        // The first row of the home list holds the sliders. Its nested list is tapped at position
        // 0, which must open an album screen.
        RecyclerView sliders = shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        AppDriver.tapRow(sliders, 0);
        View album = AppDriver.waitForScreen(main, SingleAlbumFragment.class);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(album).contains("Morning Light"));
    }

    @Test
    public void aWrongSecurityAnswerKeepsTheQuestionUp() throws Exception {
        MainActivity main = AppDriver.signIn("09122220002");
        // A wrong answer keeps the question shown. The right answer, given padded with spaces and
        // in capitals, hides it, so the check must ignore surrounding space and case.
        AppDriver.answerSecurityQuestion(main, "winter");
        assertTrue(main.findViewById(R.id.security_layout).isShown());
        AppDriver.answerSecurityQuestion(main, " YALDA ");
        assertFalse(main.findViewById(R.id.security_layout).isShown());
    }

    @Test
    public void choosingARegionReloadsTheHomeSectionsForIt() throws Exception {
        MainActivity main = AppDriver.home("09122220003");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        // The second child of the region layout switches to the region stored as ir. The test
        // waits until the sections list an artist from that region and not one from the other.
        View persian = ((android.view.ViewGroup) main.findViewById(R.id.global_persian_layout)).getChildAt(1);
        persian.performClick();
        AppDriver.waitFor(() -> AppDriver.listTexts(home).contains("Kian Mehr"));
        RecyclerView artists = AppDriver.rowWithText(home, "Popular Artists").findViewById(R.id.recyclerview);
        assertTrue(AppDriver.listTexts(artists).contains("Kian Mehr"));
        assertFalse(AppDriver.listTexts(artists).contains("Aurora Vale"));
        assertEquals("ir", AppController.getInstance().getSessionManager().getRegion());
    }

    @Test
    public void aSignedInStartRestoresTheQueue() throws Exception {
        MainActivity main = AppDriver.home("09122220004");
        RecyclerView home = main.findViewById(R.id.vitrinRecylcer);
        RecyclerView latest = AppDriver.rowWithText(home, "Latest Songs").findViewById(R.id.recyclerview);
        AppDriver.tapRow(latest, 1);
        // Tapping the second latest song fills the queue with more than one item, and a fresh
        // start must restore that size.
        int queued = main.queueItems.size();
        assertTrue(queued > 1);

        // A new LoginActivity for the same signed-in session must lead on to a MainActivity whose
        // queue adapter holds the same number of items.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity restored = AppDriver.startedMain(again);
        assertEquals(queued, restored.queueAdapter.getItemCount());
    }

    @Test
    public void backWithNoTabHistoryLeavesThroughTheFinisher() throws Exception {
        MainActivity main = AppDriver.home("09122220005");
        // Opening the search tab adds tab history. The first back returns home, and the two
        // further backs, with that history gone, must start FinisherActivity and finish the main
        // activity.
        main.bottomTabLayout.getTabAt(1).select();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.SearchFragment.class);
        main.onBackPressed();
        AppDriver.waitForScreen(main, studio.zaldafen.cassette.Fragments.VitrinFragment.class);
        main.onBackPressed();
        main.onBackPressed();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FinisherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
