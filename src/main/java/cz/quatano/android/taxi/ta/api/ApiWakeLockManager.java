/*
 * Shares one reference-counted partial wake lock across callers and hands out integer ids so each
 * caller releases its own acquisition. acquireLock first force-releases any entry held longer than
 * 120 s, then acquires the wake lock and records a new entry. releaseLock removes the entry by id
 * and releases the wake lock only if that entry was not already force-released. All state lives in
 * static fields shared by every caller.
 */
package cz.quatano.android.taxi.ta.api;

import android.content.Context;
import android.os.PowerManager;

import java.util.SortedMap;
import java.util.TreeMap;

import cz.quatano.android.lib.log.Logger;

final class ApiWakeLockManager
{
    private static final String TAG = "taxi.ApiLock";

    private static PowerManager.WakeLock wakeLock  = null;

    private static final SortedMap<Integer, ApiLockEntry> locks   = new TreeMap<Integer, ApiLockEntry>();
    private static int                                    lockCounter = 0;

    public static int acquireLock(Context context)
    {
        // check for old locks

        final long checkNow = System.currentTimeMillis();

        for (ApiLockEntry entry: locks.values())
        {
            if( !entry.released )
            {
                final long age = checkNow - entry.createdAt;

                // For example, an entry created 130 s ago is marked released and its count
                // dropped. It stays in the map until releaseLock removes it by id.
                if (age > 120000L)
                {
                    Logger.log(TAG, "releasing old lock " + entry.lockId + ", age: " + age);

                    entry.released = true;

                    getWakeLock(context).release();
                }
            }
        }

        // acquire new lock

        String lockDescription = describeAcquiredLocks();

        Logger.log(TAG, "acquiring lock: " + lockCounter + ", currently acquired locks: " + lockDescription);

        getWakeLock(context).acquire();

        // A non-null put result means the id was still mapped, and this throws after the wake lock
        // was already acquired.
        if (locks.put(lockCounter, new ApiLockEntry(lockCounter)) != null)
        {
            throw new IllegalStateException();
        }

        // Post-increment returns the id just stored and then advances the counter; the first call
        // returns 0 and the next returns 1.
        return lockCounter++;
    }

    private static String describeAcquiredLocks()
    {
        String lockDescription = "";

        for (ApiLockEntry entry: locks.values())
        {
            if (!entry.released)
            {
                lockDescription += entry.lockId + ", ";
            }
        }

        return lockDescription;
    }

    public static void releaseLock(Context context, int lockId)
    {
        ApiLockEntry entry = locks.remove(lockId);

        // An id released twice, or never issued, is not in the map, so the call throws.
        if (entry == null)
        {
            throw new IllegalStateException("Releasing not existing lock: " + lockId);
        }

        // A force-expired entry already gave up its count, so skipping the release keeps acquires
        // and releases balanced.
        if(!entry.released)
        {
            final String lockDescription = describeAcquiredLocks();

            Logger.log(TAG, "releasing lock: " + lockId + ", still acquired: " + lockDescription);

            getWakeLock(context).release();
        }
    }

    private static PowerManager.WakeLock getWakeLock(Context context)
    {
        // The lock is created lazily from whichever Context is passed first and is then reused by
        // every later call.
        if (wakeLock == null)
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cz.quatano.android.taxi.ta.api.ApiService.LockStatic");
            // With reference counting, each acquire needs its own release, and the device stays
            // awake until the count returns to zero.
            wakeLock.setReferenceCounted(true);
        }

        return wakeLock;
    }
}
