// Stand-in: the maker's licence formats can't be had, so no licence is ever detected.
package com.brabeza.logfilter;

/**
 * Tells which kind of licence is installed.
 */
public class LicenseDetector {
    public LicenseType getLicenseType() {
        return LicenseType.NONE;
    }
}
