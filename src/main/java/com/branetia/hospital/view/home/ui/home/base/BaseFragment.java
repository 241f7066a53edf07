/*
 * Hosts one child container, home_container, and swaps the screen shown in it for the home grid,
 * reservation, offers, e-service, booking, doctor list, doctor details, points or booking
 * confirmation. Every setter runs a single child-fragment replace transaction, so only one child
 * sits in the container at a time. None of these transactions is added to the back stack, so Back
 * does not return to an earlier child. Screens that need data receive it through their getInstance
 * factories, and the others are created with no arguments.
 */
package com.branetia.hospital.view.home.ui.home.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.view.home.ui.doctors.doctor.DoctorsFragment;
import com.branetia.hospital.view.home.ui.doctors.doctor_details.DoctorDetailsFragment;
import com.branetia.hospital.view.home.ui.eservice.E_ServiceFragment;
import com.branetia.hospital.view.home.ui.eservice.booking.book_online.BookingFragment;
import com.branetia.hospital.view.home.ui.eservice.booking.confirm_booking.ConfirmBookFragment;
import com.branetia.hospital.view.home.ui.eservice.doctors.doctor.OnlineDoctorsFragment;
import com.branetia.hospital.view.home.ui.eservice.doctors.doctor_online_details.OnlineDoctorDetailsFragment;
import com.branetia.hospital.view.home.ui.home.main_home.HomeFragment;
import com.branetia.hospital.view.home.ui.home.reservation.ReservationFragment;
import com.branetia.hospital.view.home.ui.offers.OffersFragment;
import com.branetia.hospital.view.points.PointsFragment;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain home_container. commit only schedules the replace in
        // setHomeFragment, so the container exists by the time that transaction runs.
        View root = inflater.inflate(R.layout.fragment_base, container, false);
        // This runs on every view inflation, including after a configuration change, so any
        // restored child is replaced by a fresh HomeFragment.
        setHomeFragment();
        return root;
    }

    public void setHomeFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_container, new HomeFragment())
                .commit();
    }

    /**
     * Maps a home-grid position to a screen. Positions 0, 1 and 2 all open ReservationFragment, 3
     * and 4 open OffersFragment, and 5 opens E_ServiceFragment. Any other value leaves the
     * container unchanged; for example, position 4 puts a new OffersFragment in home_container.
     */
    public void setTargetFragment(int position) {
        switch (position) {
            case 0:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new ReservationFragment())
                        .commit();
                break;
            case 1:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new ReservationFragment())
                        .commit();
                break;
            case 2:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new ReservationFragment())
                        .commit();
                break;
            case 3:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new OffersFragment())
                        .commit();
                break;
            case 4:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new OffersFragment())
                        .commit();
                break;
            case 5:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new E_ServiceFragment())
                        .commit();
                break;
        }
    }

    /**
     * The chosen speciality goes to DoctorsFragment.getInstance, and the fragment it returns
     * replaces the current child.
     */
    public void setDoctorFragments(Datum datum) {
        getChildFragmentManager().beginTransaction().
                replace(R.id.home_container, DoctorsFragment.getInstance(datum))
                .commit();
    }

    public void setBookingFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_container, new BookingFragment())
                .commit();
    }

    /**
     * The details screen receives the whole doctor list as well as the chosen doctor.
     */
    public void setDoctorDetailsFragments(Doctor doctor, ArrayList<Doctor> doctorList) {
        getChildFragmentManager().beginTransaction().
                replace(R.id.home_container, DoctorDetailsFragment.getInstance(doctor, doctorList))
                .commit();
    }

    public void setPointsFragment(Data data) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_container, PointsFragment.getInstance(data))
                .commit();
    }

    public void setEServicesFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_container, new E_ServiceFragment())
                .commit();
    }

    /**
     * Only position 0 is handled, and it opens BookingFragment; every other position leaves the
     * container as it is.
     */
    public void setTargetServiceFragment(int position) {
        switch (position) {
            case 0:
                getChildFragmentManager().beginTransaction().
                        replace(R.id.home_container, new BookingFragment())
                        .commit();
                break;
        }
    }

    /**
     * Works like setDoctorFragments but shows OnlineDoctorsFragment for the speciality.
     */
    public void setOnlineDoctorFragments(Datum datum) {
        getChildFragmentManager().beginTransaction().
                replace(R.id.home_container, OnlineDoctorsFragment.getInstance(datum))
                .commit();
    }

    public void setOnlineDoctorDetailsFragments(Doctor doctor, ArrayList<Doctor> doctorList) {
        getChildFragmentManager().beginTransaction().
                replace(R.id.home_container, OnlineDoctorDetailsFragment.getInstance(doctor, doctorList))
                .commit();
    }

    /**
     * The reservation reaches the confirmation screen only through
     * ConfirmBookFragment.getInstance.
     */
    public void setConfirmBookingFragment(Reservation bookingData) {
        getChildFragmentManager().beginTransaction().
                replace(R.id.home_container, ConfirmBookFragment.getInstance(bookingData))
                .commit();
    }

}
