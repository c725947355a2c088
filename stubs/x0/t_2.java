// Stand-in for the ads SDK's request configuration and its builder; with no ad service it carries nothing.
package x0;

import java.util.List;

public class t_2 {
    public static class a_2 {
        /** Sets the test device ids. */
        public a_2 b(List ids) {
            return this;
        }

        /** Builds the configuration. */
        public t_2 a() {
            return new t_2();
        }
    }
}
