/*
 * Compares the SHA-256 digest of each signing certificate in the installed package with a fixed
 * lowercase hex digest and reports whether all of them match. While PUBLISHER_CERT_SHA256 is null,
 * check returns false without reading the package.
 */
package com.ralvevik.cmp.utiles;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名校验：安装包的签名证书须与发布者的证书一致。
 * 发布者证书的SHA-256摘要随正式发布提供，这里没有，所以校验不通过。
 */
public class SignCheckUtile {

    /**
     * 发布者签名证书的SHA-256摘要（十六进制小写）；未提供
     */
    private static final String PUBLISHER_CERT_SHA256 = null;

    public static boolean check(Context context) {
        if (PUBLISHER_CERT_SHA256 == null) {
            return false;
        }
        // Any exception, such as the package info being unavailable, gives false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A package with no signatures fails instead of passing with nothing to compare.
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            // Every certificate must match, and one mismatch gives false.
            for (Signature signature : info.signatures) {
                if (!PUBLISHER_CERT_SHA256.equals(sha256(signature.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String sha256(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x prints each byte as two lowercase hex digits, negative bytes included: -1 gives
            // ff and 10 gives 0a, so the result is 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
