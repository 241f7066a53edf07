/*
 * Drives the points section of HomeActivity under Robolectric against the server started per test
 * by ServerTest, checking on-screen text against the demo patient's seeded points. Every test
 * calls openPointsTab first, which sets controller and home. The helpers text, click, list and
 * rows then all go through current(), so they act on whichever screen navigation shows at that
 * moment. Server answers are delivered on the main looper, so each step that depends on data polls
 * with waitFor, which idles the looper until the condition holds or ten seconds pass.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.points.PointsFragment;
import com.branetia.hospital.view.home.ui.points.available_points.AvailablePointsFragment;
import com.branetia.hospital.view.home.ui.points.point_validation.PointValidationFragment;
import com.branetia.hospital.view.home.ui.points.replaced_points.ReplacedPointsFragment;
import com.branetia.hospital.view.home.ui.points.replace_offers.CongurateFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The points tab, as the demo patient (seed: 120 current, 60 used, 50 waiting, 80 almost expired). */
public class PointsJobsTest extends ServerTest {
    /**
     * Kept beside home so a test can drive lifecycle transitions on the same activity instance.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Signs in, opens HomeActivity and taps the bottom bar's points tab until the summary lands. */
    private void openPointsTab() throws Exception {
        // Stores the demo login state, token and ids in shared preferences before the activity is
        // built.
        signInDemo();
        controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        home = controller.get();
        home.findViewById(R.id.navigation_points).performClick();
        // The summary stays empty until the server's answer is bound, so a non-empty
        // current_points marks the tab as loaded.
        waitFor(() -> text(R.id.current_points).length() > 0);
    }

    /**
     * Reads from the fragment the nav host shows now, so the id must belong to that screen and be
     * a TextView.
     */
    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private Fragment current() {
        // The primary navigation fragment is the destination on top; it changes after each
        // navigation, so callers look it up fresh rather than keeping it.
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
        // A condition that is already true makes waitFor idle the main looper exactly once, which
        // runs the navigation the click posted before the next lookup.
        waitFor(() -> true);
    }

    /** The list in this view, laid out so that its rows exist. */
    private static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // A RecyclerView creates row views only after measure and layout; the exact 1080x1920 size
        // means only rows fitting that height exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The "points_text" of each row of the list in this view. */
    private static List<TextView> rows(View root) {
        RecyclerView rv = list(root);
        List<TextView> rows = new ArrayList<>();
        // getChildCount counts laid-out rows, not adapter items, so a list longer than one screen
        // would be cut short here.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i).findViewById(R.id.points_text));
        return rows;
    }

