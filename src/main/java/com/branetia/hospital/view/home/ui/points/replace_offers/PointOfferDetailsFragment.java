/*
 * Shows one offer and whether the user's points cover it. The offer arrives as the "offer_details"
 * argument set by getInstance and is drawn in onStart. The user's balance is fetched through
 * PointsViewModel with the stored language and token. When the balance arrives, viewData compares
 * it with the offer's cost and shows either the replace button or a shortfall panel. The replace
 * button forwards both the offer and the points data to the confirmation screen through
 * navigation.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.util.DateUtil;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.view.home.ui.points.PointsViewModel;

public class PointOfferDetailsFragment extends Fragment {
    private TextView payFor ;
    private TextView sorry ;
    private ConstraintLayout constraint ;
    private ImageView imageView;
    private TextView offerName;
    private TextView availableDate;
    private TextView replacePoints;
    private TextView currentBalance;
    private TextView expireOffer;
    private Button replaceButton;
    private NavController navController;
    private ImageView upArrow;

    private PointsViewModel mViewModel;
    private OffersDatum offersDatum;
    /**
     * Holds the points data from the latest successful response, so that the replace button can
     * pass it on.
     */
    private Data data ;

    /**
     * The offer is stored as a parcelable argument under the key "offer_details", which onStart reads.
     */
    public static PointOfferDetailsFragment getInstance(OffersDatum offersDatum) {
        PointOfferDetailsFragment fragment = new PointOfferDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("offer_details",offersDatum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        initComponents(view);
        return view;
    }

    private void initComponents(View view ){
        constraint=view.findViewById(R.id.constraint);
        // The shortfall panel starts hidden, and only viewData shows it, once a balance below the
        // offer's cost is known.
        constraint.setVisibility(View.GONE);
        payFor=view.findViewById(R.id.pay_for);
        sorry=view.findViewById(R.id.sorry_messag);
        imageView=view.findViewById(R.id.offer_image_icon);
        offerName=view.findViewById(R.id.offer_name);
        // Raises the name above any sibling views in the same parent that would otherwise be drawn
        // over it.
        offerName.bringToFront();
        availableDate=view.findViewById(R.id.available_date);
        replacePoints=view.findViewById(R.id.point_cost);
        currentBalance=view.findViewById(R.id.current_balance);
        expireOffer=view.findViewById(R.id.discount_balance);
        replaceButton=view.findViewById(R.id.pay_now);
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys match those the confirmation fragment reads. data is whatever the last
                // successful points response stored.
                Bundle bundle = new Bundle();
                bundle.putParcelable("offer_details",offersDatum );
                bundle.putParcelable("points_data",data);

                navController.navigate(R.id.action_pointOfferDetailsFragment_to_congurateFragment
                        , bundle );
            }
        });

        upArrow=view.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(PointsViewModel.class);

    }
    @Override
    public void onStart() {
        super.onStart();
        String lang = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(lang , upArrow);
        String token = SharedPrefUtil.getToken(getContext());

        // Although the observer is registered before the arguments are read, it is first called
        // only when the fragment reaches the started state, after onStart returns. So viewData
        // finds offersDatum already assigned from the bundle below.
        mViewModel.getUserPoints(lang ,  token).observe(this, new Observer<UserPointResponse>() {
            @Override
            public void onChanged(UserPointResponse userPointResponse) {
                // Failed responses leave the previous balance, panel and button as they were.
                if (userPointResponse.getSuccess()){
                      data = userPointResponse.getData();
                    viewData(data);

                }
            }
        });

        Bundle bundle = getArguments();
        if(bundle!=null){
            offersDatum=bundle.getParcelable("offer_details");
            String name= offersDatum.getDoctorService().getTitle();
            String uri = offersDatum.getDoctorService().getImage();
            Glide.with(getContext()).load(uri).into(imageView);
            offerName.setText(name);
            availableDate.setText(DateUtil.formateDate(offersDatum.getOfferDate()));
            String pointsLabel;
            // Exactly 1 uses the singular string and any other count uses the plural. So 0 and 3
            // both read as points.
            if(offersDatum.getDiscountPoints()==1){
               pointsLabel=getString(R.string.point);
            }
            else{
             pointsLabel=getString(R.string.points);
            }
            replacePoints.setText(getString(R.string.replace_points)+" "+offersDatum.getDiscountPoints()+" "+pointsLabel);

        }

    }

    /**
     * Runs on every successful response, so the panel and button always follow the newest balance.
     */
    private void viewData(Data data){
        currentBalance.setText(String.valueOf(data.getCurrent()));
        expireOffer.setText(getString(R.string.valid_until)+" " +DateUtil.formateDate(data.getExpireDate()));
        // If the balance is 40 and the cost is 50, remaining is -10, so the panel appears and the
        // button hides. A balance of exactly 50 gives 0, which still counts as enough.
        long remaining = data.getCurrent()-offersDatum.getDiscountPoints();
        if(remaining<0){
            constraint.setVisibility(View.VISIBLE);
            replaceButton.setVisibility(View.GONE);
            payFor.setText(getString(R.string.payfor));
            sorry.setText(getString(R.string.sorry));
        }
        else{
            constraint.setVisibility(View.GONE);
            replaceButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both up-arrow and replace clicks use this controller. It is set here, before any click
        // can occur.
        navController = Navigation.findNavController(view);

    }
}
