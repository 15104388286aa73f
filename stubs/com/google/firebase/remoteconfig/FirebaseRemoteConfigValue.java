// Stand-in of Firebase Remote Config (com.google.firebase, not served): one value and where it came from.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    int getSource();

    String asString();

    boolean asBoolean();

    long asLong();

    double asDouble();
}
