/*
 * Sends the account activation call through the shared endpoint and exposes its outcome as
 * LiveData. The returned LiveData starts empty and receives exactly one value when the call ends.
 * That value is the parsed body on a 2xx response, or null on an HTTP error or a failed call.
 */
package com.branetia.hospital.view.auth.activiation;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.auth.activation.ActivationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationRepository {
    private MainEndPoint mainEndPoint = EndPointClient.getEndPoint();

    public MutableLiveData<ActivationResponse> activateAccount(String language,int activation_code,String token) {
        // A fresh LiveData is created per call, so observers of one request never see another
        // request's result.
        MutableLiveData<ActivationResponse> responseMutableLiveData = new MutableLiveData<>();
        mainEndPoint.activateAccount(language,activation_code,token).enqueue(new Callback<ActivationResponse>() {
            @Override
            public void onResponse(Call<ActivationResponse> call, Response<ActivationResponse> response) {

                Log.i("ActivateResponse",response.message());
                Log.i("ActivateResponse",call.request().url().toString());
                if(response.isSuccessful()){
                    Log.i("ActivateResponse","ActivateResponse");
                    // setValue is allowed here because Retrofit on Android runs enqueue callbacks
                    // on the main thread.
                    responseMutableLiveData.setValue(response.body());
                }
                else
                    responseMutableLiveData.setValue(null);


            }

            @Override
            public void onFailure(Call<ActivationResponse> call, Throwable t) {
                Log.e("Activate:onFailure", String.valueOf(t.getMessage()));
                responseMutableLiveData.setValue(null);
            }
        });
        return responseMutableLiveData;
    }
}
