package com.branetia.hospital.view.home.ui.hospital;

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

import com.branetia.hospital.R;

/**
 * Shows the single text published by HospitalViewModel.
 */
public class HospitalFragment extends Fragment {

    private HospitalViewModel hospitalViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance, and
        // its text, survives configuration changes.
        hospitalViewModel =
                ViewModelProviders.of(this).get(HospitalViewModel.class);
        View root = inflater.inflate(R.layout.fragment_hospital, container, false);
        final TextView textView = root.findViewById(R.id.text_dashboard);
        // The view is the lifecycle owner, so updates reach the TextView only while the fragment
        // is at least started, and the observer goes with the view.
        hospitalViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
