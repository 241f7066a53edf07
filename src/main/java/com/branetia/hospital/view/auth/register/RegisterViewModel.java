/*
 * Thin view model that forwards signup to a RegisterRepository it creates once and keeps for its
 * lifetime; each call returns a fresh LiveData.
 */
package com.branetia.hospital.view.auth.register;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.auth.register.RegisterResponse;

public class RegisterViewModel extends ViewModel {

    private final RegisterRepository repository;

    public RegisterViewModel() {
        repository = new RegisterRepository();
    }

    public MutableLiveData<RegisterResponse> signup(String lang, String mobile, String identity, String pass) {
        return repository.signup(lang,mobile,identity,pass);
    }
}
