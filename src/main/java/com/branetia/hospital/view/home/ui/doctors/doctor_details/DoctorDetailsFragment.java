/*
 * Shows one doctor's profile (skills, name, sub-speciality, years of experience, photo and rating)
 * above a horizontal strip of doctors. getInstance passes the doctor and the list as Parcelable
 * arguments. initComponents looks up the views once, when the view is created. onStart reads the
 * arguments each time the fragment starts and fills those views. The user's active status chooses
 * which availability label shows, whether show-more or reserve-now is visible, and the colour of
 * the photo border. The up button asks HomeActivity to run setDoctorFragments(null).
 */
package com.branetia.hospital.view.home.ui.doctors.doctor_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class DoctorDetailsFragment extends Fragment {
    private DoctorsViewModel mViewModel;
    private DoctorsSuggestionAdapter adapter;
    private TextView doctor_definition, doctor_name, doctor_exp;
    private TextView doctor_special, doctor_online, doctor_offline, feesText;
    private CircleImageView doctor_image;
    private RatingBar rating_view;
    private LinearLayoutManager mngr;
    private ImageView show_more;
    private Button reserve_now;
    /**
     * The "doctor" and "list" keys must match the keys that onStart reads.
     */
    public static DoctorDetailsFragment getInstance(Doctor doctor, ArrayList<Doctor> list) {
        DoctorDetailsFragment fr = new DoctorDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor", doctor);
        bundle.putParcelableArrayList("list", list);
        fr.setArguments(bundle);
        return fr;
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
        show_more = root.findViewById(R.id.show_more);
        feesText = root.findViewById(R.id.feesText);
        setupRecyclerView(root);
        // A view keeps only one click listener, and each setOnClickListener call replaces the
        // last, so of the three listeners set on up only the final one handles taps.
        root.findViewById(R.id.up).setOnClickListener(v -> {
            ((HomeActivity) getActivity()).setDoctorFragments(null);
        });
        root.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mngr.setSmoothScrollbarEnabled(true);
                mngr.findFirstVisibleItemPosition();
            }
        });
        root.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).setDoctorFragments(null);
            }
        });
     }

    private void setupRecyclerView(View root) {
        // Horizontal and not reversed, so the suggestions scroll sideways from the start edge.
        mngr = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView re = root.findViewById(R.id.recyclerView);
        // Turning off nested scrolling keeps this strip from joining nested scrolling with an
        // enclosing scrolling parent.
        re.setNestedScrollingEnabled(false);
        re.setLayoutManager(mngr);
        adapter = new DoctorsSuggestionAdapter();
        re.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DoctorsViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Doctor doctor = bundle.getParcelable("doctor");
            // Active status 0 shows the offline label and show-more, hides reserve-now and gives
            // the photo a red border; any other value does the reverse and gives a green border.
            if (doctor.getUser().getActiveStatus()==0){
                doctor_offline.setVisibility(View.VISIBLE);
                doctor_online.setVisibility(View.GONE);
                doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.red));
                show_more.setVisibility(View.VISIBLE);
                reserve_now.setVisibility(View.GONE);
            }else {
                doctor_offline.setVisibility(View.GONE);
                doctor_online.setVisibility(View.VISIBLE);
                doctor_image.setBorderColor(getActivity().getResources().getColor(R.color.green));
                show_more.setVisibility(View.GONE);
                reserve_now.setVisibility(View.VISIBLE);
            }
            // The list is handed unchanged to the suggestions strip at the end of onStart.
            ArrayList<Doctor> list = bundle.getParcelableArrayList("list");
            if (doctor != null) {
                doctor_definition.setText(doctor.getSkills());
                doctor_name.setText(doctor.getUser().getName());
                doctor_special.setText(doctor.getSubSpeciality().getName());
                // Exactly one year uses the exp1 string, and every other count uses exp. For
                // example, 1 gives "1 " plus exp1 and 4 gives "4 " plus exp.
                if (doctor.getExperienceYears() == 1) {
                    doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp1));
                } else
                    doctor_exp.setText(doctor.getExperienceYears() + " " + getContext().getString(R.string.exp));

                // Unlike the list rows, no default icon is chosen here when the user has no image.
                Glide.with(getContext()).load(doctor.getUser().getImage()).apply(new RequestOptions().override(200, 200)).into(doctor_image);
                // Seven stars with a step size of 1, so the bar only shows whole-star ratings.
                rating_view.setNumStars(7);
                rating_view.setStepSize(1);
                rating_view.setRating(doctor.getRate());
             }
            // The whole argument list is shown in the strip, without filtering.
            adapter.setData(list);
        }
    }
}
