/*
 * Lists the patient's point entries that are close to expiry. The view holds a RecyclerView backed
 * by PointsAdapter, and onActivityCreated obtains the fragment-scoped PointsViewModel. onStart
 * asks the view model for available point details, then filters the result before giving it to the
 * adapter. Lifecycle order guarantees the setup: the adapter is built in onCreateView, the view
 * model in onActivityCreated and the NavController in onViewCreated, all before onStart reads
 * them. Each onStart registers another observer on whatever LiveData the view model returns.
 */
package com.branetia.hospital.view.home.ui.points.point_almost_over;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points_details.PointDetails;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.points.PointsAdapter;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the patient's point entries that expire within three months (DateUtil.compareDate), loaded through
 * PointsViewModel.
 */
public class PointAlmostOverFragment extends Fragment {
    private NavController navController;
    private ImageView upArrow ;
    private PointsAdapter adapter ;
    private PointsViewModel mViewModel ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_almost_over, container, false);
        initComponents(view);
        return view;
    }
    private void initComponents(View view ){
        upArrow=view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navController is set in onViewCreated, which has always run before the arrow can
                // be tapped.
                navController.navigateUp();
            }
        });

        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view ){
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows are separated by a divider that follows the layout manager's orientation, which is
        // vertical by default.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation()));
        // The adapter exists from view creation onward. Until data arrives it shows whatever
        // PointsAdapter shows with no data.
        adapter = new PointsAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        String lang = SharedPrefUtil.getLanguage(getContext());
        // The arrow is repositioned on every start, so it follows the stored language whenever the
        // screen returns.
        LanguageUtil.setUpArrowLocation(lang , upArrow);

        long patientId = SharedPrefUtil.getPatientId(getContext());
        // The observer is tied to this fragment's lifecycle. It receives values only while the
        // fragment is at least started and is removed when the fragment is destroyed.
        mViewModel.getAvailablePointsDetails(lang , patientId ,0 ).observe(this, new Observer<PointsDetailsResponse>() {
            @Override
            public void onChanged(PointsDetailsResponse pointsDetailsResponse) {
                // Only successful responses replace the rows. After a failure the adapter keeps
                // its previous contents.
                if (pointsDetailsResponse.getSuccess()){
                    viewData(pointsDetailsResponse.getData());
                }

            }
        });

    }


    /**
     * Builds a new list of the entries whose expiry date makes DateUtil.compareDate return true,
     * keeping the server's order, and hands that list to the adapter. An empty or fully filtered
     * input gives an empty list, which clears the rows.
     */
    private void viewData(List<PointDetails> pointDetails){
        List<PointDetails> data = new ArrayList<>();
        for(PointDetails details : pointDetails){
            boolean isValid = DateUtil.compareDate(details.getExpireDate());
            if(isValid)
            data.add(details);
        }
        Log.i("over",data.toString());
        adapter.setData(data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment. It survives
        // configuration changes but is not shared with sibling fragments.
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);

    }
}
