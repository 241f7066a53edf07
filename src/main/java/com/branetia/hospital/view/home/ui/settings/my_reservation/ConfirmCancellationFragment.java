/*
 * Shows the screen reached after a reservation has been cancelled. Its only behaviour is the up
 * arrow, which navigates back. onStart places that arrow according to the stored language. The
 * listener is attached in onCreateView, while navController is only assigned in onViewCreated,
 * which runs before any tap.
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

public class ConfirmCancellationFragment extends Fragment {

    private NavController navController;
    private View root;
    private ImageView upArrow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_confirm_cancellation, container, false);
        initComponents();
        return  root ;
    }

    private void initComponents(){
        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous destination in the back stack.
                navController.navigateUp();
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read on every start, so the arrow side follows the current stored language.
        String lang = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(lang ,upArrow);
    }
}
