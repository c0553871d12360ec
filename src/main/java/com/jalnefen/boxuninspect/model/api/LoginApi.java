/*
 * Declares the station login call, a form-encoded POST that returns the user's info inside a
 * BaseResponse.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.UserInfoEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("BBApi/station/loginStaion")
    Observable<BaseResponse<UserInfoEntity>> onLogin(@Field("stNo") String username,
                                        @Field("loginPwd") String pwd);
}
