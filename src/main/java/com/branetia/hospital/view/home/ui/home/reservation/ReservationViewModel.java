package com.branetia.hospital.view.home.ui.home.reservation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;

/**
 * Holds one repository, so its LiveData lives as long as this ViewModel.
 */
public class ReservationViewModel extends ViewModel {
    private final ReservationRepository repository;


    public ReservationViewModel() {
        repository = new ReservationRepository();
    }


    /**
     * Each call sends a new request and returns its own LiveData instance.
     */
    public MutableLiveData<SpecialityResponse> getSpeciality(String lang) {
        return repository.getSpecialist(lang);
    }
}
