/*
 * Lists the signed-in user's reservations, split into today's and earlier ones. onStart reads the
 * language, token and stored user JSON, greets the user and asks MyReservationViewModel for the
 * reservations. On success, viewData sorts each reservation with DateUtil.compareDateToday into
 * TodayAdapter or PreviousAdapter, then sets a count summary and each list's visibility.
 * editReservation passes a chosen reservation to the edit screen. viewModel is created in
 * onActivityCreated, which runs before onStart uses it.
 */
package com.branetia.hospital.view.home.ui.settings.my_reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.branetia.hospital.R;
import com.branetia.hospital.model.auth.User;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class MyReservationFragment extends Fragment {

    private NavController navController;

    /**
     * Created once in onCreateView. viewData toggles their visibility.
     */
    private RecyclerView todayRecyclerView , preRecyclerView;
    private TodayAdapter adapter ;
    private PreviousAdapter adapter1 ;
    private MyReservationViewModel viewModel ;

    private ImageView upArrow;

    /**
     * todatView holds the count summary for today, whose text and colour viewData sets.
     */
    private TextView greetingsView  , todatView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root =  inflater.inflate(R.layout.fragment_my_reservation, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root){

        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });

        greetingsView = root.findViewById(R.id.greetings);
        todatView = root.findViewById(R.id.todayView);
        setupTodayRecyclerView(root);
        setupPrevRecyclerView(root);
    }

    /**
     * Same setup as setupPrevRecyclerView, but with TodayAdapter and its own RecyclerView.
     */
    private void setupTodayRecyclerView(View root){
        todayRecyclerView = root.findViewById(R.id.todayRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        todayRecyclerView.setLayoutManager(manager);
        todayRecyclerView.addItemDecoration(new DividerItemDecoration(getContext() , manager.getOrientation()));
        adapter = new TodayAdapter(getContext());
        todayRecyclerView.setAdapter(adapter);
    }

    private void setupPrevRecyclerView(View root){
        preRecyclerView = root.findViewById(R.id.preRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        preRecyclerView.setLayoutManager(manager);
        preRecyclerView.addItemDecoration(new DividerItemDecoration(getContext() , manager.getOrientation()));
        adapter1 = new PreviousAdapter(getContext());
        preRecyclerView.setAdapter(adapter1);
    }

    @Override
    public void onStart() {
        super.onStart();

        String language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language ,upArrow);

        String token = SharedPrefUtil.getToken(getContext());
        String user_json = SharedPrefUtil.getUser(getContext());

        // The stored user is JSON that Gson turns back into a User, so that its name can go into
        // the greeting.
        User user = new Gson().fromJson(user_json ,User.class);

        greetingsView.setText("Hi, "+user.getName()+ ",  We wish you good health");

        // viewModel is assigned in onActivityCreated, which runs before onStart. A null response
        // shows the failure; a failed one leaves both lists as they were.
        viewModel.getMyReservation(language ,token).observe(this, new Observer<MyReservationResponse>() {
            @Override
            public void onChanged(MyReservationResponse myReservationResponse) {
                if(myReservationResponse == null)
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                else if(myReservationResponse.getSuccess()){
                        viewData(myReservationResponse.getData());

                    }
            }
        });

    }

    /**
     * Rebuilds both lists from scratch on each response, so nothing from an earlier load remains.
     */
    private void viewData(@NonNull List<Reservation> data){

        List<Reservation> today = new ArrayList<>();
        List<Reservation> prev = new ArrayList<>();

        for (Reservation reservation : data){

            // Only "eq" and "pre" are kept. Any other result puts the reservation in neither list.
            String comparedToToday = DateUtil.compareDateToday(reservation.getReservationDate());

            if(comparedToToday.equals("eq")){
                today.add(reservation);
            }
            else if(comparedToToday.equals("pre")){
                prev.add(reservation);
            }
        }

        // Called even when today is empty, so old rows are cleared before the list is hidden.
        adapter.setData(today);

        int size = today.size();

        if(size > 0 ){
            todayRecyclerView.setVisibility(View.VISIBLE);

            // The count picks the wording: size 1 uses R.string.appint, and size 3 builds you_have
            // + " 3 " + appints, shown in green.
            if(size == 1){
                todatView.setText(getString(R.string.you_have) + " "+ today.size() + " "+ getString(R.string.appint));
            }
            else
                todatView.setText(getString(R.string.you_have) + " "+ today.size() + " "+ getString(R.string.appints));

            todatView.setTextColor(getResources().getColor(R.color.green2));
        }
        else{
            // With no reservation today, the summary switches to the you_dont_have_any wording in
            // red and the list is hidden.
            todatView.setText(getString(R.string.you_dont_have_any) + " "+ getString(R.string.appint));
            todatView.setTextColor(getResources().getColor(R.color.red));
            todayRecyclerView.setVisibility(View.GONE);
        }



        // The earlier reservations follow the same rule: the adapter is updated, and the list is
        // shown only when it is non-empty.
        adapter1.setData(prev);
        if(prev.size() > 0 )
            preRecyclerView.setVisibility(View.VISIBLE);
        else
            preRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment. onStart relies on it being set here first.
        viewModel = ViewModelProviders.of(this).get(MyReservationViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
    }


    /**
     * Uses the "reservation" key that EditMyReservationFragment reads in onStart.
     */
    public void editReservation(Reservation reservation){

        Bundle bundle = new Bundle();
        bundle.putParcelable("reservation", reservation);
        navController.navigate(R.id.action_navigation_my_reservation_to_editMyReservationFragment2 ,bundle);
    }

}
