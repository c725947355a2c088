/*
 * Records exception as suppressed by th through the platform implementation, but skips the call
 * when both are the same object.
 */
package util.result;

import kotlin.internal.PlatformImplementationsKt;

import kotlin.jvm.internal.Intrinsics;

abstract class ThrowablesKt {
	public static final void addSuppressed(Throwable th, Throwable exception) {
		Intrinsics.checkNotNullParameter(th, "<this>");
		Intrinsics.checkNotNullParameter(exception, "exception");
		if (th != exception) {
			PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(th, exception);
		}
	}
}
