/*
 * Shows the splash layout full screen for two seconds, then opens HomeActivity if the stored login
 * flag is set and AuthActivity otherwise, and finishes itself.
 */
package com.branetia.hospital.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.branetia.hospital.view.home.HomeActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so that the splash layout is inflated with the stored
        // language.
        LanguageUtil.setAppLocale(SharedPrefUtil.getLanguage(this), this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Read once, before the delay, and captured as final by the runnable, so a change during
        // the two seconds is not seen.
        final boolean login = SharedPrefUtil.getLoginState(this);
        // give 2 seconds and then go to the target activity (either home or sign in screen)
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay finishes the splash; then nothing is opened.
                if (isFinishing())
                    return;
                if (login)
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                else
                    startActivity(new Intent(SplashActivity.this, AuthActivity.class));
                // Finishing removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
            }
        }, 2000);


    }
}
