/*
 * Gives the reservation fragments their reservation list and state-change calls as LiveData taken
 * from MyReservationRepository.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;

/**
 * Passes calls straight to MyReservationRepository. Nothing is cached here.
 */
public class MyReservationViewModel extends ViewModel {

    /**
     * Created once per ViewModel, so it lasts as long as the owning fragment's ViewModel scope.
     */
    private MyReservationRepository repositroy ;

    public MyReservationViewModel() {
        repositroy = new MyReservationRepository();
    }

    public LiveData<MyReservationResponse> getMyReservation(String lang , String token){
        return  repositroy.getMyReservation(lang , token);
    }


    /**
     * The state is forwarded unchanged. EditMyReservationFragment passes 3 when cancelling.
     */
    public LiveData<MyReservationResponse> cancelReservation(String language, long reservation_id, int state){
        return repositroy.changeReservationState(language , reservation_id ,state);
    }
}
