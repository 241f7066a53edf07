/*
 * Empty ViewModel with no state. SettingsFragment obtains it but holds nothing in it.
 */
package com.branetia.hospital.view.home.ui.settings.main;

import androidx.lifecycle.ViewModel;

public class SettingsViewModel extends ViewModel {

    public SettingsViewModel() {
    }
}
