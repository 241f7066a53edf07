/*
 * Sends registration requests through the shared Retrofit endpoint and returns each result as
 * LiveData. signup hands back an empty LiveData straight away. The enqueued callback later sets
 * the parsed body for a 2xx response, or null for any other status or a failed call, so callers
 * cannot tell those two cases apart.
 */
package com.branetia.hospital.view.auth.register;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.auth.register.RegisterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterRepository {

    private MainEndPoint mainEndPoint;

    public RegisterRepository() {
        mainEndPoint = EndPointClient.getEndPoint();
    }

    public MutableLiveData<RegisterResponse> signup(String lang,String mobile, String identity, String pass) {
        MutableLiveData<RegisterResponse> responseMutableLiveData = new MutableLiveData<>();
        // The endpoint receives lang, pass, mobile and identity in that order.
        Call<RegisterResponse> call = mainEndPoint.register(lang,pass,mobile,identity);
        call.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                Log.i("Register:",response.message()+response.code());
                if (response.isSuccessful())
                    responseMutableLiveData.setValue(response.body());
                else
                    responseMutableLiveData.setValue(null);
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Log.e("Register:onFailure",String.valueOf(t.getMessage()));
                // As with a non-2xx status, null is the only failure signal passed on; the
                // throwable's message goes only to the log.
                responseMutableLiveData.setValue(null);
            }
        });
        return responseMutableLiveData;
    }
}
