package com.branetia.hospital.view.home.ui.offers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.offers.OffersResponse;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.List;

/**
 * Lists offers in a three-column grid. onCreateView builds the grid and the up arrow, and
 * onActivityCreated gets the view model. onStart places the up arrow for the stored language and
 * asks the view model for offers in that language; a successful response replaces the adapter's
 * data. The up arrow and row taps go through HomeActivity, and setOffersDetailsFragments swaps the
 * details fragment into home_container of the parent fragment manager.
 */
public class OffersFragment extends Fragment {

    private OffersViewModel mViewModel;
    private OffersAdapter adapter;
    private ImageView upArrow;
    private NavController navController;

    public static OffersFragment newInstance() {
        return new OffersFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.offers_fragment, container, false);
        initComponent(v);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(OffersViewModel.class);
    }

    private void initComponent(View v) {
        setupRecyclerView(v);
        upArrow = v.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shown inside BaseFragment at navigation_home, where navigateUp does nothing, so
                // HomeActivity goes back to the tiles.
                ((HomeActivity) getActivity()).setHomeFragments();
            }
        });
    }

    private void setupRecyclerView(View view) {
        // A span count of 3 puts three tiles per row, so 7 offers fill three rows with one tile on
        // the last.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        // Created without a context; the adapter takes its context from the parent when it creates
        // holders.
        adapter = new OffersAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language, upArrow);
        // Returns the same instance obtained in onActivityCreated, because the owner and the class
        // match.
        mViewModel = ViewModelProviders.of(this).get(OffersViewModel.class);
        // Each start sends a new request. A fresh LiveData receives its result.
        mViewModel.getOffers(language).observe(this, new Observer<OffersResponse>() {
            @Override
            public void onChanged(OffersResponse offersResponse) {
                Log.i("offer", offersResponse.getMessage());
                // Only a successful response replaces the grid's list; otherwise the grid keeps
                // what it showed before.
                if (offersResponse.getSuccess()) {
                    List<OffersDatum> list = offersResponse.getData();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findNavController throws IllegalStateException unless the view sits inside a navigation
        // host's hierarchy.
        navController = Navigation.findNavController(view);
    }

    /**
     * No back stack entry is added, so Back does not return here; OfferDetailsFragment's up arrow
     * goes through HomeActivity instead.
     */
    public void setOffersDetailsFragments(OffersDatum offersDatum) {
        // This fragment lives in BaseFragment's home_container; the details replace it there.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.home_container, OfferDetailsFragment.getInstance(offersDatum))
                .commit();
    }
}
