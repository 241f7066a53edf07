/*
 * Passes the detail screen's three requests straight to one OnlineScheduleRepository and returns
 * its LiveData unchanged: a day's schedule, a new booking, or moving an existing reservation. It
 * keeps no other state, so each result reaches only the observer of the call that made it.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_online_details;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.booking.BookingResponse;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;
import com.branetia.hospital.model.work_schedule.by_date.ScheculeResponse;

public class OnlineScheduleDoctorsViewModel extends ViewModel {

    private final OnlineScheduleRepository repository;

    /**
     * One repository per ViewModel for as long as the fragment scope lasts; each call gets a new
     * LiveData from it.
     */
    public OnlineScheduleDoctorsViewModel() {
        repository = new OnlineScheduleRepository();
    }

    public MutableLiveData<ScheculeResponse> getTimes(String locale, String token, String date) {
        return repository.getSchedule(locale, token, date);
    }

    /**
     * status and type are forwarded as given; the fragment sends 1 and 0 for a new booking, along
     * with the slot's start and end texts.
     */
    public MutableLiveData<BookingResponse> reserveNow(String locale, String token, String date,
                                                       int status, int type, int doctorServiceId, String from, String to) {
        return repository.reserveNow(locale, token, date, status, type, doctorServiceId, from, to);
    }

    public MutableLiveData<MyReservationResponse> updateReservation(String locale, String token, Reservation reservation,
                                                                    String date, String from, String to) {
        return repository.updateReservation(locale, token, reservation, date, from, to);
    }
}
