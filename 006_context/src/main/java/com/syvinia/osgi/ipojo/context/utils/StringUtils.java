package com.syvinia.osgi.ipojo.context.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * True for null or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        // toString() decides, so an empty StringBuilder counts as empty and 0 does not, because
        // its text is "0". A toString() returning null throws here.
        return value == null || value.toString().isEmpty();
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The mask maps the signed byte to 0..255, so -1 prints "ff". %02x pads, so 10
                // prints "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
