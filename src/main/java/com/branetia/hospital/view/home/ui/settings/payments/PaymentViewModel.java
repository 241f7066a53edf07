package com.branetia.hospital.view.home.ui.settings.payments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.payment.add_payment.PaymentMessageResponse;
import com.branetia.hospital.model.payment.bank.BankTransactionResponse;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;

/**
 * Creates its own PaymentRepository, which therefore lives as long as this ViewModel, which lasts
 * through configuration changes.
 */
public class PaymentViewModel extends ViewModel {
    private final PaymentRepository repositroy;
    public PaymentViewModel() {
        repositroy = new PaymentRepository();
    }

    public MutableLiveData<PaymentResponse> getPayment(String language,long userId)
    {
        return repositroy.viewPayment(language,userId);
    }

    public MutableLiveData<PaymentMessageResponse> storePayment(long userId, String cardNumber, String cardName,String expireDate,int type)
    {
        return repositroy.storePayment(userId,cardNumber,cardName,expireDate,type);
    }

    /**
     * Each call gets a fresh bank-transaction LiveData, which is null when the payment gets no answer.
     */
    public MutableLiveData<BankTransactionResponse> pay(String number,String cvv,String expireDate,String name,int total)
    {
        return repositroy.bankTransaction(number,cvv,name,expireDate,total);
    }
}
