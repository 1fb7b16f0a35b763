/*
 * Builds random strings from a 36-character alphabet of digits and lowercase letters, drawing each
 * character independently from one shared Random instance.
 */
package com.ralvevik.cmp.utiles;

import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();

    /**
     * 由数字和小写字母组成的随机字符串
     */
    public static String RandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each position picks an index from 0 to 35, and a length of 0 gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
