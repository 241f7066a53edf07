/*
 * Hosts the authentication screens in a single container and swaps them on request. onCreate
 * applies the saved language, hides the status bar, inflates the layout and shows MainFragment
 * first. The fragments then call the public attach methods on their host to move between screens,
 * as ForgetFragment does for the main and reset screens. Each attach method replaces whatever
 * fragment sits in R.id.acontainer and commits without adding to the back stack. Only one screen
 * is live at a time, and the system Back button does not step back to an earlier screen.
 */
package com.branetia.hospital.view.auth;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.auth.activiation.ActivationFragment;
import com.branetia.hospital.view.auth.forget.ForgetFragment;
import com.branetia.hospital.view.auth.login.LoginFragment;
import com.branetia.hospital.view.auth.main.MainFragment;
import com.branetia.hospital.view.auth.register.RegisterFragment;
import com.branetia.hospital.view.auth.rest_pass.RestFragment;

public class AuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView so that the layout inflated below picks up
        // strings in the saved language.
        LanguageUtil.setAppLocale(SharedPrefUtil.getLanguage(this),this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_auth);

        attachMainFragment();
    }

    public  void attachMainFragment(){
        getSupportFragmentManager().beginTransaction().
                replace(R.id.acontainer,new MainFragment()).commit();
    }

    public void attachRegisterFragment(){
        getSupportFragmentManager().beginTransaction().
                replace(R.id.acontainer,new RegisterFragment()).commit();
    }

    public void attachLoginFragment(){
        getSupportFragmentManager().beginTransaction().
                replace(R.id.acontainer,new LoginFragment()).commit();
    }

    public void attachForgetFragment(){
        getSupportFragmentManager().beginTransaction().
                replace(R.id.acontainer,new ForgetFragment()).commit();
    }

    public void attachActiviationFragment(int activationCode){
        ActivationFragment fragment=ActivationFragment.newInstance(activationCode);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.acontainer,fragment).commit();
    }

    public void attachRestFragment(String mobile,String identity,String password){
        getSupportFragmentManager().beginTransaction().replace(R.id.acontainer
                ,RestFragment.newInstance(mobile,identity,password)).commit();
    }
}
