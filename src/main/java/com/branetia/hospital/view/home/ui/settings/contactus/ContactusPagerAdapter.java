/*
 * Supplies the two contact-us pages to a ViewPager, a fresh fragment per position, with titles
 * read from string resources.
 */
package com.branetia.hospital.view.home.ui.settings.contactus;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branetia.hospital.R;

/**
 * The contact-us tabs: suggestion, complaint.
 */
public class ContactusPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public ContactusPagerAdapter(FragmentManager fm, Context context) {
        // Only the visible page's fragment is resumed; the other stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the complaint page, which matches the fixed count of 2.
        return position == 0 ? new SuggestionFragment() : new ComplainFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_suggestion : R.string.tab_complain);
    }
}
