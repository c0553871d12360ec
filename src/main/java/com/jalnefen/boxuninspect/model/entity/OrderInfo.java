/*
 * Holds an order summary as a mutable bean of private fields with plain getters and setters,
 * adding settlement, negotiated price, refund and confirmation fields kept flat on the order
 * itself. Nothing is computed, checked or defaulted by the accessors, so each getter returns what
 * its setter last stored. Amounts are primitive doubles that read 0.0 when unset, isConfirm is a
 * long that reads 0, and checkType and refundWay are boxed Integers that read null.
 */
package com.jalnefen.boxuninspect.model.entity;

import java.io.Serializable;

/**
 * 功  能：订单信息
 */
public class OrderInfo implements Serializable{
    /**
     * Every field is a String, a boxed Integer or a primitive, all of them serializable, so Java
     * serialization of an instance needs nothing more.
     */
    private String       id;
    private String       orderNumber;  //订单号
    private String       carName;      //车主姓名
    private String       carPhone;     //车主电话
    private String       carNumber;    //车牌号
    private Integer      checkType;    //检测类型
    private double       serviceModePrice;//服务模式费用
    private String       productService;//产品型号
    private String       productServiceDetail;//销售型号
    private double       realPrice;    //实际价格
    private double       attachPrice;  //附加价格
    private double       favorablePrice;//优惠价格
    private double       orderTotalAmount;//总费用
    private String       preferentialWay;//优惠方式
    private String       feeDate;        // 费用日期
    private String       recognitionCode;//车架号
    private String drivingLicenseFaceImg;    //行驶证正面
    private String drivingLicenseBackImg;    //行驶证反面
    private String fromSource;              // 签约合作单位id
    private String serviceMode;             // 服务模式
    private String payWay;                   //付款方式
    private double negotiatedPrice;        // 协商价格
    /**
     * No method ties settlementPrice, negotiatedPrice and realPrice together; each holds only the
     * value last set.
     */
    private double      settlementPrice;  //结算价格
    private Integer     refundWay;        //退款方式
    private String      refundRemark;     //退款备注
    /**
     * Stored as plain text, so no date format is enforced.
     */
    private String refundTime;        //退款时间
    private String refundItem;        //退款项目
    /**
     * refundBalance and refundMoney are kept separately and nothing here subtracts one from the
     * other, so they match only when the caller sets both that way.
     */
    private double refundBalance;     //退款余额
    private double refundMoney;       //退款金额
    /**
     * As a primitive long it reads 0 when never set, so an unset flag cannot be told apart from
     * one set to 0.
     */
    private long         isConfirm;


    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public double getServiceModePrice() {
        return serviceModePrice;
    }

    public void setServiceModePrice(double serviceModePrice) {
        this.serviceModePrice = serviceModePrice;
    }

    public double getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    /**
     * Can return null because the field is an Integer; unboxing it into an int, as in a switch or
     * a comparison with an int, then throws NullPointerException.
     */
    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundItem() {
        return refundItem;
    }

    public void setRefundItem(String refundItem) {
        this.refundItem = refundItem;
    }

    public double getRefundBalance() {
        return refundBalance;
    }

    public void setRefundBalance(double refundBalance) {
        this.refundBalance = refundBalance;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    /**
     * Returns null when no refund way was set, and carries the same unboxing risk as getCheckType.
     */
    public Integer getRefundWay() {
        return refundWay;
    }

    public void setRefundWay(Integer refundWay) {
        this.refundWay = refundWay;
    }

    public double getNegotiatedPrice() {
        return negotiatedPrice;
    }

    public void setNegotiatedPrice(double negotiatedPrice) {
        this.negotiatedPrice = negotiatedPrice;
    }

    public String getRecognitionCode() {
        return recognitionCode;
    }

    public void setRecognitionCode(String recognitionCode) {
        this.recognitionCode = recognitionCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarPhone() {
        return carPhone;
    }

    public void setCarPhone(String carPhone) {
        this.carPhone = carPhone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getProductService() {
        return productService;
    }

    public void setProductService(String productService) {
        this.productService = productService;
    }

    public String getProductServiceDetail() {
        return productServiceDetail;
    }

    public void setProductServiceDetail(String productServiceDetail) {
        this.productServiceDetail = productServiceDetail;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getAttachPrice() {
        return attachPrice;
    }

    public void setAttachPrice(double attachPrice) {
        this.attachPrice = attachPrice;
    }

    public double getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(double favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getPreferentialWay() {
        return preferentialWay;
    }

    public void setPreferentialWay(String preferentialWay) {
        this.preferentialWay = preferentialWay;
    }

    /**
     * Returns the stored total as set, not a sum worked out from realPrice, attachPrice,
     * favorablePrice or serviceModePrice.
     */
    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }
    public String getDrivingLicenseFaceImg() {
        return drivingLicenseFaceImg;
    }

    public void setDrivingLicenseFaceImg(String drivingLicenseFaceImg) {
        this.drivingLicenseFaceImg = drivingLicenseFaceImg;
    }

    public String getDrivingLicenseBackImg() {
        return drivingLicenseBackImg;
    }

    public void setDrivingLicenseBackImg(String drivingLicenseBackImg) {
        this.drivingLicenseBackImg = drivingLicenseBackImg;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public long getIsConfirm() {
        return isConfirm;
    }

    /**
     * Accepts any long; no set of allowed values is enforced.
     */
    public void setIsConfirm(long isConfirm) {
        this.isConfirm = isConfirm;
    }

}
