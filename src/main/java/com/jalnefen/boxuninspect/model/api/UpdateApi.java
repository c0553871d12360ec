/*
 * Declares the version lookup, a POST whose only input is the appType query parameter; UpdateModel
 * always passes "androidpad-phone".
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.UpdateInfoEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateApi {

    @POST("apporder/order/version/getVersion")
    Observable<BaseResponse<UpdateInfoEntity>> onUpdate(@Query("appType") String type);
}
