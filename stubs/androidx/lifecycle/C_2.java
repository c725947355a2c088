// Stand-in for the AndroidX lifecycle view-model provider, whose factory interface this library implements under this name.
package androidx.lifecycle;

import lifecycle.init.Extras;

public final class C_2 {
    /**
     * Creates a model of the given class, without (a) or with (b) extras.
     */
    public interface b_2 {
        B_2 a(Class modelClass);

        B_2 b(Class modelClass, Extras extras);
    }
}
