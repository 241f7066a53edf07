/*
 * Exercises My reservations, cancelling a reservation, the Settings pages and the notifications
 * tab, each test starting signed in with HomeActivity open. Screens are reached by clicking views,
 * and each click idles the main looper so navigation runs at once; destination() then reads the
 * nav controller's current destination id for the assertions. openSetting picks Settings rows by
 * adapter position, so these tests depend on the order of that list.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.settings.contactus.ComplainFragment;
import com.branetia.hospital.view.home.ui.settings.contactus.SuggestionFragment;
import com.google.android.material.tabs.TabLayout;

import hospitalserver.HospitalServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** My reservations, cancel, about/rules/contact from Settings, and the notifications tab. */
public class ReservationsJobsTest extends ServerTest {

    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        signInDemo();
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Idling commits the fragment transactions that opening the activity posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int destination() {
        // The id is a nav graph destination, compared against R.id destination constants.
        return NavHostFragment.findNavController(shown()).getCurrentDestination().getId();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = shown().getView().findViewById(id);
        // A measure spec of 0 is UNSPECIFIED, so the list measures to its content before being
        // laid out at 1080x1920.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Bottom bar's account tab, then the Settings row at this position. */
    private void openSetting(int position) {
        click(home.findViewById(R.id.navigation_account));
        // findViewHolderForAdapterPosition is null for a row that was not laid out, so the
        // position must fall on screen.
        click(list(R.id.recyclerView2).findViewHolderForAdapterPosition(position).itemView);
    }

    private void openMyReservations() {
        openSetting(2);
        // The today list fills only after the server answers, so its item count is polled.
        waitFor(() -> list(R.id.todayRecyclerView).getAdapter().getItemCount() > 0);
    }

    @Test
    public void myReservationsGreetTheUserAndSplitTodayFromEarlierWithTheirStates() {
        openMyReservations();
        View root = shown().getView();
        // The expected greeting keeps the double space after the comma.
        assertEquals("Hi, Demo Patient,  We wish you good health", text(root, R.id.greetings));
        assertEquals(home.getString(R.string.you_have) + " 1 " + home.getString(R.string.appint), text(root, R.id.todayView));
        RecyclerView today = list(R.id.todayRecyclerView);
        assertEquals(1, today.getAdapter().getItemCount());
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));   // booked 3 days ago
        assertEquals(date + " 10:00 AM", text(today.getChildAt(0), R.id.res_date));
        RecyclerView earlier = list(R.id.preRecyclerView);
        String fin = home.getString(R.string.finished), can = home.getString(R.string.cancelled);
        String[] states = {fin, fin, can, fin};   // 10, 30, 45 and 330 days ago
        assertEquals(states.length, earlier.getAdapter().getItemCount());
        // Rows are found by adapter position so each state is matched to its place in the list.
        for (int i = 0; i < states.length; i++)
            assertEquals(states[i], text(earlier.findViewHolderForAdapterPosition(i).itemView, R.id.res_state));
    }

    @Test
    public void cancellingTodaysReservationConfirmsOnlyAfterTheServerStoresStatus3() throws Exception {
        openMyReservations();
        // Tapping the state of today's reservation opens its edit screen.
        click(list(R.id.todayRecyclerView).getChildAt(0).findViewById(R.id.res_state));
        assertEquals(R.id.editMyReservationFragment2, destination());
        // The port is kept so a new server can take it again and the base URL set in the system
        // property stays valid.
        int port = server.port();
        server.stop();   // the cancel cannot reach the server: no confirmation
        click(shown().getView().findViewById(R.id.cancel_btn));
        // The sleep lets the failed request end, and idling delivers its callback; the screen must
        // not move to the confirmation.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.editMyReservationFragment2, destination());
        // Assigning the field means ServerTest's @After stops this new server as well.
        server = HospitalServer.start(port);
        click(shown().getView().findViewById(R.id.cancel_btn));
        waitFor(() -> destination() == R.id.confirmCancellationFragment);
        // The confirmation is checked only together with status 3 stored on the first reservation
        // row.
        assertEquals(3, server.table("reservations").get(0).getAsJsonObject().get("status").getAsInt());
        click(shown().getView().findViewById(R.id.up));
        assertEquals(R.id.editMyReservationFragment2, destination());
    }

    @Test
    public void aboutRulesAndContactOpenFromSettingsAndUpReturns() {
        // Parallel arrays: Settings rows 5, 6 and 7 lead to rules, about and contact.
        int[] rows = {5, 6, 7};
        int[] screens = {R.id.navigation_rules, R.id.navigation_about, R.id.navigation_contact};
        for (int i = 0; i < rows.length; i++) {
            openSetting(rows[i]);
            assertEquals(screens[i], destination());
            if (screens[i] == R.id.navigation_contact) {
                TabLayout tabs = shown().getView().findViewById(R.id.tab);
                assertEquals(home.getString(R.string.tab_suggestion), tabs.getTabAt(0).getText().toString());
                assertEquals(home.getString(R.string.tab_complain), tabs.getTabAt(1).getText().toString());
                ViewPager pager = shown().getView().findViewById(R.id.pager);
                // The suggestion page is the first child fragment before any tab is picked.
                assertTrue(shown().getChildFragmentManager().getFragments().get(0) instanceof SuggestionFragment);
                tabs.getTabAt(1).select();
                shadowOf(Looper.getMainLooper()).idle();
                // Selecting the second tab moves the pager to page 1, which adds the complaint
                // page.
                assertEquals(1, pager.getCurrentItem());
                assertTrue(shown().getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ComplainFragment));
            }
            click(shown().getView().findViewById(R.id.up));
            // Up from each page returns to the account screen, so the next openSetting starts from
            // there.
            assertEquals(R.id.navigation_account, destination());
        }
    }

    @Test
    public void notificationsTabOpensWithAnEmptyList() {
        click(home.findViewById(R.id.navigation_notifications));
        assertEquals(R.id.navigation_notifications, destination());
        // With no notifications, the list's adapter holds zero items.
        assertEquals(0, list(R.id.recyclerView).getAdapter().getItemCount());
    }
}
