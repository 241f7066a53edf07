/*
 * Shows the doctors of one specialty passed in under the "special" argument. onCreateView wires an
 * empty adapter, onViewCreated fetches the NavController used by the up arrow and by
 * setOnlineDoctorDetailsFragments, and onStart fills the list. A specialty present in the
 * arguments is saved as JSON in shared preferences before it is shown. When the bundle holds no
 * specialty, the saved JSON is read back instead.
 */
package com.branetia.hospital.view.home.ui.eservice.doctors.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

import java.util.ArrayList;

public class OnlineDoctorsFragment extends Fragment {

    private OnlineDoctorsViewModel mViewModel;
    private NavController navController;
    private OnlineDoctorsAdapter adapter;
    private ImageView upArrow;

    /**
     * The key "special" must match the one onStart reads.
     */
    public static OnlineDoctorsFragment getInstance(Datum special) {
        OnlineDoctorsFragment fragment = new OnlineDoctorsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("special", special);
        fragment.setArguments(bundle);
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
        upArrow = root.findViewById(R.id.up);
        // navController is only set in onViewCreated, which runs after onCreateView returns, so it
        // is ready before any tap can arrive.
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
    }

    private void setupRecyclerView(View root) {
        LinearLayoutManager mngr = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        // The divider takes the manager's orientation, vertical by default, so a line is drawn
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), mngr.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(mngr);
        adapter = new OnlineDoctorsAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so it lasts as long as the fragment does.
        mViewModel = ViewModelProviders.of(this).get(OnlineDoctorsViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no arguments at all the list stays empty, but the up arrow is still placed below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Datum model = bundle.getParcelable("special");
            Gson gson = new Gson();
            String special = gson.toJson(model);

            // Example: opened with a specialty, it is saved and its doctors are shown. Opened with
            // a bundle whose "special" entry is null, the last saved specialty is parsed and shown
            // instead.
            if (model != null) {
                SharedPrefUtil.saveSpecial(getContext(), special);
                viewDoctors(model.getDoctors());
            } else {
                special = SharedPrefUtil.getSpecial(getContext());
                Datum sp = gson.fromJson(special, Datum.class);
                viewDoctors(sp.getDoctors());
            }
        }
        // Runs on every start, so the arrow's side follows the language saved at that moment.
        LanguageUtil.setUpArrowLocation(SharedPrefUtil.getLanguage(getContext()), upArrow);
    }

    private void viewDoctors(ArrayList<Doctor> models) {
        adapter.setData(models);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Finds the controller of the navigation host that contains this view, so the fragment
        // must be shown through a navigation graph.
        navController = Navigation.findNavController(view);
    }

    /**
     * The "doctor" and "list" keys are the ones the details fragment reads in onStart. The "from"
     * entry tells the destination which screen opened it.
     */
    public void setOnlineDoctorDetailsFragments(Doctor doctor, ArrayList<Doctor> list) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "doctor");
        bundle.putParcelable("doctor", doctor);
        bundle.putParcelableArrayList("list", list);
        navController.navigate(R.id.action_doctorsFragment_to_onlineDoctorDetailsFragment, bundle);
    }
}
