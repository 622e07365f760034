/*
 * Gson target for the Android part of the update JSON, with one field per app name. A name missing
 * from the JSON leaves its field null, and so its getter returns null.
 */
package com.eltavel.fitup.health.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Android entries of the update JSON, one per app name.
 */
public class UpdateAppObj {
    /**
     * Gson matches names exactly, case included, so a key that differs from its field only in case
     * still needs the annotation.
     */
    @SerializedName("WoFit")
    private UpdateAppContent woFit;
    @SerializedName("morePro")
    private UpdateAppContent morePro;
    @SerializedName("DeepFit")
    private UpdateAppContent deepFit;
    @SerializedName("FITUP")
    private UpdateAppContent fitUp;
    /**
     * This key contains a space, which no field name can hold, so only the annotation lets Gson
     * fill it.
     */
    @SerializedName("morePro Lite")
    private UpdateAppContent moreProLite;
    @SerializedName("WoFit Lite")
    private UpdateAppContent woFitLite;
    @SerializedName("WoFit运动")
    private UpdateAppContent woFitSport;

    public UpdateAppContent getWoFit() {
        return woFit;
    }

    public UpdateAppContent getMorePro() {
        return morePro;
    }

    public UpdateAppContent getDeepFit() {
        return deepFit;
    }

    public UpdateAppContent getFitUp() {
        return fitUp;
    }

    public UpdateAppContent getMoreProLite() {
        return moreProLite;
    }

    public UpdateAppContent getWoFitLite() {
        return woFitLite;
    }

    public UpdateAppContent getWoFitSport() {
        return woFitSport;
    }
}
