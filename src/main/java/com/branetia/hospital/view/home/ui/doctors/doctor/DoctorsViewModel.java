/*
 * An empty ViewModel with no state; DoctorsFragment gets one for itself.
 */
package com.branetia.hospital.view.home.ui.doctors.doctor;

import androidx.lifecycle.ViewModel;

public class DoctorsViewModel extends ViewModel {
}
