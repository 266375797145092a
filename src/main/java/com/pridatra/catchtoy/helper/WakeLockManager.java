/*
 * Keeps a single process-wide wake lock that keeps the CPU running. It is built lazily from the
 * application context the first time getInstance is called, and acquireWakeLock and
 * releaseWakeLock then switch that one lock on and off.
 */
package com.pridatra.catchtoy.helper;

import android.content.Context;
import android.os.PowerManager;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.util.Logger;

/**
 * Wake lock manager
 */

public class WakeLockManager {
    private static final String  TAG            = WakeLockManager.class.getSimpleName();
    private              PowerManager.WakeLock wakeLock      = null;
    private static       WakeLockManager wakeLockManager = null;

    private WakeLockManager(Context context) {
        PowerManager lockManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = lockManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "come_in_lv_home");
        // Without reference counting, one release undoes any number of earlier acquires, so
        // callers don't need to pair their calls.
        wakeLock.setReferenceCounted(false);
    }

    /**
     * Get the shared wake lock manager
     */
    public static WakeLockManager getInstance() {
        // Locking on the class means two threads calling this at the same time still create only
        // one instance.
        synchronized (WakeLockManager.class) {
            if (wakeLockManager == null) {
                wakeLockManager = new WakeLockManager(AppContext.getInstance());
            }
        }

        return wakeLockManager;
    }

    /**
     * Acquire wake lock
     */
    public void acquireWakeLock() {
        if (wakeLock != null) {
            // The lock is taken with no timeout, so it stays held until releaseWakeLock is called.
            wakeLock.acquire();
            Logger.info(TAG, "Acquire wakelock");
        }
    }

    /**
     * Release wake lock
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            Logger.info(TAG, "Release wakelock");
        }
    }
}
