/*
 * Holds a file path with a boolean state, empty and false by default.
 */
package com.talverel.secretsafe.rp.classes;

public class HiddenInfo {
    public String path="";
    public boolean state=false;
}
