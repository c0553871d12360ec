/*
 * Declares the form-encoded POST that changes a login password; the reply carries only a
 * BaseEntity.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.BaseEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginPwdChangeApi {

    @FormUrlEncoded
    @POST("BBApi/station/setLoginPwd")
    Observable<BaseResponse<BaseEntity>> onChangePwd(@Field("id") String userId,
                                                     @Field("orgPwd") String orgPwd,
                                                     @Field("newPwd") String newPwd);
}
