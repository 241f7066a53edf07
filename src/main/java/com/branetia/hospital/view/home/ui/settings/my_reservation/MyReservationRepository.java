/*
 * Wraps two reservation endpoints in LiveData: each call enqueues a Retrofit request and returns a
 * fresh MutableLiveData that the callback fills later on the main thread. The endpoint is taken
 * from EndPointClient when the repository is created, so a changed base URL applies only to
 * repositories created afterwards.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReservationRepository {
    private final MainEndPoint mainEndPoint = EndPointClient.getEndPoint();

    /**
     * Returns the call's LiveData at once; the value arrives later, when the enqueued call
     * completes on the main thread.
     */
    public MutableLiveData<MyReservationResponse> getMyReservation(String language, String token) {
        MutableLiveData<MyReservationResponse> mutableLiveData = new MutableLiveData<>();
        Call<MyReservationResponse> call = mainEndPoint.getAllMyReservation(language, token);
        call.enqueue(new Callback<MyReservationResponse>() {
            @Override
            public void onResponse(Call<MyReservationResponse> call, Response<MyReservationResponse> response) {
                // body() is null for a non-2xx response, and that null is published unchanged.
                MyReservationResponse myReservationResponse = response.body();
                mutableLiveData.setValue(myReservationResponse);
            }

            @Override
            public void onFailure(Call<MyReservationResponse> call, Throwable t) {
                // A null throwable or message is logged as an empty string, so the log call always
                // gets text.
                Log.e("onFailure: Notification", t == null || t.getMessage() == null
                        ? "" : t.getMessage());
                // Publishing null on failure lets an observer handle a failed request the same way
                // as a missing body.
                mutableLiveData.setValue(null);
            }
        });
        return mutableLiveData;
    }

    public LiveData<MyReservationResponse> changeReservationState(String language, long reservationId, int state) {
        // One per call, so its observer gets this call's answer and no earlier one.
        MutableLiveData<MyReservationResponse> mutableLiveData = new MutableLiveData<>();
        // The id and state go to the endpoint as given, and the reply is parsed as the same
        // reservations response.
        Call<MyReservationResponse> call = mainEndPoint.updateReservationState(language,reservationId, state);
        call.enqueue(new Callback<MyReservationResponse>() {
            @Override
            public void onResponse(Call<MyReservationResponse> call, Response<MyReservationResponse> response) {
                MyReservationResponse myReservationResponse = response.body();
                mutableLiveData.setValue(myReservationResponse);
            }

            @Override
            public void onFailure(Call<MyReservationResponse> call, Throwable t) {
                // On failure only a log line is written, so observers of this LiveData receive no
                // value for the call.
                Log.e("onFailure: Notification", t == null || t.getMessage() == null
                        ? "" : t.getMessage());
            }
        });
        return mutableLiveData;
    }
}
