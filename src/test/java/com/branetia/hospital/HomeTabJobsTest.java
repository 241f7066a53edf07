/*
 * Walks the home tab of HomeActivity as the signed-in demo patient: specialities, doctors and
 * their details, offers and points, e-service booking with card payment, booking again after going
 * back, booking in Arabic, and editing a reservation. Screens fill from server answers, so await
 * polls until a view with the id exists and passes a predicate, then returns it. row and cell
 * measure and lay out lists at 1080 by 1920 before reading their children, because the lists have
 * no laid-out children until that happens. Shown text is compared with fixed demo data, and
 * bookings are compared with the rows stored on the server.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.doctors.doctor.DoctorsAdapter;
import com.branetia.hospital.view.home.ui.eservice.doctors.doctor.OnlineDoctorsAdapter;
import com.branetia.hospital.view.home.ui.home.main_home.HomeAdapter;
import com.branetia.hospital.view.home.ui.home.reservation.ReservationAdapter;
import com.branetia.hospital.view.home.ui.offers.OffersAdapter;
import com.branetia.hospital.view.points.PointsFragment;
import com.google.gson.JsonObject;
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.Predicate;

/** The home tab's jobs, editing a reservation and booking in Arabic, from HomeActivity as the demo patient. */
public class HomeTabJobsTest extends ServerTest {

