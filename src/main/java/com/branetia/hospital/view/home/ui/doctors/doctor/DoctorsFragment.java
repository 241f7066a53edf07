/*
 * Shows the doctors of one speciality in a vertical list with dividers. getInstance passes the
 * speciality as a Parcelable argument. On every onStart, the fragment turns the speciality into
 * JSON with Gson and saves it through SharedPrefUtil, then hands its doctors to DoctorsAdapter. A
 * later instance whose argument is null rebuilds the speciality from that saved JSON. The up
 * button asks HomeActivity to show fragment 0.
 */
package com.branetia.hospital.view.home.ui.doctors.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.ArrayList;

public class DoctorsFragment extends Fragment {

    private DoctorsViewModel mViewModel;
    private DoctorsAdapter adapter;

    /**
     * The "special" key must match the key that onStart reads.
     */
    public static DoctorsFragment getInstance(Datum special) {
        DoctorsFragment fragment=new DoctorsFragment();
        Bundle args=new Bundle();
        args.putParcelable("special",special);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.doctors_fragment, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        setupRecyclerView(root);
        root.findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).setFragments(0);
            }
        });
     }

    private void setupRecyclerView(View root) {
        // The default LinearLayoutManager is vertical, and the divider takes its orientation from
        // it, so the separators lie between stacked rows.
        LinearLayoutManager mngr=new LinearLayoutManager(getContext());
        RecyclerView re = root.findViewById(R.id.recyclerView);
        re.addItemDecoration(new DividerItemDecoration(getContext(),mngr.getOrientation()));
        re.setLayoutManager(mngr);
        // The adapter is created with the view, so it exists before onStart calls viewDoctors.
        adapter=new DoctorsAdapter();
        re.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        mViewModel = ViewModelProviders.of(this).get(DoctorsViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each onStart, so coming back to the fragment saves the speciality again and
        // rebinds the list.
        Bundle args = getArguments();
        if (args!=null){
            Datum special = args.getParcelable("special");
            Gson gson=new Gson();
            String json = gson.toJson(special);
            if (special!=null) {
                // The speciality is stored so that a later instance created without one can read
                // it back.
                SharedPrefUtil.saveSpecial(getContext() , json);
                viewDoctors(special.getDoctors());
            }else {
                // No speciality passed: fall back to the last saved one
                viewDoctors(gson.fromJson(SharedPrefUtil.getSpecial(getContext()),Datum.class).getDoctors());
            }
        }
    }

    /**
     * setData replaces the adapter's list and redraws every row.
     */
    private void viewDoctors(ArrayList<Doctor> doctors) {
        adapter.setData(doctors);
    }
}
