package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the launcher activity as Android would and writes the whole home screen, top to bottom, to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void server() throws Exception {
        // The content server must be up before any activity starts loading.
        TestSupport.startServer();
    }

    @Test
    public void homeScreenStartsAndIsDrawn() throws Exception {
        // setup().visible() runs the lifecycle through resume and attaches the window, so views
        // get real sizes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        GridView templates = activity.findViewById(R.id.trendingtemplateGridView);
        RecyclerView moreApps = activity.findViewById(R.id.moreappRecyclerView);
        // Waits for every server-fed section. It also waits until the first more-apps picture has
        // actually loaded, not just until its row exists.
        TestSupport.waitFor("banners, promoted apps, template rows, styles and more apps", () -> activity.bannerlist.size() > 0
                && activity.al_size > 0 && templates.getChildCount() > 0 && activity.trending_styles_rv.getChildCount() > 0
                && moreApps.getChildCount() > 0
                && ((SimpleDraweeView) moreApps.getChildAt(0).findViewById(R.id.idProductImage)).getHierarchy().hasImage());
        View screen = activity.getWindow().getDecorView();
        assertTrue(screen.getWidth() > 0);
        // kidbtn must be shown on the home screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kidbtn).getVisibility());
        // the whole home screen, top to bottom, as scrolling through it shows it
        View page = activity.rootview.getChildAt(0);
        // White, so areas the page leaves transparent come out white in the PNG.
        page.setBackgroundColor(Color.WHITE);
        // a first frame starts the pictures' fade-ins; 3 s later they are done and the promotion button has turned
        TestSupport.draw(page, null);
        // Advances the main looper clock by 3 s, so the delayed animations run without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.draw(page, "target/screen.png");
    }
}
