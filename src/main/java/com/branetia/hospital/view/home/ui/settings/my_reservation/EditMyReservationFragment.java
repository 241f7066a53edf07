/*
 * Shows one reservation passed in the arguments under "reservation" and offers to cancel or edit
 * it. The call order matters: onCreateView wires the views, onViewCreated sets navController,
 * onActivityCreated creates the ViewModel, and onStart fills reservation, reservation_id and
 * language. The cancel and edit handlers use all of these. Cancel sends state 3 through
 * MyReservationViewModel and moves to the confirmation screen only on success. Edit forwards the
 * same reservation to the doctor details screen, with "from" set to "edit_reservation".
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

public class EditMyReservationFragment extends Fragment {

    private NavController navController;
    private ImageView upArrow;
    private MyReservationViewModel viewModel;
    /**
     * Boxed, and null until onStart finds arguments. cancelReservation unboxes it into a long
     * parameter, so it must be set before a cancel tap.
     */
    private Long reservation_id ;
    /**
     * Filled in onStart and sent with the cancel request.
     */
    private String language;
    private Reservation reservation ;

    private TextView doctor_name_text, reservation_date_text , reservation_time_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_edit_my_reservation, container, false);
        initComponents(root);
        return root;
    }



    private void initComponents(View root){
        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });

        LinearLayout cancel_layout = root.findViewById(R.id.cancel_layout);
        ImageView cancel_btn = root.findViewById(R.id.cancel_btn);
        TextView  cancel_text = root.findViewById(R.id.cancel_text);

        // The icon, the text and their container share one handler, so a tap anywhere in the row
        // cancels.
        cancel_btn.setOnClickListener(v -> cancelReservation());
        cancel_layout.setOnClickListener(v->cancelReservation());
        cancel_text.setOnClickListener(v -> cancelReservation());



        LinearLayout edit_layout = root.findViewById(R.id.edit_layout);
        ImageView edit_btn = root.findViewById(R.id.edit_btn);
        TextView edit_text = root.findViewById(R.id.edit_text);

        // Same three-view pattern as cancel, so the whole edit row responds.
        edit_btn.setOnClickListener(v -> editReservation());
        edit_layout.setOnClickListener(v -> editReservation());
        edit_text.setOnClickListener(v -> editReservation());

        doctor_name_text = root.findViewById(R.id.doctor_name);
        reservation_date_text = root.findViewById(R.id.doctor_date);
        reservation_time_text = root.findViewById(R.id.doctor_time);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(MyReservationViewModel.class);
    }

    private void cancelReservation(){
        // Observes with the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed. Each tap adds an observer to the LiveData that this call returns.
        viewModel.cancelReservation(language ,reservation_id,3).observe(getViewLifecycleOwner(), new Observer<MyReservationResponse>() {
            @Override
            public void onChanged(MyReservationResponse response) {

                // Only a successful response navigates. A failed one leaves the screen as it is,
                // with no message.
                if(response.getSuccess())
                    navController.navigate(R.id.action_editMyReservationFragment2_to_confirmCancellationFragment);
            }
        });
    }

    private void editReservation(){
        Bundle bundle  = new Bundle();
        bundle.putParcelable("reservation" ,reservation);
        // Tells the target screen it was opened to edit an existing reservation, with that
        // reservation passed under "reservation".
        bundle.putString("from","edit_reservation");

        navController.navigate(R.id.onlineDoctorDetailsFragment2,bundle);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-read on every start, so the fields are rebuilt from the arguments each time the
        // fragment becomes visible. Without arguments, reservation and reservation_id keep their
        // previous values.
        Bundle bundle  = getArguments();
        if(bundle != null){
            reservation =  bundle.getParcelable("reservation");
            reservation_id = reservation.getId();
            doctor_name_text.setText(reservation.getDoctorService().getDoctor().getUser().getName());
            // The date is formatted by DateUtil, while the time slot on the next line is shown as
            // stored.
            reservation_date_text.setText(DateUtil.formateDate(reservation.getReservationDate()));
            reservation_time_text.setText(reservation.getReservedFrom());
        }

        language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language ,upArrow);
    }
}
