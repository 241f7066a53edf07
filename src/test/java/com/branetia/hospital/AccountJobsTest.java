/*
 * Drives HomeActivity under Robolectric after the demo sign-in and checks the account screens
 * against what the app shows and what the server stores. Helpers open the activity (home keeps its
 * controller so tests can pause, restart or watch it recreate), find the screen on top of the nav
 * host, tap bottom-bar tabs and Settings rows, and read or type view text by id. Each test works a
 * screen through taps and typed text, waits for the UI or server state it expects, then asserts on
 * view text, toasts, field errors and server rows. The photo test registers a gallery activity and
 * content provider so the app's pick request can be answered with a file the test wrote.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.home.base.BaseFragment;
import com.branetia.hospital.view.home.ui.settings.lang.LanguageFragment;
import com.branetia.hospital.view.home.ui.settings.payments.PaymentActivity;
import com.branetia.hospital.view.home.ui.settings.payments.PaymentFragment;
import com.branetia.hospital.view.home.ui.settings.user_profile.edit_profile.EditProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/** Profile, edit profile, photos, payment cards and language, from HomeActivity as the demo patient. */
public class AccountJobsTest extends ServerTest {

    /**
     * Set by home and reused by tests that drive lifecycle changes or wait for the activity to be
     * recreated under the same controller.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Signs in first so the activity starts as the demo patient, then runs it up to resumed and
     * makes it visible so clicks and layouts work.
     */
    private HomeActivity home() throws Exception {
        signInDemo();
        controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        waitFor(() -> true);
        return controller.get();
    }

