package com.branetia.hospital.view.home.ui.settings.user_profile.view_profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.nationality.NationalityReponse;
import com.branetia.hospital.model.profile.PatientProfileResponse;

import okhttp3.MultipartBody;

/**
 * Forwards every call to one repository that lives as long as this ViewModel. Its LiveData objects
 * therefore survive configuration changes, and repeated calls return the same instances (a profile
 * fetch starts a fresh one).
 */
public class ProfileViewModel extends ViewModel {
    ProfileRepository repositroy = new ProfileRepository();

    public MutableLiveData<PatientProfileResponse> getProfileInfo(String lang, String token) {
        return repositroy.getProfileInfo(lang, token);
    }

    public MutableLiveData<PatientProfileResponse> updateProfile(
            String lang,
            String token,
            String name,
            String address,
            String email,
            String gender,
            String birthDate,
            String nationality
    ) {
        return repositroy.updateProfile(lang,token,name,address,email,gender,birthDate,nationality);
    }

    public MutableLiveData<PatientProfileResponse> uploadProfileImage(String lang,String token,MultipartBody.Part body){
        return repositroy.uploadProfileImage(lang,token,body);
    }

    public MutableLiveData<PatientProfileResponse> updateIdentityImage(String lang,String token,MultipartBody.Part body){
        return repositroy.updateIdentityImage(lang,token,body);
    }

    public MutableLiveData<NationalityReponse> getNationality(){
        return repositroy.getNationality();
    }
}
