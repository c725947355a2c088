package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import org.junit.Test;

/** Guards the report of a reused fragment: it names the fragment and its previous id. */
public class ReusedFragmentExceptionTest {

    @Test
    public void messageNamesFragmentAndPreviousId() {
        Fragment fragment = new Fragment();
        RuntimeException error = new ReusedFragmentException(fragment, "old-42");
        // The message uses the fragment's toString, so the expected text is built the same way.
        assertEquals("Attempting to reuse fragment " + fragment + " with previous ID old-42", error.getMessage());
        // The cast checks that ReusedFragmentException is a FragmentException holding the same
        // fragment instance.
        assertSame(fragment, ((FragmentException) error).getFragment());
    }
}
