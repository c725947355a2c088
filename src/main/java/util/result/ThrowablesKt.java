package util.result;

import platform.PlatformSupport;

import runtime.ParamCheckKt;

abstract class ThrowablesKt {
	public static final void addSuppressed(Throwable th, Throwable exception) {
		ParamCheckKt.checkParameterNotNull(th, "<this>");
		ParamCheckKt.checkParameterNotNull(exception, "exception");
		// A throwable cannot suppress itself, so that case is skipped.
		if (th != exception) {
			PlatformSupport.implementations.addSuppressed(th, exception);
		}
	}
}
