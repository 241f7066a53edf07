/*
 * Holds only the translations object of a nationality entry, which Gson reads into a Translations
 * instance.
 */
package com.branetia.hospital.model.nationality;

import com.branetia.hospital.model.countries.Translations;
import com.google.gson.annotations.SerializedName;

public class NationalityReponse {

    @SerializedName("translations")
    private Translations mTranslations;

    public Translations getTranslations() {
        return mTranslations;
    }
}
