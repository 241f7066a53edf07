/*
 * Lists the patient's point records for operation type 0 in a RecyclerView through PointsAdapter.
 * onCreateView builds the list with an empty adapter, and onActivityCreated obtains the ViewModel.
 * onStart reads the language and patient id from shared preferences and requests the records. Each
 * delivered response shows its message as a toast, and a successful one hands its list to the
 * adapter.
 */
package com.branetia.hospital.view.home.ui.points.available_points;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points_details.PointDetails;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.points.PointsAdapter;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

import java.util.List;

public class AvailablePointsFragment extends Fragment {

    private PointsViewModel mViewModel;
    private PointsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_points_available, container, false);

        initComponents(view);

        return view;
    }


    private void initComponents(View view) {

        setupRecyclerView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because this fragment is its own owner scope, it gets a PointsViewModel instance
        // separate from the one PointsFragment uses.
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no list, so the screen shows zero rows until viewData runs.
        adapter = new PointsAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();


        String lang = SharedPrefUtil.getLanguage(getContext());
        long patientId = SharedPrefUtil.getPatientId(getContext());

        // Every start sends a new request with operation type 0. Its result arrives through a fresh
        // detail holder, so observers of earlier starts get nothing more.
        mViewModel.getAvailablePointsDetails(lang, patientId, 0).observe(this,
                new Observer<PointsDetailsResponse>() {
                    @Override
                    public void onChanged(PointsDetailsResponse pointsDetailsResponse) {

                        // The toast appears for every delivered response, whether or not it
                        // reports success.
                        Toast.makeText(getContext(), pointsDetailsResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        // An unsuccessful response leaves the rows shown before unchanged.
                        if (pointsDetailsResponse.getSuccess()) {

                            viewData(pointsDetailsResponse.getData());
                        }
                    }
                });
    }

    private void viewData(List<PointDetails> data) {
        // toString logs the whole list, one entry per record.
        Log.i("resp", data.toString());
        // The adapter keeps this list object and redraws all rows at once.
        adapter.setData(data);

    }
}
