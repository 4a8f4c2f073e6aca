package com.syvinia.osgi.module.inject.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * Null or an empty string form; blanks are not trimmed.
     */
    public static boolean isEmpty(Object value) {
        // Any object is tested through toString. " " counts as non-empty.
        return value == null || value.toString().isEmpty();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String value) {
        try {
            StringBuilder builder = new StringBuilder();
            // A null value throws NullPointerException.
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // 16 digest bytes give exactly 32 hex characters, two per byte.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
