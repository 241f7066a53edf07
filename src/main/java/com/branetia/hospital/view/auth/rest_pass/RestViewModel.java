package com.branetia.hospital.view.auth.rest_pass;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.auth.reset.RestResponse;

/**
 * Owns one repository for its whole lifetime; each restPassword call hands back a new LiveData.
 */
public class RestViewModel extends ViewModel {
    private final RestRepository repository;

    public RestViewModel() {
        repository = new RestRepository(this);
    }

    public MutableLiveData<RestResponse> restPassword(String mobile, String identity, String newPass) {
        Log.i("RestVM", mobile + "\n" + identity);
        return repository.restPassword(mobile, identity, newPass);
    }
}
