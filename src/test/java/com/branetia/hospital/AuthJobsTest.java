/*
 * Drives registration, activation, login, the forgotten-password reset and log-out through
 * AuthActivity's fragments under Robolectric. Each helper types into or clicks on whichever
 * fragment currently fills R.id.acontainer, then idles the main looper so any work that was posted
 * runs. Answers from the server arrive later, so the tests poll with waitFor until a fragment,
 * toast or started activity appears. settle covers the opposite case: after a tap that must send
 * nothing, it waits long enough for a stray answer to land before the next assertion. Outcomes are
 * checked on screen, in SharedPrefUtil's stored session and in the records read back from the
 * inherited server.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.branetia.hospital.view.auth.activiation.ActivationFragment;
import com.branetia.hospital.view.auth.forget.ForgetFragment;
import com.branetia.hospital.view.auth.login.LoginFragment;
import com.branetia.hospital.view.auth.rest_pass.RestFragment;
import com.branetia.hospital.view.home.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import retrofit2.Call;

/** The account jobs through AuthActivity's real fragments (and Settings for log out) against the stand-in. */
public class AuthJobsTest extends ServerTest {
    /**
     * MOBILE is registered fresh by the tests, whereas DEMO_MOBILE already belongs to an account,
     * so registering it is refused.
     */
    private static final String MOBILE = "0555123456", IDENTITY = "9876543210";

    /**
     * The activity every helper acts on. open replaces it, and the no-answer test swaps an older
     * one back in to tap its screen again.
     */
    private AuthActivity auth;

    /**
     * Looked up on each call rather than kept, so helpers follow a fragment change without holding
     * a stale reference.
     */
    private Fragment shown() {
        return auth.getSupportFragmentManager().findFragmentById(R.id.acontainer);
    }

