// Stand-in for the ads SDK's request configuration and its builder; with no ad service it carries nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /**
         * The ids are dropped; the SDK builder keeps them.
         */
        public Builder setTestDeviceIds(List ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
