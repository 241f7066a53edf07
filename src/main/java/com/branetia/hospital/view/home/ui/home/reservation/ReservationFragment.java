/*
 * Shows medical specialities in a grid and opens the doctor list for the one tapped. The adapter
 * is created with the view, and data arrives on each onStart, when the ViewModel sends a request
 * in the saved language. The observer fills the adapter on success, shows a toast when the result
 * is null, and otherwise leaves the grid as it was. The up arrow and the grid clicks both call
 * into the host, which must be a HomeActivity.
 */
package com.branetia.hospital.view.home.ui.home.reservation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.List;

public class ReservationFragment extends Fragment {
    private ReservationAdapter adapter;
    private ReservationViewModel mViewModel;

    /**
     * Gives the same result as the public constructor and stores no arguments.
     */
    public static ReservationFragment newInstance() {
        return new ReservationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reservation_fragment, container, false);
        initComponent(view);

        return view;
    }

    private void initComponent(View view) {
        setupGridView(view);
        ImageView up = view.findViewById(R.id.up);
        // Goes back to the home screen through the activity rather than through this fragment's
        // own manager.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).setHomeFragments();
            }
        });
    }


    private void setupGridView(View view) {
        GridView gridView1 = view.findViewById(R.id.gridView1);
        adapter = new ReservationAdapter(getContext());
        gridView1.setAdapter(adapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast needs ReservationAdapter.getItem to return Datum objects, and the Datum
                // itself, not its position, goes to the activity.
                Datum datum = (Datum) adapterView.getItemAtPosition(i);
                ((HomeActivity) getActivity()).setDoctorFragments(datum);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // ViewModelProviders.of(this) returns the same ViewModel on each onStart for this
        // fragment. getSpeciality still starts a fresh request, with its own LiveData, every time.
        mViewModel = ViewModelProviders.of(this).get(ReservationViewModel.class);
        // The language is read on every start, so each request uses the setting saved at that
        // moment.
        String lang = SharedPrefUtil.getLanguage(getContext());
        mViewModel.getSpeciality(lang).observe(this, new Observer<SpecialityResponse>() {
            @Override
            public void onChanged(SpecialityResponse speciality) {
                // The repository sets null for a non-2xx reply or a network failure.
                if (speciality == null) {
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("resv", speciality.getMessage());
                // An unsuccessful reply keeps whatever data the grid already showed.
                if (speciality.getSuccess()) {
                    List<Datum> data = speciality.getData();
                    adapter.setData(data);
                }
            }
        });
    }


}
