/*
 * Holds app-wide names as static fields; SelectedFolderName is the only mutable one, set when a
 * folder tile is tapped, e.g. "videos" for the Videos tile.
 */
package com.talverel.secretsafe.rp;

/**
 * Names shared by the screens: the safe folder, the folder the user opened, and the prefix and
 * suffix that hide a file or folder name (a '.' prefix keeps it hidden; the suffix is nine
 * characters and holds no other '.').
 */
public class AppConstant {
    public static final String Foldername = "SecretSafe";
    public static String SelectedFolderName = "";
    public static final String toPrefix = ".";
    public static final String toSuffix = ".safelock";
}
