// Stand-in: maps the stand-in licence kinds to the cases of UiSetup.checkLicense.
package com.brabeza.logfilter;

/**
 * The switch map from LicenseType ordinals to the case numbers of UiSetup.checkLicense; 0 is no case.
 */
public class LicenseTypeMap {
    public static final int[] indexMap = new int[LicenseType.values().length];

    static {
        indexMap[LicenseType.PRODUCT.ordinal()] = 1;
        indexMap[LicenseType.PRODUCT_USER.ordinal()] = 2;
        indexMap[LicenseType.SINGLE.ordinal()] = 3;
        indexMap[LicenseType.FALLBACK.ordinal()] = 4;
        indexMap[LicenseType.FALLBACK_OLD.ordinal()] = 5;
    }
}
