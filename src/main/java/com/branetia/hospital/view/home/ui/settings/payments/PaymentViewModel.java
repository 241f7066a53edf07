package com.branetia.hospital.view.home.ui.settings.payments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.branetia.hospital.model.payment.add_payment.PaymentMessageResponse;
import com.branetia.hospital.model.payment.bank.BankTransactionResponse;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;

/**
 * Creates its own PaymentRepository. The repository and its LiveData fields therefore live as long
 * as this ViewModel, which lasts through configuration changes.
 */
public class PaymentViewModel extends ViewModel {
    private final PaymentRepository repositroy;
    public PaymentViewModel() {
        repositroy = new PaymentRepository();
    }

    public MutableLiveData<PaymentResponse> getPayment(String token,long id)
    {
        return repositroy.viewPayment(token,id);
    }

    public MutableLiveData<PaymentMessageResponse> storePayment(long id, String cardName, String cardNumber,String date,int cvv)
    {
        return repositroy.storePayment(id,cardName,cardNumber,date,cvv);
    }

    /**
     * Each call gets a fresh bank-transaction LiveData, which is null when the payment gets no answer.
     */
    public MutableLiveData<BankTransactionResponse> pay(String name,String number,String expireDate,String cvv,int total)
    {
        return repositroy.bankTransaction(name,number,cvv,expireDate,total);
    }
}
