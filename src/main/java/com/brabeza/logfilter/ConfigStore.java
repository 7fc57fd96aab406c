/*
 * Resolves configuration values by key from a lazily loaded properties file, falling back to
 * built-in defaults. getValue wraps lookup, which checks the key against a fixed set of accepted
 * names. On first use it reads the file whose path getFilePath builds, then stores a default from
 * defaultFor for any key the file lacks. All state is static and shared by every caller, and
 * nothing here writes the settings back to disk.
 */
package com.brabeza.logfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {

	/**
	 * Stays null until the first lookup. Once created it is kept even if loading failed, so the
	 * file is read at most once per run.
	 */
	private static Properties settings = null;
	private static boolean settingsLoaded = false;
	private static String settingsFilePrefix = decode("");
	private static String settingsFileSuffix = decode("");

	/**
	 * Read once from a system property and used to join path segments in getFilePath and
	 * getBasePath.
	 */
	public static final String separator = System
			.getProperty(decode(""));

	/**
	 * Decoded constants, always used by position: accepted key names, default values, message
	 * parts and path pieces. Reordering entries changes every index-based use below.
	 */
	private static final String[] encrypted = { ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode(""),
			ConfigStore.decode(""), ConfigStore.decode(""), ConfigStore.decode("") };

	/**
	 * Each of these four entries is also an accepted key in isValidKey.
	 */
	public static final String[] names = { encrypted[52], encrypted[30],
			encrypted[24], encrypted[16] };

	/**
	 * Localized once at class load. defaultFor returns these for the keys at indices 13, 6 and 39.
	 */
	public static final String primaryDefault = Strings.localize(decode(""));
	public static final String secondaryDefault = Strings.localize(decode(""));
	public static final String tertiaryDefault = Strings.localize(decode(""));
	public static final String zero = Integer.toString(0);

	private static final Vector<ConfigEntry> entries = new Vector<>();
	private static final Map<String, Vector<ConfigEntry>> entriesByKey = new HashMap<>();

	// Undoes the XOR masking applied to the string constants.
	@SuppressWarnings("all")
	private final static String decode(String str) {
		char[] cc = str.toCharArray();
		// A one-character string gets an extra XOR with 5 before the loop, so its only character
		// is XORed with 5 and then 63.
		if (cc.length < 2) {
			if (cc.length == 0)
				return new String(cc).intern();
			cc[0] ^= 5;
		}
		// The mask is picked by position modulo 5; a seven-character string is XORed with 63, 110,
		// 50, 15, 5, 63, 110.
		for (int i = 0; i < cc.length; i++)
			switch (i % 5) {
			case 0:
				cc[i] ^= 63;
				continue;
			case 1:
				cc[i] ^= 110;
				continue;
			case 2:
				cc[i] ^= 50;
				continue;
			case 3:
				cc[i] ^= 15;
				continue;
			default:
				cc[i] ^= 5;
			}
		return new String(cc).intern();
	}

	/**
	 * Any exception from lookup, such as a rejected key, is reported with the key appended, and an
	 * empty string is returned instead. Callers therefore cannot tell a rejected key from an empty
	 * value. A null key fails inside isValidKey and is reported with "null" appended.
	 */
	public static String getValue(String key) {
		String value = null;
		try {
			value = lookup(key);
		} catch (Exception e) {
			Messages
					.report(Strings.localize(encrypted[80]) + encrypted[81]
							+ key);
			return "";
		}
		return value;
	}

	private static String lookup(String key) throws Exception {
		// Unknown keys are rejected before the settings are touched, so no default is ever stored
		// for them.
		if (!isValidKey(key)) {
			StringBuffer sb = new StringBuffer(
					Strings.localize(encrypted[55]));
			sb.append(key);
			throw new Exception(sb.toString());
		}

		// A read failure is swallowed and the empty Properties object stays in place, so every key
		// falls back to its default. This includes the empty path that getFilePath returns when no
		// file exists.
		if (settings == null) {
			settings = new Properties();
			try {
				loadSettings();
			} catch (IOException e) {
			}
		}
		// The default is written into the in-memory settings, so later lookups of the same key are
		// answered from the cache.
		if (!settings.containsKey(key)) {
			loadDefaultSettings(key);
		}
		return settings.getProperty(key);
	}

	/**
	 * Accepts exactly the strings held at table indices 0 through 54, each listed once. A null key
	 * throws a NullPointerException here.
	 */
	private static boolean isValidKey(String key) {
		return key.equals(encrypted[48]) || key.equals(encrypted[2])
				|| key.equals(encrypted[4]) || key.equals(encrypted[14])
				|| key.equals(encrypted[17]) || key.equals(encrypted[46])
				|| key.equals(encrypted[28]) || key.equals(encrypted[37])
				|| key.equals(encrypted[51]) || key.equals(encrypted[8])
				|| key.equals(encrypted[25]) || key.equals(encrypted[11])
				|| key.equals(encrypted[45]) || key.equals(encrypted[3])
				|| key.equals(encrypted[49]) || key.equals(encrypted[19])
				|| key.equals(encrypted[18]) || key.equals(encrypted[6])
				|| key.equals(encrypted[21]) || key.equals(encrypted[22])
				|| key.equals(encrypted[39]) || key.equals(encrypted[13])
				|| key.equals(encrypted[52]) || key.equals(encrypted[30])
				|| key.equals(encrypted[24]) || key.equals(encrypted[16])
				|| key.equals(encrypted[23]) || key.equals(encrypted[54])
				|| key.equals(encrypted[10]) || key.equals(encrypted[47])
				|| key.equals(encrypted[42]) || key.equals(encrypted[12])
				|| key.equals(encrypted[44]) || key.equals(encrypted[40])
				|| key.equals(encrypted[38]) || key.equals(encrypted[35])
				|| key.equals(encrypted[1]) || key.equals(encrypted[41])
				|| key.equals(encrypted[7]) || key.equals(encrypted[43])
				|| key.equals(encrypted[5]) || key.equals(encrypted[9])
				|| key.equals(encrypted[0]) || key.equals(encrypted[20])
				|| key.equals(encrypted[50]) || key.equals(encrypted[26])
				|| key.equals(encrypted[36]) || key.equals(encrypted[32])
				|| key.equals(encrypted[15]) || key.equals(encrypted[33])
				|| key.equals(encrypted[53]) || key.equals(encrypted[31])
				|| key.equals(encrypted[34]) || key.equals(encrypted[27]) || key
					.equals(encrypted[29]);
	}

	/**
	 * The first matching branch wins. An accepted key with no branch, such as index 2, 4 or 8, and
	 * any unknown key both get an empty string. The key is not validated, and a null key throws.
	 */
	public static String defaultFor(String key) {
		if (key.equals(encrypted[17])) {
			return "";
		}
		if (key.equals(encrypted[45])) {
			return "";
		}
		if (key.equals(encrypted[36])) {
			return encrypted[78];
		}
		if (key.equals(encrypted[31])) {
			return "";
		}
		if (key.equals(encrypted[14])) {
			return zero;
		}
		if (key.equals(encrypted[28])) {
			return encrypted[68];
		}
		// Uses the same value as the default for the index-28 key, passed through Encoder.encode.
		if (key.equals(encrypted[46])) {
			return Encoder.encode(encrypted[68]);
		}
		if (key.equals(encrypted[3])) {
			return "";
		}
		if (key.equals(encrypted[21])) {
			return "";
		}
		if (key.equals(encrypted[34])) {
			return "";
		}
		if (key.equals(encrypted[27])) {
			return "";
		}
		if (key.equals(encrypted[49])) {
			return encrypted[66];
		}
		if (key.equals(encrypted[6])) {
			return secondaryDefault;
		}
		if (key.equals(encrypted[39])) {
			return tertiaryDefault;
		}
		if (key.equals(encrypted[19])) {
			return "";
		}
		if (key.equals(encrypted[18])) {
			return "";
		}
		if (key.equals(encrypted[13])) {
			return primaryDefault;
		}
		if (key.equals(encrypted[40])) {
			return encrypted[70];
		}
		if (key.equals(encrypted[38])) {
			return encrypted[67];
		}
		if (key.equals(encrypted[35])) {
			return encrypted[70];
		}
		if (key.equals(encrypted[1])) {
			return encrypted[67];
		}
		if (key.equals(encrypted[41])) {
			return encrypted[70];
		}
		if (key.equals(encrypted[7])) {
			return encrypted[67];
		}
		if (key.equals(encrypted[23])) {
			return encrypted[77];
		}
		if (key.equals(encrypted[54])) {
			return encrypted[73];
		}
		if (key.equals(encrypted[10])) {
			return encrypted[65];
		}
		if (key.equals(encrypted[47])) {
			return encrypted[65];
		}
		if (key.equals(encrypted[42])) {
			return encrypted[72];
		}
		if (key.equals(encrypted[12])) {
			return encrypted[63];
		}
		if (key.equals(encrypted[44])) {
			return "";
		}
		if (key.equals(encrypted[43])) {
			return encrypted[64];
		}
		if (key.equals(encrypted[5])) {
			return encrypted[74];
		}
		if (key.equals(encrypted[9])) {
			return encrypted[69];
		}
		if (key.equals(encrypted[0])) {
			return encrypted[71];
		}
		if (key.equals(encrypted[20])) {
			return encrypted[62];
		}
		if (key.equals(encrypted[50])) {
			return encrypted[61];
		}
		if (key.equals(encrypted[22])) {
			return "";
		}
		if (key.equals(encrypted[26])) {
			return "";
		}
		if (key.equals(encrypted[15])) {
			return encrypted[75];
		}
		if (key.equals(encrypted[29])) {
			return encrypted[76];
		}
		return "";
	}

	/**
	 * Requires settings to be non-null; lookup only calls it after creating them.
	 */
	static void loadDefaultSettings(String key) {
		settings.setProperty(key, defaultFor(key));
	}

	private static void loadSettings() throws IOException {
		// With true, the path is empty when neither candidate file exists, and opening it then
		// throws.
		String path = getFilePath(true);
		File f = new File(path);
		// A file at a fixed older location is moved into place when the current one is missing. If
		// the rename fails, the open below throws and lookup falls back to defaults.
		if (!f.exists()) {
			File oldFile = new File(encrypted[79]);
			if (oldFile.exists()) {
				oldFile.renameTo(f);
			}
		}
		try (FileInputStream fis = new FileInputStream(path)) {
			settings.load(fis);
		}
	}

	/**
	 * Removes only the ASCII space character, so "a b\tc" becomes "ab\tc" and tabs are kept.
	 */
	private static String stripSpaces(String s) {
		StringBuffer ret = new StringBuffer();
		int length = s.length();
		for (int i = 0; i < length; i++) {
			char c = s.charAt(i);
			if (c != ' ')
				ret.append(c);
		}
		return ret.toString();
	}

	public static String getFilePath(boolean resolveFullPath) {
		// Fallback used when reading the system property throws.
		String us = encrypted[59];
		try {
			us = System.getProperty(encrypted[58]);
		} catch (Exception e) {
		}
		String prefix = getBasePath();
		String defPath = encrypted[60] + separator;
		// The file name is the property value with spaces removed, followed by the fixed suffix.
		StringBuffer longName = new StringBuffer(stripSpaces(us));
		longName.append(settingsFileSuffix);
		if (prefix.equals("")) {
			prefix = defPath;
		}
		prefix += longName;
		File f = new File(prefix);
		// Only with resolveFullPath does it check the disk. It returns an empty string only when
		// both the computed file and the default-directory file are missing. Otherwise it returns
		// the computed path.
		if ((resolveFullPath)
				&& (!f.exists() && !new File(defPath + settingsFilePrefix
						+ settingsFileSuffix).exists())) {
			return "";
		}
		return prefix;
	}

	/**
	 * The result ends with a separator, so getFilePath can append the file name directly.
	 */
	public static String getBasePath() {
		return System.getProperty(encrypted[57]) + separator
				+ encrypted[56]
				+ separator;
	}

	public static int counter = 0;

}
