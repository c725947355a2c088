/*
 * ViewModel factory that builds a requested class by searching a fixed array of InitializerEntry
 * pairs and invoking the matching initializer with the creation extras. The single-argument create
 * passes the empty extras. Classes match only by equality, so a subclass or superclass of a
 * registered class finds no entry and leads to IllegalArgumentException.
 */
package lifecycle.init;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final InitializerEntry[] initializers;

    public ViewModelFactory(InitializerEntry... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class cls) {
        return create(cls, CreationExtras.Empty.INSTANCE);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        InitializerEntry[] entries = this.initializers;
        ViewModel viewModel = null;
        // Every matching entry is invoked; the last match decides the result.
        for (InitializerEntry entry : entries) {
            if (Intrinsics.areEqual(entry.getClazz(), modelClass)) {
                Object created = entry.getInitializer().invoke(extras);
                // For entries A, B, A and a request for A, both A initializers run and the value
                // from the second is returned.
                viewModel = created instanceof ViewModel ? (ViewModel) created : null;
            }
        }
        // Also thrown when the last matching initializer returns null or a value that is not a
        // ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
