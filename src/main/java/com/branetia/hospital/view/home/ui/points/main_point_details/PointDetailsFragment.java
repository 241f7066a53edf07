/*
 * Hosts the points screen's tabs by binding a TabLayout to a ViewPager that PointsPagerAdapter
 * fills, and wires an up arrow that navigates back. onCreateView builds the tabs and the click
 * listener. The NavController that the listener uses is only looked up later, in onViewCreated.
 * onStart reads the stored language on every start and passes it to LanguageUtil together with the
 * arrow.
 */
package com.branetia.hospital.view.home.ui.points.main_point_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.points.PointsPagerAdapter;

public class PointDetailsFragment extends Fragment {
    private View root ;
    private NavController navController;
    private ImageView upArrow;


    public PointDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        root = inflater.inflate(R.layout.fragment_point_details, container, false);
        initComponents();
        return root ;
    }
    private void initComponents(){
        TabLayout tabLayout = root.findViewById(R.id.tab);
        setupViewPager(tabLayout);

        upArrow=root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navController is assigned in onViewCreated. A tap can only reach this listener
                // once the view is on screen, and by then that step has already run.
                navController.navigateUp();
            }
        });

    }
    private void setupViewPager(TabLayout tabLayout) {
        ViewPager viewPager = root.findViewById(R.id.pager);

        // The adapter gets this fragment's child fragment manager rather than the activity's,
        // which ties whatever it manages to this fragment.
        PointsPagerAdapter adapter = new PointsPagerAdapter(getChildFragmentManager(), getContext());

        viewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter and keeps tab selection and page
        // swipes in step. It must follow setAdapter so that there are pages to make tabs from.
        tabLayout.setupWithViewPager(viewPager);

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is already attached when this runs, so the navigation host above it can be
        // found. Both up-arrow clicks depend on this field.
        navController = Navigation.findNavController(view);

    }

    @Override
    public void onStart() {
        super.onStart();
        String lang = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(lang , upArrow);

    }
}
