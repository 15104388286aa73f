// Stand-in of the AppLovin MAX SDK (com.applovin, not served): an error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
