/*
 * An empty ViewModel with no state; DoctorDetailsFragment gets one for itself.
 */
package com.branetia.hospital.view.home.ui.doctors.doctor_details;

import androidx.lifecycle.ViewModel;

public class DoctorsViewModel extends ViewModel {
}
