/*
 * Declares the balance lookup, a form-encoded POST that sends the user id in the companyId field
 * and returns a WalletEntity inside a BaseResponse.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.WalletEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WalletApi {

    @FormUrlEncoded
    @POST("BBApi/balance/getAmount")
    Observable<BaseResponse<WalletEntity>> onGetWallet(@Field("companyId") String userId);
}