    private static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView v : views) texts.add(v.getText().toString());
        return texts;
    }

    /** The view of the details pager's page of this type, or null before the pager made it. */
    private static View page(Fragment host, Class<?> type) {
        // ViewPager pages are added to the host's child fragment manager; the first fragment of
        // the type wins.
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private static String day(int daysFromToday) {
        // For example -10 gives the date ten days before today in the dd/MM/yyyy form the rows
        // display.
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void summaryShowsTheComputedTotalsWithLabels() throws Exception {
        openPointsTab();
        String points = home.getString(R.string.points);
        assertEquals("120", text(R.id.current_points));
        // Label, number and unit are joined with single spaces, e.g. the replaced label, then " 60
        // ", then the points word.
        assertEquals(home.getString(R.string.points_replaced) + " 60 " + points, text(R.id.points_replace));
        assertEquals(home.getString(R.string.waiting_points) + " 50 " + points, text(R.id.waiting_points));
        assertEquals(home.getString(R.string.points_end) + " 80 " + points, text(R.id.expire_points));
    }

    @Test
    public void detailsTabsShowAllAvailableAndReplacedEntries() throws Exception {
        openPointsTab();
        click(R.id.details_tab);
        Fragment details = current();
        TabLayout tabs = details.getView().findViewById(R.id.tab);
        assertEquals(home.getString(R.string.tab_all_points), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.tab_replaced_points), tabs.getTabAt(2).getText().toString());
        View all = page(details, PointValidationFragment.class);
        // The signed values agree with the summary: 100 + 80 - 60 = 120 current, 60 replaced, and
        // +50 waiting.
        waitFor(() -> rows(all).size() == 4);
        List<TextView> rows = rows(all);
        assertEquals(Arrays.asList("+50", "-60", "+100", "+80"), texts(rows));
        // Earned entries are drawn in green1 and spent ones in red.
        assertEquals(home.getColor(R.color.green1), rows.get(0).getCurrentTextColor());
        assertEquals(home.getColor(R.color.red), rows.get(1).getCurrentTextColor());
        // The row is taken as the direct parent of points_text, so date and service type are
        // looked up beside it.
        View row = (View) rows.get(1).getParent();
        assertEquals(day(-10), ((TextView) row.findViewById(R.id.point_date)).getText().toString());
        assertEquals(home.getString(R.string.examination), ((TextView) row.findViewById(R.id.service_type)).getText().toString());

        View available = page(details, AvailablePointsFragment.class);
        waitFor(() -> rows(available).size() == 3);
        assertEquals(Arrays.asList("+50", "+100", "+80"), texts(rows(available)));
        // Counts toasts before the lifecycle round trip. After at least one new toast appears, the
        // 300 ms sleep and one more idle give any second, late toast time to land, so the exact
        // count that follows is meaningful.
        int toasts = ShadowToast.shownToastCount();
        controller.pause().stop().restart().start().resume();   // leave and return: one answer, one toast
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        tabs.getTabAt(2).select();
        // The replaced page may not exist until its tab is selected, so page() can be null and is
        // checked first.
        waitFor(() -> page(details, ReplacedPointsFragment.class) != null
                && rows(page(details, ReplacedPointsFragment.class)).size() == 1);
        assertEquals("-60", rows(page(details, ReplacedPointsFragment.class)).get(0).getText().toString());
    }

    @Test
    public void almostOverListsThePointsExpiringWithinThreeMonthsAndUpReturns() throws Exception {
        openPointsTab();
        // Navigates to the almost-expired list.
        click(R.id.end_tab);
        View over = current().getView();
        // Only the 80 points earned 330 days ago expire within three months, as in the summary.
        waitFor(() -> rows(over).size() == 1);
        assertEquals(Arrays.asList("+80"), texts(rows(over)));
        // Up must return to the summary screen.
        click(R.id.up);
        assertTrue(current() instanceof PointsFragment);
    }

    @Test
    public void rulesShowTheTextAndUpReturns() throws Exception {
        openPointsTab();
        click(R.id.more_tab);
        // The rules screen shows a fixed string resource rather than server data.
        assertEquals(home.getString(R.string.lb_rules_text), text(R.id.rules_text));
        click(R.id.up);
        assertTrue(current() instanceof PointsFragment);
    }

    @Test
    public void spendPointsOnACoveredOfferAndNotOnADearerOne() throws Exception {
        openPointsTab();
        click(R.id.replaceNow);
        // The offers grid is expected to hold three offers once loaded.
        waitFor(() -> list(current().getView()).getChildCount() == 3);
        list(current().getView()).getChildAt(0).performClick();
        // The offer's details count as loaded once current_balance has text.
        waitFor(() -> text(R.id.current_balance).length() > 0);
        assertEquals("Skin check", text(R.id.offer_name));
        assertEquals(home.getString(R.string.replace_points) + " 50 " + home.getString(R.string.points), text(R.id.point_cost));
        assertEquals("120", text(R.id.current_balance));
        // The 120 balance covers the 50 cost, so the insufficient-points block stays hidden.
        assertEquals(View.GONE, current().getView().findViewById(R.id.constraint).getVisibility());
        click(R.id.pay_now);
        assertTrue(current() instanceof CongurateFragment);
        // The confirmation still shows 120 as current points, with the 50 spent shown separately.
        assertEquals("120", text(R.id.current_points));
        assertEquals("50", text(R.id.points_replaced));
        // The activated offer's expiry is checked as 35 days from today.
        assertEquals(day(35), text(R.id.expire_date));
        click(R.id.done);
        assertEquals(home.getString(R.string.active_offer), ShadowToast.getTextOfLatestToast());

        home.onBackPressed(); // to the offer's details
        home.onBackPressed(); // to the offers grid
        // The grid is rebuilt after going back, so its rows are waited for again.
        waitFor(() -> list(current().getView()).getChildCount() == 3);
        // The third offer costs more than the 120 balance.
        list(current().getView()).getChildAt(2).performClick();
        waitFor(() -> text(R.id.current_balance).length() > 0);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.constraint).getVisibility());
        assertEquals(home.getString(R.string.sorry), text(R.id.sorry_messag));
        // With too few points, the pay button is removed and the sorry message shown instead.
        assertEquals(View.GONE, current().getView().findViewById(R.id.pay_now).getVisibility());
    }
}
