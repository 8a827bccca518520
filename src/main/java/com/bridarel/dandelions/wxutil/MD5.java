/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal text.
 */
package com.bridarel.dandelions.wxutil;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(String text) {
        try {
            MessageDigest messagedigest;
            messagedigest = MessageDigest.getInstance("MD5");
            // The text is trimmed first, so " a" and "a" give the same hash.
            messagedigest.update(text.trim().getBytes("UTF-8"));
            byte bytes[] = messagedigest.digest();
            StringBuffer stringbuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // A byte below 0x10 gets a leading zero, so 0x0a becomes "0a" and each byte gives
                // two characters, 32 in all.
                if (Integer.toHexString(bytes[i] & 0xff).length() == 1) {
                    stringbuffer.append("0").append(Integer.toHexString(bytes[i] & 0xff));
                } else {
                    stringbuffer.append(Integer.toHexString(bytes[i] & 0xff));
                }
            }
            return stringbuffer.toString();
        } catch (Exception e) {

        }
        // Any exception, including the one from trimming a null text, ends here and yields an
        // empty string.
        return "";
    }
}
