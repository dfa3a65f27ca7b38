/*
 * Plain getters and setters over seven strings, with no checks; a field never set stays null.
 * timeStamp and the other values are kept as strings, the type the WeChat request fields take.
 */
package com.selrivia.woaipinyin.model;

import java.io.Serializable;

/**
 * @description 微信支付下单信息，即 WeChat PayReq 的各个字段
 */
public class ThirdPartyPayBean implements Serializable {

    private String appId;
    private String nonceStr;
    /**
     * Holds the value destined for the request's packageValue field.
     */
    private String packages;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackages() {
        return packages;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
