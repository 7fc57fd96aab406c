package com.brabeza.logfilter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The encoding of a stored password.
 */
public class Encoder {
    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
