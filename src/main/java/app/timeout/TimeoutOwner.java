package app.timeout;

/**
 * Work guarded by a TimeoutWatcher; told to expire when it does not finish in time.
 */
interface TimeoutOwner {
    /**
     * The tests expect one call when time runs out or the wait is interrupted.
     */
    void expire();
}
