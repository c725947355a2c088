/*
 * Builds Failure values and unwraps them. throwOnFailure returns normally for any value that is
 * not a Failure and otherwise throws the stored exception unchanged, even a checked one.
 */
package util.result;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultUtilsKt {
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object value) {
        if (value instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) value).exception);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
