/*
 * Checks under Robolectric that the two caches round-trip data through the application's internal
 * storage: SaveJson keeps a JSON object per name with the change tag it was saved under, and
 * MyUtils writes a bitmap under a name and reads it back. Each test starts by asserting that
 * nothing is stored yet, then saves and checks what comes back.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The caches the screens hand data through: SaveJson's change-tag cache and MyUtils' images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonIsServedFromCacheOnlyWhileItsChangeTagHolds() throws Exception {
        SaveJson saveJson = new SaveJson();
        // Nothing has been saved under this name yet, so the check answers false, which is the
        // case that tells a caller to fetch the JSON.
        assertFalse(saveJson.checkJsonChangeTag("moreapps", "t1", context));
        saveJson.saveJsonToInternalStorage("moreapps", "t1", new JSONObject().put("appUrl", "market://"), context);
        assertTrue(saveJson.checkJsonChangeTag("moreapps", "t1", context));
        // The same name returns the saved object itself, not only the tag, so a screen can read
        // its fields without fetching.
        assertEquals("market://", saveJson.getJsonFromInternalStorage("moreapps", context).getString("appUrl"));
        // The stored tag is compared with the one passed in; t1 was saved, so asking with t2 gives
        // false even though the file is still there.
        assertFalse("a new tag means the server file changed", saveJson.checkJsonChangeTag("moreapps", "t2", context));
        assertFalse("tags are kept per name", saveJson.checkJsonChangeTag("stickers", "t1", context));
        // The JSON lives in the files directory as the name plus ".json"; deleting it while its
        // tag is kept shows that the check also requires the file to be present.
        assertTrue(new File(context.getFilesDir(), "moreapps.json").delete());
        assertFalse("a lost file is fetched again", saveJson.checkJsonChangeTag("moreapps", "t1", context));
    }

    @Test
    public void imageSavedUnderANameLoadsBackWithItsPixels() {
        MyUtils myUtils = new MyUtils(context);
        // A name that was never saved gives null instead of throwing, which callers can test for.
        assertNull(myUtils.loadBitmapFromInternalStorage("MyImage"));
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // One blue pixel beside red ones checks that the stored form keeps single pixels exact,
        // not just the 30x20 size.
        bitmap.setPixel(5, 7, Color.BLUE);
        myUtils.saveImageToInternalStorage(bitmap, "MyImage");
        Bitmap loaded = myUtils.loadBitmapFromInternalStorage("MyImage");
        assertEquals(30, loaded.getWidth());
        assertEquals(20, loaded.getHeight());
        assertEquals(Color.BLUE, loaded.getPixel(5, 7));
        assertEquals(Color.RED, loaded.getPixel(6, 7));
    }
}
