package com.branetia.hospital.view.home.ui.home.reservation;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the speciality request and exposes its result as LiveData: a fresh holder for each
 * request, so an observer gets no answer from before it asked. A null value means it failed.
 */
public class ReservationRepository {

    private final MainEndPoint mainEndPoint = EndPointClient.getEndPoint();

    public MutableLiveData<SpecialityResponse> getSpecialist(String lang) {
        MutableLiveData<SpecialityResponse> mutableLiveData = new MutableLiveData<>();
        // enqueue runs asynchronously. The returned LiveData holds no new value until onResponse
        // runs, and on Android Retrofit runs that on the main thread, which setValue requires.
        mainEndPoint.getSpeciality(lang).enqueue(new Callback<SpecialityResponse>() {
            @Override
            public void onResponse(Call<SpecialityResponse> call, Response<SpecialityResponse> response) {
                Log.i("ResRepo", response.message());
                // Non-2xx responses set null.
                if (response.isSuccessful()) {
                    mutableLiveData.setValue(response.body());
                } else {
                    mutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<SpecialityResponse> call, Throwable t) {
                // Failures are logged and set null.
                Log.e("Reservation:onFailure", t != null ? String.valueOf(t.getMessage()) : "Error");
                mutableLiveData.setValue(null);
            }
        });
        return mutableLiveData;
    }

}
