package util.result;

import java.io.Serializable;

import functions.NullaryFunction;

import runtime.ConstructorMarker;
import runtime.ParamCheckKt;

final class SynchronizedLazy implements LazyValue, Serializable {
    private NullaryFunction initializer;
    private volatile Object value;

    private final Object lock;

    public SynchronizedLazy(NullaryFunction initializer, Object lock) {
        ParamCheckKt.checkParameterNotNull(initializer, "initializer");
        this.initializer = initializer;
        // The TextStyle singleton marks a value that is not yet computed, so null can be a real
        // cached result.
        this.value = TextStyle.INSTANCE;
        // With no lock given, the instance itself is the monitor.
        this.lock = lock == null ? this : lock;
    }

    public boolean isInitialized() {
        return this.value != TextStyle.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object result;
        Object current = this.value;
        TextStyle uninitialized = TextStyle.INSTANCE;
        // Once the value is set, the volatile read returns it without locking.
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            result = this.value;
            // Checked again under the lock so only one thread runs the initializer.
            if (result == uninitialized) {
                NullaryFunction function = this.initializer;
                ParamCheckKt.checkNotNull(function);
                result = function.invoke();
                this.value = result;
                // The initializer is dropped after one successful run. If invoke throws, the value
                // stays unset and the next call tries again.
                this.initializer = null;
            }
        }
        return result;
    }

    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(NullaryFunction initializer, Object lock, int mask, ConstructorMarker marker) {
        // Mask bit 2 means no lock was passed.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
