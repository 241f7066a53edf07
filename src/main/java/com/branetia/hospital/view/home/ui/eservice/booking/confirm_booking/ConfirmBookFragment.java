/*
 * Shows a booking summary before payment: the fee, the doctor's name and the reservation date,
 * read from a Reservation in the fragment arguments. onCreateView looks up the views,
 * onViewCreated fetches the NavController, and onStart fills the texts each time the screen
 * starts. The arguments can come from getInstance or from the navigation action that opened the
 * screen. Either way, the pay button forwards the same bundle to the bank screen.
 */
package com.branetia.hospital.view.home.ui.eservice.booking.confirm_booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

/**
 * Shows the fee, doctor and date of the Reservation passed under "booking"; the pay button leads
 * to the bank screen.
 */
public class ConfirmBookFragment extends Fragment {
    private ConfirmBookViewModel mViewModel;
    private NavController navController;
    private ImageView upArrow;
    private TextView feesText;
    private LinearLayout editPayment;
    private TextView docText, dayText, timeText;
    private Button pay_now;

    public static ConfirmBookFragment newInstance() {
        return new ConfirmBookFragment();
    }

    /**
     * Packs the reservation under "booking", the key onStart reads back; a null reservation is
     * stored as is and only fails later, in onStart.
     */
    public static ConfirmBookFragment getInstance(Reservation bookingData) {
        ConfirmBookFragment fragment = new ConfirmBookFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("booking", bookingData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.confirm_book_fragment, container, false);
        initComponent(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    private void initComponent(View v) {
        upArrow = v.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigateUp();
            }
        });
        feesText = v.findViewById(R.id.fees);
        docText = v.findViewById(R.id.doc_name);
        dayText = v.findViewById(R.id.date_text);
        timeText = v.findViewById(R.id.time_text);
        pay_now = v.findViewById(R.id.pay_now);
        pay_now.setOnClickListener(view -> {
            // getArguments is null when the fragment was made without arguments, as with
            // newInstance, and the bank screen then receives no bundle.
            navController.navigate(R.id.action_confirmBookFragment_to_bankFragment, getArguments());
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ConfirmBookViewModel.class);

    }

    @Override
    public void onStart() {
        super.onStart();
        LanguageUtil.setUpArrowLocation(SharedPrefUtil.getLanguage(getContext()), upArrow);
        // With no arguments, the texts keep their layout values and nothing is thrown.
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            // Requires a Reservation whose doctor service, doctor and user are all set; if any of
            // them is null, the chain below throws.
            Reservation data = bundle.getParcelable("booking");
            // String.valueOf turns the fee into text; a bare int passed to setText would be read
            // as a string resource id.
            feesText.setText(String.valueOf(data.getDoctorService().getFees()));
            docText.setText(data.getDoctorService().getDoctor().getUser().getName());
            dayText.setText(data.getReservationDate());
        }


    }


}
