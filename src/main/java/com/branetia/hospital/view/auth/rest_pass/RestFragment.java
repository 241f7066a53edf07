/*
 * Lets the user set a new password: the two typed passwords are validated, then sent through
 * RestViewModel together with the mobile and identity taken from the fragment arguments. The view
 * model is fetched in onActivityCreated and the mobile and identity are read in onStart, so all
 * three fields are filled before the button can be pressed. A successful reply switches
 * AuthActivity to its login fragment and shows the server's message in a success toast. A null
 * reply, which the repository produces for an error status or a failed call, shows a
 * request-failed toast.
 */
package com.branetia.hospital.view.auth.rest_pass;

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
import com.branetia.hospital.model.auth.reset.RestResponse;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.auth.AuthActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

public class RestFragment extends Fragment implements IHospitalResponse {

    private RestViewModel mViewModel;
    private String mobile, identity;
    private EditText passText, confirmPassText;

    /**
     * The argument keys written here must match the ones read back in onStart.
     */
    public static RestFragment newInstance(String mobile, String identity, String newPass) {
        RestFragment fragment = new RestFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("identity", identity);
        args.putString("new_pass", newPass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_reset, container, false);
        // initiate fragment views
        initComponent(view);

        return view;
    }

    private void initComponent(View view) {
        passText = view.findViewById(R.id.passText);
        confirmPassText = view.findViewById(R.id.confirm_passText);

        Button restPasswordBtn = view.findViewById(R.id.activation_btn);
        restPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read on every click, so the current text is always what gets
                // checked.
                String password = passText.getText().toString();
                String confirmPassword = confirmPassText.getText().toString();
                if (validateInputs(password, confirmPassword)) {
                    RestPassword(password);
                }
            }
        });

        ImageView backArrow = view.findViewById(R.id.up);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AuthActivity) getActivity()).attachMainFragment();
            }
        });
    }

    /**
     * Each call gets a new LiveData from the view model and adds a new observer bound to this
     * fragment's lifecycle. Pressing the button twice therefore sends two requests, and each
     * answer reaches only its own observer.
     */
    private void RestPassword(String password) {
        // send request to server
        mViewModel.restPassword(mobile, identity, password)
                .observe(this, new Observer<RestResponse>() {
                    @Override
                    public void onChanged(RestResponse response) {
                        // Null here stands for either a non-2xx status or a call that never
                        // completed.
                        if (response == null)
                            showResponse(getString(R.string.request_failed));
                        else if (response.getSuccess()) {
                            String msg = response.getData();
                            ((AuthActivity) getActivity()).attachLoginFragment();
                            FancyToast.makeText(getContext(), msg, Toast.LENGTH_SHORT,
                                    FancyToast.SUCCESS, false).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same
        // RestViewModel and its repository survive a configuration change.
        mViewModel = ViewModelProviders.of(this).get(RestViewModel.class);
    }

    @Override
    public void showResponse(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Re-read on every start; if there are no arguments, both fields stay null.
            mobile = bundle.getString("mobile");
            identity = bundle.getString("identity");
        }
    }

    private boolean validateInputs(String password, String confirmPassword) {
        String errorMsg = ValidationUtil.validatePassword(getContext(), password, confirmPassword);
        // isValid holds only when ValidationUtil returns an empty message; any other text is
        // treated as the error to show.
        boolean isValid = errorMsg.equals("");

        if (!isValid) {
            // The error is always placed on the first password field, whatever the message is
            // about.
            passText.setError(errorMsg);
        }
        return isValid;
    }
}
