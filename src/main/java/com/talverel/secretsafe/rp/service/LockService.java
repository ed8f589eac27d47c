/*
 * Answers a single question, which lock type is enrolled, both statically and through its binder,
 * and both answers read the same preferences file.
 */
package com.talverel.secretsafe.rp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that tells the screens which lock is enrolled, from what the enrol screens saved
 * in the LOCK_ENROLL_STATUS preferences.
 */
public class LockService extends Service {

    public static final String LOCK_ENROLL_STATUS = "com.talverel.secretsafe.rp.LOCK_ENROLL_STATUS";
    public static final String LOCK_ENROLLED = "ENROLLED";
    public static final String LOCK_TYPE = "LOCK_TYPE";
    public static final String LOCK_CODE = "LOCK_CODE";
    /**
     * The lock types are plain ints stored under LOCK_TYPE; callers treat -1 as no lock.
     */
    public static final int TYPE_PATTERN = 100;
    public static final int TYPE_PIN = 101;

    private final ServiceBinder mBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 100 for a pattern, 101 for a PIN, -1 when no lock is enrolled.
     */
    public static int getLockType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOCK_ENROLL_STATUS, MODE_PRIVATE);
        // ENROLLED gates the stored type: a type saved without ENROLLED set to true still reads as
        // -1.
        return prefs.getBoolean(LOCK_ENROLLED, false) ? prefs.getInt(LOCK_TYPE, -1) : -1;
    }

    public class ServiceBinder extends Binder {
        public int getLockType() {
            // Delegates to the static method with the service as context, so bound and unbound
            // callers always get the same answer.
            return LockService.getLockType(LockService.this);
        }
    }
}
