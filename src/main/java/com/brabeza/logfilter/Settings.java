/*
 * A static in-memory store of typed options, plus the file chooser's last folder. Each Option
 * keeps its default beside its current value, so it can be reset or compared to the default. Every
 * accessor returns the same Option object each time, so callers read and change a setting through
 * it. All options begin at their defaults.
 */
package com.brabeza.logfilter;

/**
 * The program's options, held in memory. The real defaults of the text options are hidden, so they are empty.
 */
public class Settings {

    /**
     * One typed option.
     */
    public static class Option<T> {
        /**
         * Fixed at construction; reset copies it back into value.
         */
        private final T defaultValue;
        private T value;

        /**
         * Options are created only inside this package, so the set of settings is fixed by the
         * fields below.
         */
        Option(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public void reset() {
            value = defaultValue;
        }

        /**
         * Uses equals, so boxed numbers compare by value: port set to 8080 gives false, and reset
         * gives true again. After setValue(null) this throws NullPointerException.
         */
        public boolean isDefault() {
            return value.equals(defaultValue);
        }

        public T getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Where the file chooser was last.
     */
    public static class FileChooserState {
        /**
         * Null until setLastDir is first called, so code opening a chooser must handle a missing
         * folder.
         */
        private String lastDir = null;

        public String getLastDir() {
            return lastDir;
        }

        public void setLastDir(String lastDir) {
            this.lastDir = lastDir;
        }
    }

    /**
     * The text options all start as an empty string, and isDefault is true for them until a
     * non-empty value is set.
     */
    private static final Option<String> cacheMode = new Option<String>("");
    private static final Option<String> defaultFolder = new Option<String>("");
    private static final Option<String> style = new Option<String>("");
    private static final Option<String> dateFormat = new Option<String>("");
    private static final Option<String> dateSeparator = new Option<String>("");
    private static final Option<String> dateStyle = new Option<String>("");
    private static final Option<String> userName = new Option<String>("");
    private static final Option<String> hostName = new Option<String>("");
    private static final Option<String> password = new Option<String>("");
    /**
     * The number options default to 10 for the cache size and the page and line limits, and to 80
     * for the port.
     */
    private static final Option<Integer> cacheSize = new Option<Integer>(10);
    private static final Option<Integer> pageLimit = new Option<Integer>(10);
    private static final Option<Integer> lineLimit = new Option<Integer>(10);
    private static final Option<Integer> port = new Option<Integer>(80);
    /**
     * The switch options all default to false.
     */
    private static final Option<Boolean> compress = new Option<Boolean>(false);
    private static final Option<Boolean> autoOpen = new Option<Boolean>(false);
    private static final Option<Boolean> overrideStyle = new Option<Boolean>(false);
    private static final Option<Boolean> showResults = new Option<Boolean>(false);
    private static final Option<Boolean> linkedDates = new Option<Boolean>(false);
    /**
     * One shared state, so every file chooser that uses it starts in the folder the last one left.
     */
    private static final FileChooserState fileChooserState = new FileChooserState();

    public static Option<String> cacheMode() {
        return cacheMode;
    }

    public static Option<String> defaultFolder() {
        return defaultFolder;
    }

    public static Option<String> style() {
        return style;
    }

    public static Option<String> dateFormat() {
        return dateFormat;
    }

    public static Option<String> dateSeparator() {
        return dateSeparator;
    }

    public static Option<String> dateStyle() {
        return dateStyle;
    }

    public static Option<String> userName() {
        return userName;
    }

    public static Option<String> hostName() {
        return hostName;
    }

    public static Option<String> password() {
        return password;
    }

    public static Option<Integer> cacheSize() {
        return cacheSize;
    }

    public static Option<Integer> pageLimit() {
        return pageLimit;
    }

    public static Option<Integer> lineLimit() {
        return lineLimit;
    }

    public static Option<Integer> port() {
        return port;
    }

    public static Option<Boolean> compress() {
        return compress;
    }

    public static Option<Boolean> autoOpen() {
        return autoOpen;
    }

    public static Option<Boolean> overrideStyle() {
        return overrideStyle;
    }

    public static Option<Boolean> showResults() {
        return showResults;
    }

    public static Option<Boolean> linkedDates() {
        return linkedDates;
    }

    public static FileChooserState getFileChooserState() {
        return fileChooserState;
    }

    /**
     * Resolves through SPVFrame, so the result is the working directory as an absolute path ending
     * with a separator.
     */
    public static String getRootDir() {
        return SPVFrame.getInstallDir();
    }

    public static String getProductName() {
        return "logfilter";
    }
}
