/*
 * Unchecked exception for a fragment being reused; its message joins the fragment's string form
 * with the previous ID, which is also kept in a field.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class ReusedFragmentException extends FragmentException {
    private final String previousFragmentId;

    public ReusedFragmentException(final Fragment fragment, final String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment
                + " with previous ID " + previousFragmentId);
        this.previousFragmentId = previousFragmentId;
    }
}
