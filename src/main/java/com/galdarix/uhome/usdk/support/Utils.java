/*
 * Static helpers for the SDK. They turn stack traces into text, check for blank strings, query
 * Wi-Fi and network state on an Android Context, decode uppercase hex, compare hours and versions
 * held in formatted strings, and report free external storage in megabytes. isNewerVersion builds
 * on splitVersion and isLaterHour, getNetworkType on isCarrierOrEmptySsid, and getFreeSdcardSize
 * on getAvailableMb. Logger uses the free-space figure to decide whether it may write its file.
 * Several methods return an empty string, false, 0 or null when input or system data is missing.
 */
package com.galdarix.uhome.usdk.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Prints the trace into an in-memory stream. Closing the PrintWriter flushes it, so toString
     * sees the whole text, decoded with the default charset.
     */
    public static String stackTraceToString(Exception e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos);
        e.printStackTrace(pw);
        pw.close();
        try {
            baos.close();
        } catch (IOException e1) {
            //donothing
        }
        return baos.toString();
    }

    public static boolean isBlank(String content) {
        // True for null, empty or whitespace-only text such as three spaces.
        return content == null ? true : TextUtils.isEmpty(content.trim());
    }


    /**
     * Returns the SSID as Android reports it, possibly in quotes. It returns an empty string when
     * context, connection info or SSID is null.
     */
    public static String getWifiSsid(Context context) {
        String ssid = "";


        if (context == null) {
            return ssid;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            ssid = "";
        } else {
            if (wifiInfo.getSSID() == null) {
                ssid = "";
            } else {
                ssid = wifiInfo.getSSID();
            }

        }
        return ssid;
    }

    /**
     * True for an empty SSID or for one of the three listed carrier names, compared exactly once
     * the quotes that Android 4.2 and later put around the SSID are removed.
     */
    protected static boolean isCarrierOrEmptySsid(String ssid) {
        // length > 1 keeps a lone quote character from being cut. A quoted empty SSID, two quote
        // marks only, becomes empty and counts as true.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        return TextUtils.isEmpty(ssid) ||
                "CMCC".equals(ssid) ||
                "ChinaNet".equals(ssid) ||
                "ChinaUnicom".equals(ssid);
    }


    /**
     * Uppercase only: each digit's index is its value, so lowercase letters are not found.
     */
    private static String HEX_CHARS = "0123456789ABCDEF";

    private static String[] BINARY_NIBBLES = new String[]{"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};



    /**
     * Reads two characters per byte, high nibble first, and ignores an odd final character. For
     * example, 4F gives 4 << 4 | 15 = 79. A character missing from HEX_CHARS yields -1, which sets
     * all bits of its nibble and, in the low position, of the whole byte.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((byte) (HEX_CHARS.indexOf(hex.charAt(i * 2)) << 4) | (byte) HEX_CHARS.indexOf(hex.charAt(i * 2 + 1)));
        }
        return result;
    }

    /**
     * 时间比较，当前时间为当前小时的00分00秒,如：(当前时间)2013071400，(上次比较时间)2013061810
     *
     * @param current 当前时间
     * @param lastTime 上次比较时间
     * @return 如果当前时间 比 上次比较时间 晚，返回 true，否则返回 false
     */
    public static boolean isLaterHour(String current, String lastTime) {
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(lastTime)) {
            return false;
        }
        String pattern = "yyyyMMddHH";
        // A new formatter is made on each call, so none is shared between threads. after is
        // strict, so equal hours give false, and any parse failure also leaves false.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        boolean ret = false;
        try {
            Date currenDate = format.parse(current);
            Date lastDate = format.parse(lastTime);
            ret = currenDate.after(lastDate);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * 版本比较，分为大版本和小版本
     * 如果大版本相同，比较小版本是否更新
     *
     * @param src     当前检查的版本
     * @param desc   上次比较时的版本
     * @return 如果src高于desc，返回true，否则返回false
     */
    public static boolean isNewerVersion(String src, String desc) {

        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(desc)) {
            return false;
        }

        boolean newer = false;

        // Any exception, such as a string too short for substring or a part that is not a number,
        // is caught and gives false.
        try {
            //获去前6位比较
            String srcTemp = src.substring(0, 6);
            String descTemp = desc.substring(0, 6);
            // The first six characters hold major.minor. For example, prefixes 10.05. and 10.03.
            // split to 10,5 and 10,3: the majors tie and 5 > 3 gives true. By the same rule,
            // 09.09. against 10.00. gives false.
            if (!srcTemp.equals(descTemp)) {

                //不相等，比较大小版本
                String firstVer[] = splitVersion(srcTemp);
                String secondVer[] = splitVersion(descTemp);
                if (firstVer == null || secondVer == null) {
                    Logger.warn("parse server version fail, firstVer is "
                            + firstVer + ",secondVer is " + secondVer);
                } else {
                    int firstBigVer = Integer.parseInt(firstVer[0]);
                    int firstSmallVer = Integer.parseInt(firstVer[1]);
                    int secondBigVer = Integer.parseInt(secondVer[0]);
                    int secondSmallVer = Integer.parseInt(secondVer[1]);

                    // Prefixes that differ as text but parse to the same numbers, such as 1.5.00
                    // against 1.05.0, end up false because neither comparison is greater.
                    if (firstBigVer >= secondBigVer) {
                        if (firstBigVer > secondBigVer) {
                            return true;
                        }

                        if (firstSmallVer > secondSmallVer) {
                            return true;
                        }
                    }
                }
            } else {
                //相等，需要再判断时间，时间晚的更新

                //取前标识符后面的部分，时间，
                srcTemp = src.substring(7);
                // With equal prefixes, the text from index 7 on is compared as a yyyyMMddHH hour.
                // The character at index 6 is skipped.
                descTemp = desc.substring(7);

                //判断时间是否是晚于上次检查的时间
                return isLaterHour(srcTemp, descTemp);
            }
        } catch (Exception e) {
            //做异常处理，不更新，返回false
        }

        return newer;
    }

    public static String getOsVersion() {
        StringBuffer os = new StringBuffer("Android_");
        os.append(Build.VERSION.RELEASE);

        return os.toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns an empty string when context or WifiManager is null. Otherwise it returns whatever
     * the connection info reports.
     */
    public static String getMacAddress(Context context) {

        String macAddress = "";


        if (context == null) {
            return macAddress;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return macAddress;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();

        }

        return macAddress;
    }

    /**
     * Splits on literal dots and needs at least two parts. split drops trailing empty parts, so
     * "10." gives one part and null, as does empty input.
     */
    public static String[] splitVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            Logger.warn("getVersionSet the content is null");
            return null;
        }

        String[] verSet = version.split("\\.");
        if (verSet == null || verSet.length < 2) {
            Logger.warn("getVersionSet split version error,the content is "
                    + version);
            return null;
        }

        return verSet;
    }
    /**
     * 返回SD卡的剩余空间(MB)
     */
    public static float getFreeSdcardSize() {

        // Stays 0 when the StatFs query throws. Logger treats that as too little space.
        float size = 0;
        try {
            File path = Environment.getExternalStorageDirectory();
            String absolutePath = path.getPath();
            StatFs statFs = new StatFs(absolutePath);
            size = getAvailableMb(statFs);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return size;
    }

    private static float getAvailableMb(StatFs statFs) {

        float availableMb = 0;
        if (statFs != null) {
            // Float math avoids overflowing an int product. For example, 1,000,000 blocks of 4096
            // bytes give 1,000,000 × 0.00390625 = 3906.25 MB.
            availableMb = (float) statFs.getAvailableBlocks()
                    * ((float) statFs.getBlockSize() / 1024.00F / 1024.00F);
        }
        return availableMb;
    }

    /**
     * Returns 3 with no context or no active network. It returns 1 for a non-Wi-Fi network or for
     * Wi-Fi whose SSID is empty or a listed carrier name, and 2 for any other Wi-Fi, including
     * when connection info is null.
     */
    public static int getNetworkType(Context context){
        int result = 3;//NONE

        if(context == null){
            return result;
        }
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if(info == null){
            return result;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo == null){
                return 2;
            }
            String ssid = wifiInfo.getSSID();
            if(isCarrierOrEmptySsid(ssid)){
                //表示用户当前连接的网络非路由器
                result = 1;
            }else{
                result = 2;
            }

        }else{

            result = 1;
        }

        return result;

    }
}
