/*
 * Hosts the app's main screens in a navigation host driven by a bottom navigation bar, after
 * applying the stored language and a fullscreen window. Child fragments call its public helpers,
 * which look up the nav host's current destination fragment and pass the request on to it. This
 * routing works only while the expected screen is in front. onActivityResult turns a picked
 * image's content URI into a file path through the media store, then hands it to the edit-profile
 * screen as either the profile image or the identity image.
 */
package com.branetia.hospital.view.home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.model.reservation.speciality.Doctor;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.eservice.doctors.doctor.OnlineDoctorsFragment;
import com.branetia.hospital.view.home.ui.home.base.BaseFragment;
import com.branetia.hospital.view.home.ui.offers.OffersFragment;
import com.branetia.hospital.view.home.ui.points.replace_offers.PointOffersFragment;
import com.branetia.hospital.view.home.ui.settings.main.SettingsFragment;
import com.branetia.hospital.view.home.ui.settings.my_reservation.MyReservationFragment;
import com.branetia.hospital.view.home.ui.settings.user_profile.edit_profile.EditProfileFragment;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so whatever LanguageUtil changes is already in place
        // when the layout is inflated.
        LanguageUtil.setAppLocale(SharedPrefUtil.getLanguage(this), this);
        // hide the status bar and lay the content out behind it
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,R.id.navigation_notifications,R.id.navigation_points,R.id.navigation_profile)
                .build();
        // Must come after setContentView, because the nav host fragment with this id only exists
        // once the layout is inflated.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Binds the bottom menu to the controller. Selecting an item navigates to the destination
        // whose id matches the item id, and the checked item follows destination changes.
        NavigationUI.setupWithNavController(navView, navController);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so this check repeats each time against
        // the intent that launched the activity.
        Intent intent = getIntent();
        if (intent.hasExtra("from")){
            Bundle extras = intent.getExtras();
            if (extras.getString("from").equals("payment")) {
                // come from payment
            }
        }

    }

    /**
     * Each of these helpers casts the nav host's primary fragment to the type it expects. It may
     * only be called while that destination is showing; otherwise the cast throws, or a null
     * primary fragment causes a NullPointerException. setHomeFragments alone goes back to
     * navigation_home when another destination is showing.
     */
    public void setHomeFragments() {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the host's child manager is the fragment of the
        // destination currently shown. It can be null, for example before the first destination is
        // attached.
        Fragment homeFragment = navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        // instanceof is false for null as well, so a missing fragment also takes the popBackStack
        // path. With inclusive set to false, popBackStack keeps navigation_home and removes
        // everything above it. If home is not on the back stack, it returns false and nothing
        // changes.
        if (homeFragment instanceof BaseFragment)
            ((BaseFragment) homeFragment).setHomeFragment();
        else
            navController.popBackStack(R.id.navigation_home, false);
    }

    /**
     * The position is passed on to BaseFragment.setTargetFragment without any range check.
     */
    public void setFragments(int position) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Unlike setHomeFragments, this cast has no fallback: any other destination in front
        // throws ClassCastException.
        BaseFragment homeFragment = (BaseFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        homeFragment.setTargetFragment(position);
    }

    public void setDoctorFragments(Datum specialities) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BaseFragment homeFragment = (BaseFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        homeFragment.setDoctorFragments(specialities);
    }
    public void setDoctorDetailsFragments(Doctor doctor, ArrayList<Doctor> doctorsList) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BaseFragment homeFragment = (BaseFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        homeFragment.setDoctorDetailsFragments(doctor, doctorsList);
    }

    public void setOffersDetailsFragments(OffersDatum offers) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // OffersFragment is shown in BaseFragment's home_container.
        OffersFragment offersFragment = (OffersFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentById(R.id.home_container);
        offersFragment.setOffersDetailsFragments(offers);
    }

    public void setPointFragment(Data point) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BaseFragment homeFragment = (BaseFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        homeFragment.setPointsFragment(point);
    }

    public void viewItem(int position) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Only valid while the settings screen is the current destination; the position is
        // forwarded unchecked.
        SettingsFragment settingsFragment = (SettingsFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        settingsFragment.onSettingItemSelected(position);
    }

    public void setEServicesFragments() {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        BaseFragment homeFragment = (BaseFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        homeFragment.setEServicesFragment();
    }

    public void setOnlineDoctorDetailsFragments(Doctor doctor, ArrayList<Doctor> onlineDoctorsList) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The online-doctors screen must itself be the nav destination here, not a child of
        // BaseFragment.
        OnlineDoctorsFragment onlineDoctorsFragment = (OnlineDoctorsFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        onlineDoctorsFragment.setOnlineDoctorDetailsFragments(doctor, onlineDoctorsList);
    }

    public void setEditReservation(Reservation reservation) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The reservations screen must be the current destination when its list asks for an edit.
        MyReservationFragment myReservationFragment = (MyReservationFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        myReservationFragment.editReservation(reservation);
    }

    public void setPointOffersDetailsFragments(OffersDatum offer) {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Expects the point-offers screen to be the nav destination, not the general offers screen
        // that setOffersDetailsFragments reaches through home_container.
        PointOffersFragment pointOffersFragment = (PointOffersFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        pointOffersFragment.setPointOffersDetails(offer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, an empty result or a result without a URI falls through and does
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri _uri = data.getData();

            //User had pick an image.
            Cursor cursor = getContentResolver().query(_uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // Only the first row is read; a content URI for one picked image yields that image's
            // row.
            cursor.moveToFirst();

            //Link to the image
            final String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // The cursor is closed as soon as the path has been copied out, before any fragment
            // work.
            cursor.close();

            if (_uri != null) {
                NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                // The cast assumes the picker was started from the edit-profile screen and that
                // this screen is still the current destination when the result arrives.
                EditProfileFragment editProfileFragment = (EditProfileFragment) navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
                // For example, a result whose request code equals
                // EditProfileFragment.REQUEST_IMAGE updates the profile photo, while the same
                // picked file under any other code becomes the identity image.
                if (requestCode == EditProfileFragment.REQUEST_IMAGE) {   // profile photo
                    editProfileFragment.setProfileImage(imageFilePath);
                } else { // identity image
                    // Any OK result whose request code is not REQUEST_IMAGE is treated as the
                    // identity image.
                    editProfileFragment.setIdentityImage(imageFilePath);
                }
            }
        }
    }
}
