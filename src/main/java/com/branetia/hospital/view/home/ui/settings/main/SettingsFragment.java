/*
 * Builds the settings menu. It pairs the strings of R.array.items with a fixed list of icons to
 * make Items, and shows them in a vertical RecyclerView through AppSettingAdapter.
 * onSettingItemSelected maps a row index to a navigation action or to logout. Row order comes from
 * the icon array and the string array together, so both must keep the order that the switch
 * expects, with index 0 as profile and index 8 as logout. navController is set in onViewCreated
 * and must exist before onSettingItemSelected is called.
 */
package com.branetia.hospital.view.home.ui.settings.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branetia.hospital.R;
import com.branetia.hospital.model.items.Item;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.auth.AuthActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * Assigned in onActivityCreated, but SettingsViewModel has no members, so nothing reads it.
     */
    private SettingsViewModel mViewModel;
    private AppSettingAdapter adapter ;
    private NavController navController;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the instance lives until the fragment is destroyed.
        mViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
    }

    private void setupRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView2);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The divider uses the layout manager's orientation, vertical by default, so lines are
        // drawn between stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                manager.getOrientation());
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        adapter = new AppSettingAdapter();
        recyclerView.setAdapter(adapter);
        // setData calls notifyDataSetChanged, so the rows appear as soon as the adapter is
        // attached.
        adapter.setData(getDataSource());

    }

    private List<Item> getDataSource(){
        List<Item>  list = new ArrayList<>();

        // The loop is bounded by the icon count. The string array therefore needs at least nine
        // entries, or items[i] throws ArrayIndexOutOfBoundsException; any extra strings are
        // ignored.
        String[] items = getActivity().getResources().getStringArray(R.array.items);

        // The icon position fixes the row index that onSettingItemSelected receives: ic_language
        // is index 4 and ic_logout is index 8.
        int[] item_images = {R.drawable.ic_user,R.drawable.ic_mypoints,R.drawable.ic_reserved, R.drawable.ic_pay ,R.drawable.ic_language,R.drawable.ic_newspaper,R.drawable.ic_info,R.drawable.ic_phone,R.drawable.ic_logout};

        // For example, i = 4 pairs items[4] with ic_language, and tapping that row reaches case 4.
        for (int i =0 ; i < item_images.length ; i++)
                list.add(new Item(items[i], item_images[i]));

        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the view attached to its navigation host, so it is done here rather than in
        // onCreateView.
        navController = Navigation.findNavController(view);
    }

    public void onSettingItemSelected(int position){

        // Positions outside 0 to 8 match no case, and nothing happens.
        switch (position){
            case 0 :
                // edit profile
                navController.navigate(R.id.action_navigation_account_to_navigation_editprofile);
                break;
            case 1 :
                // my point
                navController.navigate(R.id.action_navigation_account_to_navigation_points);
                break;
            case 2 :
                // my reservations
                navController.navigate(R.id.action_navigation_account_to_navigation_my_reservation);
                break;
            case 3 :
                // payment
                navController.navigate(R.id.action_navigation_account_to_navigation_payment);
                break;
            case 4 :
                // language
                navController.navigate(R.id.action_navigation_account_to_navigation_language);
                break;
            case 5 :
                // rules
                navController.navigate(R.id.action_navigation_account_to_navigation_rules);
                break;
            case 6 :
                // about
                navController.navigate(R.id.action_navigation_account_to_navigation_about);
                break;
            case 7 :
                // contact us
                navController.navigate(R.id.action_navigation_account_to_navigation_contact);
                break;
            case 8 :
                // logout
                logOut();
                break;
        }
    }

    private void logOut() {
        // The login flag, token and user are cleared before AuthActivity starts, so it finds the
        // user logged out.
        SharedPrefUtil.storeLoginState(getContext(),false);
        SharedPrefUtil.storeToken(getContext(),null);
        SharedPrefUtil.storeUser(getContext() , null);
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back cannot return to the home screens. startActivity still works
        // afterwards because the activity is not destroyed until later.
        getActivity().finishAffinity();
        startActivity(new Intent(getContext() , AuthActivity.class));
    }


}
