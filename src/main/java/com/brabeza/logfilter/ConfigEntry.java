package com.brabeza.logfilter;

/**
 * An entry of the configuration store.
 */
public class ConfigEntry {
}
