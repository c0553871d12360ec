/*
 * Declares the form-encoded POST that pages through balance detail records and returns them as a
 * DetailEntity.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.BaseResponse;
import com.jalnefen.boxuninspect.model.entity.DetailEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DetailApi {

    @FormUrlEncoded
    @POST("BBApi/balance/getAmountDetailed")
    Observable<BaseResponse<DetailEntity>> onDetail(@Field("companyId")String userId,
                                                    @Field("pageNum")Integer pageNum,
                                                    @Field("pageSize")Integer pageSize,
                                                    @Field("flag")String type);
}
