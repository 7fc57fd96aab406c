// Stand-in: the maker's licence file format can't be had, so no licence file is valid.
package com.brabeza.logfilter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads and checks a licence file.
 */
public class LicenseFileChecker {

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static boolean isValid(String license, int version) {
        return false;
    }

    public static boolean isExpired(String license) {
        return true;
    }

    public static boolean isTrial(String license) {
        return true;
    }
}
