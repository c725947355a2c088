// Stand-in for the Kotlin runtime's function type with no arguments, which this library calls under this name.
package functions;

public interface NullaryFunction {
    Object invoke();
}
