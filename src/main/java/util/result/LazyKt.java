package util.result;

import functions.NullaryFunction;

import runtime.ParamCheckKt;

abstract class LazyKt {
    public static final LazyValue lazy(NullaryFunction initializer) {
        ParamCheckKt.checkParameterNotNull(initializer, "initializer");
        // Mask 2 means no lock was passed, so the lazy value locks on itself.
        return new SynchronizedLazy(initializer, null, 2, null);
    }
}
