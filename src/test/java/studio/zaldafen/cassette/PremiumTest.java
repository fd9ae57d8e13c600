/*
 * Checks the premium paths. Plan selection leads to an external payment page, and For You prompts
 * for premium. For You is filled from a premium user's likes and follows, and the playlist
 * showcase pages through a section. Server state is set up through AppDriver before or after
 * sign-in, and premium status is read back through the "me" endpoint.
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

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Fragments.ForYouFragment;
import studio.zaldafen.cassette.Fragments.PlaylistPagesFragment;
import studio.zaldafen.cassette.Fragments.PlaylistsFragment;
import studio.zaldafen.cassette.Fragments.PremiumFragment;
import studio.zaldafen.cassette.Fragments.SubscriptionFragment;
import studio.zaldafen.cassette.app.AppController;

/** Plans and payment, the premium prompt, For You, the playlist showcase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void thePlansOpenAPaymentPageThatLeavesTheUserUnpaid() throws Exception {
        MainActivity main = AppDriver.home("09120060001");
        View settings = ProfileTest.openOwnSettings(main);
        // A user without premium sees the upgrade prompt in settings.
        assertEquals("Upgrade to Casset Premium", ((TextView) settings.findViewById(R.id.premium_text_view)).getText().toString());
        settings.findViewById(R.id.premium_text_view).performClick();
        View plans = AppDriver.dialog(main, "subscription");
        // Plan details load asynchronously; a non-empty third plan label shows the plans have
        // arrived.
        AppDriver.waitFor(() -> ((TextView) plans.findViewById(R.id.third_package_month)).getText().length() > 0);
        plans.findViewById(R.id.third_package_container).performClick();
        plans.findViewById(R.id.submit_layout).performClick();
        // The first submit is made while the activity is paused and stopped. The submit button
        // must become visible again before resuming, and a second submit then opens the payment
        // page.
        AppDriver.shownMain.pause().stop();
        AppDriver.waitFor(() -> plans.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE);
        AppDriver.shownMain.restart().resume();
        plans.findViewById(R.id.submit_layout).performClick();
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The payment page shares the API's base address with api/v1/ swapped for pay/, so an
        // apiUrl ending in /api/v1/ yields a page under /pay/.
        assertTrue(page.getDataString(), page.getDataString().startsWith(AppDriver.server().apiUrl().replace("api/v1/", "pay/")));
        // Opening the payment page must grant nothing: premium_days is still 0.
        int days = AppDriver.post("me", "", AppController.getInstance().getSessionManager().getToken()).getJSONObject("data").getJSONObject("user").getInt("premium_days");
        assertEquals(0, days);
    }

    @Test
    public void forYouAsksForPremiumAndItsPromptLeadsToThePlans() throws Exception {
        MainActivity main = AppDriver.home("09120060002");
        main.bottomTabLayout.getTabAt(3).select();
        View forYou = AppDriver.waitForScreen(main, ForYouFragment.class);
        // For a user without premium, tab 3 shows the premium layout.
        assertTrue(forYou.findViewById(R.id.premium_layout).isShown());
        forYou.findViewById(R.id.buy_btn).performClick();
        AppDriver.dialog(main, SubscriptionFragment.class.getName());

        // The premium prompt is also opened directly, and its submit action must bring up the
        // subscription sheet.
        main.showPremiumFragment();
        AppDriver.dialog(main, PremiumFragment.class.getName()).findViewById(R.id.submit_layout).performClick();
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(SubscriptionFragment.class.getName()) != null);
    }

    @Test
    public void forYouIsBuiltFromAPremiumUsersLikesAndFollows() throws Exception {
        // Premium is granted on the server before sign-in, so the session starts as premium.
        AppDriver.server().grantPremium("09120060003", 30);
        MainActivity main = AppDriver.home("09120060003");
        String token = AppController.getInstance().getSessionManager().getToken();
        // One liked track and one followed artist are set up through the API to feed the For You
        // sections.
        AppDriver.post("like", "post_id=101&post_type=music&action=add&type=1", token);
        AppDriver.post("follow", "post_id=1&post_type=artist&action=add", token);
        main.bottomTabLayout.getTabAt(3).select();
        View forYou = AppDriver.waitForScreen(main, ForYouFragment.class);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(forYou.findViewById(R.id.container)).contains("Based on Followed Artists"));
        assertTrue(AppDriver.visibleTexts(forYou.findViewById(R.id.container)).toString(),
                AppDriver.visibleTexts(forYou.findViewById(R.id.container)).contains("Playlists For You"));
    }

    @Test
    public void thePlaylistShowcaseOpensASectionsPages() throws Exception {
        MainActivity main = AppDriver.home("09120060004");
        main.bottomTabLayout.getTabAt(4).select();
        View showcase = AppDriver.waitForScreen(main, PlaylistsFragment.class);
        RecyclerView rows = showcase.findViewById(R.id.vitrinRecylcer);
        // The playlist tab's showcase must hold three sections.
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        AppDriver.rowWithText(rows, "Playlists For You").findViewById(R.id.see_all_btn).performClick();
        View pages = AppDriver.waitForScreen(main, PlaylistPagesFragment.class);
        RecyclerView list = pages.findViewById(R.id.recyclerview);
        // The section's first page holds 12 playlists; scrolling 400 pixels per poll loads a
        // further page until there are 16.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        AppDriver.waitFor(() -> {
            list.scrollBy(0, 400);
            return list.getAdapter().getItemCount() == 16;
        });
    }
}
