// Stand-in for the Kotlin runtime's marker type that tells default-argument constructors apart; only null is passed.
package runtime;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
