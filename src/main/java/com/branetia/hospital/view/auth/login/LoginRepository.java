/*
 * Sends login requests through the shared Retrofit endpoint from EndPointClient and returns each
 * result as LiveData. signin hands back the LiveData at once, still empty. The enqueued call fills
 * it later with the parsed body, or with null when the HTTP status is not successful or the call
 * fails.
 */
package com.branetia.hospital.view.auth.login;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.auth.login.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    private MainEndPoint mainEndPoint;

    public LoginRepository() {
        mainEndPoint = EndPointClient.getEndPoint();
    }

    public MutableLiveData<LoginResponse> signin(String lang, String mobile, String pass) {
        MutableLiveData<LoginResponse> responseMutableLiveData = new MutableLiveData<>();
        // The endpoint receives the arguments in the order lang, pass, mobile.
        Call<LoginResponse> call = mainEndPoint.login(lang,pass,mobile);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.i("LoginRepo","LoginRepo");
                Log.i("LoginRepo",response.message()+","+response.code());
                Log.i("LoginRepo",lang+","+mobile);
                if (response.isSuccessful()) {
                    Log.i("LoginRepoSuccess","LoginRepoSuccess");
                    // Retrofit on Android delivers these callbacks on the main thread, which
                    // setValue requires.
                    responseMutableLiveData.setValue(response.body());
                } else
                    responseMutableLiveData.setValue(null);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e("Login:onFailure", String.valueOf(t.getMessage()));
                // The throwable's message goes only to the log; callers see just the null.
                responseMutableLiveData.setValue(null);
            }
        });
        return responseMutableLiveData;
    }

}
