/*
 * Hosts contact-us pages in a ViewPager with matching tabs, plus an up arrow for navigating back.
 * Views, pager and tabs are set up in onCreateView, and the nav controller is set in
 * onViewCreated. onStart places the up arrow for the stored language. The ContactusViewModel
 * obtained in onActivityCreated has no members.
 */
package com.branetia.hospital.view.home.ui.settings.contactus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

public class ContactusFragment extends Fragment {

    private ContactusViewModel mViewModel;
    private NavController navController;
    private ImageView upArrow;

    public static ContactusFragment newInstance() {
        return new ContactusFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.contactus_fragment, container, false);
        initComponents(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ContactusViewModel.class);
    }

    private void initComponents(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab);
        // The tab layout is looked up first so it can be linked to the pager in the same step.
        setupViewPager(tabLayout, view);
        upArrow = view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
    }

    private void setupViewPager(TabLayout tabLayout, View view) {
        ViewPager pager = view.findViewById(R.id.pager);
        // Uses the child fragment manager because the pages are nested in this fragment, so their
        // lifecycle follows this fragment rather than the activity.
        pager.setAdapter(new ContactusPagerAdapter(getChildFragmentManager(), getContext()));
        // Builds the tabs from the adapter's page titles and keeps tab selection and swiping in
        // step.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        // Repeated on each start so the arrow matches the language stored at that moment.
        LanguageUtil.setUpArrowLocation(language, upArrow);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The up arrow's click handler reads this field, so it must be set before the user can
        // tap.
        navController = Navigation.findNavController(view);
    }
}
