/*
 * Turns three asynchronous Retrofit calls on one shared MainEndPoint into LiveData for the payment
 * screens: reading a user's saved card, storing a card, and sending a bank transaction. Each
 * method builds its call, enqueues it and returns its holder at once, before any answer arrives.
 * Later the callback writes the response body into that holder with setValue. The three methods
 * differ only in what observers see when a call fails.
 */
package com.branetia.hospital.view.home.ui.settings.payments;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.branetia.hospital.data.EndPointClient;
import com.branetia.hospital.data.MainEndPoint;
import com.branetia.hospital.model.payment.add_payment.PaymentMessageResponse;
import com.branetia.hospital.model.payment.bank.BankTransactionResponse;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the payment endpoints. Each call returns a fresh LiveData and writes into that, so
 * observers from earlier calls receive nothing more.
 */
public class PaymentRepository {
    /**
     * Set once in the constructor and shared by all three methods.
     */
    private MainEndPoint endPoint;
    public PaymentRepository() {
        endPoint = EndPointClient.getEndPoint();
    }

    /**
     * Only a successful HTTP response sets a value, and that value may be null if the body is
     * empty. On failure, observers receive nothing.
     */
    public MutableLiveData<PaymentResponse> viewPayment(String language,long userId)
    {
        // Returned before the request finishes, so an observer sees no value until onResponse
        // runs.
        MutableLiveData<PaymentResponse> mutableLiveData = new MutableLiveData<>();
        endPoint.viewUserPaymentCard(language,userId).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if(response.isSuccessful())
                {
                    // response.message() is the HTTP status text, for example "OK" for a 200.
                    Log.i("onResponse",response.message());
                    mutableLiveData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // String.valueOf turns a null exception message into the text "null", so Log.e
                // always gets a non-null message.
                Log.e("onFailure",String.valueOf(t.getMessage()));
            }
        });
        return mutableLiveData;
    }

    /**
     * Like viewPayment, but a failure or a non-2xx response
     * sets it to null.
     */
    public MutableLiveData<PaymentMessageResponse> storePayment(long userId, String number,
                                                                String name, String expireDate, int type
                                                                )
    {
        // Unlike viewPayment, every completed or failed call sets a value here. An observer can
        // therefore tell "no answer yet" (no callback) apart from "failed" (a null value).
        MutableLiveData<PaymentMessageResponse> mutableLiveData1 = new MutableLiveData<>();
        endPoint.storePayment(userId,number,name,expireDate,type).enqueue(new Callback<PaymentMessageResponse>() {
            @Override
            public void onResponse(Call<PaymentMessageResponse> call, Response<PaymentMessageResponse> response) {
                if(response.isSuccessful())
                {
                    Log.i("onResponse",response.message());
                    mutableLiveData1.setValue(response.body());
                }
                else mutableLiveData1.setValue(null);
            }

            @Override
            public void onFailure(Call<PaymentMessageResponse> call, Throwable t) {
                Log.e("onFailure",String.valueOf(t.getMessage()));
                mutableLiveData1.setValue(null);
            }
        });
        return mutableLiveData1;
    }

    /**
     * total is passed to the endpoint unchanged.
     */
    public MutableLiveData<BankTransactionResponse> bankTransaction(String number,String cvv,String name,String expireDate,int total)
    {
        MutableLiveData<BankTransactionResponse> mutableLiveData2 = new MutableLiveData<>();
        // The arguments go to the bank endpoint in the order this method receives them. total is
        // an int, so any amount conversion happens before this call.
        endPoint.bank(number,cvv,name,expireDate,total).enqueue(new Callback<BankTransactionResponse>() {
            @Override
            public void onResponse(Call<BankTransactionResponse> call, Response<BankTransactionResponse> response) {
                if(response.isSuccessful())
                {
                    Log.i("onResponse",response.message());
                    mutableLiveData2.setValue(response.body());
                }
                else mutableLiveData2.setValue(null);
            }

            @Override
            public void onFailure(Call<BankTransactionResponse> call, Throwable t) {
                Log.e("onFailure",String.valueOf(t.getMessage()));
                // A network or parsing failure and a non-2xx status both end as null, so an
                // observer cannot tell them apart.
                mutableLiveData2.setValue(null);
            }
        });
        return mutableLiveData2;
    }

}
