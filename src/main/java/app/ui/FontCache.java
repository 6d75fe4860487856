/*
 * Loads typefaces from the app's assets fonts folder by base name and keeps each one in a shared
 * static table, so a later call with the same name reuses the loaded typeface.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    public static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>(4);

    public static Typeface loadTypeface(Context contextWrapper, String postfix) {
        Typeface typeface = typefaceCache.get(postfix);
        if (typeface == null) {
            String path = "fonts/" + postfix + ".ttf";
            try {
                typeface = Typeface.createFromAsset(contextWrapper.getApplicationContext().getAssets(), path);
            } catch (Exception e) {
                // If the .ttf cannot be loaded, the same base name is tried as .otf, so "Bold"
                // tries fonts/Bold.ttf and then fonts/Bold.otf; if both fail, the exception
                // propagates and nothing is cached.
                typeface = Typeface.createFromAsset(contextWrapper.getApplicationContext().getAssets(), path.replace(".ttf", ".otf")); // If an OTF at the /assets/fonts location
            }

            // The key is the base name, not the path, so a font found through the .otf fallback is
            // also reused next time.
            typefaceCache.put(postfix, typeface);
        }

        return typeface;
    }
}
