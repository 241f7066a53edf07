/*
 * Landing screen of the auth flow. Its two buttons ask the host AuthActivity to swap in the login
 * or the register fragment. It holds no state of its own, and the view model it fetches has no
 * members.
 */
package com.branetia.hospital.view.auth.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.view.auth.AuthActivity;

public class MainFragment extends Fragment {

    private MainViewModel mViewModel;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Changes the soft-input mode of the whole host window, not just this fragment, so it
        // stays in force until another screen changes it; RegisterFragment switches it to resize.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        initComponent(view);
        return view;
    }

    private void initComponent(View view) {
        Button loginBtn = view.findViewById(R.id.loginBtn);
        TextView signupBtn = view.findViewById(R.id.signupBtn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be an AuthActivity; any other host throws
                // ClassCastException here.
                AuthActivity activity = (AuthActivity) getActivity();
                activity.attachLoginFragment();
            }
        });

        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthActivity activity = (AuthActivity) getActivity();
                activity.attachRegisterFragment();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

}
