/*
 * Produces the MD5 hex digest of a string, and separately joins key/value pairs, sorted by key,
 * into a query-style string.
 */
package com.obsavik.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class MD5 {

    /** Lower-case hex MD5 of the text in the given charset ("" or null: UTF-8). */
    public static String MD5Encode(String text, String charset) {
        Charset cs = charset == null || charset.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(charset);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(cs))) {
                // Masking with 0xff makes a negative byte print as two hex digits, so byte -1
                // gives ff and the 16-byte digest is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key/value pairs ordered by key, as "k1=v1&k2=v2". */
    public static String stringSort(String[]... pairs) {
        String[][] sorted = pairs.clone();
        // Only a copy of the outer array is sorted, so the caller's order is kept; keys compare by
        // String.compareTo, so "B" sorts before "a". Example: {b,2},{a,1} gives "a=1&b=2".
        Arrays.sort(sorted, Comparator.comparing(pair -> pair[0]));
        StringBuilder out = new StringBuilder();
        for (String[] pair : sorted) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(pair[0]).append('=').append(pair[1]);
        }
        return out.toString();
    }
}
