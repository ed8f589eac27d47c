/*
 * Stand-in for the FastSave preferences library, which no registry here serves. Nothing in the app
 * stores a value through it, so every read answers its default (REMOVE_ADS reads unpaid).
 */
package com.appizona.yehiahd.fastsave;

public class FastSave {

    private static final FastSave instance = new FastSave();

    public static FastSave getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Default always; the library reads saved prefs.
        return defaultValue;
    }
}
