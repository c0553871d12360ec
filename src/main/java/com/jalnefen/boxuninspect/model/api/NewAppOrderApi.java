/*
 * Declares a paged POST that lists orders for this endpoint. It takes the same seven string query
 * parameters as the other order lists and answers with an InspectBaseResponse wrapping a list of
 * OrderInfo.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * APP订单
 */
public interface NewAppOrderApi {

    @POST("order/tCheckoutOrder/selectAllJalneFenOrder")
    Observable<InspectBaseResponse<List<OrderInfo>>> onGetAppOrder(@Query("carNumber") String carNumber,
                                                                   @Query("orderNumber") String orderNumber,
                                                                   @Query("pageNum") String pageNum,
                                                                   @Query("pageSize") String pageSize,
                                                                   @Query("stationId") String stationId,
                                                                   @Query("statusCode") String statusCode,
                                                                   @Query("incomeApproachPad") String incomeApproachPad);

}
