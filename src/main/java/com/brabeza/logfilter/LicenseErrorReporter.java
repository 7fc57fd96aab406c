// Stand-in: the maker's licence messages can't be had, so the error code is shown as it is.
package com.brabeza.logfilter;

/**
 * Tells the user why the licence check failed.
 */
public class LicenseErrorReporter {
    /**
     * @return false: the check has failed
     */
    public static boolean report(int code) {
        Messages.post(20, "Licence check failed, code " + code);
        return false;
    }
}
