/*
 * Sends the password recovery request through the shared endpoint and reports its outcome as a new
 * LiveData per call. The value is set once the call ends: the parsed body on a 2xx response, or
 * null on an HTTP error or a failed call.
 */
package com.branetia.hospital.view.auth.forget;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.auth.forget.ForgetResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetRepository {
    private MainEndPoint mainEndPoint = EndPointClient.getEndPoint();
    private final ForgetViewModel forgetViewModel;

    public ForgetRepository(ForgetViewModel forgetViewModel) {
        this.forgetViewModel = forgetViewModel;
    }

    public MutableLiveData<ForgetResponse> forgetPassword(String mobile, String identity) {
        MutableLiveData<ForgetResponse> responseMutableLiveData = new MutableLiveData<>();
        mainEndPoint.forgetPassword(mobile,identity).enqueue(new Callback<ForgetResponse>() {
            @Override
            public void onResponse(Call<ForgetResponse> call, Response<ForgetResponse> response) {
                Log.i("Resp",response.message());
                if(response.isSuccessful()){

                   // Retrofit on Android delivers this callback on the main thread, which setValue
                   // requires.
                   responseMutableLiveData.setValue(response.body());
                }
                else
                    responseMutableLiveData.setValue(null);
            }

            @Override
            public void onFailure(Call<ForgetResponse> call, Throwable t) {

                Log.i("On Failure",String.valueOf(t.getMessage()));
                // Failures and HTTP errors share the same null value, so callers cannot tell them
                // apart.
                responseMutableLiveData.setValue(null);

            }
        });
        return responseMutableLiveData;
    }
}
