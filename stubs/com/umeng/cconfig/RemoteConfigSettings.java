// Stand-in of the Umeng SDK (com.umeng, not served): settings; they change nothing here.
package com.umeng.cconfig;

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
