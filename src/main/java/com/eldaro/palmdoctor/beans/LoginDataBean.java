package com.eldaro.palmdoctor.beans;

/**
 * Device data sent with the login as the params field.
 */
public class LoginDataBean {
    private String systemType;

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    private String systemVersion;

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    private String terminalType;

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    private String imei;

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String brand;

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
