/*
 * Inflates the suggestion layout and nothing more; it has no state, arguments or listeners.
 */
package com.branetia.hospital.view.home.ui.settings.contactus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.branetia.hospital.R;

public class SuggestionFragment extends Fragment {

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_suggestion, container, false);
    }
}
