package lifecycle.init;

import functions.UnaryFunction;

import jvm.ClassMappingKt;

import reflect.ClassReference;

import runtime.ParamCheckKt;

import androidx.lifecycle.C_2;

import java.util.ArrayList;
import java.util.List;

public final class InitializerListBuilder {
    private final List initializers = new ArrayList();

    public final void addInitializer(ClassReference clazz, UnaryFunction initializer) {
        ParamCheckKt.checkParameterNotNull(clazz, "clazz");
        ParamCheckKt.checkParameterNotNull(initializer, "initializer");
        // The class reference is stored as its Java class so the factory can compare it with the
        // requested class. Entries keep insertion order, and duplicates are allowed.
        this.initializers.add(new InitializerEntry(ClassMappingKt.getJavaClass(clazz), initializer));
    }

    /**
     * Copies the entries into an array, so later additions do not reach the built factory.
     */
    public final C_2.b_2 build() {
        List list = this.initializers;
        return new ViewModelFactory((InitializerEntry[]) list.toArray(new InitializerEntry[0]));
    }
}
