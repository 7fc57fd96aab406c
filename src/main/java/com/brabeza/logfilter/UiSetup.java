/*
 * Static helpers for a Swing viewer: UI scaling and spacing, file paths under the install folder,
 * readability probes, license checks, and locale, look-and-feel and font setup. Most text comes
 * from the `literals` table, which is built once at class load by passing each entry through
 * `xorChars` and then `decodeStrings`, and is read by index. State is held in static fields shared
 * by all callers: `scale`, `defaultFont`, `supportedLocales`, `excludedIds` and two flags. Call
 * order matters. `initLookAndFeel` fills `supportedLocales` before `isSupportedLocale` can return
 * true. `applyFonts` sets `defaultFont`, which stays null until then. The only instance method,
 * `applySettings`, overwrites the static exclusion state.
 */
package com.brabeza.logfilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.SaveException;
import com.brabeza.ViewerModel;

/**
 * Apart from `applySettings`, which fulfils the `SettingsApplier` contract, every member is
 * static, so all instances share one set of state.
 */
public class UiSetup implements SettingsApplier {
    public static final Color panelColor = Color.lightGray;
    public static final Color accentColor = Color.blue;

    /**
     * Null until `applyFonts` runs; `getDefaultFont` returns it as it stands.
     */
    private static Font defaultFont = null;
    /**
     * Multiplier used by `applyScale`. It stays 1.0 unless `initLookAndFeel` sees launch mode 1
     * and sets it to 1.2.
     */
    private static float scale = 1.0f;
    /**
     * Always ends with `Strings.SEPARATOR`, so `buildJvmArguments` can add the language clause
     * directly after it.
     */
    private static final String dataDirSuffix = decodeStrings(xorChars("")) + Strings.SEPARATOR;
    /**
     * Empty until `initLookAndFeel` adds six locales. Each further call adds the same six again.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();
    /**
     * Task ids that `isNotExcluded` rejects. `applySettings` clears it and replaces it.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private static boolean settingsFlag = false;
    private static boolean loggingEnabled = false;
    /**
     * Table of 93 strings, indices 0 to 92, each made by `decodeStrings(xorChars(...))` during
     * static initialisation. Members refer to entries only by index, so the order of entries must
     * not change.
     */
    private static final String[] literals = { decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),                                                                        //0-2
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //3-7
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //8-12
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //13-17
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //18-22
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //23-27
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //28-32
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //33-37
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //38-42
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //43-47
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //48-52
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //53-57
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //58-62
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //63-67
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //68-72
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //73-77
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //78-82
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),        //83-87
            decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")) };    //88-92

    public static float getScale() {
        return scale;
    }

    /**
     * Only `initLookAndFeel` in this class calls it. It has no range check, so zero or a negative
     * value passes straight into `applyScale`.
     */
    protected static void setScale(float aScale) {
        scale = aScale;
    }

    /**
     * Example: with scale 1.2, `applyScale(10)` gives 12.0.
     */
    public static float applyScale(float x) {
        return x * scale;
    }

    //strip file or path name from a path or URI string including the separator character
    //Arguments:
    //	s	: a file or folder path string (can be either URI or non URI)
    //	addSeparator : if true, then add the separator (Strings.SEPARATOR) to the end of the result
    //Result:
    //	returns truncated URI or non URI string
    //	if truncation cannot be done, empty string is returned
    public static String truncateAtLastSeparator(String s, boolean addSeparator) {
        // A missing separator makes `lastIndexOf` return -1, so `substring(0, -1)` throws. A null
        // `s` throws as well. Both are caught and give an empty result. Example: with separator S,
        // "aSbSc" gives "aSb", or "aSbS" when `addSeparator` is true.
        try {
            int index = s.lastIndexOf(Strings.SEPARATOR);
            return s.substring(0, index) + (addSeparator ? Strings.SEPARATOR : "");
        } catch (Exception e) {
            return "";
        }
    }

    //strip path from the absolute URI resource
    public static String getBaseName(String uriStr) {
        String result;
        // Keeps only the text after the last separator. When there is no separator, the result is
        // empty rather than the whole string.
        int index = uriStr.lastIndexOf(Strings.SEPARATOR);
        if (index > -1) {
            result = uriStr.substring(index + 1, uriStr.length());
            while (result.endsWith("")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else {
            return "";
        }
    }

    public static JButton createButton(String text, ActionListener actionListener) {
        JButton result = new JButton(text);
        // The action command is set to the button text, so one listener shared by several buttons
        // can tell them apart with `getActionCommand`.
        result.setActionCommand(text);
        result.addActionListener(actionListener);
        return result;
    }

    public static Component createDefaultHorizontalGap() {
        // This width is not scaled, unlike the vertical default below.
        return createHorizontalGap(5);
    }

    public static Component createHorizontalGap(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component createDefaultVerticalGap() {
        // The height is scaled before the int cast, which truncates. Example: at scale 1.2 the gap
        // is 12 pixels; at 1.25 it would be 12 (12.5 truncated).
        return createVerticalGap((int) applyScale(10));
    }

    public static Component createVerticalGap(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }


    public static String getBaseDir() {
        // The config folder sits under this base folder, while the data folder is built directly
        // from the install folder.
        return SPVFrame.getInstallDir() + literals[1];
    }

    public static String getConfigDir() {
        return getBaseDir() + literals[76];
    }

    public static String getDataDir() {
        return SPVFrame.getInstallDir() + literals[70];
    }

    //build the argument string from a system property, the data folder suffix and a locale dependent part
    public static String buildJvmArguments() {
        // When `Strings.FLAG` is false, each matching locale group leaves the labelled block at
        // once. When it is true, later tests still run, and a later matching group overwrites the
        // clause.
        boolean exception = Strings.FLAG;
        String result = "";

        // The system property named by entry 67 must be set. A null value would make `endsWith`
        // below throw.
        String homeDir = System.getProperty(literals[67]);
        // Default clause, kept when the current locale matches none of the groups below.
        String languageClause = literals[64];

        Locale curLocale = Locale.getDefault();
        chooseLanguage:
        {
            if (curLocale.equals(LocaleIds.LOCALE_N) || curLocale.equals(LocaleIds.LOCALE_M) || curLocale.equals(LocaleIds.LOCALE_I)) {
                languageClause = literals[66];
                if (!exception) {
                    break chooseLanguage;
                }
            }
            if (curLocale.equals(LocaleIds.LOCALE_O) || curLocale.equals(LocaleIds.LOCALE_P)) {
                languageClause = literals[63];
                if (!exception) {
                    break chooseLanguage;
                }
            }
            if (curLocale.equals(LocaleIds.LOCALE_G)) {
                languageClause = literals[69];
            }
        }
        String separator = "";
        // A separator is added only when the folder lacks one, so the joined path never gets a
        // doubled separator.
        if (!homeDir.endsWith(Strings.SEPARATOR)) {
            separator = Strings.SEPARATOR;
        }
        homeDir += separator + dataDirSuffix;
        // Layout of the result: entry 68, then the folder plus `dataDirSuffix`, the language
        // clause, a separator, entry 65, and a final separator.
        result += literals[68] + homeDir + languageClause + Strings.SEPARATOR + literals[65] + Strings.SEPARATOR;
        return result;
    }

    //return full name of the license file
    public static String locateLicenseFile() {
        //search in two locations and return as soon as one is found
        FileLocator l = new FileLocator(Settings.getRootDir(), Settings.getProductName());
        // First candidate: the license file name (entry 62) directly under the locator's root
        // path. This method uses `File.separator`, not `Strings.SEPARATOR`.
        String result = l.getRootPath() + File.separator + literals[62];
        File f = new File(result);
        if (f.exists()) {
            Messages.info(literals[60]);
            return f.getPath();
        }
        // search in the folder given by a system property
        result = System.getProperty(literals[61]) + File.separator + literals[59] + File.separator + literals[62];
        f = new File(result);
        // The second path is returned whether or not it exists. Only a warning marks its absence,
        // so callers must check existence themselves, as `checkFileState` does.
        if (!f.exists()) {
            Messages.warn(literals[57] + result);
        } else {
            Messages.info(literals[58]);
        }
        return result;
    }

    public static String getSettingsFile() {
        // The settings, cache, log and index files all sit directly in the data folder and differ
        // only in the literal name appended.
        return getDataDir() + literals[71];
    }

    public static String getCacheFile() {
        return getDataDir() + literals[72];
    }

    public static String getLogFile() {
        return getDataDir() + literals[2];
    }

    public static String getIndexFile() {
        return getDataDir() + literals[77];
    }

    public static boolean canReadSettings() {
        // Opening the file is the probe. Any failure to open or close, including a missing file,
        // gives false. The reader is closed at once and nothing is read.
        try {
            FileReader fr = new FileReader(getSettingsFile());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canReadIndex() {
        try {
            FileReader fr = new FileReader(getIndexFile());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canReadCache() {
        try {
            FileReader fr = new FileReader(getCacheFile());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean canReadLog() {
        try {
            FileReader fr = new FileReader(getLogFile());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNotExcluded(int taskId) {
        // The int is boxed, so `contains` compares by `Integer.equals`, and duplicate ids in the
        // list make no difference.
        return !excludedIds.contains(taskId);
    }

    public static boolean isSettingsFlagSet() {
        return settingsFlag;
    }

    public void applySettings(ViewerModel viewerModel) {
        // The list and flag are reset first, so a null model leaves no ids excluded and the flag
        // false.
        excludedIds.clear();
        settingsFlag = false;
        if (viewerModel != null) {
            // The field takes whatever list the model returns and replaces the cleared one.
            excludedIds = viewerModel.getExcludedIds();
            settingsFlag = viewerModel.isSettingsFlag();
        }
    }

    //popup a file chooser dialog and save the current document
    public static void showSaveFileDialog() {
        JFileChooser fc = new JFileChooser();
        ExtensionFileFilter filter = new SaveFileFilter();

        String lastDir = Settings.getFileChooserState().getLastDir();
        // A null or empty stored folder leaves the chooser at its default folder.
        if ((lastDir != null) && (lastDir.length() > 0)) {
            fc.setCurrentDirectory(new File(lastDir));
        }
        fc.setFileFilter(filter);
        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String path = fc.getSelectedFile().getAbsolutePath();
            // This stores the selected file's path, not its parent. On the next call,
            // `JFileChooser.setCurrentDirectory` uses a non-directory's parent.
            Settings.getFileChooserState().setLastDir(fc.getSelectedFile().getPath());
            // Saving happens only when `Strings.FLAG` is false.
            if (!Strings.FLAG) {
                if (!filter.accepts(path)) {
                    // The filter's extension is appended only when the chosen name is not already
                    // accepted, so "report" becomes "report" plus the extension, while an accepted
                    // name is left alone.
                    path = path + filter.getExtension();
                }
                if (SPVFrame.getCurrentDocument() != null) {
                    try {
                        // `prepareSave` must run before `saveTo`. The modified flag is cleared
                        // only after a successful save, so a `SaveException` leaves the document
                        // marked modified and posts code 30 with the cause.
                        SPVFrame.prepareSave();
                        SPVFrame.getCurrentDocument().saveTo(path);
                        Messages.success(Strings.decrypt(literals[91]) + path);
                        SPVFrame.setModified(false);
                    } catch (SaveException e) {
                        Messages.post(30, Strings.decrypt(literals[92]) + e.getCause());
                    }
                }
            }
        }
    }

    public static String encodeSpaces(String aStr) {
        // When `Strings.FLAG` is true, each space is kept after its replacement text instead of
        // being dropped.
        boolean exception = Strings.FLAG;
        StringBuffer sb = new StringBuffer();
        for (int i = 0, max = aStr.length(); i < max; i++) {
            char ch = aStr.charAt(i);
            if (ch == ' ') {
                // Each space becomes entry 0. Example: "a b" becomes "a", then entry 0, then "b";
                // other characters are copied unchanged.
                sb.append(literals[0]);
                if (exception) {
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    //verify the key with the verifier matching the detected license type
    public static boolean checkLicense(String key, String curUserId) {
        boolean exception = Strings.FLAG;
        boolean result = false;
        LicenseDetector detector = new LicenseDetector();

        fallback:
        {
            // The detected license type's ordinal is mapped through `indexMap` to a case number.
            // When `Strings.FLAG` is false, cases 1 and 2 return the product-key result, case 3
            // returns the single-key result, cases 4 and 5 return the fallback result, and any
            // other value returns false.
            switch (LicenseTypeMap.indexMap[detector.getLicenseType().ordinal()]) {
                case 1:
                case 2:
                    result = new ProductKeyVerifier().verify(key, curUserId);
                    if (exception) {
                        // When `Strings.FLAG` is true, the breaks let execution continue, so the
                        // single-key and then the fallback verifier run, and the last result is
                        // returned.
                        break;
                    }
                    return result;
                case 3:
                    break;
                case 4:
                case 5:
                    break fallback;
                default:
                    return result;
            }
            result = new SingleKeyVerifier().verify(key);
            if (!exception) {
                return result;
            }
        }
        result = new FallbackKeyVerifier().verify(key);
        return result;
    }

    public static boolean verifyKey(String key) {
        // Uses an empty user id, which only the product-key verifier receives.
        return verifyKeyWithFallback(key, "");
    }

    //tries the key as given, then with a prefix added
    public static boolean verifyKeyWithFallback(String key, String curUserId) {
        boolean result = false;
        result = checkLicense(key, curUserId);
        if (!result) {
            // Second attempt with entry 88 prefixed to the key. Code 20 is posted only when both
            // attempts fail.
            result = checkLicense(literals[88] + key, curUserId);
        }
        if (!result) {
            Messages.post(20, literals[89]);
        }
        return result;
    }

    //check format and expiration date of the license file
    static boolean checkFileState(boolean suppressErrors, int curVersion, boolean showWarning) {
        boolean exception = Strings.FLAG;
        String license;
        int errorCode;
        // Error codes: 4 means errors are suppressed, 1 a missing file, 3 expired, 7 trial, and 2
        // an invalid format or version. When `Strings.FLAG` is true, the early returns are skipped
        // and the later checks still run.
        if (suppressErrors) {
            errorCode = 4;
            if (!exception) {
                // Because of `&&`, the reporter is called only when `showWarning` is true.
                // Otherwise every failure path returns false without reporting.
                return showWarning && LicenseErrorReporter.report(errorCode);
            }
        }
        // `locateLicenseFile` runs again on the next read, so its info or warning message is
        // emitted twice on this path.
        if (!LicenseFileChecker.exists(UiSetup.locateLicenseFile())) {
            //missing file
            errorCode = 1;
            if (!exception) {
                return showWarning && LicenseErrorReporter.report(errorCode);
            }
        }

        try {
            license = LicenseFileChecker.read(locateLicenseFile());
        } catch (Exception e) {
            // A read failure leaves the license text empty instead of throwing. `isValid` then
            // decides, normally leading to code 2.
            license = "";
        }
        // `curVersion` matters only here. A license that passes the validity check is refused only
        // for being expired or trial.
        if (LicenseFileChecker.isValid(license, curVersion)) {
            if (LicenseFileChecker.isExpired(license)) {
                errorCode = 3;
                if (!exception) {
                    return showWarning && LicenseErrorReporter.report(errorCode);
                }
            }
            if (LicenseFileChecker.isTrial(license)) {
                errorCode = 7;
                if (!exception) {
                    return showWarning && LicenseErrorReporter.report(errorCode);
                }
            }
            //all is ok
            return true;
        } else {
            errorCode = 2;
            return showWarning && LicenseErrorReporter.report(errorCode);
        }
    }

    public static int getLaunchMode() {
        String propertyValue = System.getProperty(literals[90]);
        // A null or empty property gives mode 0, which `initLookAndFeel` treats as normal. Any
        // other value gives mode 1, which keeps the current look and feel and sets scale 1.2.
        if (propertyValue == null || propertyValue.equals("")) {
            return 0;
        } else {
            return 1;
        }
    }

    public static boolean isWindows() {
        // The OS name is lowercased before the prefix test, so the prefix in entry 73 must be
        // lowercase to match.
        String osName = System.getProperty(literals[74]).toLowerCase();
        return osName.startsWith(literals[73]);
    }

    public static boolean usesSystemLookAndFeel() {
        // True only on Windows when the installed look-and-feel class is the platform's system
        // one. The names are compared by class name.
        if (isWindows() && (UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName()))) {
            return true;
        }
        return false;
    }

    static String readLocaleFile() {
        int count;
        char[] buffer = new char[80];
        // At most 80 characters are taken, in one `read` call. A missing file returns an empty
        // result.
        try (FileReader fr = new FileReader(literals[75])) {
            count = fr.read(buffer);
        } catch (Exception e) {
            return "";
        }
        // `read` returns -1 on an empty file. `Math.max` turns that into a zero-length string
        // instead of letting `new String` throw.
        return new String(buffer, 0, Math.max(count, 0)).trim();
    }

    static void initLookAndFeel() {
        boolean exception = Strings.FLAG;

        // This property is set before any look and feel is installed, and in both launch modes.
        System.setProperty(literals[87], literals[84]);

        try {
            if (getLaunchMode() == 0) {
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClass());
                String localeLanguage = readLocaleFile();
                chooseLocale:
                {
                    // The trimmed file content is compared exactly. With `Strings.FLAG` false, the
                    // first matching entry sets the default locale and leaves the block.
                    if (localeLanguage.compareTo(literals[83]) == 0) {
                        Locale.setDefault(LocaleIds.LOCALE_B);
                        if (!exception) {
                            break chooseLocale;
                        }
                    }
                    if (localeLanguage.compareTo(literals[86]) == 0) {
                        Locale.setDefault(LocaleIds.LOCALE_N);
                        if (!exception) {
                            break chooseLocale;
                        }
                    }
                    if (localeLanguage.compareTo(literals[85]) == 0) {
                        Locale.setDefault(LocaleIds.LOCALE_O);
                        if (!exception) {
                            break chooseLocale;
                        }
                    }
                    if (localeLanguage.compareTo(literals[81]) == 0) {
                        Locale.setDefault(LocaleIds.LOCALE_G);
                        if (!exception) {
                            break chooseLocale;
                        }
                    }
                    // No match leaves the default locale as it already was.
                    Locale.setDefault(Locale.getDefault());
                }
            } else {
                setScale(1.2f);
            }
        } catch (Exception e) {
            // A failure such as an unknown look-and-feel class is only logged. The supported
            // locales below are still added.
            Messages.warn(e.getMessage());
        }

        //add all supported locales
        supportedLocales.add(LocaleIds.LOCALE_M);
        supportedLocales.add(LocaleIds.LOCALE_N);
        supportedLocales.add(LocaleIds.LOCALE_I);
        supportedLocales.add(LocaleIds.LOCALE_O);
        supportedLocales.add(LocaleIds.LOCALE_P);
        supportedLocales.add(LocaleIds.LOCALE_G);

        // This extra property is set only when `isWindows` is true.
        if (isWindows()) {
            System.setProperty(literals[80], literals[82]);
        }
    }

    public static boolean isSupportedLocale() {
        // Uses `Locale.equals`, so language, country and variant must all match one of the six
        // entries added by `initLookAndFeel`. It is false before that method runs.
        return supportedLocales.contains(Locale.getDefault());
    }

    //pick an installed UI font for the current locale and apply it to all components
    static void applyFonts(SPVFrame aFrame) {
        boolean exception = Strings.FLAG;
        Locale aLocale = Locale.getDefault();
        // The size of whatever font `UIManager` holds under entry 43 is reused for every font
        // built here. A missing entry would make `getSize` throw.
        Font font = (Font) UIManager.get(literals[43]);

        try {
            // Starting font: entry 23 at that size. It stays in use if no candidate below is
            // installed.
            defaultFont = new Font(literals[23], Font.PLAIN, font.getSize());
        } catch (Exception e) {
            defaultFont = new Font(literals[26], Font.PLAIN, font.getSize());
        }

        //select font based on the current locale
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Installed family names are fetched in `Locale.US` form, so candidate names must use
        // those names.
        String[] fonts = ge.getAvailableFontFamilyNames(Locale.US);

        String[] fontNames;

        chooseFonts:
        {
            if (aLocale.equals(LocaleIds.LOCALE_S) || aLocale.equals(LocaleIds.LOCALE_T)) {
                // Each locale group lists candidates in priority order, and entry 23 is always
                // first. Locales outside every group get only entries 23 and 26.
                fontNames = new String[]{literals[23], literals[39], literals[28], literals[17]};
                if (!exception) {
                    break chooseFonts;
                }
            }
            if (aLocale.equals(LocaleIds.LOCALE_J) || aLocale.equals(LocaleIds.LOCALE_K) || aLocale.equals(LocaleIds.LOCALE_X)) {
                fontNames = new String[]{literals[23], literals[9], literals[40], literals[47]};
                if (!exception) {
                    break chooseFonts;
                }
            }
            if (aLocale.equals(LocaleIds.LOCALE_Z) || aLocale.equals(LocaleIds.LOCALE_Y)) {
                fontNames = new String[]{literals[23], literals[51], literals[5], literals[33]};
                if (!exception) {
                    break chooseFonts;
                }
            }
            if (aLocale.equals(LocaleIds.LOCALE_U) || aLocale.equals(LocaleIds.LOCALE_V)) {
                fontNames = new String[]{literals[23], literals[11], literals[31], literals[35]};
                if (exception) {
                    fontNames = new String[]{literals[23], literals[26]};
                }
            } else {
                fontNames = new String[]{literals[23], literals[26]};
            }
        }
        //check font names one by one until we find an installed font matching our locale
        for (String name : fontNames) {
            // When `Strings.FLAG` is true, the search is skipped and the starting font is kept.
            if (exception) {
                break;
            }
            // The first installed candidate wins. Example: if the first name is missing and the
            // second is installed, the second name is used at the base size.
            if (Strings.indexOf(fonts, name) > -1) {
                defaultFont = new Font(name, Font.PLAIN, font.getSize());
                break;
            }
        }
        // The same chosen font is stored under 39 `UIManager` keys.
        UIManager.put(literals[49], defaultFont);
        UIManager.put(literals[7], defaultFont);
        UIManager.put(literals[22], defaultFont);
        UIManager.put(literals[43], defaultFont);
        UIManager.put(literals[13], defaultFont);
        UIManager.put(literals[34], defaultFont);
        UIManager.put(literals[21], defaultFont);
        UIManager.put(literals[15], defaultFont);
        UIManager.put(literals[42], defaultFont);
        UIManager.put(literals[18], defaultFont);
        UIManager.put(literals[38], defaultFont);
        UIManager.put(literals[6], defaultFont);
        UIManager.put(literals[48], defaultFont);
        UIManager.put(literals[29], defaultFont);
        UIManager.put(literals[45], defaultFont);
        UIManager.put(literals[4], defaultFont);
        UIManager.put(literals[12], defaultFont);
        UIManager.put(literals[10], defaultFont);
        UIManager.put(literals[16], defaultFont);
        UIManager.put(literals[53], defaultFont);
        UIManager.put(literals[19], defaultFont);
        UIManager.put(literals[55], defaultFont);
        UIManager.put(literals[50], defaultFont);
        UIManager.put(literals[56], defaultFont);
        UIManager.put(literals[54], defaultFont);
        UIManager.put(literals[8], defaultFont);
        UIManager.put(literals[46], defaultFont);
        UIManager.put(literals[30], defaultFont);
        UIManager.put(literals[24], defaultFont);
        UIManager.put(literals[52], defaultFont);
        UIManager.put(literals[37], defaultFont);
        UIManager.put(literals[25], defaultFont);
        UIManager.put(literals[32], defaultFont);
        UIManager.put(literals[27], defaultFont);
        UIManager.put(literals[14], defaultFont);
        UIManager.put(literals[41], defaultFont);
        UIManager.put(literals[36], defaultFont);
        UIManager.put(literals[20], defaultFont);
        UIManager.put(literals[44], defaultFont);

        // Besides the defaults above, only the frame gets the font directly.
        aFrame.setFont(defaultFont);

        // The chosen family name is handed to `ViewerModel`, so both sides use the same font.
        ViewerModel.setFontName(defaultFont.getName());
    }

    public static Font getDefaultFont() {
        return defaultFont;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean pLoggingEnabled) {
        loggingEnabled = pLoggingEnabled;
        // Logged at level 10 with entry 79 when enabling and entry 78 when disabling.
        Messages.log(10, pLoggingEnabled ? literals[79] : literals[78]);
    }

    public static boolean confirmDialog(String text, String title) {
        // The dialog is centred on the main frame. The result is true only for Yes; No or closing
        // the dialog gives false.
        final int i = JOptionPane.showOptionDialog(SPVFrame.mainFrame, text, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        return i == JOptionPane.YES_OPTION;
    }

    public static Image getAppIcon() {
        // The icon file (entry 3) is loaded from the base folder, not the data folder.
        return new ImageIcon(getBaseDir() + literals[3]).getImage();
    }

    /**
     * Changes the array in place. Only a one-character input has its single character XORed with
     * 7; empty and longer inputs come back unchanged. The loop body always ends with a `break`, so
     * it runs at most once.
     */
    private static char[] xorChars(String pLine) {
        char[] result = pLine.toCharArray();
        char[] arr = result;
        while (arr.length < 2) {
            arr = result;
            if (arr.length == 0) {
                break;
            }
            arr[0] = (char) ((int) arr[0] ^ 7);
            break;
        }
        return result;
    }


    private static String decodeStrings(char[] aArr) {
        char[] arr = aArr;
        int size = arr.length;
        int no = 0;
        // Returns at once for a zero-length array, because the do-while would otherwise read index
        // 0.
        if (size == 0) {
            return new String(arr).intern();
        }
        do {
            char c = arr[no];
            int mask = 7;
            // The mask repeats every five positions: 112, 11, 84, 123, then the default 7.
            // Example: code 65 at index 0 becomes 65 XOR 112 = 49.
            switch (no % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 123;
                    break;
            }
            arr[no] = (char) (c ^ mask);
            no++;
        } while (no < size);
        // Decoding is done in place on the passed array. The result is interned, so equal entries
        // in `literals` share one instance.
        return new String(arr).intern();
    }
}
