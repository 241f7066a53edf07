/*
 * Shows the user's point totals (current, used, waiting and almost expired) and sends taps on
 * three tabs and the replace button to other navigation destinations. onCreateView inflates the
 * layout and caches its views, and onActivityCreated obtains the ViewModel. onStart reads the
 * language and token from shared preferences and requests the totals, which fill the text views
 * when the response reports success. onViewCreated wires the navigation actions. The views must be
 * cached before onViewCreated and viewData use them.
 */
package com.branetia.hospital.view.home.ui.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.util.SharedPrefUtil;

public class PointsFragment extends Fragment {

    private PointsViewModel mViewModel;
    private TextView moreTab, detailsTab, almostOverTab, currentPointsText, replacedPoints, waiting_points, expire_points;
    private Button replaceNow;
    private String language;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_points1, container, false);
        initComponent(view);
        return view;
    }

    private void  initComponent(View view) {
        moreTab = view.findViewById(R.id.more_tab);
        detailsTab = view.findViewById(R.id.details_tab);
        almostOverTab = view.findViewById(R.id.end_tab);
        replaceNow = view.findViewById(R.id.replaceNow);
        currentPointsText = view.findViewById(R.id.current_points);
        replacedPoints = view.findViewById(R.id.points_replace);
        waiting_points = view.findViewById(R.id.waiting_points);
        expire_points = view.findViewById(R.id.expire_points);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it survives configuration changes.
        // onActivityCreated runs before onStart, so mViewModel is set before its first use.
        mViewModel = new ViewModelProvider(this).get(PointsViewModel.class);

    }

    @Override
    public void onStart() {
        super.onStart();

        // The language and token are read again on each start, so a change to either is picked up
        // on the next request.
        language = SharedPrefUtil.getLanguage(getContext());
        String token = SharedPrefUtil.getToken(getContext());

        // The repository hands back a new LiveData each time, so no earlier stored result is
        // delivered; the totals shown before stay until this start's result arrives.
        mViewModel.getUserPoints(language, token).observe(this, new Observer<UserPointResponse>() {
            @Override
            public void onChanged(UserPointResponse userPointResponse) {
                // Only responses flagged as successful update the screen; otherwise the totals
                // shown before stay. The observer uses the fragment as its owner, so it stays
                // registered across stop and start until the fragment is destroyed.
                if(userPointResponse.getSuccess()) {

                    long current = userPointResponse.getData().getCurrent();
                    long used = userPointResponse.getData().getUsed();
                    long waiting = userPointResponse.getData().getWaiting();
                    long almost = userPointResponse.getData().getAlmostExpired();

                    viewData(current, used, waiting, almost);
                }
            }
        });
    }

    /**
     * The current total is shown as a bare number. Each other line is built as a localized prefix,
     * the number and a localized unit, joined by spaces: used 120 gives "<points_replaced> 120
     * <points>".
     */
    private void viewData(long current, long used, long waiting, long almostExpired) {

        currentPointsText.setText(String.valueOf(current));
        replacedPoints.setText(getString(R.string.points_replaced) + " " + used + " " + getString(R.string.points));
        waiting_points.setText(getString(R.string.waiting_points) + " " + waiting + " " + getString(R.string.points));
        expire_points.setText(getString(R.string.points_end) + " " + almostExpired + " " + getString(R.string.points));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Finding the controller from the view requires this fragment to be hosted in a navigation
        // host.
        NavController navController = Navigation.findNavController(view);

        // Each of the four controls starts a fixed action from this destination, so the actions
        // must exist in the navigation graph for this screen.
        replaceNow.setOnClickListener(
                V -> navController.navigate(R.id.action_navigation_points_to_navigation_point_offers)
        );

        moreTab.setOnClickListener(
                V -> navController.navigate(R.id.action_navigation_points_to_navigation_rules)
        );

        almostOverTab.setOnClickListener(
                V -> navController.navigate(R.id.action_navigation_points_to_navigation_over)
        );

        detailsTab.setOnClickListener(
                V -> navController.navigate(R.id.action_navigation_points_to_navigation_details)
        );
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
