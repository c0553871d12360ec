/*
 * Declares a GET that looks up one order by orderId; the response still carries a list of
 * NewOrderDetail rather than a single object.
 */
package com.jalnefen.boxuninspect.model.api;

import com.jalnefen.boxuninspect.http.response.InspectBaseResponse;
import com.jalnefen.boxuninspect.model.entity.NewOrderDetail;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewOrderDetailApi {

    @GET("order/tCheckoutOrder/orderDetails")
    Observable<InspectBaseResponse<List<NewOrderDetail>>> onGetOrderDetail(@Query("orderId") String orderId);
}
