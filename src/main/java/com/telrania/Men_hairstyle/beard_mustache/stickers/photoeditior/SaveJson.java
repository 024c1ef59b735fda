/*
 * Keeps each cached JSON document as "<name>.json" in app-private files, and its change tag in a
 * private SharedPreferences file under the same name. checkJsonChangeTag tells whether the cache
 * for a name matches a given tag. getJsonFromInternalStorage parses that file, and
 * saveJsonToInternalStorage replaces both the file and the tag.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

// Caches server JSON files in internal storage under a name, with the change tag they were saved with.
public class SaveJson {
    private static final String PREFS = "SavedJsonTags";

    public boolean checkJsonChangeTag(String name, String changeTag, Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, null);
        // True only if a tag is stored, it equals changeTag and the file is still present; a null
        // changeTag never matches.
        return saved != null && saved.equals(changeTag) && new File(context.getFilesDir(), name + ".json").exists();
    }

    public JSONObject getJsonFromInternalStorage(String name, Context context) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(name + ".json"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n'; whitespace between tokens does not affect parsing.
                sb.append(line).append('\n');
            }
        }
        return new JSONObject(sb.toString());
    }

    public void saveJsonToInternalStorage(String name, String changeTag, JSONObject json, Context context) {
        try (FileOutputStream out = context.openFileOutput(name + ".json", Context.MODE_PRIVATE)) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here leaves the stored tag as it was.
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply() writes the tag asynchronously.
        editor.putString(name, changeTag).apply();
    }
}
