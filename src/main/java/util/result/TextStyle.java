package util.result;

/**
 * The single marker a lazy value holds until its initializer has run.
 */
final class TextStyle {
    static final TextStyle INSTANCE = new TextStyle();

    private TextStyle() {
    }
}
