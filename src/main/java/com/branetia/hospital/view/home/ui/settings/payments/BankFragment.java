/*
 * Pays for a booking with the user's stored card after the user enters the card's CVV. When the
 * fragment starts, it reads the saved language and user id, places the up arrow, and asks the
 * PaymentViewModel for the stored cards. On success, the first card is kept in the payment field
 * and shown as a type image, number, name and expiry. The pay button validates the CVV, then sends
 * the kept card, the CVV and the fee of the booking argument to the view model. On a successful
 * reply, it returns to a fresh HomeActivity.
 */
package com.branetia.hospital.view.home.ui.settings.payments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import com.branetia.hospital.R;
import com.branetia.hospital.model.my_reservation.Reservation;
import com.branetia.hospital.model.payment.view_payment.Payment;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;
import com.branetia.hospital.util.LanguageUtil;
import com.branetia.hospital.util.SharedPrefUtil;
import com.branetia.hospital.util.ValidationUtil;
import com.branetia.hospital.view.home.HomeActivity;
import com.branetia.hospital.view.home.ui.settings.main.AppSettingAdapter;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.List;

public class BankFragment extends Fragment {

    private ImageView upArrow, cardImage;
    private NavController navController;
    private EditText cvvText;
    private String language;
    /**
     * Read in onStart and passed to getPayment to fetch this user's stored cards.
     */
    private long userId;
    private PaymentViewModel mViewModel;
    /**
     * Set only by a successful getPayment reply. The pay button reads the number, name and expiry
     * from it.
     */
    private Payment payment;
    private TextView nameView, numberView, expireView;

    public BankFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bank, container, false);
        initComponents(root);
        return root;
    }

    private void initComponents(View root) {
        upArrow = root.findViewById(R.id.up);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navController comes from onViewCreated, which runs before the view can receive a
                // tap.
                navController.navigateUp();
            }
        });

        cvvText = root.findViewById(R.id.cvv_text);
        numberView = root.findViewById(R.id.number_view);
        nameView=root.findViewById(R.id.name_view);
        expireView=root.findViewById(R.id.expire_view);
        cardImage=root.findViewById(R.id.card_image);
        setupRecyclerView(root);
        Button paymentBtn = root.findViewById(R.id.pay_now);
        paymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cvv = cvvText.getText().toString();
                String cvvMessage = ValidationUtil.validateCvv(getContext(), cvv);
                // ValidationUtil returns an empty string for a valid CVV and an error message
                // otherwise. Any message is shown on the field instead of paying.
                if (cvvMessage.equals("")) {
                    // Needs payment, which viewPayment sets only after a successful response. The
                    // expiry is stored as month/year, so "05/27" is sent as "01/05/27". The amount
                    // is the fee of the booking handed on by ConfirmBookFragment.
                    Reservation booking = getArguments().getParcelable("booking");
                    mViewModel.pay(payment.getNumber(), cvv, "01/" + payment.getExpireDate(), payment.getName(), booking.getDoctorService().getFees().intValue())
                            .observe(BankFragment.this, response -> {
                                // A null reply is treated as a failed request. A reply with
                                // success false is only logged, with no message to the user.
                                if (response == null) {
                                    FancyToast.makeText(getContext(), getString(R.string.request_failed), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                    return;
                                }
                                Log.i("onResponse", response.getMessage());
                                if (response.getSuccess()) {
                                    FancyToast.makeText(getContext(), response.getMessage(), Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                                    // Starts HomeActivity, then finishes this activity and those
                                    // beneath it in the task with the same affinity, so back does
                                    // not return to the payment screens.
                                    startActivity(new Intent(getContext(), HomeActivity.class));
                                    getActivity().finishAffinity();
                                }
                            });

                } else {
                    cvvText.setError(cvvMessage);
                }
            }
        });

    }

    private void setupRecyclerView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The divider follows the manager's orientation, which for a LinearLayoutManager is
        // vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        // The list content comes from an AppSettingAdapter created with no data from this
        // fragment.
        AppSettingAdapter adapter = new AppSettingAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The language and user id are read again on each start, so the card request uses the
        // values saved at that time.
        language = SharedPrefUtil.getLanguage(getContext());
        LanguageUtil.setUpArrowLocation(language, upArrow);
        userId = SharedPrefUtil.getUserId(getContext());
        viewPayment();
    }
    private void viewPayment() {
        // The observer is tied to the fragment's lifecycle, so a reply that arrives while the
        // fragment is stopped is delivered on its next start.
        mViewModel.getPayment(language, userId).observe(this, new Observer<PaymentResponse>() {
            @Override
            public void onChanged(PaymentResponse paymentResponse) {
                if (paymentResponse.getSuccess()) {
                    List<Payment> list = paymentResponse.getData();
                    // Only the first stored card is used, both for display and for the later
                    // payment.
                    payment = list.get(0);
                    viewData(payment);
                }
            }
        });
    }

    private void viewData(Payment payment) {
        // Type 0 shows the MasterCard image and any other value shows the Visa image. This matches
        // PaymentFragment, which saves 0 for MasterCard and 1 for Visa.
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
        // Created here, before onStart first calls viewPayment and before any tap on the pay
        // button. It is scoped to this fragment, so it outlives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The up arrow's listener depends on this being set before the user can tap.
        navController = Navigation.findNavController(view);
    }

}
