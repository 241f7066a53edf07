/*
 * Shows the confirmation after points are exchanged for an offer. It reads the "offer_details" and
 * "points_data" parcelables that PointOfferDetailsFragment puts in the navigation bundle. From
 * them it fills in the current balance, the points the offer costs and the points' expiry date.
 * The done button only shows a success toast. It neither navigates nor changes any data.
 */
package com.branetia.hospital.view.home.ui.points.replace_offers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;
import com.branetia.hospital.model.points.user_points.Data;
import com.branetia.hospital.util.DateUtil;
import com.shashank.sony.fancytoastlib.FancyToast;

public class CongurateFragment extends Fragment {
    private TextView currentPoints ;
    private TextView pointsReplaced ;
    private TextView expireDate;


    public CongurateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_congurate, container, false);
        initComponents(view);
        return view;
    }
    private void initComponents(View view ){
        currentPoints=view.findViewById(R.id.current_points);
        pointsReplaced=view.findViewById(R.id.points_replaced);
        expireDate=view.findViewById(R.id.expire_date);
        Button doneButton = view.findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is the only feedback. The screen stays open until the user leaves it.
                FancyToast.makeText(getContext(), getString(R.string.active_offer),
                        FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // With no arguments the text views keep their layout defaults. With a bundle, both
        // parcelables are read without a null check, so the bundle must carry both keys.
        if(bundle!=null){
            OffersDatum offersDatum = bundle.getParcelable("offer_details");
            Data data = bundle.getParcelable("points_data");
            currentPoints.setText(String.valueOf(data.getCurrent()));
            pointsReplaced.setText(String.valueOf(offersDatum.getDiscountPoints()));
            // remaining is the balance left after the exchange. For example, 120 current minus 50
            // offer points gives 70. It only goes to the log and is not shown on screen.
            long remaining = data.getCurrent()-offersDatum.getDiscountPoints();
            // The date shown is the expiry of the points data, not of the offer.
            expireDate.setText(DateUtil.formateDate(data.getExpireDate()));
            Log.i("current",String.valueOf(remaining));
        }
    }
}
