/*
 * Holds one wake-lock acquisition, with createdAt used for expiry and released used to prevent a
 * double release.
 */
package cz.quatano.android.taxi.ta.api;

final class ApiLockEntry
{
    final long createdAt;
    final int lockId;
    boolean released;

    public ApiLockEntry(int lockId)
    {
        this.released = false;
        this.createdAt = System.currentTimeMillis();
        this.lockId = lockId;
    }
}
