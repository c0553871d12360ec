/*
 * Declares the paged system-order query used by NewSystemOrderModel. Unlike the other order lists
 * it has no incomeApproachPad parameter, so only six query strings are sent, and it returns a list
 * of OrderInfo.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.entity.OrderInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 系统订单
 */
public interface NewSystemOrderApi {
    @POST("order/tCheckoutOrder/selectPadSystemOrder")
    Observable<InspectBaseResponse<List<OrderInfo>>> onGetSystemOrder(@Query("carNumber") String carNumber,
                                                                      @Query("orderNumber") String orderNumber,
                                                                      @Query("pageNum") String pageNum,
                                                                      @Query("pageSize") String pageSize,
                                                                      @Query("stationId") String stationId,
                                                                      @Query("statusCode") String statusCode);
}
