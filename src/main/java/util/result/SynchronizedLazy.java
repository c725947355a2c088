/*
 * Lazy value computed by an initializer, using double-checked locking on a volatile field.
 * getValue returns a stored value without locking. Otherwise it locks, reads again and, if the
 * value is still unset, runs the initializer, stores the result and drops the initializer. If the
 * initializer throws, nothing is stored and the next call runs it again.
 */
package util.result;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazy implements Lazy, Serializable {
    private Function0 initializer;
    private volatile Object value;

    private final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        // The UNINITIALIZED_VALUE singleton marks a value that is not yet computed, so null can be a
        // real cached result.
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // A null lock makes this instance its own monitor.
        this.lock = lock == null ? this : lock;
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object result;
        Object current = this.value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            // This second read under the lock keeps a thread that waited from rerunning the
            // initializer after another thread has stored a result.
            result = this.value;
            if (result == uninitialized) {
                Function0 function = this.initializer;
                Intrinsics.checkNotNull(function);
                result = function.invoke();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    public String toString() {
        // Checks isInitialized first, so printing never runs the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask discards the given lock so the instance locks on itself.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
