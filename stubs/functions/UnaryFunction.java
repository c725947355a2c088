// Stand-in for the Kotlin runtime's function type with one argument, which this library calls under this name.
package functions;

public interface UnaryFunction {
    Object invoke(Object arg);
}
