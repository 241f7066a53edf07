/*
 * Shows a points balance and its expiry date, passed in as a Parcelable when the fragment is
 * built. getInstance stores the Data in the arguments under "pointsData". onActivityCreated reads
 * it back after onCreateView has bound the text views, so the fragment must be created through
 * getInstance.
 */
package com.branetia.hospital.view.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

public class PointsFragment extends Fragment {

    private ImageView offerImage;
    private TextView currentBalance, discountBalance;
    private PointsViewModel mViewModel;

    public static PointsFragment getInstance(Data data) {
        PointsFragment fragment = new PointsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pointsData", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.points_fragment, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        offerImage = view.findViewById(R.id.offer_image);
        currentBalance = view.findViewById(R.id.current_balance);
        discountBalance = view.findViewById(R.id.discount_balance);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);
        // TODO: Use the ViewModel
        // The balance and its expiry, shown as OfferDetailsFragment shows them.
        Data data = getArguments().getParcelable("pointsData");
        // Fragment arguments are kept across recreation, so after a rotation the same balance and
        // date are shown again without another request.
        currentBalance.setText(String.valueOf(data.getCurrent()));
        // The expiry date goes into the discount_balance view exactly as Data returns it, with no
        // formatting.
        discountBalance.setText(data.getExpireDate());

    }

}
