/*
 * Shows the activation screen and submits the activation code to the server through
 * ActivationViewModel. The code arrives as a fragment argument from newInstance, is read in
 * onStart and appears in the text field after a short delay. The view model is created in
 * onActivityCreated, which runs before the fragment starts and can take clicks. Pressing the
 * button sends the language, code and saved token. A LiveData observer toasts an error on a null
 * result, or opens HomeActivity and toasts the server message on success.
 */
package com.branetia.hospital.view.auth.activiation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.model.auth.activation.ActivationResponse;
import com.branetia.hospital.util.ProgressDialogUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

public class ActivationFragment extends Fragment {

    private ActivationViewModel mViewModel;
    private EditText codeText;
    /**
     * Holds the code read from the arguments in onStart, and activateAccount sends this value.
     */
    private int activation_code=0;
    public static ActivationFragment newInstance(int code) {
        ActivationFragment fragment=new ActivationFragment();
        Bundle bundle=new Bundle();
        // The key must match the one read back in onStart.
        bundle.putInt("ACTIVATION_CODE",code);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activation_fragment, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        codeText=view.findViewById(R.id.forgetText);
        Button activateButton=view.findViewById(R.id.activation_btn);

        activateButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                activateAccount();

            }
        });

    }


    private void activateAccount() {

        String lang=SharedPrefUtil.getLanguage(getContext());
        String token=SharedPrefUtil.getToken(getContext());
        // Each press creates a new request and a new LiveData. It is observed with this fragment
        // as lifecycle owner, so the observer is removed when the fragment is destroyed.
        mViewModel.activateAccount(lang,activation_code,token).observe(this, new Observer<ActivationResponse>() {
            @Override
            public void onChanged(ActivationResponse activationResponse) {
                // Null is the repository's signal for an HTTP error or a network failure.
                if(activationResponse==null){
                    FancyToast.makeText(getContext(),getString(R.string.request_failed),FancyToast.LENGTH_LONG,
                            FancyToast.ERROR,false).show();
                    return;
                }
                Log.i("isActivation",activationResponse.getMessage());
                // A response with success false only logs the message and shows no toast.
                if(activationResponse.getSuccess()){
                    startActivity(new Intent(getContext(), HomeActivity.class));
                    FancyToast.makeText(getContext(),
                            activationResponse.getMessage(), FancyToast.LENGTH_LONG,
                            FancyToast.SUCCESS,false).show();
                }
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ActivationViewModel.class);
    }


    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle=getArguments();
        if(bundle!=null)
            activation_code=bundle.getInt("ACTIVATION_CODE");

        // Writes the code into the field 1.5 seconds after each start, so an argument of 4821
        // appears as the text 4821.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeText.setText(String.valueOf(activation_code));
            }
        },1500);
    }

    private void showProgressDialog() {
        ProgressDialogUtil.showDialog(getContext());
    }

    private void hideProgressDialog() {
        ProgressDialogUtil.hideDialog();
    }
}
