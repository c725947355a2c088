// Stand-in for the Kotlin runtime's mapping from a class reference to its Java class, which this library calls under this name.
package jvm;

import reflect.ClassReference;

public abstract class ClassMappingKt {
    public static Class getJavaClass(ClassReference reference) {
        return reference.getJClass();
    }
}
