/*
 * Abstract unchecked exception that carries the Fragment involved, so a handler can read it back
 * through getFragment alongside the message.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    private final Fragment fragment;

    public FragmentException(final Fragment fragment, final String message) {
        super(message);
        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return this.fragment;
    }
}
