// Stand-in: the maker's key format can't be had, so every key is refused.
package com.brabeza.logfilter;

/**
 * Verifies a key of an older format.
 */
public class FallbackKeyVerifier {
    public boolean verify(String key) {
        return false;
    }
}
