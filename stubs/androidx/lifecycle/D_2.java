// Stand-in for the AndroidX lifecycle factory default that creates a model without extras, called under this name.
package androidx.lifecycle;

import lifecycle.init.Extras;

public final class D_2 {
    public static B_2 a(C_2.b_2 factory, Class modelClass) {
        return factory.b(modelClass, Extras.Empty.INSTANCE);
    }
}
