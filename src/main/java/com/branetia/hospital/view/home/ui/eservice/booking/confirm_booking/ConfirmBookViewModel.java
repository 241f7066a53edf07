/*
 * Empty ViewModel with no state; ConfirmBookFragment obtains it but stores nothing in it.
 */
package com.branetia.hospital.view.home.ui.eservice.booking.confirm_booking;

import androidx.lifecycle.ViewModel;

public class ConfirmBookViewModel extends ViewModel {
}
