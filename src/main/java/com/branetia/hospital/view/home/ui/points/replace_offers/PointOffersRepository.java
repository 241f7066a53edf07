/*
 * Fetches offers for a language and patient id through a Retrofit call that runs asynchronously.
 * It publishes the response body into one LiveData, which is returned at once, before the call
 * finishes. The same LiveData object is reused for every call, so an observer of it sees each
 * later response.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.offers.OffersResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointOffersRepository {

    private MutableLiveData<OffersResponse> mutableLiveData = new MutableLiveData<>();
    private final MainEndPoint mainEndPoint = EndPointClient.getEndPoint();

    public MutableLiveData<OffersResponse> getOffers(String language, long userId) {
        mainEndPoint.getOffers(language, userId).enqueue(new Callback<OffersResponse>() {
            @Override
            public void onResponse(@NotNull Call<OffersResponse> call, @NotNull Response<OffersResponse> response) {
                Log.i("ResRepo", response.message());
                if (response.isSuccessful()) {
                    // setValue is allowed here because Retrofit on Android delivers callbacks on
                    // the main thread; non-2xx responses leave the LiveData unchanged.
                    mutableLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(@NotNull Call<OffersResponse> call, @NotNull Throwable t) {
                // Failures are only logged, so observers get no update and the LiveData keeps its
                // previous value.
                Log.e("Reservation:onFailure", t != null && t.getMessage() != null ? t.getMessage() : "Error");
            }
        });

        return mutableLiveData;
    }
}
