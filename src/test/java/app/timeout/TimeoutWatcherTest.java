/*
 * Tests TimeoutWatcher with an owner that counts its expire calls. When the latch is not counted
 * down within the limit, or the thread is interrupted, the thread ends with timedOut set and one
 * expiry; counting down first ends it with neither.
 */
package app.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Guards that a TimeoutWatcher expires its owner unless the latch is counted down in time. */
public class TimeoutWatcherTest {
    private final AtomicInteger expired = new AtomicInteger();
    /**
     * Each expire call adds one to expired.
     */
    private final TimeoutOwner owner = expired::incrementAndGet;

    @Test
    public void expiresOwnerWhenLatchIsNotCountedDown() throws InterruptedException {
        TimeoutWatcher watcher = new TimeoutWatcher(owner, 50);
        // Waits at most 5 s, so a hung watcher fails the isAlive check instead of blocking the
        // run.
        watcher.join(5000);
        assertFalse(watcher.isAlive());
        assertTrue(watcher.timedOut);
        assertEquals(1, expired.get());
    }

    @Test
    public void latchCountedDownInTimeKeepsOwner() throws InterruptedException {
        // A 60 s limit the test never reaches, so only the countdown can end the thread within the
        // join.
        TimeoutWatcher watcher = new TimeoutWatcher(owner, 60000);
        watcher.latch.countDown();
        watcher.join(5000);
        assertFalse(watcher.isAlive());
        assertFalse(watcher.timedOut);
        assertEquals(0, expired.get());
    }

    @Test
    public void interruptCountsAsTimeout() throws InterruptedException {
        TimeoutWatcher watcher = new TimeoutWatcher(owner, 60000);
        watcher.interrupt();
        watcher.join(5000);
        assertFalse(watcher.isAlive());
        assertTrue(watcher.timedOut);
        assertEquals(1, expired.get());
    }
}
