/*
 * Supplies the three points tabs to a ViewPager, creating a fresh fragment for each position and
 * naming each tab from a string resource.
 */
package com.branetia.hospital.view.home.ui.points;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branetia.hospital.R;
import com.branetia.hospital.view.home.ui.points.available_points.AvailablePointsFragment;
import com.branetia.hospital.view.home.ui.points.point_validation.PointValidationFragment;
import com.branetia.hospital.view.home.ui.points.replaced_points.ReplacedPointsFragment;

/**
 * The points tabs: all points, available points, replaced points.
 */
public class PointsPagerAdapter extends FragmentPagerAdapter {
    /**
     * This array fixes both the tab count and the titles, so its order must match the positions
     * getItem maps to fragments.
     */
    private static final int[] TITLES = {R.string.tab_all_points, R.string.tab_available_points, R.string.tab_replaced_points};
    private final Context context;

    public PointsPagerAdapter(FragmentManager fm, Context context) {
        // With this behaviour only the visible tab's fragment reaches resumed; the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 is the validation list, 1 the available points, and any other position, in
        // practice 2, the replaced points.
        if (position == 0) {
            return new PointValidationFragment();
        }
        return position == 1 ? new AvailablePointsFragment() : new ReplacedPointsFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
