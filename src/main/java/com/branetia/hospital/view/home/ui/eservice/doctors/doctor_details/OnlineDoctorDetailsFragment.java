/*
 * Shows one doctor's profile (skills, name, subspecialty, years of experience, photo and rating)
 * in an online or offline state. Below it sits a horizontal strip of the doctors passed along with
 * it. Views are looked up in onCreateView and filled in onStart from the "doctor" and "list"
 * arguments, so each return to the screen binds them again. Going back goes through
 * HomeActivity.setDoctorFragments with null, not through the navigation controller.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.view.home.HomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OnlineDoctorDetailsFragment extends Fragment {

    private OnlineDoctorsViewModel mViewModel;
    private TextView doctor_definition, doctor_name, doctor_special, doctor_exp;
    private CircleImageView doctor_image;
    private RatingBar rating_view;
    private TextView doctor_online, doctor_offline;
    private Button reserve_now;
    private ImageView show_more;
    private TextView feesText;

    private LinearLayoutManager mngr;
    private OnlineDoctorsSuggestionAdapter adapter;

    /**
     * Puts the same two keys that onStart reads; this fragment reads no other argument.
     */
    public static OnlineDoctorDetailsFragment getInstance(Doctor doctor, ArrayList<Doctor> models) {
        OnlineDoctorDetailsFragment fragment = new OnlineDoctorDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor", doctor);
        bundle.putParcelableArrayList("list", models);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_doctor_page, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        doctor_definition = root.findViewById(R.id.doctor_definition);
        doctor_name = root.findViewById(R.id.doctor_name);
        doctor_special = root.findViewById(R.id.doctor_special);
        doctor_exp = root.findViewById(R.id.doctor_exp);
        doctor_image = root.findViewById(R.id.doctor_image);
        rating_view = root.findViewById(R.id.rating_view);
        doctor_online = root.findViewById(R.id.doctor_av);
        doctor_offline = root.findViewById(R.id.doctor_nav);
        reserve_now = root.findViewById(R.id.pay_now);
        // In this code the reserve button only shows a short toast.
        reserve_now.setOnClickListener(v -> {
            Toast.makeText(getContext(), "XXXXXXXXXXX", Toast.LENGTH_SHORT).show();

        });
        show_more = root.findViewById(R.id.show_more);
        feesText = root.findViewById(R.id.feesText);
        setupRecyclerView(root);
        // A view holds a single click listener, so the last of these three assignments is the one
        // in effect: it calls setDoctorFragments with null.
        root.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setDoctorFragments(null);
            }
        });
        root.findViewById(R.id.up).setOnClickListener(v -> {});
        root.findViewById(R.id.up).setOnClickListener(v -> ((HomeActivity) getActivity()).setDoctorFragments(null));
    }

    private void setupRecyclerView(View root) {
        // Horizontal and not reversed, so the first doctor in the list sits at the start edge.
        mngr = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // Turning nested scrolling off lets an enclosing scroll view keep control of vertical
        // scrolling while the strip scrolls sideways.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mngr);
        adapter = new OnlineDoctorsSuggestionAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment and holds no state.
        mViewModel = ViewModelProviders.of(this).get(OnlineDoctorsViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Doctor doctor = bundle.getParcelable("doctor");
            // Only a status of exactly 0 is offline. That hides the reserve button, shows the
            // show-more arrow and sets a red border. Any other value shows the online label, the
            // reserve button and a green border.
            if (doctor.getUser().getActiveStatus() == 0) {
                doctor_offline.setVisibility(View.VISIBLE);
                doctor_online.setVisibility(View.GONE);
                doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.red));
                show_more.setVisibility(View.VISIBLE);
                reserve_now.setVisibility(View.GONE);
            } else {
                doctor_offline.setVisibility(View.GONE);
                doctor_online.setVisibility(View.VISIBLE);
                doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.green));
                show_more.setVisibility(View.GONE);
                reserve_now.setVisibility(View.VISIBLE);
            }
            ArrayList<Doctor> models = bundle.getParcelableArrayList("list");
            if (doctor != null) {
                doctor_definition.setText(doctor.getSkills());
                doctor_name.setText(doctor.getUser().getName());
                doctor_special.setText(doctor.getSubSpeciality().getName());
                // Exactly one year uses the singular string. Any other count uses the plural one,
                // so 5 shows "5 " followed by the plural text.
                if (doctor.getExperienceYears() == 1) {
                    doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp1));
                } else {
                    doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp));
                }
                // The photo is decoded at 200 by 200 pixels, the same size as in the list rows.
                Glide.with(getContext()).load(doctor.getUser().getImage()).apply(new RequestOptions().override(200, 200)).into(doctor_image);
                // The bar has seven stars in whole steps; the rate is a whole number.
                rating_view.setNumStars(7);
                rating_view.setStepSize(1F);
                // intValue drops any fraction, so a rate of 4.8 shows four stars.
                rating_view.setRating(doctor.getRate().intValue());
            }
            // This setData sends no change notice, so the strip shows the new list only when it
            // next lays out.
            adapter.setData(models);
        }
    }
}
