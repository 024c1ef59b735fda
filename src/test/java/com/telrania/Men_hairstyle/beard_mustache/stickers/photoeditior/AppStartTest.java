package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the launcher activity as Android would and writes what the screen shows to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void homeScreenStartsAndIsDrawn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        TestSupport.waitFor("banners", () -> activity.bannerlist.size() > 0);
        View screen = activity.getWindow().getDecorView();
        assertTrue(screen.getWidth() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kidbtn).getVisibility());
        TestSupport.draw(screen, "target/screen.png");
    }
}
