package com.branetia.hospital.view.home.ui.offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

/**
 * Shows one offer and whether the user's points cover it. getInstance puts the offer in the
 * arguments. onStart asks PointsViewModel for the user's points using the stored language and
 * token, then reads the offer from the arguments and fills the title, image, date and cost. When
 * the points arrive, viewData compares the balance with the offer's discount points and shows
 * either the pay button or the constraint panel. The pay button hands the last received points
 * Data to HomeActivity, and the up arrow asks HomeActivity for fragment 3.
 */
public class OfferDetailsFragment extends Fragment {

    private PointsViewModel mViewModel;
    private ImageView imageView;
    private TextView offerName;
    private TextView availableDate;
    private TextView replacePoints;
    private Button replaceButton;
    private TextView currentBalance;
    private TextView expireOffer;
    /**
     * Read from the arguments in onStart; viewData uses its discount points as the cost.
     */
    private OffersDatum offersDatum;
    /**
     * Null until a successful points response arrives; this is the value the pay button hands to
     * HomeActivity.
     */
    private Data data;
    private ConstraintLayout constraint;

    /**
     * The framework recreates fragments through an empty public constructor, so the offer travels
     * in the arguments instead of as a constructor parameter.
     */
    public OfferDetailsFragment() {
    }

    /**
     * The fragment manager keeps the arguments Bundle and restores it when the fragment is
     * recreated, so the offer survives recreation.
     */
    public static OfferDetailsFragment getInstance(OffersDatum offersDatum) {
        OfferDetailsFragment detailsFragment = new OfferDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("offer", offersDatum);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        constraint = view.findViewById(R.id.constraint);
        // Hidden at first; only viewData shows it, when the balance is below the offer's cost.
        constraint.setVisibility(View.GONE);
        imageView = view.findViewById(R.id.offer_image_icon);
        offerName = view.findViewById(R.id.offer_name);
        availableDate = view.findViewById(R.id.available_date);
        replacePoints = view.findViewById(R.id.replace_points);
        currentBalance = view.findViewById(R.id.current_balance);
        expireOffer = view.findViewById(R.id.discount_balance);
        replaceButton = view.findViewById(R.id.pay_now);
        // The cast assumes the fragment is attached to HomeActivity, both here and in the up arrow
        // handler.
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass points as custom object to points fragment
                ((HomeActivity) getActivity()).setPointFragment(data);
            }
        });

        ImageView upArrow = view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).setFragments(3);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is obtained here and used in onStart, which the lifecycle runs
        // afterwards.
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        String language = SharedPrefUtil.getLanguage(getContext());
        String token = SharedPrefUtil.getToken(getContext());

        // The callback runs only once the request returns, and the toast shows the response
        // message whether or not the request succeeded.
        mViewModel.getUserPoints(language, token).observe(this, new Observer<UserPointResponse>() {
            @Override
            public void onChanged(UserPointResponse userPointResponse) {
                Toast.makeText(getContext(), userPointResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // Only a successful response updates data and the balance views; a failed one
                // leaves the earlier values in place.
                if (userPointResponse.getSuccess()) {
                    data = userPointResponse.getData();
                    viewData(data);
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            offersDatum = bundle.getParcelable("offer");
            String name = offersDatum.getDoctorService().getTitle();
            String url = offersDatum.getDoctorService().getImage();
            Glide.with(getContext()).load(url).into(imageView);
            offerName.setText(name);
            availableDate.setText(DateUtil.formateDate(offersDatum.getOfferDate()));
            // For an offer costing 50, this reads the replace_points string, then a space, then
            // 50.
            replacePoints.setText(getString(R.string.replace_points) + " " + offersDatum.getDiscountPoints());


        }
    }

    private void viewData(Data data) {
        currentBalance.setText(String.valueOf(data.getCurrent()));
        expireOffer.setText(data.getExpireDate());
        // Example: a balance of 30 against a cost of 50 gives 30 - 50 = -20, below zero, so the
        // panel shows and the pay button hides. A balance of exactly 50 gives 0, which shows the
        // button.
        if ((data.getCurrent() - offersDatum.getDiscountPoints()) < 0) {
            constraint.setVisibility(View.VISIBLE);
            replaceButton.setVisibility(View.GONE);
        } else {
            constraint.setVisibility(View.GONE);
            replaceButton.setVisibility(View.VISIBLE);
        }
    }

}
