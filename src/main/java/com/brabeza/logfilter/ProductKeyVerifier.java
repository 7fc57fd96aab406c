// Stand-in: the maker's key format can't be had, so every key is refused.
package com.brabeza.logfilter;

/**
 * Verifies a product key issued to a user.
 */
public class ProductKeyVerifier {
    public boolean verify(String key, String userId) {
        return false;
    }
}
