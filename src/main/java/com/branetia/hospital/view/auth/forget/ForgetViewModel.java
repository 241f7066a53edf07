/*
 * Forwards password recovery requests to a ForgetRepository built once in the constructor with a
 * reference to this view model, and returns the repository's LiveData unchanged.
 */
package com.branetia.hospital.view.auth.forget;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.auth.forget.ForgetResponse;

public class ForgetViewModel extends ViewModel {

    private final ForgetRepository repository;

    public ForgetViewModel() {
        repository = new ForgetRepository(this);
    }

    public MutableLiveData<ForgetResponse> forgetPassword(String mobile, String identity) {
        Log.i("ForgetVM", "ForgetRepository");
        return repository.forgetPassword(mobile, identity);
    }
}
