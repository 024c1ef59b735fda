/*
 * Supplies a fixed list of font names and turns a name into a Typeface loaded from "<name>.ttf" in
 * assets. Each Typeface is created on its first request and cached per provider, so rows that ask
 * repeatedly reuse one instance.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Font names of the "<name>.ttf" files in the assets root. */
public class FontProvider {
    /**
     * Arrays.asList gives a fixed-size list, so names cannot be added or removed.
     */
    private static final List<String> FONT_NAMES = Arrays.asList("Montserrat-Regular", "Montserrat-Bold", "Montserrat-Light");
    private final Resources resources;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        return FONT_NAMES;
    }

    Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
