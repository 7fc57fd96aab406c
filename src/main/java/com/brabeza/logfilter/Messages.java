package com.brabeza.logfilter;

import javax.swing.JOptionPane;

/**
 * Messages to the user, as dialogs over the main window, and lines on standard error.
 * The level is 10 for information, 20 for a warning and 30 for an error.
 */
public class Messages {

    public static void show(int level, String key) {
        post(level, Strings.localize(key));
    }

    public static void showError(String key) {
        post(30, Strings.localize(key));
    }

    public static void post(int level, String text) {
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, text, "", type);
    }

    public static void info(String text) {
        log(10, text);
    }

    public static void warn(String text) {
        log(20, text);
    }

    public static void success(String text) {
        log(10, text);
    }

    public static void report(String text) {
        log(30, text);
    }

    public static void log(int level, String text) {
        System.err.println((level >= 30 ? "ERROR " : level >= 20 ? "WARNING " : "INFO ") + text);
    }
}
