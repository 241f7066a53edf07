/*
 * Checks what SplashActivity starts after its delay, depending on the stored login state, and then
 * builds the started activity from the captured intent to inspect its first screen. No server is
 * involved, so the test does not extend ServerTest.
 */
package com.branetia.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.branetia.hospital.view.auth.main.MainFragment;
import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.splash.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent splashThenNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        // Advancing the looper clock by 2000 ms runs the splash's delayed step, which starts the
        // next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Robolectric records started activities instead of launching them; this returns that
        // intent, or null if none was started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutLoginSplashOpensAuthWithItsButtons() {
        Intent next = splashThenNext();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The auth activity is built from the captured intent, so it sees the same extras the
        // splash sent.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(auth.getSupportFragmentManager().findFragmentById(R.id.acontainer));
        // The container must hold MainFragment itself, not a subclass.
        assertEquals(MainFragment.class,
                auth.getSupportFragmentManager().findFragmentById(R.id.acontainer).getClass());
        assertNotNull(auth.findViewById(R.id.loginBtn));
        assertNotNull(auth.findViewById(R.id.signupBtn));
    }

    @Test
    public void withLoginSplashOpensHomeWithBarAndTiles() {
        // A stored login state of true makes the splash go to HomeActivity instead.
        SharedPrefUtil.storeLoginState(RuntimeEnvironment.getApplication(), true);
        Intent next = splashThenNext();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppCompatActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView bar = home.findViewById(R.id.nav_view);
        // The bottom bar has five menu entries.
        assertEquals(5, bar.getMenu().size());
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Measuring and laying out the grid creates its rows so getChildAt can read them.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(6, grid.getAdapter().getItemCount());
        String[] titles = {home.getString(R.string.res), home.getString(R.string.lab),
                home.getString(R.string.radio), home.getString(R.string.offers),
                home.getString(R.string.hospital), home.getString(R.string.e_service)};
        // The six tile titles must appear in this exact order.
        for (int i = 0; i < 6; i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.item_name);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