    /**
     * The primary navigation fragment of the nav host's child manager is the destination currently
     * on screen.
     */
    private static Fragment current(HomeActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a bottom-bar tab and waits until its screen is showing. */
    private static void tab(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Waiting for a view, not just a fragment, ensures findViewById on the activity sees the
        // new screen's widgets.
        waitFor(() -> current(activity) != null && current(activity).getView() != null);
    }

    /** Taps row i of the Settings list. */
    private static void settingsRow(HomeActivity activity, int i) {
        // Goes through the account tab each time so the Settings list is the current screen.
        tab(activity, R.id.navigation_account);
        RecyclerView rows = activity.findViewById(R.id.recyclerView2);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1080 by 1920 first; without that the lookup by position returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        waitFor(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void profileTabShowsThePatientAndItsEditLinkOpensTheFilledForm() throws Exception {
        HomeActivity activity = home();
        tab(activity, R.id.navigation_profile);
        // The name is awaited because the profile fills in after its request; each id is then
        // matched to the value it shows, with number_text holding the name, name_text the
        // six-digit number, expire_date_text the address and cvv_text the mobile.
        waitFor(() -> text(activity, R.id.number_text).equals("Demo Patient"));
        assertEquals("100001", text(activity, R.id.name_text));
        assertEquals("King Fahd Road, Riyadh", text(activity, R.id.expire_date_text));
        assertEquals(DEMO_MOBILE, text(activity, R.id.cvv_text));
        assertEquals("1234567890", text(activity, R.id.identity_text));
        assertEquals("demo.patient@example.com", text(activity, R.id.email_text));
        assertEquals("male", text(activity, R.id.gender_text));
        // The birth date is shown day first as dd/MM/yyyy.
        assertEquals("15/04/1990", text(activity, R.id.age_text));
        assertEquals("Saudi Arabia", text(activity, R.id.nationality_text));

        // The edit link opens EditProfileFragment already filled; the address check shows more
        // than the name was carried over.
        activity.findViewById(R.id.go_edit_text).performClick();
        waitFor(() -> current(activity) instanceof EditProfileFragment && text(activity, R.id.number_text).equals("Demo Patient"));
        assertEquals("King Fahd Road, Riyadh", text(activity, R.id.expire_date_text));
    }

    @Test
    public void editProfileSavesChangesSendsBlanksAsStoredAndWritesThePickedBirthDate() throws Exception {
        HomeActivity activity = home();
        // Row 0 of Settings opens the edit form.
        settingsRow(activity, 0);
        waitFor(() -> current(activity) instanceof EditProfileFragment && text(activity, R.id.number_text).equals("Demo Patient"));
        assertEquals("demo.patient@example.com", text(activity, R.id.email_text));
        assertEquals("15/04/1990", text(activity, R.id.age_text));
        // The date is picked before the text fields are edited, so the save sends the new birth
        // date together with them.
        LocalDate first = pickFirstOfMonth(activity);

        type(activity, R.id.number_text, "Demo Patient Two");
        type(activity, R.id.expire_date_text, "Olaya Street, Riyadh");
        // Blank email and nationality are sent; the server keeps the stored values and the form
        // shows them again after the save.
        type(activity, R.id.email_text, "");
        type(activity, R.id.nationality_text, "");
        activity.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        // Name, email and birth date are on the nested user object, address and nationality on the
        // patient itself.
        JsonObject patient = server.patient(DEMO_MOBILE), user = patient.getAsJsonObject("user");
        assertEquals("Demo Patient Two", user.get("name").getAsString());
        assertEquals("Olaya Street, Riyadh", patient.get("address").getAsString());
        assertEquals("demo.patient@example.com", user.get("email").getAsString());
        assertEquals("Saudi Arabia", patient.get("nationality").getAsString());
        // The picked date is stored as yyyy-MM-dd followed by a midnight time.
        assertEquals(first + " 00:00:00", user.get("birth_date").getAsString());
        assertEquals("demo.patient@example.com", text(activity, R.id.email_text));
        assertEquals("Saudi Arabia", text(activity, R.id.nationality_text));
    }

    @Test
    public void editProfileSavesTheGenderShownAfterTheFormReloads() throws Exception {
        HomeActivity activity = home();
        settingsRow(activity, 0);
        // The form checks visaButton for the stored male gender; masterButton is the other choice,
        // clicked next.
        waitFor(() -> current(activity) instanceof EditProfileFragment && ((RadioButton) activity.findViewById(R.id.visaButton)).isChecked());
        RadioButton male = activity.findViewById(R.id.visaButton);
        activity.findViewById(R.id.masterButton).performClick();
        controller.pause().stop().restart().start().resume();   // leave and return: the form reloads the stored male
        waitFor(male::isChecked);
        activity.findViewById(R.id.save_btn).performClick();
        // Waiting for the stored value to change, rather than for a fixed value, avoids reading
        // the row before the save lands.
        waitFor(() -> !server.patient(DEMO_MOBILE).get("gender").getAsString().equals("male"));
        // The save replaces the stored lowercase male with the capitalised value the form sends,
        // even though the reload checked the same button.
        assertEquals("Male", server.patient(DEMO_MOBILE).get("gender").getAsString());
    }

    @Test
    public void editProfileSaveWithBlankFieldsWhenTheProfileDidNotLoadShowsTheFailure() throws Exception {
        HomeActivity activity = home();
        // Stopping the server before the form opens makes the profile load fail, so the fields
        // stay blank.
        server.stop();
        settingsRow(activity, 0);
        waitFor(() -> current(activity) instanceof EditProfileFragment);
        activity.findViewById(R.id.save_btn).performClick();
        // The save fails as well, and the generic failure toast is asserted at once without
        // waiting.
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the birth-date picker from the edit form, picks the 1st of this month, and returns it. */
    static LocalDate pickFirstOfMonth(Activity activity) {
        activity.findViewById(R.id.age_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        waitFor(() -> true);
        // The picker window is measured 1080 wide and at most 1920 high and laid out at that size
        // so its day cells exist as child views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        GridView days = findGrid(decor);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        String picked = first.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Each day cell's item is a Date; the one formatting to the same dd/MM/yyyy string as the
        // 1st of this month is clicked, with its position also passed as the id.
        for (int i = 0; i < days.getCount(); i++) {
            if (picked.equals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format((Date) days.getItemAtPosition(i)))) days.performItemClick(days.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.positiveButton).performClick();
        assertEquals(picked, text(activity, R.id.age_text));
        return first;
    }

    private static GridView findGrid(View view) {
        // Depth-first search that returns the first GridView actually shown, so hidden grids are
        // skipped.
        if (view instanceof GridView && view.isShown()) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    /** The gallery's content provider: answers the DATA column of any row with the file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets it before
         * each tap.
         */
        static File picked;

        /**
         * Ignores the URI, projection and selection and always answers one row, so any content URI
         * under this authority resolves to the picked file's path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{picked.getPath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the view, expects the picker to start, and answers it with a picked file of these bytes. */
    private static void pick(HomeActivity activity, int view, byte[] bytes) throws Exception {
        // The file is written before the tap, since the provider reads Gallery.picked when the app
        // resolves the returned URI.
        Gallery.picked = File.createTempFile("picked", ".png");
        Files.write(Gallery.picked.toPath(), bytes);
        activity.findViewById(view).performClick();
        // Robolectric records the started activity instead of running it; the test checks it is a
        // pick and answers it with RESULT_OK and a content URI under the gallery authority.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
    }

    @Test
    public void profileAndIdentityPhotosArePickedUploadedStoredAndServed() throws Exception {
        // A gallery activity accepting ACTION_PICK for image types is added to the package manager
        // so the pick intent has a receiver, and the provider is registered under the gallery
        // authority that pick returns.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        HomeActivity activity = home();
        settingsRow(activity, 0);
        waitFor(() -> current(activity) instanceof EditProfileFragment && text(activity, R.id.number_text).equals("Demo Patient"));

        // Distinct byte arrays let each stored URL be matched to the photo it came from.
        byte[] face = {1, 2, 3, 4, 5}, card = {6, 7, 8};
        pick(activity, R.id.profile_image, face);
        // The profile upload is awaited on the server before the identity pick, so the two uploads
        // do not overlap.
        waitFor(() -> server.patient(DEMO_MOBILE).getAsJsonObject("user").has("image"));
        pick(activity, R.id.identity_image, card);
        waitFor(() -> "Image Uploaded".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject patient = server.patient(DEMO_MOBILE);
        // Reading each stored URL back proves the server kept the exact bytes that were picked.
        assertArrayEquals(face, new URL(patient.getAsJsonObject("user").get("image").getAsString()).openStream().readAllBytes());
        assertArrayEquals(card, new URL(patient.get("identity_image").getAsString()).openStream().readAllBytes());
    }

    @Test
    public void paymentCardIsSavedAndShownAfterItsErrorsAndUpReturnsHome() throws Exception {
        HomeActivity activity = home();
        settingsRow(activity, 3);
        // Row 3 of Settings opens the payment screen, which first shows the card already stored.
        waitFor(() -> current(activity) instanceof PaymentFragment && text(activity, R.id.number_view).equals("4111111111111111"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        type(activity, R.id.name_text, "Demo Patient");
        // Fifteen digits trip the length error; the sixteen-digit number typed next passes it,
        // leaving last year's expiry to fail.
        type(activity, R.id.number_text, "520000000000000");
        type(activity, R.id.expire_date_text, "12");
        type(activity, R.id.expire_year_text, String.valueOf(year - 1));
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(activity.getString(R.string.number_error_length), ((EditText) activity.findViewById(R.id.number_text)).getError());
        type(activity, R.id.number_text, "5200000000000007");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals(activity.getString(R.string.error_expire), ((EditText) activity.findViewById(R.id.expire_year_text)).getError());
        // Neither failed save reached the server: the table still holds only the stored card.
        assertEquals(1, server.table("payments").size());

        int month = Calendar.getInstance().get(Calendar.MONTH);   // this month - 1, 1-based; none in January
        // When the current month is the third, MONTH is 2, so 02 of this year is typed, a month
        // already past.
        if (month > 0) {
            type(activity, R.id.expire_date_text, String.format("%02d", month));
            type(activity, R.id.expire_year_text, String.valueOf(year));
            activity.findViewById(R.id.save_btn).performClick();
            assertEquals(activity.getString(R.string.error_expire), ((EditText) activity.findViewById(R.id.expire_date_text)).getError());
        }
        // January two years ahead is always in the future, so this save succeeds.
        type(activity, R.id.expire_date_text, "01");
        type(activity, R.id.expire_year_text, String.valueOf(year + 2));
        activity.findViewById(R.id.save_btn).performClick();
        waitFor(() -> text(activity, R.id.number_view).equals("5200000000000007"));
        assertEquals(activity.getString(R.string.card_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("01/" + (year + 2), text(activity, R.id.expire_view));
        // The new card is at index 1, after the stored one.
        assertEquals(1, server.table("payments").get(1).getAsJsonObject().get("type").getAsInt());   // visa, as checked

        // The up arrow leaves payments for the home destination and reselects its bottom tab.
        activity.findViewById(R.id.up).performClick();
        waitFor(() -> current(activity) instanceof BaseFragment);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void cardFormInPaymentActivityKeepsTheTypedDataWhenTheActivityStartsAgain() throws Exception {
        signInDemo();
        // Started on its own with the pay extra set to card, outside HomeActivity.
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(context(), PaymentActivity.class).putExtra("pay", "card")).setup();
        waitFor(() -> payment.get().findViewById(R.id.name_text) != null);
        type(payment.get(), R.id.name_text, "Demo Patient");
        // The same instance is stopped and restarted, not recreated, and the typed name must still
        // be there afterwards.
        payment.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertEquals("Demo Patient", text(payment.get(), R.id.name_text));
    }

    /** Chooses a language on the language screen (0: none), saves, and returns the recreated activity. */
    private HomeActivity chooseLanguage(HomeActivity activity, int button) {
        if (button != 0) activity.findViewById(button).performClick();
        activity.findViewById(R.id.save_btn).performClick();
        // Saving a language recreates the activity, so the controller then holds a new instance,
        // which is how the wait detects it.
        waitFor(() -> controller.get() != activity);
        HomeActivity recreated = controller.get();
        // The recreated activity comes back on the language screen, ready for the next choice.
        waitFor(() -> current(recreated) instanceof LanguageFragment && current(recreated).getView() != null);
        return recreated;
    }

    private static int upArrow(Activity activity) {
        // Reads which drawable resource the up arrow was created from, since the arrow changes
        // with the language.
        return shadowOf(((ImageView) activity.findViewById(R.id.up)).getDrawable()).getCreatedFromResId();
    }

    private static String accountTitle(Activity activity) {
        return ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navigation_account).getTitle().toString();
    }

    @Test
    public void arabicIsStoredAndRecreatesTheScreenInArabicAndEnglishRestoresIt() throws Exception {
        HomeActivity activity = home();
        // Row 4 of Settings is the language screen.
        settingsRow(activity, 4);
        assertEquals("Account", accountTitle(activity));
        assertEquals(R.drawable.ic_arrow, upArrow(activity));

        HomeActivity arabic = chooseLanguage(activity, R.id.ar);
        assertEquals("ar", SharedPrefUtil.getLanguage(context()));
        assertEquals("الحساب", accountTitle(arabic));   // values-ar title_account
        // Under Arabic the up arrow uses the forward-pointing drawable.
        assertEquals(R.drawable.ic_arrow_forward_black_24dp, upArrow(arabic));

        arabic.findViewById(R.id.en).performClick();
        controller.pause().stop().restart().start().resume();   // leave and return: the stored Arabic is checked again
        arabic = chooseLanguage(arabic, 0);                      // so saving keeps Arabic
        // The unsaved English tap was dropped by the reload, so Arabic is still stored.
        assertEquals("ar", SharedPrefUtil.getLanguage(context()));

        // Choosing English and saving recreates once more with English titles and the original
        // arrow.
        HomeActivity english = chooseLanguage(arabic, R.id.en);
        assertEquals("en", SharedPrefUtil.getLanguage(context()));
        assertEquals("Account", accountTitle(english));
        assertEquals(R.drawable.ic_arrow, upArrow(english));
    }
}
