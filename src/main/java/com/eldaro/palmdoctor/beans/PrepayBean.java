package com.eldaro.palmdoctor.beans;

/**
 * Payment order prepared by the server; its fields feed the payment request.
 */
public class PrepayBean {
    private String appid;

    public String getAppid() {
        return appid;
    }

    private String mch_id;

    public String getMch_id() {
        return mch_id;
    }

    private String prepay_id;

    public String getPrepay_id() {
        return prepay_id;
    }

    private String nonce_str;

    public String getNonce_str() {
        return nonce_str;
    }

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    private String sign;

    public String getSign() {
        return sign;
    }

    private String result_code;

    public String getResult_code() {
        return result_code;
    }
}
