// Stand-in: the maker's key format can't be had, so every key is refused.
package com.brabeza.logfilter;

/**
 * Verifies a single-seat key.
 */
public class SingleKeyVerifier {
    public boolean verify(String key) {
        return false;
    }
}
