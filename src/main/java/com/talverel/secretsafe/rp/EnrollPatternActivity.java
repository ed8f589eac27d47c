/*
 * Sets lockType in the constructor, before onCreate runs, so the inherited screen shows the dot
 * grid instead of the PIN field.
 */
package com.talverel.secretsafe.rp;

import com.talverel.secretsafe.rp.service.LockService;

/**
 * Enrols a pattern, the dots of the 3 x 3 grid touched in order, as EnrollPinActivity enrols a
 * PIN.
 */
public class EnrollPatternActivity extends EnrollPinActivity {

    public EnrollPatternActivity() {
        lockType = LockService.TYPE_PATTERN;
    }
}
