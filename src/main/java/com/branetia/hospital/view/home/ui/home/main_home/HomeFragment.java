/*
 * Builds the home screen: a three-column grid of six fixed service entries, each with a mipmap
 * image and a localized title, handed to HomeAdapter. The NavController is looked up once the view
 * exists. onServiceItemSelected uses it and navigates only for the offers and e-service positions.
 */
package com.branetia.hospital.view.home.ui.home.main_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.home.Item;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private HomeAdapter adapter;
    private NavController navController;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        homeViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });
        setupRecyclerView(root);
        return root;
    }

    private void setupRecyclerView(View root) {
        // With three columns, the six items fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);


        // The adapter has to exist before getList runs, because getList calls adapter.setData.
        getList();


    }

    private void getList() {
        List<Item> list = new ArrayList<>();
        // Insertion order fixes each item's position, from 0 for reservation to 5 for e-service,
        // and these are the positions HomeAdapter reports on a tap.
        list.add(new Item(R.mipmap.doc2, getString(R.string.res)));
        list.add(new Item(R.mipmap.lab, getString(R.string.lab)));
        list.add(new Item(R.mipmap.x_ray, getString(R.string.radio)));
        list.add(new Item(R.mipmap.offers, getString(R.string.offers)));
        list.add(new Item(R.mipmap.hospital, getString(R.string.hospital)));
        list.add(new Item(R.mipmap.electronic, getString(R.string.e_service)));
        adapter.setData(list);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation.findNavController throws IllegalStateException unless a NavController is set
        // on this view or an ancestor. onServiceItemSelected depends on this having run.
        navController = Navigation.findNavController(view);
    }


    /**
     * Position 3 navigates to offers and 5 to the service screen. Positions 0, 1, 2 and 4, and any
     * value outside 0 to 5, do nothing.
     */
    public void onServiceItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
                break;

            case 3:
                navController.navigate(R.id.action_navigation_home_to_navigation_offers);
                break;
            case 4:

                break;
            case 5:
                navController.navigate(R.id.action_navigation_home_to_navigation_Service);
                break;
        }
    }

}
