// Stand-in: the maker's licence kinds can't be had; these name the verifier each kind would use.
package com.brabeza.logfilter;

/**
 * The kinds of licence the detector can report.
 */
public enum LicenseType {
    NONE,
    PRODUCT,
    PRODUCT_USER,
    SINGLE,
    FALLBACK,
    FALLBACK_OLD
}
