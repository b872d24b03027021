/*
 * Reads hardware and network identifiers through system services. Null results and any exception,
 * such as a missing permission, become "".
 */
package com.valmelia.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 设备的 MAC、IMEI 和 IP，系统不给时为 ""
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class GetSubsidiaryUtils {

    // Uses the application context so the service lookup does not hold on to an activity.
    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String getMac(Context context) {
        try {
            String mac = wifi(context).getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIpAddress(Context context) {
        try {
            int ip = wifi(context).getConnectionInfo().getIpAddress();
            return ip == 0 ? "" : (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
        } catch (Exception e) {
            return "";
        }
    }
}
