/*
 * Lets the signed-in patient view and edit their profile: text fields, gender radio buttons, a
 * date-of-birth picker, nationality suggestions, and profile and identity photos. mViewModel is
 * created in onActivityCreated and navController in onViewCreated. Both exist before onStart,
 * which reads language and token from shared preferences, loads the profile into the fields
 * through viewData and keeps it in data for the save handler. Photo picks are started on the host
 * activity, so the result goes to that activity. The activity then passes the file path to
 * setProfileImage or setIdentityImage, which show the image and upload it.
 */
package com.branetia.hospital.view.home.ui.settings.user_profile.edit_profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branetia.hospital.R;
import com.branetia.hospital.model.nationality.NationalityReponse;
import com.branetia.hospital.model.countries.Translations;
import com.branetia.hospital.model.my_reservation.Patient;
import com.branetia.hospital.model.profile.PatientProfileResponse;
import com.branetia.hospital.model.auth.User;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.NetworkUtil;
import com.branetia.hospital.util.PermissionUtil;
import com.branetia.hospital.util.PhotoUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.settings.user_profile.view_profile.ProfileViewModel;
import com.shashank.sony.fancytoastlib.FancyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MultipartBody;

public class EditProfileFragment extends Fragment {

    private NavController navController;
    private TextView goEditText;
    private ImageView upArrow;
    private EditText fileNoText;
    private EditText nameText;
    private EditText addressText;
    private EditText mobileText;
    private EditText ageText;
    private EditText emailText;
    private AutoCompleteTextView nationalityText;
    private EditText identityText;
    /**
     * Read in onStart and sent with every profile request. Any change to the stored token takes
     * effect the next time the fragment starts.
     */
    private String token;
    private String language;
    private ProfileViewModel mViewModel;
    /**
     * Request code for the profile-photo pick. REQUEST_IMAGE_1 (502) marks the identity-photo
     * pick. The host activity uses these codes to choose which setter to call.
     */
    public static final int REQUEST_IMAGE = 501;

