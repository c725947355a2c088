// Stand-in for the Kotlin runtime's per-platform helpers, of which this library calls addSuppressed under this name.
package platform;

public final class PlatformSupport {
    public static final PlatformSupport implementations = new PlatformSupport();

    private PlatformSupport() {
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
