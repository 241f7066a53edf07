package com.branetia.hospital.view.home.ui.settings.payments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branetia.hospital.R;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out behind the status bar and hides the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // Chosen on the first start only, so a later start keeps the fragment and what was typed.
        // The value "pay" shows BankFragment, any other value shows PaymentFragment, and no extra
        // leaves the container empty.
        if(intent.hasExtra("pay") && getSupportFragmentManager().findFragmentById(R.id.payment_container) == null) {
            if (intent.getExtras().getString("pay").equals("pay")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.payment_container, new BankFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.payment_container, new PaymentFragment()).commit();
            }
        }
    }
}
