/*
 * Shows the patient's point offers in a two-column grid and handles navigation up and to an
 * offer's detail screen. The grid and adapter are built in onCreateView, and the nav controller is
 * resolved in onViewCreated. The view model is obtained in onActivityCreated. onStart then reads
 * the stored language and patient id, requests offers through PointOffersViewModel, and pushes
 * each successful result into the adapter. The up arrow's click and setPointOffersDetails both use
 * navController, which is only assigned in onViewCreated.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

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
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.offers.OffersResponse;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

import java.util.List;

public class PointOffersFragment extends Fragment {

    private PointOffersViewModel mViewModel;
    private PointOffersAdapter adapter;
    /**
     * Set in onViewCreated and null before then, so any navigation call has to happen after that
     * point.
     */
    private NavController navController;

    private ImageView upArrow;

    public static PointOffersFragment newInstance() {
        return new PointOffersFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.points_offers_fragment, container, false);
        initComponent(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment; onStart uses it, and the lifecycle runs onActivityCreated
        // before onStart, so it is set by then.
        mViewModel = new ViewModelProvider(this).get(PointOffersViewModel.class);
    }

    private void initComponent(View v) {
        setupRecyclerView(v);
        upArrow = v.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
    }

    private void setupRecyclerView(View v) {
        // Two columns, filled row by row: five offers take three rows, with the last row half
        // filled.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PointOffersAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        // Done on every start, so the arrow follows whatever language is stored at that moment.
        LanguageUtil.setUpArrowLocation(language, upArrow);
        long userId = SharedPrefUtil.getPatientId(getContext());
        // Each start makes a new request and registers an observer tied to this fragment's
        // lifecycle, which fires when the repository publishes a response.
        mViewModel.getOffers(language, userId).observe(this, new Observer<OffersResponse>() {
            @Override
            public void onChanged(OffersResponse pointOffersResponse) {
                Log.i("offerPoint", pointOffersResponse.getMessage());
                // Only successful responses replace the list; otherwise the grid keeps the data it
                // already shows.
                if (pointOffersResponse.getSuccess()) {
                    List<OffersDatum> offersData = pointOffersResponse.getData();
                    adapter.setData(offersData);
                    // Redraws every item after the whole list is replaced.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    /**
     * Passes the chosen offer as a Parcelable under the key "offer_details" in the navigation
     * arguments; navController must already be set.
     */
    public void setPointOffersDetails(OffersDatum offer) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("offer_details", offer);
        navController.navigate(R.id.action_navigation_point_offers_to_pointOfferDetailsFragment, bundle);
    }
}
