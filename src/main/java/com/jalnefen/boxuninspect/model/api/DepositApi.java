/*
 * Declares one Retrofit POST to BBApi/balance/getMoneyByAliPay whose whole request body is the
 * given map, serialized by the converter the Retrofit instance uses.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DepositApi {

    @POST("BBApi/balance/getMoneyByAliPay")
    Observable<BaseResponse<BaseEntity>> onDeposit(@Body Map<String, Object> map);
}
