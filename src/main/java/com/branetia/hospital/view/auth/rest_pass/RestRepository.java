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
 * Wraps the reset endpoint. Each restPassword call publishes into a new LiveData, so a new observer
 * is not handed an earlier answer.
 */
public class RestRepository {
    private final RestViewModel restViewModel;
    private MainEndPoint mainEndPoint;

    public RestRepository(RestViewModel viewModel) {
        mainEndPoint = EndPointClient.getEndPoint();
        this.restViewModel = viewModel;
    }

    public MutableLiveData<RestResponse> restPassword(String mobile, String identity, String newPassword) {
        MutableLiveData<RestResponse> responseMutableLiveData = new MutableLiveData<>();
        Call<RestResponse> call = mainEndPoint.restPassword(mobile, identity, newPassword);

        // Async call sending
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {

                Log.i("Resp", response.message());
                // A 2xx response sets its body; error codes and onFailure set null.
                if (response.isSuccessful()) {
                    // set response in live data
                    responseMutableLiveData.setValue(response.body());
                } else
                    responseMutableLiveData.setValue(null);
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                Log.i("On Failure", String.valueOf(t.getMessage()));
                responseMutableLiveData.setValue(null);
            }
        });

        // This is returned at once, before the call completes; observers get the value later.
        return responseMutableLiveData;
    }
}
