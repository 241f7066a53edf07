// A small stand-in written for this project for the FancyToast library, which no package registry
// serves. It offers only what the app calls: makeText, returning a plain android.widget.Toast with
// the given text and duration, and the constants LENGTH_LONG, SUCCESS and ERROR.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    /**
     * duration is Toast.LENGTH_SHORT or LENGTH_LONG (FancyToast.LENGTH_LONG is the latter); the
     * type and the icon flag change nothing in this stand-in.
     */
    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message, duration);
    }
}
