package com.branetia.hospital.view.home.ui.offers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.offers.OffersResponse;

public class OffersViewModel extends ViewModel {

    private OffersRepository repository;

    /**
     * The repository is created once per view model; each getOffers call returns its own
     * LiveData.
     */
    public OffersViewModel() {
        repository = new OffersRepository();
    }

    public LiveData<OffersResponse> getOffers(String lang) {
        return repository.getOffers(lang);
    }

}
