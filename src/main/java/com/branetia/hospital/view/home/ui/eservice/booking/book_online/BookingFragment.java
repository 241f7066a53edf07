/*
 * Lists medical specialities in a grid and opens the doctors screen for the one tapped. The grid
 * and its adapter are built empty in onCreateView. Each onStart places the back arrow for the
 * saved language and requests the specialities in that language, filling the adapter when the
 * response reports success. The tapped Datum goes to the next screen as a Parcelable under the key
 * "special", through the NavController fetched in onViewCreated.
 */
package com.branetia.hospital.view.home.ui.eservice.booking.book_online;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.model.reservation.speciality.Datum;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.view.home.ui.home.reservation.ReservationAdapter;
import com.branetia.hospital.util.SharedPrefUtil;

import java.util.List;

public class BookingFragment extends Fragment {

    private BookingViewModel mViewModel;
    /**
     * Created once per view and kept so the observer registered in onStart can hand it new data.
     */
    private ReservationAdapter adapter ;
    private ImageView upArrow ;
    private NavController navController;

    public static BookingFragment newInstance() {
        return new BookingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.booking_fragment, container, false);
        initComponent(rootView) ;
        return rootView;
    }

    private void initComponent(View v) {
        setupGridView(v);
        upArrow = v.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });


    }
    private void setupGridView(View v){
        GridView gridview = v.findViewById(R.id.gridView1);
        adapter =  new ReservationAdapter(getContext()) ;
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            // The cast requires the grid's adapter to return a Datum from getItem for this
            // position.
            Datum item = (Datum) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle() ;
            bundle.putParcelable("special",item);
            navController.navigate(R.id.action_bookingFragment_to_doctorsFragment,bundle);

        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation.findNavController finds the controller through the view hierarchy; both the
        // grid and arrow click handlers read this field.
        navController = Navigation.findNavController(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language,upArrow);

        // The ViewModel is scoped to this fragment. Each start sends a new request, and the
        // repository returns a new LiveData every time, so a start's observer is not handed an
        // earlier response.
        mViewModel = ViewModelProviders.of(this).get(BookingViewModel.class);
        mViewModel.getSpeciality(language).observe(this, specialityResponse -> {
            Log.i("resv",specialityResponse.getMessage());
            // Only a response whose success flag is set reaches the adapter; otherwise the grid
            // keeps what it already showed.
            if(specialityResponse.getSuccess()){
                List <Datum> data = specialityResponse.getData() ;
                adapter.setData(data);
            }
            
        });
    }
}
