package util.result;

/**
 * A value that is computed on its first read.
 */
public interface LazyValue {
    Object getValue();
}
