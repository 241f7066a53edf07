/*
 * Declares the app's HTTP API as a Retrofit service: each method maps to one endpoint and returns
 * a Call that yields a Gson-mapped response model once executed or enqueued. Relative paths
 * resolve against the base URL of whichever Retrofit instance creates the service, while
 * getNationality carries an absolute URL and so goes to a separate host. Most calls send language
 * and access_token as query parameters, with passwords, identity and card data sent as form fields
 * instead. Patient-scoped calls therefore need a caller that already holds a token or a patient or
 * user id.
 */
package com.branetia.hospital.data;

import com.branetia.hospital.model.auth.activation.ActivationResponse;
import com.branetia.hospital.model.auth.forget.ForgetResponse;
import com.branetia.hospital.model.auth.login.LoginResponse;
import com.branetia.hospital.model.auth.register.RegisterResponse;
import com.branetia.hospital.model.auth.reset.RestResponse;
import com.branetia.hospital.model.booking.BookingResponse;
import com.branetia.hospital.model.my_reservation.view.MyReservationResponse;
import com.branetia.hospital.model.nationality.NationalityReponse;
import com.branetia.hospital.model.offers.OffersResponse;
import com.branetia.hospital.model.payment.add_payment.PaymentMessageResponse;
import com.branetia.hospital.model.payment.bank.BankTransactionResponse;
import com.branetia.hospital.model.payment.view_payment.PaymentResponse;
import com.branetia.hospital.model.points.user_points.UserPointResponse;
import com.branetia.hospital.model.points.user_points_details.PointsDetailsResponse;
import com.branetia.hospital.model.profile.PatientProfileResponse;
import com.branetia.hospital.model.reservation.categories.CategoriesResponse;
import com.branetia.hospital.model.reservation.speciality.SpecialityResponse;
import com.branetia.hospital.model.reservation.sub_special.SubSpecialResponse;
import com.branetia.hospital.model.service.ServiceResponse;
import com.branetia.hospital.model.work_schedule.by_date.ScheculeResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MainEndPoint {

    //login
    @FormUrlEncoded
    @POST("loginpatient")
    Call<LoginResponse> login(@Query("language") String language, @Field("password") String password, @Query("mobile") String mobile);

    //register
    @FormUrlEncoded
    @POST("registerpatient")
    Call<RegisterResponse> register(@Query("language") String language, @Field("password") String password, @Query("mobile") String mobile, @Field("identity") String identity);

    //activation
    @POST("verification")
    Call<ActivationResponse> activateAccount(@Query("language") String language, @Query("verification_code") int code, @Query("access_token") String access_token);


    //forgetpass
    @FormUrlEncoded
    @POST("forgotpatient")
    Call<ForgetResponse> forgetPassword(@Query("mobile") String mobile, @Field("identity") String identity);

    //reset
    @FormUrlEncoded
    @POST("resetpatient")
    Call<RestResponse> restPassword(@Query("mobile") String mobile, @Field("identity") String identity, @Field("password") String password);

    //nationality
    @GET("https://restcountries.eu/rest/v2/all")
    Call<NationalityReponse> getNationality();

    //get service
    @POST("doctorservices/fetch")
    Call<ServiceResponse> getService(@Query("language") String language);

    //get profile
    @GET("patient/find")
    Call<PatientProfileResponse> getPatientPrfile(@Query("language") String language, @Query("access_token") String access_token);

    //update profile
    @POST("patient/update")
    Call<PatientProfileResponse> updateProfile(@Query("language") String language
            , @Query("access_token") String access_token
            , @Query("user_name") String name
            , @Query("address") String address
            , @Query("email") String email
            , @Query("gender") String gender
            , @Query("birth_date") String birth_date
            , @Query("nationality") String nationality
    );

    @Multipart
    @POST("patient/identityimage")
    Call<PatientProfileResponse> updateIdentityImage(@Query("language") String language
            , @Query("access_token") String access_token
            , @Part MultipartBody.Part image
    );

    /**
     * Same shape as updateIdentityImage but posts to the profile-image path. Both decode the reply
     * as PatientProfileResponse, like getPatientPrfile and updateProfile.
     */
    @Multipart
    @POST("patient/profileimage")
    Call<PatientProfileResponse> updateProfileImage(@Query("language") String language
            , @Query("access_token") String access_token
            , @Part MultipartBody.Part image
    );

    /**
     * Sends every reservation attribute as a query parameter, so a null String such as reserved_to
     * is left out of the URL. Status, reservation_id and doctor_service_id always go out. Here
     * type is a String, whereas reserveNow takes it as an int.
     */
    @POST("doctorreservation/update")
    Call<MyReservationResponse> updateReservation(@Query("language") String language
            , @Query("access_token") String access_token
            , @Query("status") int status
            , @Query("reservation_id") int reservation_id
            , @Query("reservation_date") String reservation_date
            , @Query("type") String type
            , @Query("doctor_service_id") int doctor_service_id
            , @Query("reserved_from") String reserved_from
            , @Query("reserved_to") String reserved_to
    );

    /**
     * Sends only language, a long reservation id (updateReservation uses int) and the new status.
     * No access_token is included.
     */
    @POST("doctorreservation/updatestatus")
    Call<MyReservationResponse> updateReservationState(
            @Query("language") String language
            ,@Query("reservation_id") long reservationId
            ,@Query("status") int status
    );

    /**
     * Lists the reservations for the patient behind access_token. The reply decodes into the same
     * MyReservationResponse type that both update calls return.
     */
    @GET("doctorreservation/patient")
    Call<MyReservationResponse> getAllMyReservation(@Query("language") String language, @Query("access_token") String access_token);

    /**
     * Creates a reservation. Status, type and doctor_service_id are ints and always sent, while
     * the date and the from/to times travel as text in whatever format the caller supplies.
     */
    @POST("doctorreservation/store")
    Call<BookingResponse> reserveNow(@Query("language") String language
            , @Query("access_token") String access_token
            , @Query("reservation_date") String reservation_date
            , @Query("status") int status
            , @Query("type") int type
            , @Query("doctor_service_id") int doctor_service_id
            , @Query("reserved_from") String reserved_from
            , @Query("reserved_to") String reserved_to);

    /**
     * Fetches the work schedule for one date passed as text. A null date drops the parameter
     * entirely rather than failing locally.
     */
    @GET("findbydate")
    Call<ScheculeResponse> getSchedule(@Query("language") String language, @Query("access_token") String access_token, @Query("date") String date);

    //get Categories
    @GET("categories/fetch")
    Call<CategoriesResponse> getCategories(@Query("language") String language);

    //getAllSpeciality
    @GET("speciality/fetch")
    Call<SpecialityResponse> getSpeciality(@Query("language") String language);

    //getSubSpecial
    @GET("subspeciality/fetch")
    Call<SubSpecialResponse> getSubSpecial(@Query("language") String language);

    //getListOfOffers
    @GET("doctoroffers/fetch")
    Call<OffersResponse> getOffers(@Query("language") String language, @Query("patient_id") long patient_id);

    /**
     * Reads the points record for the patient behind access_token. The two pointsdetails calls
     * below identify the patient by numeric id instead.
     */
    @GET("patientpoints/find")
    Call<UserPointResponse> getUserPoints(@Query("language") String language, @Query("access_token") String access_token);

    @GET("pointsdetails/fetch")
    Call<PointsDetailsResponse> getUserDetailsPoints(@Query("language") String language, @Query("patient_id") long patient_id);

    /**
     * Like getUserDetailsPoints but adds an operation filter. Because operation is an int it is
     * always sent, including 0.
     */
    @GET("pointsdetails/findByOperation")
    Call<PointsDetailsResponse> getAvailablePointsDetails(@Query("language") String language, @Query("patient_id") long patient_id,@Query("operation") int operation);

    /**
     * Card_number, serial and expire_date go in the form body, while name and balance travel in
     * the URL query. Balance is an int, so a fractional amount cannot be expressed.
     */
    @FormUrlEncoded
    @POST("payment/bank")
    Call<BankTransactionResponse> bank(@Field("card_number") String card_number
            ,@Field("serial") String serial
            ,@Query("name") String name
            ,@Field("expire_date") String expire_date
            ,@Query("balance") int balance
    );

    //store payment
    @FormUrlEncoded
    @POST("payment/store")
    Call<PaymentMessageResponse> storePayment(
      @Query("user_id") long user_id
    , @Field("number") String number
    , @Query("name") String name
    , @Field("expire_date") String expire_date
    , @Query("type") int type);

    /**
     * A POST carrying only query parameters and no form body. It is keyed by user_id rather than
     * access_token.
     */
    @POST("payment/find")
    Call<PaymentResponse> viewUserPaymentCard(@Query("language") String language, @Query("user_id") long user_id);
}
