/*
 * Empty view model that MainFragment obtains within its own scope.
 */
package com.branetia.hospital.view.auth.main;

import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {

}
