package com.branetia.hospital.view.home.ui.eservice.booking.book_online;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;

/**
 * Holds one repository for the fragment's lifetime; each call starts a new request and returns a
 * new LiveData.
 */
public class BookingViewModel extends ViewModel {
    private final BookingRepository repository = new BookingRepository();

    public MutableLiveData<SpecialityResponse> getSpeciality(String lang) {
        return repository.getSpecialist(lang);
    }
}
