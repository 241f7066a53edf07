/*
 * Holds a set of localized strings that Gson reads from JSON. There is one field per JSON key,
 * from br to pt, and each has a plain getter and setter. Gson fills the fields by reflection
 * through the @SerializedName keys. The Java names can change freely, but the key strings must
 * match the payload exactly.
 */
package com.branetia.hospital.model.countries;

import com.google.gson.annotations.SerializedName;

public class Translations {

    /**
     * Each field stays null when its key is absent or is JSON null, and the getters pass that null
     * through with no fallback, so callers must handle it.
     */
    @SerializedName("br")
    private String mBr;
    @SerializedName("de")
    private String mDe;
    @SerializedName("es")
    private String mEs;
    @SerializedName("fa")
    private String mFa;
    @SerializedName("fr")
    private String mFr;
    @SerializedName("hr")
    private String mHr;
    @SerializedName("it")
    private String mIt;
    @SerializedName("ja")
    private String mJa;
    @SerializedName("nl")
    private String mNl;
    @SerializedName("pt")
    private String mPt;

    public String getBr() {
        return mBr;
    }

    public void setBr(String br) {
        mBr = br;
    }

    public String getDe() {
        return mDe;
    }

    public void setDe(String de) {
        mDe = de;
    }

    public String getEs() {
        return mEs;
    }

    public void setEs(String es) {
        mEs = es;
    }

    public String getFa() {
        return mFa;
    }

    public void setFa(String fa) {
        mFa = fa;
    }

    public String getFr() {
        return mFr;
    }

    public void setFr(String fr) {
        mFr = fr;
    }

    public String getHr() {
        return mHr;
    }

    public void setHr(String hr) {
        mHr = hr;
    }

    public String getIt() {
        return mIt;
    }

    public void setIt(String it) {
        mIt = it;
    }

    public String getJa() {
        return mJa;
    }

    public void setJa(String ja) {
        mJa = ja;
    }

    public String getNl() {
        return mNl;
    }

    public void setNl(String nl) {
        mNl = nl;
    }

    public String getPt() {
        return mPt;
    }

    public void setPt(String pt) {
        mPt = pt;
    }

}
