/*
 * Collects a mobile number and an identity number, checks them locally, and asks the server to
 * recover the password. On success it hands the mobile, the identity and the password from the
 * response to AuthActivity, which opens the reset screen. The back arrow returns to the main
 * screen. Results arrive through LiveData from ForgetViewModel, which is created in
 * onActivityCreated before any click can reach forgetPassword.
 */
package com.branetia.hospital.view.auth.forget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.data.IHospitalResponse;
import com.branetia.hospital.model.auth.forget.ForgetResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.auth.AuthActivity;

public class ForgetFragment extends Fragment implements IHospitalResponse {
    private EditText identityText;
    private ForgetViewModel mViewModel;
    private EditText mobileText;

    public static ForgetFragment newInstance() {
        return new ForgetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forget_fragment, container, false);
        initComponent(view);
        return view;
    }

    private void initComponent(View view) {
        mobileText=view.findViewById(R.id.cvv_text);
        identityText=view.findViewById(R.id.identity_text);
        Button forgetButton=view.findViewById(R.id.activation_btn);
        ImageView backImage=view.findViewById(R.id.up);
        forgetButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String mobile=mobileText.getText().toString();
                String identityNumber=identityText.getText().toString();
                if(validateInputs(mobile,identityNumber))
                    forgetPassword(mobile,identityNumber);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AuthActivity) getActivity()).attachMainFragment();
            }
        });
    }

    private void forgetPassword(final String mobile, final String identity) {

        SharedPrefUtil.getToken(getContext());

        mViewModel.forgetPassword(mobile,identity).observe(this, new Observer<ForgetResponse>() {
            @Override
            public void onChanged(ForgetResponse forgetResponse) {

                // Null means an HTTP error or a network failure, and a response with success false
                // shows nothing.
                if(forgetResponse==null)
                    showResponse(getString(R.string.request_failed));
                else if(forgetResponse.getSuccess()) {
                    // The mobile and identity captured by the final parameters travel with the
                    // password to the reset screen.
                    String password = forgetResponse.getPassword();
                    ((AuthActivity) getActivity()).attachRestFragment(mobile,identity,password);
                }
            }
        });
    }



    /**
     * Validates both fields, marks each invalid one with its error, and returns true only when
     * both validators return an empty string. For example, a valid mobile with a bad identity sets
     * the identity error and returns false. Two bad values set both errors and also return false.
     */
    private boolean validateInputs(String mobile, String identityNumber) {
        boolean result=false;
        String identityValidation=ValidationUtil.validateIdentity(getContext(),identityNumber);
        String mobileValidation=ValidationUtil.validateMobile(getContext(),mobile);

        if(!identityValidation.equals(""))
            identityText.setError(identityValidation);

        // result stays false whenever the mobile check fails, whatever the identity check said.
        if(mobileValidation.equals(""))
            result=identityValidation.equals("");
        else
            mobileText.setError(mobileValidation);

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ForgetViewModel.class);

    }

    @Override
    public void showResponse(String response) {
        Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
    }
}
