/*
 * Declares the Retrofit POST endpoints of the backend, one method per call, each posting a request
 * model as the body. Paths have no leading slash, so they resolve against the base URL of the
 * Retrofit instance. Each method only builds a Call that the caller must execute or enqueue.
 * Responses are single values (Integer, String or Boolean) converted by whatever converter that
 * instance is configured with.
 */
package com.draletor.ariana.services;

import com.draletor.ariana.models.request.ModelRequestChargeMe;
import com.draletor.ariana.models.request.ModelRequestCheckUpdate;
import com.draletor.ariana.models.request.ModelRequestNewPayment;
import com.draletor.ariana.models.request.ModelRequestRegister;
import com.draletor.ariana.models.request.ModelRequestRemaining;
import com.draletor.ariana.models.request.ModelRequestSendFeedback;
import com.draletor.ariana.models.request.ModelRequestVerify;
import com.draletor.ariana.models.request.ModelRequestVerifyPurchase;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("ChargeMe/")
    Call<Integer> ChargeMe(@Body ModelRequestChargeMe body);

    @POST("GetRemainingCredit/")
    Call<Integer> postRemaining(@Body ModelRequestRemaining body);

    @POST("AllocateNewPayment/")
    Call<String> postNewPayment(@Body ModelRequestNewPayment body);

    @POST("VerifyPurchase/")
    Call<Boolean> postVerifyPurchase(@Body ModelRequestVerifyPurchase body);

    @POST("CheckForUpdate/")
    Call<String> postCheckUpdate(@Body ModelRequestCheckUpdate body);

    /**
     * Reuses the same request model as postRemaining, so both endpoints receive the same body
     * shape; the reply comes back as one String for the caller to parse.
     */
    @POST("GetInitialCreditAndPackages/")
    Call<String> InitialCreditAndPackages(@Body ModelRequestRemaining body);

    @POST("SendCodeBySMS/")
    Call<Boolean> postRegister(@Body ModelRequestRegister body);

    @POST("VerifyCodeBySMS/")
    Call<String> postVerify(@Body ModelRequestVerify body);

    @POST("SendFeedback/")
    Call<String> postSendFeedback(@Body ModelRequestSendFeedback body);

}
