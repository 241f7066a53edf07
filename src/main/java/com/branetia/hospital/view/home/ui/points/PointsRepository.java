/*
 * Sends the points requests asynchronously through a shared endpoint with Retrofit's enqueue.
 * Every method follows the same pattern: create a holder, enqueue the call, set the body only on a
 * 2xx response, and return the holder at once, while it is still empty. Callers therefore learn of
 * a result only by observing the returned holder.
 */
package com.branetia.hospital.view.home.ui.points;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the endpoint. Each request gets its own LiveData holder and pushes into that, so an
 * observer gets no answer from before it asked.
 */
public class PointsRepository {

    /**
     * The endpoint is fetched once, at construction, and reused for every request.
     */
    private final MainEndPoint mainEndPoint;

    public PointsRepository() {
        this.mainEndPoint = EndPointClient.getEndPoint();
    }


    /**
     * The return type is mutable, so a caller can also push values into this holder.
     */
    public MutableLiveData<UserPointResponse> getUserPoints(String lang, String authorization) {
        MutableLiveData<UserPointResponse> userPointsLiveData = new MutableLiveData<>();

        mainEndPoint.getUserPoints(lang, authorization).enqueue(new Callback<UserPointResponse>() {
            @Override
            public void onResponse(Call<UserPointResponse> call, Response<UserPointResponse> response) {
                // The HTTP status message is logged for every response, successful or not.
                Log.i("OfferResRepo", response.message());
                // Non-2xx responses only log, so observers are not notified.
                if (response.isSuccessful()) {
                    userPointsLiveData.setValue(response.body());

                }
            }

            @Override
            public void onFailure(Call<UserPointResponse> call, Throwable t) {
                // Failures only log, leaving the holder empty.
                Log.e("Reservation:onFailure", t != null ? String.valueOf(t.getMessage()) : "Error");
            }
        });

        return userPointsLiveData;

    }


    // points details for my points
    public LiveData<PointsDetailsResponse> getPointsDetails(String lang, long patientId) {
        // This uses the same pattern as getUserPoints, but identifies the user by patient id
        // instead of a token.
        MutableLiveData<PointsDetailsResponse> pointsDetailsLiveData = new MutableLiveData<>();

        mainEndPoint.getUserDetailsPoints(lang, patientId).enqueue(new Callback<PointsDetailsResponse>() {
            @Override
            public void onResponse(Call<PointsDetailsResponse> call, Response<PointsDetailsResponse> response) {

                // A non-2xx response here is neither logged nor delivered, so the holder stays
                // empty.
                if (response.isSuccessful()) {

                    pointsDetailsLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PointsDetailsResponse> call, Throwable t) {
                Log.e("Points:onFailure", t != null ? String.valueOf(t.getMessage()) : "Error");
            }
        });

        return pointsDetailsLiveData;
    }


    // points details for available
    public LiveData<PointsDetailsResponse> getAvailablePointsDetails(String lang, long patientId, int operationType) {
        // The caller's operation type is passed through to the endpoint unchanged.
        MutableLiveData<PointsDetailsResponse> pointsDetailsLiveData = new MutableLiveData<>();

        mainEndPoint.getAvailablePointsDetails(lang, patientId, operationType).enqueue(new Callback<PointsDetailsResponse>() {
            @Override
            public void onResponse(Call<PointsDetailsResponse> call, Response<PointsDetailsResponse> response) {

                Log.i("ResRepoAvaiable", response.message());
                if (response.isSuccessful()) {

                    // The null and empty checks guard the read of the first entry, whose
                    // reservation type is logged only as a sample.
                    if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                        Log.i("points->", response.body().getData().get(0).getDoctorReservation().getType().toString());
                    }

                    // The body is delivered even when its list is empty, so observers can still
                    // see the success flag and message.
                    pointsDetailsLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PointsDetailsResponse> call, Throwable t) {
                Log.e("Reservation:onFailure", t != null ? String.valueOf(t.getMessage()) : "Error");
            }
        });

        return pointsDetailsLiveData;
    }


    // points details for replaced
    public LiveData<PointsDetailsResponse> getReplacedPointsDetails(String lang, long patientId, int operationType) {
        // This sends the same endpoint call as getAvailablePointsDetails; only the caller's
        // operation type separates the two kinds of result.
        MutableLiveData<PointsDetailsResponse> pointsDetailsLiveData = new MutableLiveData<>();

        mainEndPoint.getAvailablePointsDetails(lang, patientId, operationType).enqueue(new Callback<PointsDetailsResponse>() {
            @Override
            public void onResponse(Call<PointsDetailsResponse> call, Response<PointsDetailsResponse> response) {

                Log.i("ResRepo", response.message());
                if (response.isSuccessful()) {

                    pointsDetailsLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PointsDetailsResponse> call, Throwable t) {

                // On failure this logs the request URL instead of the error message.
                Log.e("Points:onFailure", call.request().url().toString());
            }
        });

        return pointsDetailsLiveData;
    }

}
