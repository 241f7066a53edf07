/*
 * Wraps the backend's profile, profile-image, identity-image and nationality calls in Retrofit
 * callbacks that push successful bodies into LiveData held by this repository. The endpoint is
 * fetched once per repository from EndPointClient and reused for every request. Retrofit on
 * Android delivers these callbacks on the main thread, which is why setValue can be used in
 * onResponse; the image methods use postValue, which also works from there. Each request logs its
 * status or failure message under fixed tags.
 */
package com.branetia.hospital.view.home.ui.settings.user_profile.view_profile;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.nationality.NationalityReponse;
import com.branetia.hospital.model.profile.PatientProfileResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method starts an asynchronous request and returns its LiveData at once; the body is set
 * later. Each returned LiveData is a single field of this object, so repeated calls return the
 * same instance, except that each getProfileInfo call starts a fresh profile holder. Failed calls
 * and non-2xx responses are only logged, so observers get no value for them.
 */
public class ProfileRepository {
    /**
     * Shared by getProfileInfo and updateProfile, so a successful update also reaches anyone
     * observing the latest profile fetch.
     */
    private MutableLiveData<PatientProfileResponse> profileLiveData = new MutableLiveData<>();
    /**
     * One holder serves both uploadProfileImage and updateIdentityImage, so an observer of either
     * also receives the other's result, and the last response to arrive is the value that stays.
     */
    private MutableLiveData<PatientProfileResponse> imageLiveData = new MutableLiveData<>();
    /**
     * Reused across getNationality calls, so a new observer receives the last list at once, before
     * any fresh result arrives.
     */
    private MutableLiveData<NationalityReponse> nationalityLiveData = new MutableLiveData<>();
    private MainEndPoint endPoint = EndPointClient.getEndPoint();

    public MutableLiveData<PatientProfileResponse> getProfileInfo(String lang, String token) {
        // Replacing the holder means an observer of an earlier fetch stops receiving updates. This
        // includes updates from updateProfile, which writes to whatever holder this field holds
        // when its response arrives.
        profileLiveData = new MutableLiveData<>();
        endPoint.getPatientPrfile(lang, token).enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                Log.i("ProfileRep", response.message() + " " + response.code());
                // Only 2xx codes set a value; with a 401 or 500 the holder stays empty and its
                // observers never run.
                if (response.isSuccessful())
                    profileLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                Log.e("onFailure", t.getMessage());
            }
        });
        return profileLiveData;
    }

    public MutableLiveData<PatientProfileResponse> updateProfile(
            String lang, String token,
            String name,
            String address,
            String email,
            String gender,
            String birthDate,
            String nationality) {
        // Returns the current profile holder rather than a new one. If getProfileInfo replaces the
        // holder before this response arrives, the result goes to the new holder and the returned
        // one never receives it.
        endPoint.updateProfile(lang, token, name, address, email, gender, birthDate, nationality)
                .enqueue(new Callback<PatientProfileResponse>() {
                    @Override
                    public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                        Log.i("ProfileRep", call.request().toString());
                        Log.i("ProfileRep", call.toString());
                        Log.i("ProfileRep", response.code() + " " + response.message());
                        if (response.isSuccessful())
                            profileLiveData.setValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                        Log.e("onFailure", t.getMessage());
                    }
                });
        return profileLiveData;
    }

    public MutableLiveData<PatientProfileResponse> uploadProfileImage(String lang, String token, MultipartBody.Part body) {
        endPoint.updateProfileImage(lang, token, body).enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                Log.i("imageResp", response.message());
                if (response.isSuccessful()) {
                    Log.i("responseImage", response.body().toString());
                    // postValue hands the body to the main thread, so observers see it only after
                    // the current main-thread task, including this callback, has returned.
                    imageLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                Log.e("onFailure", t.getMessage());
            }
        });
        return imageLiveData;
    }

    public MutableLiveData<PatientProfileResponse> updateIdentityImage(String lang, String token, MultipartBody.Part body) {
        endPoint.updateIdentityImage(lang, token, body).enqueue(new Callback<PatientProfileResponse>() {
            @Override
            public void onResponse(Call<PatientProfileResponse> call, Response<PatientProfileResponse> response) {
                Log.i("imageResp", response.message());
                if (response.isSuccessful()) {
                    Log.i("responseImage", response.body().toString());
                    imageLiveData.postValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PatientProfileResponse> call, Throwable t) {
                Log.e("onFailure", t.getMessage());
            }
        });
        return imageLiveData;
    }

    public MutableLiveData<NationalityReponse> getNationality() {
        // Takes no language or token, so the same list request is sent whatever the stored
        // settings are.
        endPoint.getNationality().enqueue(new Callback<NationalityReponse>() {
            @Override
            public void onResponse(Call<NationalityReponse> call, Response<NationalityReponse> response) {
                Log.i("imageResp", response.message());
                if (response.isSuccessful()) {
                    Log.i("responseImage", response.body().toString());
                    nationalityLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<NationalityReponse> call, Throwable t) {
                Log.e("onFailure", t.getMessage());
            }
        });
        return nationalityLiveData;
    }
}
