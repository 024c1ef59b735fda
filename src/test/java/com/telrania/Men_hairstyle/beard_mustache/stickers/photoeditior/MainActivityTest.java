/*
 * Runs the home screen against a local HTTP content server that is started once for the whole
 * class. Many lists fill from the network, so the tests poll with TestSupport.waitFor before
 * reading views or fields. Before each test, the static fields MainActivity hands to the preview
 * screen are reset so one test's choice does not reach the next. Each test calls start, acts on
 * views, and reads the intents the activity queued, either at once with getNextStartedActivity or
 * with started when a download comes first. They also check the shared preferences and the file
 * the screen saves.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.FKnewGridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs on the content server stand-in's sample data, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Base URL of the server's files, used to build the expected image, icon and store links.
     */
    private static final String FILES = "http://127.0.0.1:1337/files/";
    private MainActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void clearHandOvers() {
        MainActivity.styleHair = null;
        MainActivity.hairWallmode = false;
        MainActivity.subTrendingItemPOJOArrayList.clear();
    }

    /** Starts the home screen and drops what onCreate started itself (the permission request). */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The empty body is deliberate: the loop drains every queued intent so later reads see
        // only what the test caused.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }

    /** The next activity the home screen starts, waiting for it when it follows a download. */
    private Intent started() throws InterruptedException {
        // peek leaves the intent in the queue while polling; get then removes it once it is there.
        TestSupport.waitFor("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertPreview(Intent intent) {
        assertEquals(Preview_Activity.class.getName(), intent.getComponent().getClassName());
    }

    private static void assertStoreView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static View child(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView binds only rows near the screen, so the row is scrolled into range and
        // its holder awaited before the view is used.
        list.scrollToPosition(position);
        TestSupport.waitFor("list item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bannerCarouselShowsPromotedAppsAndOnlyPromoAppOneOpensItsStorePage() throws Exception {
        start();
        // The carousel is stopped once all three banners arrive, so positions 0 and 2 keep their
        // items while being clicked.
        TestSupport.waitFor("banners", () -> activity.bannerlist.size() == 3);
        TestSupport.stopCarousel(activity, "swipe");
        assertEquals(FILES + "banner.png", activity.bannerlist.get(0).getImageNew());
        View first = child(activity.rv_banner, 0);
        assertEquals("Sample app 1", ((TextView) first.findViewById(R.id.packageDesc)).getText().toString());
        first.findViewById(R.id.banner_layout).performClick();
        assertStoreView("https://play.google.com/store/apps/details?id=com.example.app1&hl=en",
                shadowOf(activity).getNextStartedActivity());
        // The third banner's button starts nothing, in contrast to the first banner's click, which
        // opens its store page.
        child(activity.rv_banner, 2).findViewById(R.id.cta).performClick();
        assertNull("promoApp 0 is not clickable", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promotionButtonRotatesThroughPromotedAppsAndOpensTheOneShown() throws Exception {
        start();
        TestSupport.waitFor("promoted apps", () -> activity.al_size == 3);
        TextView name = activity.findViewById(R.id.adstext);
        Set<String> names = new HashSet<>();
        // Four 3-second ticks give four samples of the label. More than one distinct name shows
        // the button turns through the apps.
        for (int i = 0; i < 4; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            names.add(name.getText().toString());
        }
        assertTrue("the button turns through the promoted apps: " + names, names.size() > 1);
        // The number after "Sample App " picks the expected link. For example, "Sample App 2"
        // gives 2 and the link details?id=com.example.app2.
        int shown = Integer.parseInt(name.getText().toString().substring("Sample App ".length()));
        activity.findViewById(R.id.promotionbutton).performClick();
        assertStoreView(FILES + "details?id=com.example.app" + shown, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promotionButtonTurnsWhenThePromotedAppsArriveAfterItsFirstTick() throws Exception {
        // a slow network: the app's requests wait in a queue that starts only after the first tick
        RequestQueue slow = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // The application's private requestQueue is replaced by reflection with a queue that has
        // not started, so every request the screen makes waits in it.
        Field queue = MyApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(MyApplication.getInstance(), slow);
        // Only create runs, and the first 3-second tick must see no promoted apps. Only then is
        // the queue started.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("no promoted app yet at the first tick", 0, activity.al_size);
        slow.start();
        TestSupport.waitFor("promoted apps", () -> activity.al_size == 3);
        // One more tick after the apps arrive must put a promoted name on the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((TextView) activity.findViewById(R.id.adstext)).getText().toString().startsWith("Sample App "));
    }

    @Test
    public void moreAppsStripAndExitDialogGridOnBack() throws Exception {
        start();
        RecyclerView strip = activity.findViewById(R.id.moreappRecyclerView);
        TestSupport.waitFor("more apps", () -> strip.getAdapter().getItemCount() == 3);
        View third = child(strip, 2);
        assertEquals("Sample App 3", ((TextView) third.findViewById(R.id.idProductName)).getText().toString());
        // An alpha of 0xFF in the text colour is what the test takes as the Free label being
        // visible.
        assertEquals("the Free label shows", 0xFF, Color.alpha(((TextView) third.findViewById(R.id.idProductfree)).getCurrentTextColor()));
        SimpleDraweeView icon = third.findViewById(R.id.idProductImage);
        // Waits until the drawee's hierarchy holds an image, meaning the icon was downloaded and
        // set.
        TestSupport.waitFor("more-apps icon", () -> icon.getHierarchy().hasImage());
        // Back does not finish at once. It opens a dialog whose grid lists the same three apps and
        // whose OK button finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.rv_exit);
        assertEquals(3, grid.getAdapter().getItemCount());
        View second = child(grid, 1);
        assertEquals("Sample App 2", ((TextView) second.findViewById(R.id.tv_exit)).getText().toString());
        second.performClick();
        assertStoreView("http://127.0.0.1:1337/files/details?id=com.example.app2", shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trendingTemplatesFollowTheToggleAndAThumbnailOpensPreviewWithItsStickers() throws Exception {
        start();
        FKnewGridView grid = activity.findViewById(R.id.trendingtemplateGridView);
        // icon returns an empty string until the adapter has data, so the wait can poll safely.
        // Sub-package 1's icon tells which list is loaded.
        TestSupport.waitFor("men's templates", () -> icon(grid, 1).equals(FILES + "beard.png"));
        assertEquals("sub-packages above version 2 are dropped", 3, ((TrendingPackage) grid.getAdapter().getItem(0)).getSubPackages().size());
        // The women toggle reloads the grid. The wait then ends when sub-package 1 carries the
        // women's icon and both rows are laid out.
        activity.women.performClick();
        TestSupport.waitFor("women's templates", () -> icon(grid, 1).equals(FILES + "eyes.png"));
        TestSupport.waitFor("template rows", () -> grid.getChildCount() == 2);
        RecyclerView thumbs = grid.getChildAt(0).findViewById(R.id.trendingtemplateRecyclerView);
        View eyes = child(thumbs, 1);
        assertEquals("Eyes 1", ((TextView) eyes.findViewById(R.id.idProductName)).getText().toString());
        // Tapping a thumbnail opens the preview and copies the tapped pack's three items into the
        // static list. It also marks the trending flag and type in "Trending_Images".
        eyes.findViewById(R.id.imagelayout).performClick();
        assertPreview(started());
        assertEquals(3, MainActivity.subTrendingItemPOJOArrayList.size());
        assertEquals(FILES + "eyes.png", MainActivity.subTrendingItemPOJOArrayList.get(0).getImage());
        SharedPreferences trending = activity.getSharedPreferences("Trending_Images", 0);
        assertTrue(trending.getBoolean("Trending_Items", false));
        assertEquals(1417, trending.getInt("Trending_Type", 0));
    }

    private static String icon(GridView grid, int sub) {
        // Returns an empty string while there is no adapter or no package, rather than failing, so
        // it can be used inside waits.
        if (grid.getAdapter() == null || grid.getAdapter().getCount() == 0) return "";
        return ((TrendingPackage) grid.getAdapter().getItem(0)).getSubPackages().get(sub).getIcon();
    }

    @Test
    public void stylesGridLoadsItsNextPageAtTheEndAndATileOpensPreviewWithThatStyle() throws Exception {
        start();
        RecyclerView styles = activity.trending_styles_rv;
        // The first page has at least 4 tiles. Scrolling to position 3 must load the next page,
        // bringing the count to 6.
        TestSupport.waitFor("first styles page", () -> styles.getAdapter() != null && styles.getAdapter().getItemCount() >= 4);
        styles.scrollToPosition(3);
        TestSupport.waitFor("next styles page", () -> styles.getAdapter().getItemCount() == 6);
        // Tapping the sixth tile hands its decoded image to the preview through the static
        // styleHair with hairWallmode set. The bitmap's width and centre pixel identify the style
        // image.
        child(styles, 5).findViewById(R.id.imageStickers).performClick();
        assertPreview(started());
        assertTrue(MainActivity.hairWallmode);
        assertEquals(96, MainActivity.styleHair.getWidth());
        assertEquals(Color.rgb(120, 60, 20), MainActivity.styleHair.getPixel(48, 48));
    }

    @Test
    public void trendingHairListIsSavedToItsFileAndSavedAgainWhenTheFileIsGone() throws Exception {
        start();
        SharedPreferences prefs = activity.sp;
        // All three conditions are needed: the path stored under TRENDING, a non-empty file at
        // that path, and the three-item list in memory.
        TestSupport.waitFor("trending file and list", () -> prefs.getString("TRENDING", null) != null
                && new File(prefs.getString("TRENDING", null)).length() > 0 && MainActivity.trendingData.size() == 3);
        File saved = new File(prefs.getString("TRENDING", null));
        assertEquals(3, new JSONObject(new String(Files.readAllBytes(saved.toPath()))).getJSONArray("stickers").length());
        assertEquals("t57", prefs.getString("TRENDINGCHANGETAG", null));
        // Once the file is deleted, a second start must write it again to the same stored path.
        assertTrue(saved.delete());
        start();
        TestSupport.waitFor("trending file saved again", () -> saved.length() > 0);
        assertEquals(saved.getPath(), prefs.getString("TRENDING", null));
    }

    @Test
    public void startEffectsAndEditButtonsOpenPreviewInTheirModes() throws Exception {
        start();
        int[] buttons = {R.id.kidbtn, R.id.effectbtn, R.id.editbtn};
        // Button i must leave exactly one mode flag true. For example, i == 1 sets only
        // frameeffectmode. The trending flag is read with a default of true, so it must have been
        // written as false.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertPreview(started());
            assertEquals(i == 0, MainActivity.kidmode);
            assertEquals(i == 1, MainActivity.frameeffectmode);
            assertEquals(i == 2, MainActivity.filtermode);
            assertFalse(activity.getSharedPreferences("Trending_Images", 0).getBoolean("Trending_Items", true));
        }
    }
}
