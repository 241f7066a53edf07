/*
 * Lets the user enter and save a payment card, and shows the stored card as a preview. On each
 * start, it reads the saved language and user id and asks the PaymentViewModel for the stored
 * cards, then shows the first one's type image, number, name and expiry. The save button checks
 * the fields in a fixed order, joins the month and year into one expiry string, and stores the
 * card with the chosen type. On a successful save, the preview is reloaded. The view model is
 * created in onActivityCreated, before onStart uses it.
 */
package com.branetia.hospital.view.home.ui.settings.payments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.branetia.hospital.R;
import com.branetia.hospital.model.payment.view_payment.Payment;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.List;

public class PaymentFragment extends Fragment {
    private EditText nameText, numberText, expireMonthText, expireYearText, cvvText;
    private boolean saving = false;
    /**
     * Starts at 1 to match the Visa button, which is checked at creation. viewData maps 0 to the
     * MasterCard image and any other value to Visa.
     */
    private int type = 1;
    /**
     * Filled in onStart from the saved user id and sent with each stored card.
     */
    private Long userId;
    private PaymentViewModel mViewModel;
    private String language;
    private TextView nameView, numberView, expireView;
    private ImageView cardImage;
    private RadioButton visaButton, masterButton;

    public PaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        nameText = root.findViewById(R.id.name_text);
        numberText = root.findViewById(R.id.number_text);
        expireMonthText = root.findViewById(R.id.expire_date_text);
        expireYearText = root.findViewById(R.id.expire_year_text);
        cvvText = root.findViewById(R.id.cvv_text);

        numberView = root.findViewById(R.id.number_view);
        nameView=root.findViewById(R.id.name_view);
        expireView=root.findViewById(R.id.expire_view);
        cardImage=root.findViewById(R.id.card_image);
        visaButton=root.findViewById(R.id.visaButton);
        // Checked here so the default type 1 matches what the user sees.
        visaButton.setChecked(true);
        masterButton=root.findViewById(R.id.masterButton);

        // For each button, both a click and a change of its checked state set the type: 1 for Visa
        // and 0 for MasterCard.
        visaButton.setOnClickListener(view -> {
            type=1;
        });

        visaButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            type=1;
        });

        masterButton.setOnClickListener(view -> {
            type=0;
        });

        masterButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            type=0;
        });

        Button save = root.findViewById(R.id.save_btn);
        save.setOnClickListener(view -> {
            String name = nameText.getText().toString();
            String number = numberText.getText().toString();
            String expireMonth = expireMonthText.getText().toString();
            String expireYear = expireYearText.getText().toString();
            if (validateInputs(name, number, expireMonth, expireYear)) {
                // A month of "05" and a year of "27" are stored as "05/27". BankFragment later
                // turns that form into "01/05/27" when paying.
                savePaymentCard(name, number, expireMonth + "/" + expireYear,type);
            }
        });

        ImageView upArrow=root.findViewById(R.id.up);
        upArrow.setOnClickListener(view -> {
            // The arrow acts only when the host is HomeActivity, where it returns to the home
            // fragments. Inside PaymentActivity, a tap does nothing.
            if(getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setHomeFragments();
            }
        });
    }


    private void savePaymentCard(String name, String number, String expireDate, int type) {
        // This reply is observed with the view's lifecycle owner, while viewPayment observes with
        // the fragment itself.
        mViewModel.storePayment(userId, number, name, expireDate, type).observe(getViewLifecycleOwner()
                , response -> {
                    // A null reply is reported as a failed request. A reply with success false
                    // gives no message.
                    if (response == null) {
                        FancyToast.makeText(getContext(), getString(R.string.request_failed), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    } else if (response.getSuccess()) {
                        FancyToast.makeText(getContext(), getString(R.string.card_saved), Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                        // Reloads the stored cards so the preview reflects what the server now
                        // holds.
                        viewPayment();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        language = SharedPrefUtil.getLanguage(getContext());
        userId = SharedPrefUtil.getUserId(getContext());
        // Runs on each start, so the preview is refreshed whenever the fragment becomes visible
        // again.
        viewPayment();
    }
    private void viewPayment() {
        mViewModel.getPayment(language, userId).observe(this, new Observer<PaymentResponse>() {
            @Override
            public void onChanged(PaymentResponse paymentResponse) {
                if (paymentResponse.getSuccess()) {
                    List<Payment> list = paymentResponse.getData();
                        // Only the first card in the reply is shown.
                        Payment payment = list.get(0);
                        viewData(payment);
                }
            }
        });
    }
    private void viewData(Payment payment) {
        if(payment.getType() == 0){
            cardImage.setImageResource(R.drawable.ic_master_card);
        }else{
            cardImage.setImageResource(R.drawable.ic_visa);
        }
        numberView.setText(payment.getNumber());
        nameView.setText(payment.getName());
        expireView.setText(payment.getExpireDate());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onStart, so viewPayment and the button handlers always find the view model
        // set.
        mViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);

    }

    /**
     * Checks the name, card number, month and year in that order and stops at the first failure,
     * putting its message on that field only. ValidationUtil returns an empty string for a valid
     * value. For example, a valid name with a bad number marks only the number field and leaves
     * the month and year unchecked.
     */
    private boolean validateInputs(String name, String number, String expireMonth, String expireYear) {
        String nameResult = ValidationUtil.validateText(getContext(), name);
        if (!nameResult.equals("")) {
            nameText.setError(nameResult);
            return false;
        }
        String numberResult = ValidationUtil.validateCardNumber(getContext(), number);
        if (!numberResult.equals("")) {
            numberText.setError(numberResult);
            return false;
        }
        // The month check also receives the year, and it runs before the year's own check.
        String expireMonthResult = ValidationUtil.validateMonthExpireDate(getContext(), expireMonth, expireYear);
        if (!expireMonthResult.equals("")) {
            expireMonthText.setError(expireMonthResult);
            return false;
        }
        String expireYearResult = ValidationUtil.validateYearExpireDate(getContext(), expireYear);
        if (!expireYearResult.equals("")) {
            expireYearText.setError(expireYearResult);
            return false;
        }
        return true;
    }
}
