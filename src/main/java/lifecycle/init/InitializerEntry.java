/*
 * Immutable pair of a Java class and the function that builds its instance from CreationExtras;
 * neither may be null. ViewModelFactory compares a requested class with clazz for equality and
 * invokes initializer when they match.
 */
package lifecycle.init;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerEntry {

    private final Class clazz;
    private final Function1 initializer;

    public InitializerEntry(Class cls, Function1 initializer) {
        Intrinsics.checkNotNullParameter(cls, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = cls;
        this.initializer = initializer;
    }

    public final Class getClazz() {
        return this.clazz;
    }

    public final Function1 getInitializer() {
        return this.initializer;
    }
}
