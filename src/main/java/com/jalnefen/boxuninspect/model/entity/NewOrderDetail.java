/*
 * Carries one order's full detail as a mutable bean of identification, pricing, date, image and
 * source fields, plus a nested refund object, an attachment map and two untyped values. Each field
 * is private, with a plain getter and setter that do no validation, defaulting or derivation, so a
 * getter returns exactly what was last set. Amounts are primitive doubles that read 0.0 when never
 * set, and every other field reads null. Unlike OrderInfo, refund data sits in one RefundInfo
 * object rather than flat fields, and checkType is a String.
 */
package com.jalnefen.boxuninspect.model.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization of an instance works only if the RefundInfo in refundMap, the runtime Map
 * behind attachMap and the objects held in quickMarkMap and abnormityMap are serializable
 * themselves; otherwise writing it throws NotSerializableException.
 */
public class NewOrderDetail implements Serializable{
    private String       id;
    private String       orderNumber;
    private String       carName;
    private String       carPhone;
    private String       carNumber;
    /**
     * Held as a String here but as an Integer in OrderInfo, so moving a value between the two
     * needs parsing, and Integer.parseInt throws NumberFormatException on null or non-numeric
     * text.
     */
    private String       checkType;
    private String       engineNumber;
    private String       recognitionCode;
    private String       productService;
    private String       productServiceDetail;
    private String       checkItemName;
    /**
     * The amounts are stored independently, so orderTotalAmount is whatever was set, not a figure
     * worked out from realPrice, attachPrice and favorablePrice.
     */
    private double       realPrice;
    private double       attachPrice;
    private double       favorablePrice;
    /**
     * Amounts are binary doubles, so values such as 0.1 are not exact and adding 0.1 and 0.2 gives
     * 0.30000000000000004.
     */
    private double       orderTotalAmount;
    /**
     * feeDate, insuranceDate, shouldInspectVehicleDate, createTime and updateTime are plain
     * Strings, so no format is enforced and comparing them compares text, not time.
     */
    private String       preferentialWay;
    private String       feeDate;
    private String       agentNumber;
    private String       fuelType;
    private String       speedType;
    /**
     * Each image field is only a String; nothing in this class loads or checks what it refers to.
     */
    private String       drivingLicenseFaceImg;
    private String       drivingLicenseBackImg;
    private String       idCardFaceImg;
    private String       idCardBackImg;
    private String       insuranceUnit;
    private String       insuranceDate;
    private String       shouldInspectVehicleDate;
    private String       payWay;
    private String       serviceMode;
    private String       fromSource;
    private String restsFaceImg;
    private String restsBackImg;
    /**
     * Like the other amounts it reads 0.0 when unset, so a missing fee cannot be told apart from a
     * fee of zero.
     */
    private double serviceModePrice;      //服务费
    /**
     * Typed as Object, so callers must test its runtime type before casting; a wrong cast throws
     * ClassCastException.
     */
    private Object       quickMarkMap;
    private String       createTime;
    private String       updateTime;
    private Object       abnormityMap;
    private Map<String, String>     attachMap;                         //备注附件
    private RefundInfo refundMap;     //退款信息

    public double getServiceModePrice() {
        return serviceModePrice;
    }

    public void setServiceModePrice(double serviceModePrice) {
        this.serviceModePrice = serviceModePrice;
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

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getRecognitionCode() {
        return recognitionCode;
    }

    public void setRecognitionCode(String recognitionCode) {
        this.recognitionCode = recognitionCode;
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

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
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

    public double getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(double orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getPreferentialWay() {
        return preferentialWay;
    }

    public void setPreferentialWay(String preferentialWay) {
        this.preferentialWay = preferentialWay;
    }

    public String getFeeDate() {
        return feeDate;
    }

    public void setFeeDate(String feeDate) {
        this.feeDate = feeDate;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getSpeedType() {
        return speedType;
    }

    public void setSpeedType(String speedType) {
        this.speedType = speedType;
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

    public String getIdCardFaceImg() {
        return idCardFaceImg;
    }

    public void setIdCardFaceImg(String idCardFaceImg) {
        this.idCardFaceImg = idCardFaceImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getRestsFaceImg() {
        return restsFaceImg;
    }

    public void setRestsFaceImg(String restsFaceImg) {
        this.restsFaceImg = restsFaceImg;
    }

    public String getRestsBackImg() {
        return restsBackImg;
    }

    public void setRestsBackImg(String restsBackImg) {
        this.restsBackImg = restsBackImg;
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

    public String getInsuranceUnit() {
        return insuranceUnit;
    }

    public void setInsuranceUnit(String insuranceUnit) {
        this.insuranceUnit = insuranceUnit;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getShouldInspectVehicleDate() {
        return shouldInspectVehicleDate;
    }

    public void setShouldInspectVehicleDate(String shouldInspectVehicleDate) {
        this.shouldInspectVehicleDate = shouldInspectVehicleDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns null when no refund object was set, so callers need a null check before reading
     * refund details.
     */
    public RefundInfo getRefundMap() {
        return refundMap;
    }

    /**
     * Stores the given reference, so later changes to that RefundInfo object show through this
     * order.
     */
    public void setRefundMap(RefundInfo refundMap) {
        this.refundMap = refundMap;
    }

    /**
     * Returns the stored map itself, not a copy, so changes a caller makes to it change this order
     * as well; it is null until set.
     */
    public Map<String, String> getAttachMap() {
        return attachMap;
    }

    public void setAttachMap(Map<String, String> attachMap) {
        this.attachMap = attachMap;
    }

    public Object getAbnormityMap() {
        return abnormityMap;
    }

    public void setAbnormityMap(Object abnormityMap) {
        this.abnormityMap = abnormityMap;
    }

    /**
     * Returns the untyped value as stored; as with abnormityMap, the caller must check its type
     * before casting.
     */
    public Object getQuickMarkMap() {
        return quickMarkMap;
    }

    public void setQuickMarkMap(Object quickMarkMap) {
        this.quickMarkMap = quickMarkMap;
    }
}