    private HomeActivity home() throws Exception {
        // Signs in first, so the session is already stored when the activity is created; each call
        // builds a new activity.
        signInDemo();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Waits until the activity shows a view with this id that passes the test, and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T await(Activity a, int id, Predicate<T> test) {
        // Looks the id up again on every poll because a fragment change replaces the view. The
        // cast is unchecked, so a wrong T fails with ClassCastException inside the typed
        // predicate.
        waitFor(() -> a.findViewById(id) != null && test.test((T) a.findViewById(id)));
        return a.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so any id in the window is found, whichever fragment holds
        // it.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void layout(View v) {
        // EXACTLY specs give the list the full size, so every row of these short lists gets a
        // holder.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView rv, int i) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View cell(GridView grid, int i) {
        layout(grid);
        return grid.getChildAt(i);
    }

    private static void tap(GridView grid, int i) {
        // Fires the grid's item-click listener with the cell's view, using i as both position and
        // id.
        grid.performItemClick(cell(grid, i), i, i);
    }

    private static void tile(Activity home, int position) {
        // The id recyclerView serves the tiles, doctors and offers in turn, so the wait is for the
        // tiles adapter before a tile is tapped.
        row(await(home, R.id.recyclerView, (RecyclerView r) -> r.getAdapter() instanceof HomeAdapter), position).performClick();
    }

    private static GridView specialities(Activity home) {
        // Three specialities identify the speciality grid once it has loaded.
        return await(home, R.id.gridView1, (GridView g) -> g.getAdapter() instanceof ReservationAdapter && g.getCount() == 3);
    }

    private static RecyclerView list(Activity home, Class<?> adapter, int count) {
        // Checking both the adapter class and the count tells these screens apart and waits until
        // the list is filled.
        return await(home, R.id.recyclerView, (RecyclerView r) -> adapter.isInstance(r.getAdapter()) && r.getAdapter().getItemCount() == count);
    }

    private static void tapUp(Activity home) {
        home.findViewById(R.id.up).performClick();
    }

    /** The doctors of the speciality at this index, as the server gives them, the second one without a photo. */
    private static ArrayList<Doctor> secondWithoutPhoto(int speciality) throws Exception {
        // Fetched synchronously with execute; the second doctor's photo is nulled, so rebinding a
        // row that had a photo shows whether the adapter clears it.
        ArrayList<Doctor> doctors = EndPointClient.getEndPoint().getSpeciality("en").execute().body().getData().get(speciality).getDoctors();
        doctors.get(1).getUser().setImage(null);
        return doctors;
    }

    /** Binds row 1 into row 0's view, as a scrolled list reuses a view, and returns that view. */
    @SuppressWarnings("unchecked")
    private static View reuseRow0ForRow1(RecyclerView rv) {
        layout(rv);
        // Row 0's holder is rebound with position 1, as recycling would do, so anything left over
        // from row 0 would show.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void specialitiesDoctorsAndDoctorDetails() throws Exception {
        // Each row gives the name, definition, experience number with its trailing space, and the
        // resource that is expected to follow it.
        String[][] expected = {
                {"Dr. Ahmed Salem", "Cardiac catheterisation, echocardiography, hypertension care", "12 ", "exp"},
                {"Dr. Sara Nasser", "Arrhythmia follow-up, Holter reading", "1 ", "exp1"}};
        for (int d = 0; d < 2; d++) {
            // Builds a new activity for each doctor, so each pass starts from the tiles.
            HomeActivity home = home();
            tile(home, 0);
            GridView grid = specialities(home);
            assertEquals("Pediatrics", text(cell(grid, 2), R.id.item_name));
            tap(grid, 0);
            RecyclerView doctors = list(home, DoctorsAdapter.class, 2);
            if (d == 0) {
                assertEquals("Dr. Ahmed Salem", text(row(doctors, 0), R.id.doctor_name));
                assertEquals("Heart Rhythm", text(row(doctors, 1), R.id.doctor_special));
                // The first doctor has the online circle and the second the offline one; the
                // reused row must take the offline one.
                assertEquals(R.drawable.online_circle, shadowOf(row(doctors, 0).findViewById(R.id.doctor_image).getBackground()).getCreatedFromResId());
                assertEquals(R.drawable.offline_circle, shadowOf(row(doctors, 1).findViewById(R.id.doctor_image).getBackground()).getCreatedFromResId());
                ((DoctorsAdapter) doctors.getAdapter()).setData(secondWithoutPhoto(0));
                View reused = reuseRow0ForRow1(doctors);
                assertEquals("Heart Rhythm", text(reused, R.id.doctor_special));
                assertEquals(R.drawable.offline_circle, shadowOf(reused.findViewById(R.id.doctor_image).getBackground()).getCreatedFromResId());
                // Goes up twice and back down to get a freshly loaded doctors list before tapping
                // a row.
                tapUp(home);                // doctors -> specialities -> tiles
                specialities(home);
                tapUp(home);
                tile(home, 0);
                tap(specialities(home), 0);
                doctors = list(home, DoctorsAdapter.class, 2);
            }
            row(doctors, d).performClick();
            TextView name = await(home, R.id.doctor_name, (TextView t) -> t.getText().toString().startsWith("Dr."));
            assertEquals(expected[d][0], name.getText().toString());
            assertEquals(expected[d][1], text(home, R.id.doctor_definition));
            // The text after the number comes from exp for the first doctor and exp1 for the
            // second.
            int exp = d == 0 ? R.string.exp : R.string.exp1;
            assertEquals(expected[d][2] + home.getString(exp), text(home, R.id.doctor_exp));
            // Ratings are exact, at 5 and 3, and the availability views and pay_now follow whether
            // the doctor is available.
            assertEquals(d == 0 ? 5f : 3f, ((RatingBar) home.findViewById(R.id.rating_view)).getRating(), 0f);
            assertEquals(d == 0, home.findViewById(R.id.doctor_av).getVisibility() == View.VISIBLE);
            assertEquals(d == 1, home.findViewById(R.id.doctor_nav).getVisibility() == View.VISIBLE);
            assertEquals(d == 0, home.findViewById(R.id.pay_now).getVisibility() == View.VISIBLE);
            tapUp(home);                    // up on the details: back to the doctors
            list(home, DoctorsAdapter.class, 2);
        }
    }

    @Test
    public void offersDetailsBalanceAndReplace() throws Exception {
        HomeActivity home = home();
        // The demo patient's balance: 100 + 80 points of finished reservations - 60 used = 120,
        // the earliest expiry being that of the 80 points (entry 3).
        String expiry = server.table("points").get(2).getAsJsonObject().get("expire_date").getAsString();
        tile(home, 3);
        RecyclerView offers = list(home, OffersAdapter.class, 3);
        assertEquals("Skin check", text(row(offers, 0), R.id.offer_name));
        tapUp(home);                        // up on the offers list: back to the tiles
        tile(home, 3);
        int[] tapped = {2, 0};              // 300 points: the warning; 50 points: the replace button
        for (int offer : tapped) {
            row(list(home, OffersAdapter.class, 3), offer).performClick();
            // The balance loads from the server, so the wait is for it to reach 120.
            await(home, R.id.current_balance, (TextView t) -> t.getText().toString().equals("120"));
            assertEquals(expiry, text(home, R.id.discount_balance));
            // The warning box shows only for the 300-point offer, and pay_now only for the
            // 50-point one.
            assertEquals(offer == 2, home.findViewById(R.id.constraint).getVisibility() == View.VISIBLE);
            assertEquals(offer == 0, home.findViewById(R.id.pay_now).getVisibility() == View.VISIBLE);
            // After the warning the test goes up; after offer 0 it stays, so pay_now below is that
            // offer's replace button.
            if (offer == 2) tapUp(home);
        }
        home.findViewById(R.id.pay_now).performClick();
        // The warning view disappearing marks that the details screen has been left.
        waitFor(() -> home.findViewById(R.id.constraint) == null);
        // Follows the nav host, then its primary fragment, then home_container, to reach the
        // fragment now shown on the home tab.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().findFragmentById(R.id.home_container) instanceof PointsFragment);
        assertEquals("120", text(home, R.id.current_balance));
        assertEquals(expiry, text(home, R.id.discount_balance));
    }

    /** Picks the day on the calendar and the slot at this row (none: the one shown on start), then taps reserve. */
    private static void pickDayAndSlot(Activity home, LocalDate day, int slot) {
        ((CollapsibleCalendar) home.findViewById(R.id.calendarView)).select(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // A negative slot keeps the slot that is preselected when the screen starts.
        if (slot >= 0) row(home.findViewById(R.id.recyclerView), slot).performClick();
        home.findViewById(R.id.pay_now).performClick();
    }

    @Test
    public void eServiceBookingAndCardPayment() throws Exception {
        HomeActivity home = home();
        // Stores a card with an expiry three years ahead, so the payment screen offers it as the
        // newest.
        EndPointClient.getEndPoint().storePayment(201, "5500000000000004", "Demo Patient", "12/" + (LocalDate.now().getYear() + 3), 0).execute();
        // The new booking must land at index before, one past the existing rows.
        int before = server.table("reservations").size();
        tile(home, 5);
        await(home, R.id.gridView1, (GridView g) -> g.getCount() == 6);
        tapUp(home);                        // up on the e-service screen: back to the tiles
        // Day 10 of next month always exists and is in the future.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        bookWithOmarKhaled(home, day, -1);  // no tap: the first slot, 9:00 AM - 9:15 AM

        assertEquals("200", text(home, R.id.fees));
        // LocalDate prints year-month-day, and the chosen slot's start is appended.
        assertEquals(day + " 09:00:00", text(home, R.id.date_text));
        home.findViewById(R.id.pay_now).performClick();

        await(home, R.id.number_view, (TextView t) -> t.getText().toString().equals("5500000000000004"));   // the newest card
        EditText cvv = home.findViewById(R.id.cvv_text);
        // Two digits fails the CVV length check, and no activity must start.
        cvv.setText("12");
        home.findViewById(R.id.pay_now).performClick();
        assertEquals(home.getString(R.string.cvv_error_length), cvv.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).peekNextStartedActivity());
        cvv.setText("123");
        home.findViewById(R.id.pay_now).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // A paid booking restarts HomeActivity with a toast naming the 200 fee.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("The payment of 200 has been completed.", ShadowToast.getTextOfLatestToast());

        assertEquals(before + 1, server.table("reservations").size());
        JsonObject stored = server.table("reservations").get(before).getAsJsonObject();
        assertEquals(3, stored.get("doctor_service_id").getAsInt());
        assertEquals(day + " 09:00:00", stored.get("reservation_date").getAsString());
        assertEquals("9:00 AM", stored.get("reserved_from").getAsString());
        assertEquals("9:15 AM", stored.get("reserved_to").getAsString());
    }

    /** From the tiles: e-service, book online, Dermatology, Dr. Omar Khaled (service 3), the day and slot, reserve. */
    private static void bookWithOmarKhaled(Activity home, LocalDate day, int slot) {
        // Tile 5, then the first of six e-service options, speciality 1, and the first online
        // doctor.
        tile(home, 5);
        tap(await(home, R.id.gridView1, (GridView g) -> g.getCount() == 6), 0);
        tap(specialities(home), 1);
        row(list(home, OnlineDoctorsAdapter.class, 2), 0).performClick();
        await(home, R.id.doctor_name, (TextView t) -> t.getText().toString().equals("Dr. Omar Khaled"));
        pickDayAndSlot(home, day, slot);
        // doc_name showing the doctor marks the booking summary after reserve.
        await(home, R.id.doc_name, (TextView t) -> t.getText().toString().equals("Dr. Omar Khaled"));
    }

    @Test
    public void eServiceReusedRowAndBookingAgainAfterBack() throws Exception {
        HomeActivity home = home();
        tile(home, 5);
        tap(await(home, R.id.gridView1, (GridView g) -> g.getCount() == 6), 0);
        tap(specialities(home), 1);
        RecyclerView doctors = list(home, OnlineDoctorsAdapter.class, 2);
        ((OnlineDoctorsAdapter) doctors.getAdapter()).setData(secondWithoutPhoto(1));
        View reused = reuseRow0ForRow1(doctors);
        // The reused row must show the second doctor, and tapping it must open her, so the click
        // follows the rebound position.
        assertEquals("Dr. Laila Hassan", text(reused, R.id.doctor_name));
        reused.performClick();
        await(home, R.id.doctor_name, (TextView t) -> t.getText().toString().equals("Dr. Laila Hassan"));
        tapUp(home);

        row(list(home, OnlineDoctorsAdapter.class, 2), 0).performClick();
        await(home, R.id.doctor_name, (TextView t) -> t.getText().toString().equals("Dr. Omar Khaled"));
        pickDayAndSlot(home, LocalDate.now().plusMonths(1).withDayOfMonth(10), -1);
        await(home, R.id.doc_name, (TextView t) -> t.getText().toString().equals("Dr. Omar Khaled"));
        // The server stops after the summary is reached, so only later requests fail.
        server.stop();
        tapUp(home);                        // back to the doctor, whose schedule request fails
        String failed = home.getString(R.string.request_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Clears earlier toasts so the next wait needs a new failure toast.
        ShadowToast.reset();
        // Eleven months on (next year, unless it is January now) stays open; the booking fails and
        // says so, rather than replaying the earlier one.
        pickDayAndSlot(home, LocalDate.now().plusMonths(11), 3);
        // The calendar stays usable after the failed schedule load.
        assertTrue(home.findViewById(R.id.calendarView).isEnabled());
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Dr. Omar Khaled", text(home, R.id.doctor_name));
    }

    @Test
    public void inArabicASlotIsBookedAndTheBirthDateSavedWithLatinDigits() throws Exception {
        // The language is stored before the activity is built, so it starts right to left.
        SharedPrefUtil.storeLanguage(context(), "ar");
        HomeActivity home = home();
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        bookWithOmarKhaled(home, day, 3);   // 9:45 AM - 10:00 AM
        // The date shows Latin digits even in Arabic.
        assertEquals(day + " 09:45:00", text(home, R.id.date_text));

        home.findViewById(R.id.navigation_account).performClick();
        // Row 0 of the account list opens the profile.
        row(await(home, R.id.recyclerView2, (RecyclerView r) -> r.getAdapter() != null && r.getAdapter().getItemCount() > 2), 0).performClick();
        await(home, R.id.number_text, (TextView t) -> t.getText().toString().equals("Demo Patient"));
        LocalDate first = AccountJobsTest.pickFirstOfMonth(home);
        home.findViewById(R.id.save_btn).performClick();
        // The birth date is stored as the picked day at midnight, with Latin digits.
        waitFor(() -> server.patient(DEMO_MOBILE).getAsJsonObject("user").get("birth_date").getAsString().equals(first + " 00:00:00"));
    }

    @Test
    public void editTodaysReservationToANewDayAndSlot() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.navigation_account).performClick();
        // Row 2 opens My reservations, where today's list holds the demo patient's one
        // reservation.
        row(await(home, R.id.recyclerView2, (RecyclerView r) -> r.getAdapter() != null && r.getAdapter().getItemCount() > 2), 2).performClick();
        RecyclerView today = await(home, R.id.todayRecyclerView, (RecyclerView r) -> r.getAdapter().getItemCount() == 1);
        // res_state opens that reservation, and edit_btn leads to its doctor, where the new day
        // and slot are chosen.
        row(today, 0).findViewById(R.id.res_state).performClick();
        await(home, R.id.edit_btn, v -> true).performClick();
        await(home, R.id.doctor_name, (TextView t) -> t.getText().toString().equals("Dr. Ahmed Salem"));
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(12);
        pickDayAndSlot(home, day, 5);       // 10:15 AM - 10:30 AM

        // Back on My reservations, which shows its list once reloaded: wait until the reservation
        // has left today's list (hidden once loaded empty), then check the earlier list.
        await(home, R.id.todayRecyclerView, (RecyclerView r) -> r.getVisibility() == View.GONE && r.getAdapter().getItemCount() == 0);
        // The earlier list holds four reservations.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.preRecyclerView)).getAdapter().getItemCount());
        // Row 0 is the reservation that was edited; it keeps service 1 and takes the new day and
        // times.
        JsonObject stored = server.table("reservations").get(0).getAsJsonObject();
        assertEquals(day + " 10:15:00", stored.get("reservation_date").getAsString());
        assertEquals("10:15 AM", stored.get("reserved_from").getAsString());
        assertEquals("10:30 AM", stored.get("reserved_to").getAsString());
        assertEquals(1, stored.get("doctor_service_id").getAsInt());
    }
}
