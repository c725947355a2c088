// Stand-in for the ads SDK's request configuration and its builder.
package x0;

import java.util.List;

public class t_2 {
    private final List testDeviceIds;

    t_2(List testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private List testDeviceIds;

        /** Sets the test device ids. */
        public a_2 b(List ids) {
            testDeviceIds = ids;
            return this;
        }

        /** Builds the configuration. */
        public t_2 a() {
            return new t_2(testDeviceIds);
        }
    }
}
