/*
 * Wraps the platform one-line list row and only swaps its typeface. The typeface is fetched by
 * name from the shared FontProvider, whose cache keeps recycled rows from reloading font files.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Lists font names, each shown in its own font. */
public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row layout is a TextView, so this cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
