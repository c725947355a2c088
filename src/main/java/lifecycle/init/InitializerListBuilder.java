/*
 * Collects class-and-initializer pairs in the order they are added and turns them into a
 * ViewModelFactory. The KClass is converted to its Java Class for the factory's equality check.
 */
package lifecycle.init;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.JvmClassMappingKt;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public final class InitializerListBuilder {
    private final List initializers = new ArrayList();

    public final void addInitializer(KClass clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializers.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        List list = this.initializers;
        // toArray copies the list, so initializers added later do not reach a factory that has
        // already been built.
        return new ViewModelFactory((InitializerEntry[]) list.toArray(new InitializerEntry[0]));
    }
}
