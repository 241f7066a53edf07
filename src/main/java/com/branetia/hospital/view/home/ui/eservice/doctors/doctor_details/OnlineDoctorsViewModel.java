/*
 * Empty view model with no state, obtained by the doctor details screen.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_details;

import androidx.lifecycle.ViewModel;

public class OnlineDoctorsViewModel extends ViewModel {
    public OnlineDoctorsViewModel() {
    }
}