    private RadioButton maleButton,femaleButton;
    public static final int REQUEST_IMAGE_1 = 502;
    private CircleImageView imageView;
    private ImageView identityImage;
    /**
     * Empty until a radio button is checked by the user or by viewData. If neither happens, save
     * sends "".
     */
    private String gender="";
    /**
     * Set by the profile load in onStart. The save handler reads it to refill blank fields, and
     * sends nothing while it is null.
     */
    private Patient data;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
         fileNoText = root.findViewById(R.id.name_text);
         // File number, mobile and identity are display-only. viewData fills them, and the user
         // cannot edit them.
         fileNoText.setEnabled(false);
         nameText = root.findViewById(R.id.number_text);
         addressText= root.findViewById(R.id.expire_date_text);
         mobileText = root.findViewById(R.id.cvv_text);
         mobileText.setEnabled(false);
         identityText = root.findViewById(R.id.identity_text);
         identityText.setEnabled(false);
         emailText = root.findViewById(R.id.email_text);
        maleButton = root.findViewById(R.id.visaButton);
        femaleButton = root.findViewById(R.id.masterButton);

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gender = "Male";
            }
        });

        // Checked-change listeners also fire on a programmatic setChecked. This lets viewData fill
        // gender when it loads a profile. Only the button being checked sets it.
        maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) gender = "Male";
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
            }
        });

        femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) gender = "Female";
            }
        });

         ageText = root.findViewById(R.id.age_text);
        nationalityText = root.findViewById(R.id.nationality_text);
        goEditText = root.findViewById(R.id.go_edit_text);
        goEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadProfileImage();
            }
        });

        imageView = root.findViewById(R.id.profile_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadProfileImage();
            }
        });

        identityImage = root.findViewById(R.id.identity_image);
        identityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadIndentityImage();
            }
        });

        Button save = root.findViewById(R.id.save_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every editable field before deciding what to send. Mobile is read here,
                // but editProfileInfo does not take it.
                String name = nameText.getText().toString();
                String address = addressText.getText().toString();
                String mobile = mobileText.getText().toString();
                String email = emailText.getText().toString();
                String dob = ageText.getText().toString();
                String nationality = nationalityText.getText().toString();

                // Blank fields are refilled from the loaded profile, so the update sends the
                // stored value rather than an empty string. Without a loaded profile nothing is sent.
                if(data == null)
                {
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only an exactly empty field counts as blank. A field holding " " is sent as a
                // space and is not refilled.
                if(TextUtils.equals(name,""))
                {
                    name = data.getUser().getName();
                    nameText.setText(data.getUser().getName());
                }
                if(TextUtils.equals(address,""))
                {
                    address= data.getAddress();
                    addressText.setText(data.getAddress());
                }

                if(TextUtils.equals(nationality,""))
                {
                    nationality = data.getNationality();
                    nationalityText.setText(data.getNationality());
                }

                if(TextUtils.equals(dob,""))
                {
                    // The refill uses the raw stored birth date. viewData displays this value
                    // after passing it through DateUtil.formateDate, so the two forms can differ.
                    dob = data.getUser().getBirthDate();
                    ageText.setText(data.getUser().getBirthDate());
                }

                if(TextUtils.equals(email,""))
                {
                    email = data.getUser().getEmail();
                    emailText.setText(data.getUser().getEmail());
                }
                // Gender is never refilled. It is whatever the radio buttons last set, or "" if
                // neither was ever checked.
                editProfileInfo(name,address,email,gender,dob,nationality);
            }
        });

        // The picker opens on focus and on click. The first tap on an unfocused field usually
        // gives it focus without a click, and later taps while it is focused arrive as clicks.
        ageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    viewDialog();
                }
            }
        });

        ageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog();
            }
        });
    }

    private void viewDialog() {
        Calendar today = Calendar.getInstance();
        DatePickerBuilder builder = new DatePickerBuilder(getContext(), new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendar) {
                // ONE_DAY_PICKER allows only one selected day, so the list holds one date at index
                // 0.
                Calendar selectedDate = calendar.get(0);
                ageText.setText(DateUtil.convert(selectedDate.getTime()));
            }
        });
        // setMaximumDate(today) blocks future dates, so a birth date can be at most the current
        // day.
        DatePicker datePicker = builder.pickerType(CalendarView.ONE_DAY_PICKER).setMaximumDate(today)
                .build();
        datePicker.show();
    }

    private void editProfileInfo(String name, String address, String email, String gender, String birthDate, String nationality) {
        // On success the fields are redrawn from the returned patient. The data field is not
        // replaced, so a later save refills blanks from the profile loaded in onStart. An
        // unsuccessful response shows nothing.
        mViewModel.updateProfile(language,token,name,address,email,gender,birthDate,nationality).observe(this, new Observer<PatientProfileResponse>() {
            @Override
            public void onChanged(PatientProfileResponse reponse) {
                if(reponse.getSuccess())
                {
                    viewData(reponse.getData());
                    FancyToast.makeText(getContext(),reponse.getMessage(), FancyToast.LENGTH_LONG,FancyToast.SUCCESS,false).show();
                }
            }
        });
    }

    private void uploadProfileImage() {
        // Asks for storage permission, then starts the picker without waiting for the answer. If
        // no app can handle ACTION_PICK for images, resolveActivity returns null and the tap does
        // nothing.
        PermissionUtil.checkPermission(getContext(),getActivity());
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        if (pickPhoto.resolveActivity(getActivity().getPackageManager()) != null) {
            // Started on the activity, not the fragment, so this fragment's onActivityResult never
            // gets the pick. The activity must route it by REQUEST_IMAGE.
            getActivity().startActivityForResult(pickPhoto, REQUEST_IMAGE);
        }
    }

    private void uploadIndentityImage()
    {
        PermissionUtil.checkPermission(getContext(),getActivity());
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        if (pickPhoto.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(pickPhoto, REQUEST_IMAGE_1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it survives
        // configuration changes but not leaving the screen.
        mViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, including after returning from the
        // photo picker. Language and token are read again, nationality and profile are requested
        // again, and a successful profile reply overwrites any unsaved edits.
        language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language,upArrow);
        token = SharedPrefUtil.getToken(getContext());
        getNationality();
        mViewModel.getProfileInfo(language,token).observe(this, new Observer<PatientProfileResponse>() {
            @Override
            public void onChanged(PatientProfileResponse reponse) {
                if(reponse.getSuccess())
                {
                    // Only a successful reply replaces data. The save handler refuses to send
                    // while this stays null.
                    data = reponse.getData();
                    viewData(data);
                }
            }
        });


    }

    private void getNationality() {
        mViewModel.getNationality().observe(this, new Observer<NationalityReponse>() {
            @Override
            public void onChanged(NationalityReponse reponse) {

                // A null reply is skipped, so the nationality field keeps any earlier adapter or
                // none.
                if(reponse!=null)
                {
                    Translations translations = reponse.getTranslations();
                    viewNationality(translations);
                }
            }
        });
    }

    /**
     * The suggestion list always holds exactly one entry: getFa() when language is "ar", getDe()
     * otherwise. language was set in onStart before getNationality was called.
     */
    private void viewNationality(Translations translations) {
        String farsi = translations.getFa();
        String deutsch = translations.getDe();
        List<String> nationalityList = new ArrayList<>();
        if(language.equals("ar"))
        {
            nationalityList.add(farsi);
        }
        else {
            nationalityList.add(deutsch);
        }
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_checked,nationalityList);
        nationalityText.setAdapter(adapter);
    }

    /**
     * Writes the given patient into every field but does not change the data field. This method is
     * used for the initial load, update replies and image-upload replies.
     */
    private void viewData(Patient data) {
        User user = data.getUser();
        nameText.setText(user.getName());
        addressText.setText(data.getAddress());
        nationalityText.setText(data.getNationality());
        fileNoText.setText(String.valueOf(data.getFileNumber()));
        identityText.setText(String.valueOf(data.getIdentity()));
        // Null email and mobile are shown as "" so the field is cleared instead of showing "null".
        emailText.setText((user.getEmail())!=null?user.getEmail():"");
        String gender = data.getGender();
        // Checking a button fires its checked-change listener, which sets the gender field. For
        // example, "MALE" checks male, and any other non-null value, such as "Female", checks
        // female. A null gender leaves both buttons and the field as they were.
        if(gender!=null)
        {
            if(gender.equalsIgnoreCase("male"))
            {
                maleButton.setChecked(true);
            }
            else
            {
                femaleButton.setChecked(true);
            }
        }
        mobileText.setText((data.getMobile())!=null?data.getMobile():"");
        // The date is shown through DateUtil.formateDate, and a null birth date shows an empty
        // field.
        ageText.setText((user.getBirthDate())!=null?DateUtil.formateDate(user.getBirthDate()):"");
        if(user.getImage()!=null)
        {
            clearDiskCache();
            // DiskCacheStrategy.RESOURCE stores only the decoded, transformed image on disk, not
            // the original download.
            Glide.with(getContext()).load(user.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
            Log.i("Images",user.getImage());
        }

        // A null identity image leaves whatever the view already shows, such as a local preview
        // set by setIdentityImage.
        if(data.getIdentityImage()!=null)
        {
            Glide.with(getContext()).load(data.getIdentityImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(identityImage);
        }
    }

    private void clearDiskCache() {
        new Runnable(){
            @Override
            public void run() {
                Glide.get(getContext()).clearDiskCache();
            }
        };
    }

    /**
     * The picked file is shown right away from local disk. If the device is offline, the preview
     * stays but nothing is uploaded and only a toast appears.
     */
    public void setProfileImage(String imagePath) {
        MultipartBody.Part uploadImage = PhotoUtil.uploadImage(imagePath);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        if(NetworkUtil.checkInternetConnection(getContext())) {
            mViewModel.uploadProfileImage(language,token,uploadImage).observe(this, new Observer<PatientProfileResponse>() {
                @Override
                public void onChanged(PatientProfileResponse profileResponse) {
                    if(profileResponse!=null)
                    {
                        // A successful upload redraws all fields from the returned patient, so the
                        // server's image URL replaces the local preview.
                        if(profileResponse.getSuccess()) {
                           viewData(profileResponse.getData());
                        }
                    }
                }
            });
        }
        else
            Toast.makeText(getContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as setProfileImage for the identity photo, with a success toast added. A null or
     * unsuccessful reply leaves the local preview and shows nothing.
     */
    public void setIdentityImage(String imagePath)
    {
        MultipartBody.Part uploadImage = PhotoUtil.uploadImage(imagePath);
        identityImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        if(NetworkUtil.checkInternetConnection(getContext())) {
            mViewModel.updateIdentityImage(language,token,uploadImage).observe(this, new Observer<PatientProfileResponse>() {
                @Override
                public void onChanged(PatientProfileResponse profileResponse) {
                    if(profileResponse!=null)
                    {
                        if(profileResponse.getSuccess()) {
                            viewData(profileResponse.getData());
                            FancyToast.makeText(getContext(),
                                    "Image Uploaded", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false)
                                    .show();
                        }
                    }
                }
            });

        }
        else
            Toast.makeText(getContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here rather than in onCreateView because the view must already be attached for
        // Navigation.findNavController to find it. The up arrow relies on it.
        navController = Navigation.findNavController(view);
    }
}
