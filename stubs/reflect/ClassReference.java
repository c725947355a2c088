// Stand-in for the Kotlin runtime's class reference, which this library takes under this name.
package reflect;

public final class ClassReference {
    private final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    public Class getJClass() {
        return this.jClass;
    }
}
