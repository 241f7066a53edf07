/*
 * Holds one LiveData string for the home screen, set once in the constructor and exposed read-only
 * through getText.
 */
package com.branetia.hospital.view.home.ui.home.main_home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> mText = new MutableLiveData<>();

    public HomeViewModel() {
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
