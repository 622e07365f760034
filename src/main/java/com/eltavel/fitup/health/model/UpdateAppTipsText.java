/*
 * Gson target for the update tip, with one String per language tag. A language absent from the
 * JSON gives null from its getter.
 */
package com.eltavel.fitup.health.model;

import com.google.gson.annotations.SerializedName;

/**
 * The update tip, keyed by language tag.
 */
public class UpdateAppTipsText {
    /**
     * Tags with a hyphen cannot be field names, so SerializedName maps them onto underscored
     * fields.
     */
    @SerializedName("zh-Hans")
    private String zh_Hans;
    @SerializedName("zh-Hant")
    private String zh_Hant;
    /**
     * Plain tags such as en match their field names and need no annotation.
     */
    private String en;
    private String fr;
    /**
     * Region-qualified tags like de-DE are matched as the full string, so a bare de key would not
     * fill this field.
     */
    @SerializedName("de-DE")
    private String de_DE;
    @SerializedName("es-ES")
    private String es_ES;
    private String it;
    private String ru;
    private String pt;
    private String ja;
    private String ko;
    private String hu;
    private String sl;
    private String hr;

    public String getZh_Hans() {
        return zh_Hans;
    }

    public String getZh_Hant() {
        return zh_Hant;
    }

    public String getEn() {
        return en;
    }

    public String getFr() {
        return fr;
    }

    public String getDe_DE() {
        return de_DE;
    }

    public String getEs_ES() {
        return es_ES;
    }

    public String getIt() {
        return it;
    }

    public String getRu() {
        return ru;
    }

    public String getPt() {
        return pt;
    }

    public String getJa() {
        return ja;
    }

    public String getKo() {
        return ko;
    }

    public String getHu() {
        return hu;
    }

    public String getSl() {
        return sl;
    }

    public String getHr() {
        return hr;
    }
}
