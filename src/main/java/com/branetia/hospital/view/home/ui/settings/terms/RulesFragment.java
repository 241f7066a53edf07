/*
 * Shows the rules text screen with a back arrow that pops the navigation stack. The view is
 * inflated and wired in onCreateView. onViewCreated finds the NavController that the arrow's click
 * handler needs. onStart reads the saved language and, when arguments are present, wires the views
 * again and places the arrow for that language. getInstance is the way to create the fragment with
 * a "frag" argument.
 */
package com.branetia.hospital.view.home.ui.settings.terms;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

public class RulesFragment extends Fragment {

    /**
     * Assigned in onViewCreated. The up-arrow listener reads it only on click, so it is set by the
     * time a user can tap.
     */
    private NavController navController;
    private ImageView upArrow;
    private String frag;
    private View root;

    public RulesFragment() {
        // Required empty public constructor
    }


    /**
     * Stores frag in the argument bundle. The bundle is kept across fragment re-creation, and
     * onStart reads it back under the same "frag" key.
     */
    public static RulesFragment getInstance(String frag)
    {
        RulesFragment rulesFragment = new RulesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("frag",frag);
        rulesFragment.setArguments(bundle);
        return  rulesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rules, container, false);

        initComponent(root);

        return root;
    }

    /**
     * Called from onCreateView and again from onStart. Each call looks the views up again and
     * replaces the arrow's click listener, so calling it twice leaves one listener.
     */
    private void initComponent(View root) {
        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
        TextView textView = root.findViewById(R.id.rules_text);
        // setJustificationMode exists only from API 26 (O). Older devices keep the default
        // ragged-right layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Read on every onStart, so a language change made elsewhere takes effect when the screen
        // becomes visible again.
        String language = SharedPrefUtil.getLanguage(getContext());
        Bundle bundle= getArguments();
        // A fragment built without getInstance has no arguments. In that case the arrow keeps its
        // layout position and is not moved for the language.
        if(bundle!=null)
        {
            frag = bundle.getString("frag");
            initComponent(root);
            LanguageUtil.setUpArrowLocation(language,upArrow);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = Navigation.findNavController(view);
    }
}
