/*
 * Hosts OfferDetailsFragment. It reads the Parcelable stored under "offer" in the launching
 * intent's extras and places a fragment built from it in home_container. The sender must use the
 * same "offer" key.
 */
package com.branetia.hospital.view.home.ui.offers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branetia.hospital.R;
import com.branetia.hospital.model.offers.OffersDatum;

public class OfferDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Intent intent = getIntent();
        OffersDatum offersDatum;
        if (intent != null) {
            offersDatum = intent.getExtras().getParcelable("offer");

            // getInstance stores the offer again under the same "offer" key, this time in the
            // fragment's arguments.
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, OfferDetailsFragment.getInstance(offersDatum)).commit();

        }
    }
}
