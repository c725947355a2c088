/*
 * Checks util.result: LazyKt.lazy runs its initializer once and caches even null, runs it again
 * after a throw, and runs it only once under concurrent first reads. Failures made by
 * createFailure are recognised by Result and rethrown unwrapped by throwOnFailure. Pair's
 * equality, hash and text are checked, and addSuppressed ignores a throwable added to itself.
 */
package util.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guards the lazy values, results, pairs and suppressed throwables of util.result. */
// Kotlin's platform implementations, behind addSuppressed, read the Android host's SDK level.
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void lazyComputesOnceAndCachesNull() {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> {
            runs.incrementAndGet();
            return null;
        });
        // Before the first read, toString gives fixed text; afterwards it shows the value, here
        // "null".
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertNull(lazy.getValue());
        // The second read does not run the initializer again, so a null value still counts as
        // initialized.
        assertNull(lazy.getValue());
        assertEquals(1, runs.get());
        assertEquals("null", lazy.toString());
    }

    @Test
    public void failingInitializerIsRetried() {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> {
            // Only the first run throws.
            if (runs.incrementAndGet() == 1) {
                throw new IllegalStateException("first");
            }
            return "value";
        });
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("first", expected.getMessage());
        }
        // After the failure the lazy stays uninitialized, so the next read runs the initializer
        // again, giving two runs in all.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("value", lazy.getValue());
        assertEquals("value", lazy.getValue());
        assertEquals(2, runs.get());
    }

    @Test
    public void concurrentReadsRunTheInitializerOnce() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> {
            runs.incrementAndGet();
            try {
                // The 50 ms pause keeps the first run busy while the other threads arrive, so they
                // race for the value.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new Object();
        });
        // The latch holds all eight threads until countDown releases them together.
        CountDownLatch start = new CountDownLatch(1);
        Object[] seen = new Object[8];
        Thread[] threads = new Thread[seen.length];
        for (int i = 0; i < threads.length; i++) {
            // A per-iteration copy, because the lambda can only capture effectively final locals.
            int slot = i;
            threads[i] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                seen[slot] = lazy.getValue();
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            // Each join is bounded by 5 seconds, so a stuck thread cannot hang the test.
            thread.join(5000);
        }
        // There is a single run, and every thread saw the same object.
        assertEquals(1, runs.get());
        for (Object value : seen) {
            assertSame(seen[0], value);
        }
    }

    @Test
    public void failuresAreMarkedAndRethrownAsIs() {
        IOException cause = new IOException("disk");
        Object failure = ResultUtilsKt.createFailure(cause);
        assertTrue(Result.isFailure(failure));
        assertSame(cause, Result.exceptionOrNull(failure));
        // Two failures made from the same cause are equal.
        assertEquals(failure, ResultUtilsKt.createFailure(cause));
        assertEquals("Failure(java.io.IOException: disk)", failure.toString());

        // A success holding null is not a failure, and throwOnFailure lets it and the plain value
        // "ok" pass.
        Object success = Result.success(null);
        assertFalse(Result.isFailure(success));
        assertNull(Result.exceptionOrNull(success));
        assertNull(Result.exceptionOrNull(Result.success("ok")));
        ResultUtilsKt.throwOnFailure(success);
        ResultUtilsKt.throwOnFailure("ok");
        try {
            ResultUtilsKt.throwOnFailure(failure);
            fail();
        } catch (Throwable thrown) {
            // The original exception is thrown, not a wrapper.
            assertSame(cause, thrown);
        }
    }

    @Test
    public void pairComparesBothElementsNullSafely() {
        assertEquals(new Pair("a", 1), new Pair("a", 1));
        assertEquals(new Pair(null, null), new Pair(null, null));
        assertFalse(new Pair("a", 1).equals(new Pair("a", 2)));
        assertFalse(new Pair(null, 1).equals(new Pair("a", 1)));
        assertFalse(new Pair("a", 1).equals("(a, 1)"));
        // The hash is 31 times the first element's hash plus the second's; a null first element
        // counts as 0, so (null, 5) hashes to 5.
        assertEquals(31 * "a".hashCode() + 1, new Pair("a", 1).hashCode());
        assertEquals(5, new Pair(null, 5).hashCode());
        assertEquals("(a, 1)", new Pair("a", 1).toString());
    }

    @Test
    public void addSuppressedSkipsSelf() {
        Exception main = new Exception("main");
        Exception other = new Exception("other");
        // Adding a throwable to itself is skipped, where Throwable.addSuppressed would throw
        // IllegalArgumentException.
        ThrowablesKt.addSuppressed(main, main);
        assertEquals(0, main.getSuppressed().length);
        ThrowablesKt.addSuppressed(main, other);
        assertEquals(1, main.getSuppressed().length);
        assertSame(other, main.getSuppressed()[0]);
    }
}
