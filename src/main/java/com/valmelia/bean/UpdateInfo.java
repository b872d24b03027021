/*
 * Plain holder of three strings; each starts as "", so a getter returns null only after a setter
 * was given null.
 */
package com.valmelia.bean;

/**
 * 积分接口的返回
 */
public class UpdateInfo {
    private String vnResult = "";
    private String vsOutData0 = "";
    private String vsOutData1 = "";

    public String getVnResult() {
        return vnResult;
    }

    public void setVnResult(String vnResult) {
        this.vnResult = vnResult;
    }

    public String getVsOutData0() {
        return vsOutData0;
    }

    public void setVsOutData0(String vsOutData0) {
        this.vsOutData0 = vsOutData0;
    }

    public String getVsOutData1() {
        return vsOutData1;
    }

    public void setVsOutData1(String vsOutData1) {
        this.vsOutData1 = vsOutData1;
    }
}
