/*
 * Empty view model with no state, obtained by the doctors list.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor;

import androidx.lifecycle.ViewModel;

public class OnlineDoctorsViewModel extends ViewModel {
    public OnlineDoctorsViewModel() {
    }
}
