/*
 * Shows the e-services menu as a grid of six tiles built from a string array and a fixed icon
 * list, and handles its back arrow. onCreateView wires up the arrow and the grid. onViewCreated
 * then fetches the NavController that the grid's click handler needs. onStart places the arrow for
 * the saved language. Only the first tile navigates, to the booking screen; the back arrow hands
 * control to HomeActivity instead of the navigation graph.
 */
package com.branetia.hospital.view.home.ui.eservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.model.services.EServices;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class E_ServiceFragment extends Fragment {
    private ImageView upArrow;
    /**
     * Set in onViewCreated, after the listeners already exist; grid clicks read it, so they rely
     * on that step having run.
     */
    private NavController navController;
    private String language;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_e_service, container, false);
        initComponent(rootView);
        return rootView;

    }

    private void initComponent(View view) {
        upArrow = view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown inside BaseFragment at navigation_home, where navigateUp does nothing, so
                // HomeActivity goes back to the tiles.
                ((HomeActivity) getActivity()).setHomeFragments();
            }
        });
        setupGridView(view);
    }

    private void setupGridView(View rootView) {
        GridView v = rootView.findViewById(R.id.gridView1);
        v.setAdapter(new ServiceAdapter(getContext(), getDataSource()));
        v.setOnItemClickListener((parent, view, position, id) -> selectFragment(position));


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }

    /**
     * Position 0 is the first tile, pairing the first name in e_items with R.drawable.icon; taps
     * on the other five positions do nothing.
     */
    private void selectFragment(int position) {
        if (position == 0)
            navController.navigate(R.id.action_navigation_e_Service_to_bookingFragment);

    }

    private List<EServices> getDataSource() {
        List<EServices> list = new ArrayList<>();
        String[] names = getActivity().getResources().getStringArray(R.array.e_items);
        int[] icons = {R.drawable.icon, R.drawable.doctor_icon, R.drawable.tablet, R.drawable.report, R.drawable.writing,
                R.drawable.survey};
        // The icon count drives the loop, so e_items must hold at least six names; a shorter array
        // throws ArrayIndexOutOfBoundsException, and extra names are dropped.
        for (int j = 0; j < icons.length; j++) {
            list.add(new EServices(names[j], icons[j]));
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start rather than once, so the arrow's side follows whatever language is
        // saved when the screen comes back.
        language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language,upArrow);


    }
}
