package com.altavel.dumbo.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串处理工具
 * <p>
 * Verification-code sign (sent as "sign" in the get-v-code body together with "mobile" and
 * "smsType"; ForgetPwdActivity builds it with getVcodeSign(mobile, "1", getKey())):
 * <pre>
 *   sign = lowercase hex MD5 (32 chars, UTF-8) of  mobile + smsType + key
 *   key  = "com.altavel.dumbo"   (getKey(), the app's package name; no other secret)
 * </pre>
 * e.g. mobile "13800000000", smsType "1" gives md5("138000000001com.altavel.dumbo"). The server
 * recomputes it from the body's mobile and smsType and refuses a code request that does not match.
 */
public class RegexUtil {

    private static final String KEY = "com.altavel.dumbo";

    public static String getKey() {
        return KEY;
    }

    public static String getVcodeSign(String mobile, String type, String key) {
        return md5(mobile + type + key);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Masks the middle four digits of an 11-digit mobile, "13812345678" becomes "138****5678".
     * Text that holds no such number is returned unchanged; null becomes "".
     */
    public static String HideMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * Drops the query string, "http://host/v/1.mp4?t=1" becomes "http://host/v/1.mp4", so the
     * cache proxy keys a video by its path and not by per-request parameters.
     */
    public static String resultUrl(String url) {
        return url.replaceAll("\\?.*$", "");
    }

    /**
     * Shows a number without its decimal part, "5.0" becomes "5". Other text is unchanged.
     */
    public static String getInt(String number) {
        return number.replaceAll("^(-?\\d+)\\.\\d*$", "$1");
    }
}
