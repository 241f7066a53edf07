/*
 * Fetches specialities for a language through the Retrofit endpoint and reports the response body
 * through a new LiveData on each call.
 */
package com.branetia.hospital.view.home.ui.eservice.booking.book_online;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads specialities through Retrofit into a fresh LiveData for every call.
 */
public class BookingRepository {
    /**
     * One endpoint instance per repository, taken from EndPointClient when the repository is
     * created.
     */
    private final MainEndPoint mainEndPoint = EndPointClient.getEndPoint();

    public MutableLiveData<SpecialityResponse> getSpecialist(String language) {
        // Returned empty right away; the value arrives later from the enqueued callback, which
        // Retrofit on Android runs on the main thread, as setValue requires.
        MutableLiveData<SpecialityResponse> mutableLiveData = new MutableLiveData<>();
        mainEndPoint.getSpeciality(language).enqueue(new Callback<SpecialityResponse>() {
            @Override
            public void onResponse(Call<SpecialityResponse> call, Response<SpecialityResponse> response) {
                Log.i("ResRepo",response.message());
                // Non-2xx responses and failures leave the value unset, so observers get no
                // update.
                if (response.isSuccessful()) {
                    // A successful response can still carry a null body, and that null is what
                    // observers then receive.
                    mutableLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<SpecialityResponse> call, Throwable t) {
                Log.e("Booking:onFailure",t != null && t.getMessage() != null ? t.getMessage() : "Error");

            }
        });
        return mutableLiveData;
    }
}