    /**
     * Searches only the shown fragment's view, so an id used on several screens resolves to the
     * current one: forgetText is the mobile on login and register but the code on activation.
     */
    private EditText field(int id) {
        return shown().getView().findViewById(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
        // Runs what the click posted to the main thread, such as fragment transactions and local
        // toasts; a server answer may come later, which is why many clicks are followed by
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens AuthActivity and goes to the screen behind the main screen's button. */
    private void open(int mainButton) {
        // setup() takes the activity through create, start and resume, and the idle lets its first
        // fragment attach before click looks it up.
        auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(mainButton);
    }

    /** Fills the register screen; the terms box as given; taps Sign up. */
    private void register(String mobile, boolean terms) {
        type(R.id.forgetText, mobile);
        type(R.id.identityText, IDENTITY);
        type(R.id.passText, "secret123");
        type(R.id.confirm_passText, "secret123");
        ((CheckBox) shown().getView().findViewById(R.id.checkbox)).setChecked(terms);
        click(R.id.signupBtn);
    }

    /** Lets a request that should not have been sent land, if it was. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 30 ms, about 300 ms in all, idling each round so that a callback posted
        // from another thread gets to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The class name of the next activity that a started. */
    private static String nextStarted(Activity a) {
        // getNextStartedActivity removes the intent it returns, so tests first peek while waiting
        // and then call this once to read the class.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registerNeedsTheTermsThenOpensActivation() throws Exception {
        open(R.id.signupBtn);
        register(MOBILE, false);
        // Without the terms the screen itself refuses; settle then gives any request time to
        // create the patient, which must still be absent.
        assertEquals(auth.getString(R.string.must_accept), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.patient(MOBILE));

        register("", true);
        assertEquals(auth.getString(R.string.mobile_empty_error), ShadowToast.getTextOfLatestToast());
        settle();
        // Rechecked after settle to prove that no server answer replaced the local error toast.
        assertEquals(auth.getString(R.string.mobile_empty_error), ShadowToast.getTextOfLatestToast());

        register(DEMO_MOBILE, true);
        // The latest toast still reads mobile_empty_error until the server's refusal lands, so the
        // wait is for the text to change.
        waitFor(() -> !auth.getString(R.string.mobile_empty_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The mobile has already been taken.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown() instanceof ActivationFragment);

        register(MOBILE, true);
        waitFor(() -> shown() instanceof ActivationFragment);
        JsonObject user = server.patient(MOBILE).getAsJsonObject("user");
        // A successful sign-up stores the token and id from the server's own record of the new
        // user.
        assertEquals(user.get("access_token").getAsString(), SharedPrefUtil.getToken(context()));
        assertEquals(user.get("id").getAsLong(), SharedPrefUtil.getUserId(context()));
    }

    @Test
    public void activationShowsTheServersCodeAndOpensHome() {
        open(R.id.signupBtn);
        register(MOBILE, true);
        waitFor(() -> shown() instanceof ActivationFragment);
        String code = server.patient(MOBILE).getAsJsonObject("user").get("verification_code").getAsString();
        // Advances the main looper's clock by 1.5 s so that a delayed step can fill the field with
        // the server's verification code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(code, field(R.id.forgetText).getText().toString());

        click(R.id.activation_btn);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(auth));
        // Activation must have set the stored account_status to 1.
        assertEquals(1, server.patient(MOBILE).getAsJsonObject("user").get("account_status").getAsInt());
    }

    @Test
    public void loginChecksThePasswordThenOpensHomeWithTheSession() throws Exception {
        open(R.id.loginBtn);
        type(R.id.passText, DEMO_PASSWORD);
        click(R.id.activation_btn);
        // An empty mobile is caught on the field itself; the null toast after settle shows that
        // nothing reached the server.
        assertEquals(auth.getString(R.string.mobile_empty_error), field(R.id.forgetText).getError().toString());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        type(R.id.forgetText, DEMO_MOBILE);
        // Five characters is rejected as too short, again only as a field error and without a
        // toast.
        type(R.id.passText, "12345");
        click(R.id.activation_btn);
        assertEquals(auth.getString(R.string.pass_length_error), field(R.id.passText).getError().toString());
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        type(R.id.passText, "wrong-password");
        click(R.id.activation_btn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The mobile number or password is incorrect.", ShadowToast.getTextOfLatestToast());
        // A second wrong attempt must add exactly one toast; settle then proves that no third one
        // follows.
        click(R.id.activation_btn);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(SharedPrefUtil.getLoginState(context()));

        type(R.id.passText, DEMO_PASSWORD);
        click(R.id.activation_btn);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(auth));
        assertTrue(SharedPrefUtil.getLoginState(context()));
        // The stored session must match the demo account: token, user name, user id 201 and
        // patient id 1.
        assertEquals("demo-token-0500000000", SharedPrefUtil.getToken(context()));
        assertTrue(SharedPrefUtil.getUser(context()).contains("Demo Patient"));
        assertEquals(201, SharedPrefUtil.getUserId(context()));
        assertEquals(1, SharedPrefUtil.getPatientId(context()));
    }

    @Test
    public void forgotThenResetSetsANewPasswordThatLogsIn() {
        open(R.id.loginBtn);
        click(R.id.forgetBtn);
        assertTrue(shown() instanceof ForgetFragment);
        type(R.id.cvv_text, DEMO_MOBILE);
        type(R.id.identity_text, "123456789");
        click(R.id.activation_btn);
        // Nine digits fails the identity length check; ten digits at the next step passes.
        assertEquals(auth.getString(R.string.identity_length_error), field(R.id.identity_text).getError().toString());

        type(R.id.identity_text, "1234567890");
        click(R.id.activation_btn);
        waitFor(() -> shown() instanceof RestFragment);
        type(R.id.passText, "newpass99");
        type(R.id.confirm_passText, "newpass99");
        click(R.id.activation_btn);
        waitFor(() -> shown() instanceof LoginFragment);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // The password set on the reset screen must now log in.
        type(R.id.forgetText, DEMO_MOBILE);
        type(R.id.passText, "newpass99");
        click(R.id.activation_btn);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted(auth));
    }

    @Test
    public void eachTapWithNoAnswerFromTheServerShowsOneFailure() throws Exception {
        // Readies the activation screen on one activity and the reset screen on a second, then
        // stops the server, so that every submit in the five flows fails.
        open(R.id.signupBtn);
        register(MOBILE, true);
        waitFor(() -> shown() instanceof ActivationFragment);
        AuthActivity activation = auth;
        open(R.id.loginBtn);
        click(R.id.forgetBtn);
        type(R.id.cvv_text, DEMO_MOBILE);
        type(R.id.identity_text, "1234567890");
        click(R.id.activation_btn);
        waitFor(() -> shown() instanceof RestFragment);
        type(R.id.passText, "newpass99");
        type(R.id.confirm_passText, "newpass99");
        server.stop();
        String failed = auth.getString(R.string.request_failed);

        for (int tap = 1; tap <= 2; tap++) {
            click(R.id.activation_btn);
            // Copies tap into an effectively final local so the lambda can capture it.
            int toasts = tap;
            waitFor(() -> ShadowToast.shownToastCount() == toasts);
            settle();
            // settle followed by the exact count shows that each tap produced one failure toast,
            // not two.
            assertEquals(tap, ShadowToast.shownToastCount());
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        }
        // Up returns to the main screen; login, forget and register then fail in turn, raising the
        // count to 3, 4 and 5.
        click(R.id.up);
        click(R.id.loginBtn);
        type(R.id.forgetText, DEMO_MOBILE);
        type(R.id.passText, DEMO_PASSWORD);
        click(R.id.activation_btn);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        click(R.id.forgetBtn);
        type(R.id.cvv_text, DEMO_MOBILE);
        type(R.id.identity_text, "1234567890");
        click(R.id.activation_btn);
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        click(R.id.up);
        click(R.id.signupBtn);
        register("0555000111", true);
        waitFor(() -> ShadowToast.shownToastCount() == 5);
        // Switches the helpers back to the first activity, so the click lands on its activation
        // fragment.
        auth = activation;
        click(R.id.activation_btn);
        waitFor(() -> ShadowToast.shownToastCount() == 6);
        settle();
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // A failed activation must not start HomeActivity.
        assertNull(shadowOf(activation).peekNextStartedActivity());
    }

    @Test
    public void passwordsIdentitiesAndCardsTravelInTheBodyNotTheUrl() {
        MainEndPoint api = EndPointClient.getEndPoint();
        // Calls are only built, never executed; call.request() yields the request whose URL is
        // checked.
        for (Call<?> call : List.of(api.login("en", "pass-1234", DEMO_MOBILE),
                api.register("en", "pass-1234", MOBILE, IDENTITY),
                api.forgetPassword(DEMO_MOBILE, IDENTITY),
                api.restPassword(DEMO_MOBILE, IDENTITY, "pass-1234"),
                api.bank("4111222233334444", "123", "Demo", "01/2030", 200),
                api.storePayment(201, "4111222233334444", "Demo", "01/2030", 1))) {
            String url = call.request().url().toString();
            // The last value matches the expiry's year inside the card's date.
            for (String secret : new String[]{"pass-1234", IDENTITY, "4111222233334444", "2030"})
                assertFalse(url, url.contains(secret));
        }
    }

    @Test
    public void logOutFromTheLastSettingsRowClearsTheSessionAndOpensAuth() throws Exception {
        signInDemo();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.navigation_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.recyclerView2);
        // Measuring and laying out the list creates view holders, without which
        // findViewHolderForAdapterPosition returns null; position 8 is the last settings row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SharedPrefUtil.getLoginState(context()));
        // After log-out the token reads back as an empty string and the login state is false.
        assertEquals("", SharedPrefUtil.getToken(context()));
        assertEquals(AuthActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }
}
