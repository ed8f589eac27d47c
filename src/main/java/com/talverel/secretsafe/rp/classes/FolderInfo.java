package com.talverel.secretsafe.rp.classes;

/**
 * Plain data holder; isempty stays true until a caller sets it.
 */
public class FolderInfo {
    public String path="";
    public String name="";
    public boolean isempty = true; // set to true for default.
}
