/*
 * Lets the user switch the app between Arabic and English. onStart reads the stored language,
 * places the up arrow and checks the matching radio button, and the checked-change listener then
 * copies that choice into lang. Tapping or checking a button only changes lang. The save button
 * stores lang, applies it as the activity locale and recreates the activity so the screens reload
 * in that language. navController is set in onViewCreated and used by the up arrow.
 */
package com.branetia.hospital.view.home.ui.settings.lang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.Locale;

public class LanguageFragment extends Fragment{

    private NavController navController;
    private View root;
    private ImageView upArrow;

    private RadioButton ar , en;
    private RadioGroup group;
    /**
     * The pending choice, "ar" or "en". Only the listeners below write it, so it stays null until
     * a button is checked or clicked.
     */
    private String lang;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_language, container, false);
        initComponents();
        return  root;
    }

    private Locale mCurrentLocale;
    private void initComponents(){

        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navController is assigned in onViewCreated, which runs right after onCreateView,
                // so it is set before any tap can arrive.
                navController.navigateUp();
            }
        });

        ar =  root.findViewById(R.id.ar);
        en =  root.findViewById(R.id.en);
        group =  root.findViewById(R.id.group);



        // The click and checked-change listeners both set lang, so a tap or a programmatic
        // setChecked each update the pending choice. The button being unchecked leaves it.
        ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang = "ar";
            }
        });

        ar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) lang = "ar";
            }
        });

        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang = "en";
            }
        });

        en.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) lang = "en";
            }
        });

        Button save = root.findViewById(R.id.save_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is stored and applied before recreate, so the rebuilt activity and
                // its fragments start with the new locale.
                setLanguage(lang);
                // recreate rebuilds the activity and this fragment. onStart then runs again and
                // reads the language that was just saved.
                getActivity().recreate();
            }
        });


    }


    private void setLanguage(String lang){
        FancyToast.makeText(getContext(),"Language is changed", Toast.LENGTH_LONG,FancyToast.SUCCESS,false).show();

        // Persisting comes first, so every later getLanguage call sees the new value, including
        // the one in onStart after recreate.
        SharedPrefUtil.storeLanguage(getContext() , lang);
        LanguageUtil.setAppLocale(lang, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, so the arrow side and the checked button always follow the
        // stored value. Any value other than "ar" selects English.
        String lang = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(lang ,upArrow);

        if(lang.equals("ar")){
            ar.setChecked(true);
        }
        else
            en.setChecked(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller can only be found once the view is attached to its navigation host, which
        // is why it is not looked up in onCreateView.
        navController = Navigation.findNavController(view);
    }
}
