/*
 * Fetches offers over Retrofit. getOffers enqueues an asynchronous call for the given language and
 * returns its LiveData right away, empty until the response arrives. A successful HTTP status puts
 * the body into that LiveData. An error status or a failure is only logged, and the LiveData then
 * never gets a value.
 */
package com.branetia.hospital.view.home.ui.offers;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.offers.OffersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every getOffers call gets a fresh LiveData and delivers into it.
 */
public class OffersRepository {

    /**
     * Obtained once per repository from EndPointClient and shared by every getOffers call.
     */
    private final MainEndPoint mainEndPoint;

    public OffersRepository() {
        mainEndPoint = EndPointClient.getEndPoint();
    }

    public MutableLiveData<OffersResponse> getOffers(String lang) {
        MutableLiveData<OffersResponse> mutableLiveData = new MutableLiveData<>();
        Call<OffersResponse> call = mainEndPoint.getOffers(lang, 1L);
        call.enqueue(new Callback<OffersResponse>() {
            @Override
            public void onResponse(Call<OffersResponse> call, Response<OffersResponse> response) {

                Log.i("ResRepo", response.message());
                if (response.isSuccessful()) {
                    // Only a 2xx status delivers. The body is passed on as Retrofit returns it,
                    // and the observer checks its success flag.
                    mutableLiveData.setValue(response.body());

                }

            }

            @Override
            public void onFailure(Call<OffersResponse> call, Throwable t) {

                // If the throwable or its message is missing, the log line reads "Error".
                Log.e("Reservation:onFailure", t != null && t.getMessage() != null ? t.getMessage() : "Error");
            }
        });
        return mutableLiveData;
    }

}
