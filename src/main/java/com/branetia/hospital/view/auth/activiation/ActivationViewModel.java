/*
 * Passes activation requests straight to one ActivationRepository, which the view model creates
 * and keeps for its lifetime, so the repository survives configuration changes with it.
 */
package com.branetia.hospital.view.auth.activiation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.auth.activation.ActivationResponse;

public class ActivationViewModel extends ViewModel {
    private final ActivationRepository repository=new ActivationRepository();
    public ActivationViewModel() {
    }

    public MutableLiveData<ActivationResponse> activateAccount(String language, int activation_code,String token) {
       return repository.activateAccount(language,activation_code,token);
    }
}
