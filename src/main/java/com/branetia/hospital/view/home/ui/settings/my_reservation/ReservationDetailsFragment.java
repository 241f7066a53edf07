/*
 * Shows the reservation details layout with an up arrow that goes back one step in the navigation
 * graph. The arrow's listener uses the NavController looked up in onViewCreated, which runs before
 * the user can tap the arrow. onStart places the arrow according to the saved language each time
 * the fragment becomes visible.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

public class ReservationDetailsFragment extends Fragment {

    private ImageView upArrow;
    private NavController navController;

    public ReservationDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_reservation_details, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        upArrow=root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navController is set in onViewCreated. That happens after this listener is
                // attached in onCreateView but before any tap can reach it.
                navController.navigateUp();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the arrow follows the language saved at that moment.
        String lang = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(lang,upArrow);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

}
