// Stand-in of the fineboost (yifan) remote config SDK (com.fineboost.sdk, not served): settings; they change nothing here.
package com.fineboost.sdk.cconfig;

public final class RemoteConfigSettings {

    public static final class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
