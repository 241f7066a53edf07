/*
 * Registration screen that collects phone, identity number, password and confirmation, validates
 * them, requires the terms checkbox, and submits through RegisterViewModel. Problems are shown as
 * toasts rather than as field errors. A successful response stores the same session values as
 * login and then asks the host AuthActivity to show the activation fragment with the verification
 * code from the response. A null or failed response shows a toast.
 */
package com.branetia.hospital.view.auth.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.branetia.hospital.R;
import com.branetia.hospital.model.auth.Data;
import com.branetia.hospital.model.auth.register.RegisterResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

public class RegisterFragment extends Fragment {

    private RegisterViewModel mViewModel;
    private EditText mobileText, identityText, passText, confirmText;
    private CheckBox checkbox;
    private TextInputLayout passLayout;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets the host window to resize when the keyboard opens; the setting applies to the whole
        // window, not only to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.register_fragment, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        passLayout = view.findViewById(R.id.passTextLayout);
        mobileText = view.findViewById(R.id.forgetText);
        identityText = view.findViewById(R.id.identityText);
        passText = view.findViewById(R.id.passText);
        confirmText = view.findViewById(R.id.confirm_passText);
        checkbox = view.findViewById(R.id.checkbox);
        Button signupBtn = view.findViewById(R.id.signupBtn);
        ImageView backBtn = view.findViewById(R.id.up);

        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileText.getText().toString();
                String identity = identityText.getText().toString();
                String pass = passText.getText().toString();
                String confirm = confirmText.getText().toString();
                // Validation runs before the checkbox is checked, so invalid fields show their
                // toasts even when the terms are not accepted; the checkbox toast appears only
                // when every field passes.
                if (validateInputs(mobile, identity, pass, confirm)) {
                    if (checkbox.isChecked())
                        createUser(mobile, identity, pass);
                    else
                        FancyToast.makeText(getContext(), getString(R.string.must_accept), FancyToast.LENGTH_LONG
                                , FancyToast.ERROR, false)
                                .show();
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthActivity activity = (AuthActivity) getActivity();
                activity.attachMainFragment();
            }
        });
    }

    /**
     * Runs every validator regardless of earlier failures, so several toasts can appear at once;
     * an empty message counts as valid. isValid becomes true only when all three messages are
     * empty. For example, a bad identity with a good password shows one toast and returns false.
     */
    private boolean validateInputs(String mobile, String identity, String pass, String confirm) {
        boolean isValid = false;
        String mobileError = ValidationUtil.validateMobile(getContext(),mobile);
        if (!mobileError.equals("")){
            FancyToast.makeText(getContext(), mobileError, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        String identityError = ValidationUtil.validateIdentity(getContext(),identity);
        if (!identityError.equals("")){
            FancyToast.makeText(getContext(), identityError, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        // Passes the confirmation text so the validator can check it against the password.
        String passError = ValidationUtil.validatePassword(getContext(),pass,confirm);
        if (!passError.equals("")){
            FancyToast.makeText(getContext(), passError, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
        else isValid = mobileError.equals("") && identityError.equals("");
        return isValid;
    }

    private void createUser(String mobile, String identity, String pass) {
        String lang = SharedPrefUtil.getLanguage(getContext());
        // A new request and a new LiveData are made on each click, observed with the fragment as
        // lifecycle owner.
        mViewModel.signup(lang, mobile, identity, pass).observe(this, new Observer<RegisterResponse>() {
            @Override
            public void onChanged(RegisterResponse registerResponse) {
                // Null covers both a non-2xx response and a network failure from the repository.
                if (registerResponse == null) {
                    FancyToast.makeText(getContext(), getString(R.string.request_failed), FancyToast.LENGTH_LONG
                            , FancyToast.ERROR, false).show();
                } else if (registerResponse.getSuccess()) {
                    Data data = registerResponse.getData();
                    viewData(data);
                } else {
                    FancyToast.makeText(getContext(), registerResponse.getMessage(), FancyToast.LENGTH_LONG
                            , FancyToast.ERROR, false)
                            .show();
                }
            }
        });
    }

    private void viewData(Data data) {
        // Parsed first, so a code that is not a plain integer string throws NumberFormatException
        // before anything is stored.
        int code = Integer.parseInt(data.getUser().getVerificationCode());
        // Stores the logged-in flag, the user as Gson JSON, the token, the user id and the patient
        // id (taken from data, not from the user) before the activation step.
        SharedPrefUtil.storeLoginState(getContext(), true);
        String user = new Gson().toJson(data.getUser());
        SharedPrefUtil.storeUser(getContext(), user);
        SharedPrefUtil.storeToken(getContext(), data.getUser().getAccessToken());
        SharedPrefUtil.storeUserId(getContext(), data.getUser().getId());
        SharedPrefUtil.storePatientId(getContext(),data.getId());
        AuthActivity activity = (AuthActivity) getActivity();
        // Stays inside AuthActivity; unlike after login, the host is not finished.
        activity.attachActiviationFragment(code);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so it lives as long as the fragment does.
        mViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
    }


}
