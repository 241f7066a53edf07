package com.branetia.hospital.view.auth.rest_pass;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.auth.reset.RestResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the reset endpoint. Each instance holds a single LiveData, so every restPassword call
 * publishes into the same object.
 */
public class RestRepository {
    private final RestViewModel RestViewModel;
    private final MutableLiveData<RestResponse> responseMutableLiveData;
    private MainEndPoint mainEndPoint;

    public RestRepository(RestViewModel viewModel) {
        mainEndPoint = EndPointClient.getEndPoint();
        this.responseMutableLiveData = new MutableLiveData<>();
        this.RestViewModel = viewModel;
    }

    public MutableLiveData<RestResponse> restPassword(String mobile, String identity, String newPassword) {
        Call<RestResponse> call = mainEndPoint.restPassword(mobile, identity, newPassword);

        // Async call sending
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {

                Log.i("Resp", response.message());
                // Only a 2xx response updates the LiveData. Error codes and onFailure only log, so
                // observers are not notified at all.
                if (response.isSuccessful()) {
                    RestResponse restResponse = response.body();
                    // set response in live data
                    responseMutableLiveData.setValue(restResponse);
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                Log.i("On Failure", t.getMessage());
            }
        });

        // This is returned at once, before the call completes; observers get the value later.
        return responseMutableLiveData;
    }
}
