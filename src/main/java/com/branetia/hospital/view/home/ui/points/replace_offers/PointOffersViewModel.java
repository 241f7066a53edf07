/*
 * Thin view model that creates its own PointOffersRepository and forwards offer requests to it,
 * exposing the result as read-only LiveData.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.offers.OffersResponse;

public class PointOffersViewModel extends ViewModel {

    private PointOffersRepository repository;

    public PointOffersViewModel() {
        repository = new PointOffersRepository();
    }

    public LiveData<OffersResponse> getOffers(String language, long userId) {
        return repository.getOffers(language, userId);
    }
}
