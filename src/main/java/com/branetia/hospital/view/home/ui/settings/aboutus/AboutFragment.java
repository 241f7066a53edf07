/*
 * Shows the about text with an up arrow that navigates back, and justifies the text on Android 8.0
 * and later. The optional "frag" argument set by getInstance is read in onStart. Only when
 * arguments exist does onStart wire the views again and place the up arrow for the stored
 * language. navController is resolved in onViewCreated and read by the arrow's click handler.
 */
package com.branetia.hospital.view.home.ui.settings.aboutus;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

public class AboutFragment extends Fragment {

    private View root;

    private ImageView upArrow;
    private NavController navController;
    private String frag;

    /**
     * Stores the given string under "frag" in the fragment arguments, which the framework keeps
     * across recreation.
     */
    public static AboutFragment getInstance(String frag) {
        AboutFragment fragment = new AboutFragment();

        Bundle bundle = new Bundle();
        bundle.putString("frag", frag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_about, container, false);
        initComponent(root);
        return root;
    }

    private void initComponent(View v) {
        upArrow = v.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
        TextView aboutText = v.findViewById(R.id.about_text);
        // setJustificationMode exists only from API 26, so older devices keep unjustified text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            aboutText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            frag = bundle.getString("frag");

            // Repeats the setup on the same root view, replacing the click listener with an
            // equivalent one; the listener reads navController only when clicked.
            initComponent(root);

            // Runs only when arguments exist; otherwise the arrow keeps its layout position.
            LanguageUtil.setUpArrowLocation(language, upArrow);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findNavController walks up from this view to its navigation host; the up arrow's handler
        // needs it set before a click.
        navController = Navigation.findNavController(view);
    }
}
