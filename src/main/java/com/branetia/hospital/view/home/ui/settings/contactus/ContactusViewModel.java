/*
 * Empty view model with no state or methods; ContactusFragment obtains one but uses nothing from
 * it.
 */
package com.branetia.hospital.view.home.ui.settings.contactus;

import androidx.lifecycle.ViewModel;

public class ContactusViewModel extends ViewModel {
}
