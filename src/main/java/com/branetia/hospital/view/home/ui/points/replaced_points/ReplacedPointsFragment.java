/*
 * Lists the patient's replaced points vertically, using the PointsAdapter and PointsViewModel
 * shared from the points package. The recycler view is built in onCreateView and the view model is
 * obtained in onActivityCreated. onStart then requests the point details for the stored language
 * and patient id with the argument 1. It hands the data of each successful response to the
 * adapter.
 */
package com.branetia.hospital.view.home.ui.points.replaced_points;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class ReplacedPointsFragment extends Fragment {

    private PointsAdapter adapter;

    private PointsViewModel mViewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_points_replaced, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        setupRecyclerView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is a separate
        // instance from any PointsViewModel held by another screen.
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);
    }

    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointsAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        long userId = SharedPrefUtil.getPatientId(getContext());
        // The third argument 1 is passed through unchanged; each onStart registers another
        // observer tied to this fragment's lifecycle.
        mViewModel.getReplacedPointsDetails(language, userId, 1).observe(this, new Observer<PointsDetailsResponse>() {
            @Override
            public void onChanged(PointsDetailsResponse pointsDetailsResponse) {
                // Unsuccessful responses are ignored, leaving the current list on screen.
                if (pointsDetailsResponse.getSuccess()) {
                    viewData(pointsDetailsResponse.getData());
                }
            }
        });
    }

    private void viewData(List<PointDetails> pointDetailsList) {
        Log.i("resp", pointDetailsList.toString());
        // No notify call follows here, so redrawing the list rests on what setData does.
        adapter.setData(pointDetailsList);
    }
}
