/*
 * Sends the schedule and booking requests through the MainEndPoint from EndPointClient, turning
 * each asynchronous Retrofit call into a fresh MutableLiveData. enqueue returns at once, so the
 * LiveData a caller gets back holds nothing until the callback runs. The callback then sets the
 * parsed body of a 2xx response, or null for an error status or a failed call. Callers therefore
 * treat null as a failed request and check getSuccess on a body.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_online_details;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.booking.BookingResponse;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;
import com.branetia.hospital.model.work_schedule.by_date.ScheculeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call returns its own LiveData, which gets that request's answer only, or null when it fails.
 */
public class OnlineScheduleRepository {

    /**
     * Obtained once per repository and shared by all three requests.
     */
    private final MainEndPoint mainEndPoint;

    public OnlineScheduleRepository() {
        this.mainEndPoint = EndPointClient.getEndPoint();
    }


    public MutableLiveData<ScheculeResponse> getSchedule(String locale, String token, String date) {
        MutableLiveData<ScheculeResponse> mutableLiveData = new MutableLiveData<>();
        // Locale and token are passed first on every call, followed by the request's own fields.
        Call<ScheculeResponse> call = mainEndPoint.getSchedule(locale,token, date);
        call.enqueue(new Callback<ScheculeResponse>() {
            @Override
            public void onResponse(Call<ScheculeResponse> call, Response<ScheculeResponse> response) {
                Log.i("ResRepo", response.message());
                if (response.isSuccessful()) {
                    // Retrofit on Android calls back on the main thread, so setValue is allowed
                    // here. Non-2xx responses and failures set null.
                    mutableLiveData.setValue(response.body());
                } else mutableLiveData.setValue(null);
            }

            @Override
            public void onFailure(Call<ScheculeResponse> call, Throwable t) {
                // Falls back to "Error" when the throwable or its message is null, so logging
                // never dereferences a null.
                Log.e("Booking:onFailure", t != null && t.getMessage() != null ? t.getMessage() : "Error");
                mutableLiveData.setValue(null);
            }
        });
        return mutableLiveData;
    }
    public MutableLiveData<BookingResponse> reserveNow(String locale, String token, String date, int status, int type, int doctorServiceId, String from, String to) {
        // Logs the booking fields without the token.
        Log.i("ResRepo",locale+","+date+","+status+","+type+","+doctorServiceId);
        MutableLiveData<BookingResponse> mutableLiveData1 = new MutableLiveData<>();
        // date is the day plus the formatted start time, and from and to are the slot's start and
        // end texts, all built by the fragment.
        Call<BookingResponse> call = mainEndPoint.reserveNow(locale,token, date, status,type,doctorServiceId,from, to);
        call.enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                Log.i("ResRepo->reverseNow", response.message());
                if (response.isSuccessful()) {
                    mutableLiveData1.setValue(response.body());
                } else mutableLiveData1.setValue(null);
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                Log.e("Booking:onFailure", t != null && t.getMessage() != null ? t.getMessage() : "Error");
                mutableLiveData1.setValue(null);
            }
        });
        return mutableLiveData1;
    }

    /** Moves the reservation to the new day and slot, keeping its status, type and service. */
    public MutableLiveData<MyReservationResponse> updateReservation(String locale, String token, Reservation reservation, String date, String from, String to) {
        MutableLiveData<MyReservationResponse> mutableLiveData2 = new MutableLiveData<>();
        // Status, id and doctor service id are unboxed with intValue, so each must be set on the
        // passed reservation. The type is sent as text through String.valueOf.
        Call<MyReservationResponse> call = mainEndPoint.updateReservation(locale, token, reservation.getStatus().intValue(),
                reservation.getId().intValue(), date, String.valueOf(reservation.getType()), reservation.getDoctorServiceId().intValue(), from, to);
        call.enqueue(new Callback<MyReservationResponse>() {
            @Override
            public void onResponse(Call<MyReservationResponse> call, Response<MyReservationResponse> response) {
                if (response.isSuccessful()) {
                    mutableLiveData2.setValue(response.body());
                } else mutableLiveData2.setValue(null);
            }

            @Override
            public void onFailure(Call<MyReservationResponse> call, Throwable t) {
                Log.e("Booking:onFailure", t != null && t.getMessage() != null ? t.getMessage() : "Error");
                mutableLiveData2.setValue(null);
            }
        });
        return mutableLiveData2;
    }
}
