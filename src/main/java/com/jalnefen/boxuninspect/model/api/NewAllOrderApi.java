/*
 * Declares a paged order-list POST. Every filter, including page number and size, is passed as a
 * string query parameter rather than in a body. The reply is an InspectBaseResponse holding a list
 * of OrderInfo together with the count the models read from it.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 检车订单
 */
public interface NewAllOrderApi {

    @POST("order/tCheckoutOrder/selectGeneralIncomeOrder")
    Observable<InspectBaseResponse<List<OrderInfo>>> onGetAllOrder(@Query("carNumber") String carNumber,
                                                                   @Query("orderNumber") String orderNumber,
                                                                   @Query("pageNum") String pageNum,
                                                                   @Query("pageSize") String pageSize,
                                                                   @Query("stationId") String stationId,
                                                                   @Query("statusCode") String statusCode,
                                                                   @Query("incomeApproachPad") String incomeApproachPad);

}
