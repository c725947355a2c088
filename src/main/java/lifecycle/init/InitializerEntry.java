package lifecycle.init;

import functions.UnaryFunction;

import runtime.ParamCheckKt;

/**
 * Pairs a model class with the function that builds it from extras. Neither may be null.
 */
public final class InitializerEntry {

    private final Class clazz;
    private final UnaryFunction initializer;

    public InitializerEntry(Class cls, UnaryFunction initializer) {
        ParamCheckKt.checkParameterNotNull(cls, "clazz");
        ParamCheckKt.checkParameterNotNull(initializer, "initializer");
        this.clazz = cls;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final UnaryFunction getInitializer() {
        return this.initializer;
    }
}
