/*
 * Declares one callback that takes an int task code; implementers decide what each value does.
 */
package com.talverel.secretsafe.rp;

public interface MainInterface {
    public void mainInterface(int task);
}
