package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The gif library decodes in native code, which can't load on the JVM: here no resource is a gif,
 * so GifImageView shows it as the plain ImageView it falls back to.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // False means the resource was not taken as a gif, so the view sets it the plain ImageView
        // way.
        return false;
    }
}
