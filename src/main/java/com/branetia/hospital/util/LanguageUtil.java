/*
 * Switches the app's locale to a given language code and picks arrow drawables by the language.
 * setAppLocale chooses one of two private paths by SDK level, and both set the JVM default Locale
 * and the activity's resources configuration before returning a context. The two arrow helpers
 * only compare the code with "ar".
 */
package com.branetia.hospital.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.ImageView;

import com.branetia.hospital.R;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Sets the default Locale and the resources locale of the given activity, which is returned on
     * N and above as a new context with the same configuration.
     */
    public static Context setAppLocale(String language, Activity context) {
        // On N and above the caller gets a new context built from the changed configuration, so
        // the caller must use the returned value rather than the activity.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            return updateResources(context, language);

        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Activity context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        // setLocale is applied to the configuration that the activity's resources report, and that
        // same object is then passed to both updateConfiguration and createConfigurationContext.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        // The activity's own resources take the locale too; the returned context only carries it.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Activity context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        // Builds a fresh Configuration that holds only the locale instead of starting from the
        // current one, and the same activity is returned unchanged as the context.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static void setUpArrowLocation(final String language, final ImageView arrow) {
       // The language must not be null because equals is called on it, and any code other than
       // "ar", "en" included, takes the else branch.
       if (language.equals("ar")){
           arrow.setImageResource(R.drawable.ic_arrow_forward_black_24dp);
       }
       else{
           arrow.setImageResource(R.drawable.ic_arrow);
       }
    }
    public static void setUpItemArrowLocation(final String language, final ImageView arrow) {
        if (language.equals("ar")){
            arrow.setImageResource(R.drawable.ic_chevron_left_black_24dp);
        }
        else{
            arrow.setImageResource(R.drawable.ic_chevron_right_black_24dp);
        }
    }

}
