/*
 * Thin view model that forwards sign-in calls to a LoginRepository it creates once and keeps for
 * its lifetime.
 */
package com.branetia.hospital.view.auth.login;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.auth.login.LoginResponse;

public class LoginViewModel extends ViewModel {

    private final LoginRepository repository;

    public LoginViewModel() {
        repository = new LoginRepository();
    }

    public MutableLiveData<LoginResponse> signin(String lang, String mobile, String pass) {
        Log.i("LoginVM","LoginVM");
        // Returns the repository's LiveData unchanged, one new instance per call.
        return repository.signin(lang, mobile, pass);
    }

}
