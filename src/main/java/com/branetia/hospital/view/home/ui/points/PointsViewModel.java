/*
 * Sits between the fragments and a PointsRepository it creates itself. Each method forwards to the
 * repository method of the same name and adds no caching. The LiveData it returns is therefore the
 * repository's per-request holder.
 */
package com.branetia.hospital.view.home.ui.points;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;

public class PointsViewModel extends ViewModel {

    private PointsRepository repository;

    public PointsViewModel() {
        // There is one repository per ViewModel instance, and it lives as long as the ViewModel's
        // owner scope.
        this.repository = new PointsRepository();
    }

    /**
     * Every call starts a new request and returns its own LiveData object.
     */
    public LiveData<UserPointResponse> getUserPoints(String lang, String authorization) {

        return repository.getUserPoints(lang, authorization);
    }

    public LiveData<PointsDetailsResponse> getPointsDetails(String lang, long patientId) {
        return repository.getPointsDetails(lang, patientId);
    }

    // list all available points for patient
    public LiveData<PointsDetailsResponse> getAvailablePointsDetails(String lang, long patientId, int operationType) {

        // This logs the three arguments joined by commas, e.g. a patient id of 42 with operation 0
        // gives "<lang>,42,0".
        Log.i("points", lang + "," + patientId + "," + operationType);
        return repository.getAvailablePointsDetails(lang, patientId, operationType);
    }

    // list all replaced points for patient
    public LiveData<PointsDetailsResponse> getReplacedPointsDetails(String lang, long patientId, int operationType) {
        return repository.getReplacedPointsDetails(lang, patientId, operationType);
    }


}
