package com.altavel.dumbo.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串处理工具
 * getVcodeSign gives the "sign" of a verification-code request: the lowercase hex MD5 (UTF-8) of
 * mobile + smsType + key, where key is getKey(), the package name. The server checks it.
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
