// Stand-in of Chartboost Mediation (Helium) impression data (com.chartboost.heliumsdk, not served): the impression-level
// revenue record of one shown ad. No Helium ad is ever shown here, so none is made by the stand-ins.
package com.chartboost.heliumsdk;

import org.json.JSONObject;

public class HeliumImpressionData {
    private final JSONObject mIlrdInfo;

    public HeliumImpressionData(String placementId, JSONObject ilrdInfo) {
        mIlrdInfo = ilrdInfo;
    }

    public JSONObject getIlrdInfo() {
        return mIlrdInfo;
    }
}
