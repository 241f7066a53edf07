package com.branetia.hospital;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.model.auth.Data;
import com.branetia.hospital.util.SharedPrefUtil;
import com.google.gson.Gson;

import hospitalserver.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Base of the tests that reach the stand-in server: a fresh one per test, on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String DEMO_MOBILE = "0500000000";
    public static final String DEMO_PASSWORD = "12345678";

    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        server = HospitalServer.start(0);
        System.setProperty("hospital.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the demo patient in through the app's endpoint and stores it as LoginFragment does. */
    protected void signInDemo() throws Exception {
        Data data = EndPointClient.getEndPoint().login("en", DEMO_PASSWORD, DEMO_MOBILE).execute().body().getData();
        SharedPrefUtil.storeLoginState(context(), true);
        SharedPrefUtil.storeToken(context(), data.getUser().getAccessToken());
        SharedPrefUtil.storeUser(context(), new Gson().toJson(data.getUser()));
        SharedPrefUtil.storeUserId(context(), data.getUser().getId());
        SharedPrefUtil.storePatientId(context(), data.getId());
    }

    /** Runs the main looper until the condition holds (server answers land there), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
