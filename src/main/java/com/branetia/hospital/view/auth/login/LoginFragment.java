/*
 * Shows the phone-and-password login screen, checks both fields, and sends them through
 * LoginViewModel to the server. The result comes back as LiveData. On success, SharedPrefUtil
 * stores the token, the login flag, the user as JSON and two ids, and the app moves to
 * HomeActivity. A null or unsuccessful response shows an error toast. Links to the forgot-password
 * and main screens go through the host, which must be an AuthActivity because each click casts
 * getActivity() to it.
 */
package com.branetia.hospital.view.auth.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.branetia.hospital.R;
import com.branetia.hospital.model.auth.Data;
import com.branetia.hospital.model.auth.login.LoginResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.branetia.hospital.view.home.HomeActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

public class LoginFragment extends Fragment {

    /**
     * Assigned in onActivityCreated, which runs after onCreateView, so loginUser can only use it
     * once the fragment has reached that point.
     */
    private LoginViewModel mViewModel;
    private EditText mobileText, passText;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_fragment, container, false);
        initComponent(view);

        return view;
    }

    private void initComponent(View view) {
        mobileText = view.findViewById(R.id.forgetText);
        passText = view.findViewById(R.id.passText);
        Button loginBtn = view.findViewById(R.id.activation_btn);
        TextView forgetPassBtn = view.findViewById(R.id.forgetBtn);
        ImageView backBtn = view.findViewById(R.id.up);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileText.getText().toString();
                String pass = passText.getText().toString();
                // Nothing is sent unless both fields pass validation; any problems appear as
                // errors on the fields themselves.
                if (validateInputs(mobile, pass))
                    loginUser(mobile, pass);
            }
        });

        forgetPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthActivity activity = (AuthActivity) getActivity();
                activity.attachForgetFragment();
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
     * Both validators always run, so the phone field gets its error even when the password also
     * fails; an empty message counts as valid. The method returns true only when both messages are
     * empty. For example, a bad phone with a good password sets the phone error and then returns
     * false through the last line.
     */
    private boolean validateInputs(String mobile, String pass) {
        String mobileError = ValidationUtil.validateMobile(getContext(),mobile);
        if (!mobileError.equals(""))
            mobileText.setError(mobileError);
        // Passes null as the third argument, where the register screen passes the confirmation
        // text.
        String passError = ValidationUtil.validatePassword(getContext(),pass,null);
        if (!passError.equals("")) {
            passText.setError(passError);
            return false;
        }
        else
            return mobileError.equals("");
    }

    /**
     * Each call starts a new request and gets a new LiveData. It is observed with the fragment as
     * lifecycle owner, so the callback stops once the fragment is destroyed.
     */
    private void loginUser(String mobile, String pass) {
        String lang = SharedPrefUtil.getLanguage(getContext());
        mViewModel.signin(lang,mobile,pass).observe(this, new Observer<LoginResponse>() {
            @Override
            public void onChanged(LoginResponse loginResponse) {
                // Null means the repository got a non-2xx response or a network failure; this
                // screen cannot tell the two apart.
                if (loginResponse == null) {
                    FancyToast.makeText(getContext(), getString(R.string.request_failed), FancyToast.LENGTH_LONG
                            , FancyToast.ERROR, false).show();
                } else if(loginResponse.getSuccess()){
                    // The flag and the token are saved here, before viewData stores the rest of
                    // the session.
                    SharedPrefUtil.storeLoginState(getContext(),true);
                    String token = loginResponse.getData().getUser().getAccessToken();
                    SharedPrefUtil.storeToken(getContext(),token);
                    Data data = loginResponse.getData();
                    viewData(data);
                }else {
                    FancyToast.makeText(getContext(),loginResponse.getMessage(),FancyToast.LENGTH_LONG
                            ,FancyToast.ERROR,false)
                            .show();
                }
            }
        });
    }

    /**
     * Saves the user as Gson JSON, the user id, and the patient id, which comes from data itself
     * rather than from the user. Finishing the host after starting HomeActivity takes the auth
     * screens off the back stack.
     */
    private void viewData(Data data) {
        String user = new Gson().toJson(data.getUser());
        SharedPrefUtil.storeUser(getContext(),user);
        SharedPrefUtil.storeLoginState(getContext(),true);
        SharedPrefUtil.storeUserId(getContext(),data.getUser().getId());
        SharedPrefUtil.storePatientId(getContext(),data.getId());
        startActivity(new Intent(getContext(), HomeActivity.class));
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

}
