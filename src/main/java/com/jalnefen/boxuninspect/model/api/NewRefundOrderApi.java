/*
 * Declares the paged refund-order query used by NewRefundOrderModel. It is a POST whose filters
 * all travel as URL query strings, and the reply is a list of OrderInfo with the total count in an
 * InspectBaseResponse.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 退单
 */
public interface NewRefundOrderApi {

    @POST("order/tOrderRefund/selectAllOrderRefund")
    Observable<InspectBaseResponse<List<OrderInfo>>> onGetRefundOrder(@Query("carNumber") String carNumber,
                                                                      @Query("orderNumber") String orderNumber,
                                                                      @Query("pageNum") String pageNum,
                                                                      @Query("pageSize") String pageSize,
                                                                      @Query("stationId") String stationId,
                                                                      @Query("statusCode") String statusCode,
                                                                      @Query("incomeApproachPad") String incomeApproachPad);
}
