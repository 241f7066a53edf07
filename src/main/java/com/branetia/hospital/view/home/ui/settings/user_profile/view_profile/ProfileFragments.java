/*
 * Shows the signed-in patient's profile. On each start it reads the stored language and token,
 * asks ProfileViewModel for the profile, and fills text fields and a round image from the returned
 * patient and its user. Views are bound in onCreateView, the NavController is found in
 * onViewCreated and the ViewModel is obtained in onActivityCreated. This lifecycle order lets
 * onStart and the edit link rely on all three being set. Data appears only when the response
 * reports success; otherwise the fields keep whatever the layout or an earlier fetch put there.
 */
package com.branetia.hospital.view.home.ui.settings.user_profile.view_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Patient;
import com.branetia.hospital.model.profile.PatientProfileResponse;
import com.branetia.hospital.model.auth.User;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.SharedPrefUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragments extends Fragment {

    private TextView fileNoText, nameText, addressText, mobileText, identityText, emailText, genderText, ageText,
            nationalityText, editProfile;
    private ProfileViewModel mViewModel;
    private NavController navController;
    private CircleImageView imageView;

    public static ProfileFragments newInstance() {
        return new ProfileFragments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        fileNoText = view.findViewById(R.id.name_text);
        nameText = view.findViewById(R.id.number_text);
        addressText = view.findViewById(R.id.expire_date_text);
        mobileText = view.findViewById(R.id.cvv_text);
        identityText = view.findViewById(R.id.identity_text);
        emailText = view.findViewById(R.id.email_text);
        genderText = view.findViewById(R.id.gender_text);
        ageText = view.findViewById(R.id.age_text);
        nationalityText = view.findViewById(R.id.nationality_text);
        imageView = view.findViewById(R.id.profile_image);
        editProfile = view.findViewById(R.id.go_edit_text);
        // The listener reads navController when the click happens, not now; the field is assigned
        // in onViewCreated, which runs before the view can take a click.
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.action_navigation_profile_to_navigation_editprofile);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment rather than to the activity, so other screens do not share this
        // instance or its repository.
        mViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Language and token are read again on every start, and each call starts a new request
        // with its own LiveData, so returning to this screen fetches the profile again with the
        // current settings.
        String lang = SharedPrefUtil.getLanguage(getContext());
        String token = SharedPrefUtil.getToken(getContext());
        mViewModel.getProfileInfo(lang, token).observe(this, new Observer<PatientProfileResponse>() {
            @Override
            public void onChanged(PatientProfileResponse patientProfileResponse) {
                if (patientProfileResponse.getSuccess())
                    viewData(patientProfileResponse.getData());
            }
        });
    }

    /**
     * Email, gender, mobile and birth date fall back to an empty string when null. The birth date
     * is formatted by DateUtil and shown in the age field. The image is loaded with Glide only
     * when a URL exists, so a missing one leaves the current picture in place.
     */
    private void viewData(Patient patient) {
        User user = patient.getUser();
        nameText.setText(user.getName());
        addressText.setText(patient.getAddress());
        nationalityText.setText(patient.getNationality());
        fileNoText.setText(String.valueOf(patient.getFileNumber()));
        identityText.setText(String.valueOf(patient.getIdentity()));
        emailText.setText(user.getEmail() != null ? user.getEmail() : "");
        genderText.setText(patient.getGender() != null ? patient.getGender() : "");
        mobileText.setText(patient.getMobile() != null ? patient.getMobile() : "");
        ageText.setText(user.getBirthDate() != null ? DateUtil.formateDate(user.getBirthDate()) : "");
        if (user.getImage() != null)
            Glide.with(getContext()).load(user.getImage()).into(imageView);
    }

}
