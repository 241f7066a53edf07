/*
 * Shows the patient's complete point history in a RecyclerView with AllPointsAdapter. onCreateView
 * builds the list and its adapter, and onActivityCreated gets the fragment-scoped PointsViewModel.
 * onStart asks the view model for point details using the stored language and patient id, and
 * passes each successful response to the adapter unfiltered. Lifecycle order makes the view model
 * available before onStart uses it. Each onStart registers another observer on the LiveData the
 * view model returns.
 */
package com.branetia.hospital.view.home.ui.points.point_validation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points_details.PointDetails;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

import java.util.List;

public class PointValidationFragment extends Fragment {
    private AllPointsAdapter adapter;
    private PointsViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_point_validation, container, false);
        initcomponents(view);
        return view ;
    }

    private void initcomponents(View view ){
        setupRecyclerView(view);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);

    }

    private void setupRecyclerView(View view ) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // A divider is drawn between rows along the layout manager's orientation, which is
        // vertical by default.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation()));
        adapter = new AllPointsAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void onStart() {
        super.onStart();

        String lang = SharedPrefUtil.getLanguage(getContext());
        long patientId = SharedPrefUtil.getPatientId(getContext());
        // The observer is bound to this fragment's lifecycle. It gets values only while the
        // fragment is started and is removed on destroy.
        mViewModel.getPointsDetails(lang , patientId).observe(this, new Observer<PointsDetailsResponse>() {
            @Override
            public void onChanged(PointsDetailsResponse pointsDetailsResponse) {
                // A failed response changes nothing, so the rows from any earlier success stay
                // visible.
                if (pointsDetailsResponse.getSuccess()){
                    viewData(pointsDetailsResponse.getData());
                }
            }
        });


    }
    private void viewData(List<PointDetails> pointDetails){
        Log.i("resp",pointDetails.toString());
        // The whole list replaces the adapter's data, and AllPointsAdapter redraws every row.
        adapter.setData(pointDetails);
    }
}
