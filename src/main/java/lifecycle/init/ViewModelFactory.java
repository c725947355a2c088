package lifecycle.init;

import runtime.ParamCheckKt;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.D_2;

public final class ViewModelFactory implements C_2.b_2 {
    private final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        ParamCheckKt.checkParameterNotNull(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public B_2 a(Class cls) {
        return D_2.a(this, cls);
    }

    @Override
    public B_2 b(Class modelClass, Extras extras) {
        ParamCheckKt.checkParameterNotNull(modelClass, "modelClass");
        ParamCheckKt.checkParameterNotNull(extras, "extras");
        InitializerEntry[] entries = this.initializers;
        B_2 viewModel = null;
        // Every matching entry is invoked; the last match decides the result.
        for (InitializerEntry entry : entries) {
            if (ParamCheckKt.areEqual(entry.getClazz(), modelClass)) {
                Object created = entry.getInitializer().invoke(extras);
                viewModel = created instanceof B_2 ? (B_2) created : null;
            }
        }
        // Also thrown when the last matching initializer returns null or a value that is not a
        // B_2.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
