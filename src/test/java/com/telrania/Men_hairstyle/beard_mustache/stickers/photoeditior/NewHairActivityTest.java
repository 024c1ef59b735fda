/*
 * Exercises the hair editor from start to save under native graphics on a 320dp-wide screen. open
 * saves a 320x400 picture as "MyImage" and launches the editor, waiting until its first sticker
 * view is added. Stickers are found by key among fl_stickers' children. Pager pages are found by
 * the fragment tag the pager adapter gives them, once their list has rows. Placement is checked
 * against the detected face coordinates, and looks are checked by drawing views to bitmaps.
 * Hand-overs are checked as intents started for result, answered with receiveResult after the test
 * fills the matching static bitmap. Static MainActivity and EraseCropActivity flags that tests set
 * are cleared before and after every test.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.squareup.picasso.Picasso;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.*;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.NewStickerView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.function.Supplier;

import static android.os.Looper.getMainLooper;
import static com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.Preview_ActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The hair editor from "MyImage": face, first sticker, category pagers, sticker tools, hand-overs and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h800dp")
public class NewHairActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * It runs both before and after each test, so flags a test changes are also reset for any test
     * class that runs next.
     */
    @Before
    @After
    public void menWithoutTrending() {
        EraseCropActivity.sStickerMode = false;
        MainActivity.mode = 0;
        MainActivity.hairWallmode = false;
        MainActivity.filtermode = false;
        MainActivity.frameeffectmode = false;
        MainActivity.subTrendingItemPOJOArrayList.clear();
    }

    /** The editor as Preview_Activity leaves it: a screen-wide 320x400 photo in "MyImage". */
    private static NewHairActivity open() throws Exception {
        // The picture must be stored under "MyImage" before the build, because that is the photo
        // the editor shows.
        new MyUtils(RuntimeEnvironment.getApplication()).saveImageToInternalStorage(picture(320, 400), "MyImage");
        return waitForFirstSticker(Robolectric.buildActivity(NewHairActivity.class).setup().visible().get());
    }

    private static NewHairActivity waitForFirstSticker(NewHairActivity a) throws Exception {
        ViewGroup stickers = a.findViewById(R.id.fl_stickers);
        // The first sticker arrives after the build returns, so open waits for a child rather than
        // assuming one is there.
        TestSupport.waitFor("first sticker", () -> stickers.getChildCount() > 0);
        return a;
    }

    private static List<NewStickerView> stickers(NewHairActivity a, String key) {
        ViewGroup all = a.findViewById(R.id.fl_stickers);
        List<NewStickerView> found = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i++) {
            NewStickerView s = (NewStickerView) all.getChildAt(i);
            // The cast assumes every child of fl_stickers is a NewStickerView. Matching is on the
            // key string, for example "hairs" or "beard".
            if (s.getKeyValue().equals(key)) found.add(s);
        }
        return found;
    }

    private static NewStickerView only(NewHairActivity a, String key) {
        List<NewStickerView> found = stickers(a, key);
        // The key is the failure message, so a wrong count names the sticker kind.
        assertEquals(key, 1, found.size());
        return found.get(0);
    }

    private static float centreX(View v) {
        // This uses the layout-param width, not the measured width. For example, X 100 with width
        // 120 gives a centre of 160.
        return v.getX() + v.getLayoutParams().width / 2f;
    }

    private static boolean spansY(View v, float y) {
        // The comparison is strict, so a y exactly on the top or bottom edge does not count.
        return v.getY() < y && y < v.getY() + v.getLayoutParams().height;
    }

    /** The sticker list of a pager page (FragmentItem or SerVerFragmentItem), once bound. */
    private static RecyclerView page(NewHairActivity a, ViewPager pager, int position) throws Exception {
        // The pager adapter names each page's fragment "android:switcher:<pager id>:<position>".
        // The lookup returns null until the page exists, and the wait also requires bound rows.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        Supplier<RecyclerView> list = () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f == null ? null : (RecyclerView) f.getView();
        };
        TestSupport.waitFor(tag, () -> list.get() != null && list.get().getChildCount() > 0);
        return list.get();
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.imageStickers).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and up share a time and a point, making a tap. Idling afterwards runs what the
        // tap posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** A view drawn at its own size (stickers are sized by their layout params). */
    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void clickCategory(View button, ViewPager pager) throws Exception {
        button.performClick();
        TestSupport.waitFor("pager", () -> pager.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadsThePhotoFindsTheFaceSavesWallImageAndPutsHairOnIt() throws Exception {
        NewHairActivity a = open();
        Bitmap shown = ((BitmapDrawable) a.setImage.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(400, shown.getHeight());
        // the detector stand-in reports one face over the middle half of the picture
        float[] box = {a.x1, a.y1, a.x2, a.y2};
        // Here x2 and y2 behave as width and height: the face spans x 80..240 and y 100..300 of
        // the 320x400 photo.
        assertArrayEquals(new float[]{80, 100, 160, 200}, box, 0.5f);
        SharedPreferences wall = a.getSharedPreferences("WallImage", 0);
        String[] keys = {"x1", "y1", "x2", "y2"};
        // Each coordinate stored in "WallImage" must equal the field exactly. The Base64 PNG there
        // must decode to a bitmap identical to the shown one.
        for (int i = 0; i < 4; i++) assertEquals(keys[i], box[i], wall.getFloat(keys[i], -1), 0);
        byte[] png = Base64.decode(wall.getString("Wall_Image_Photo", ""), Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(shown));

        assertHairOnTheFace(a);
        assertEquals(View.VISIBLE, a.mViewPager.getVisibility());
        assertEquals("Designer", ((TextView) a.option_rv.getChildAt(0).findViewById(R.id.text_name)).getText());
    }

    private static void assertHairOnTheFace(NewHairActivity a) {
        NewStickerView hair = only(a, "hairs");
        // The expected centre is x1 + x2 / 2, that is 80 + 160 / 2 = 160, with a tolerance of 160
        // / 8 = 20 pixels. The top of the face at y1 = 100 must fall inside the sticker.
        assertEquals(a.x1 + a.x2 / 2, centreX(hair), a.x2 / 8);
        assertTrue(spansY(hair, a.y1));
    }

    @Test
    public void trendingTypeStartsWithItsStickerOnTheNoseAndTheServerPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Trending_Images", 0).edit()
                .putBoolean("Trending_Items", true).putInt("Trending_Type", 324).commit();
        // what MainActivity keeps of the tapped trending pack (sub-package refCode 13545)
        for (int i = 0; i < 3; i++) {
            SubTrendingItemPOJO item = new SubTrendingItemPOJO();
            item.setImage("http://127.0.0.1:" + ContentServer.PORT + "/files/mustache.png");
            MainActivity.subTrendingItemPOJOArrayList.add(item);
        }
        NewHairActivity a = open();
        NewStickerView mustache = only(a, "mustache");
        assertEquals(a.nosex1, centreX(mustache), 1);
        // With the trending flag on, the mustache category opens first with a "NewMustache" tab.
        // Its page 0 lists the three items put in the static list.
        assertEquals("NewMustache", a.tp3.get(0));
        assertEquals(View.VISIBLE, a.mViewPagerMustach.getVisibility());
        RecyclerView server = page(a, a.mViewPagerMustach, 0);
        assertEquals(3, server.getAdapter().getItemCount());
        ImageView thumbnail = server.getChildAt(0).findViewById(R.id.hair_position);
        TestSupport.waitWithClock("server thumbnail", () -> thumbnail.getDrawable() != null);
        Bitmap bundled = mustache.getBitmap();
        // not from the thumbnails' cache, so the tap's load is still running when memory is collected
        Picasso.with(a).invalidate(MainActivity.subTrendingItemPOJOArrayList.get(0).getImage());
        tap(server, 0);
        // Collecting garbage while the tap's load is in flight checks that the load is still held
        // and its result still reaches the sticker.
        System.gc();
        TestSupport.waitWithClock("server mustache", () -> mustache.getBitmap() != bundled);
        // The same view is kept and only its bitmap is replaced; no second mustache is added.
        assertSame(mustache, only(a, "mustache"));
    }

    @Test
    public void aStoredTrendingTypeWithTrendingOffKeepsTheBundledPages() throws Exception {
        NewHairActivity a = open();
        View[] buttons = {a.hairstylesbtn, a.beardstylebtn, a.mustachestylesbtn};
        ViewPager[] pagers = {a.mViewPager, a.mViewPagerBeard, a.mViewPagerMustach};
        int[] types = {326, 1417, 1404};
        int[][] pages = {a.hairstyles[0], a.balboarray[0], a.mchevron[0]};
        // For each category the stored type is changed before its button is pressed. With the
        // trending flag off, the page shown must be the bundled FragmentItem holding the exact
        // array from the editor.
        int[] at = {2, 0, 0}; // hair pages 0 and 1 were built at the start
        for (int c = 0; c < 3; c++) {
            a.getSharedPreferences("Trending_Images", 0).edit().putInt("Trending_Type", types[c]).commit();
            clickCategory(buttons[c], pagers[c]);
            pagers[c].setCurrentItem(at[c]);
            String tag = "android:switcher:" + pagers[c].getId() + ":" + at[c];
            TestSupport.waitFor(tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
            assertSame(pages[c], ((FragmentItem) a.getSupportFragmentManager().findFragmentByTag(tag)).itemsArraylist);
        }
    }

    @Test
    public void recreatedEditorBuildsItsStickerPagesAgain() throws Exception {
        new MyUtils(RuntimeEnvironment.getApplication()).saveImageToInternalStorage(picture(320, 400), "MyImage");
        // The controller is kept so the same editor can be recreated. After recreation, page 0
        // must again list all of hairdesigner[0].
        ActivityController<NewHairActivity> editor = Robolectric.buildActivity(NewHairActivity.class).setup().visible();
        waitForFirstSticker(editor.get());
        NewHairActivity a = waitForFirstSticker(editor.recreate().get());
        assertEquals(a.hairdesigner[0].length, page(a, a.mViewPager, 0).getAdapter().getItemCount());
    }

    @Test
    public void categoryButtonsOpenTheirPagersAndATapAddsTheSticker() throws Exception {
        NewHairActivity a = open();
        View[] buttons = {a.beardstylebtn, a.mustachestylesbtn, a.stylesbtn, a.hairstylesbtn};
        ViewPager[] pagers = {a.mViewPagerBeard, a.mViewPagerMustach, a.mViewPagerStyle, a.mViewPager};
        List<?>[] tabs = {a.tp2, a.tp3, a.tp4, a.tp1};
        int[] firstPage = {a.balboarray[0].length, a.mchevron[0].length, a.scarfarray[0].length, a.hairdesigner[0].length};
        // The four arrays are parallel, indexed by c. Opening a category hides the other three
        // pagers. Its tab count must match both the pager and the option list, and its first page
        // must list the whole first array.
        for (int c = 0; c < 4; c++) {
            clickCategory(buttons[c], pagers[c]);
            for (ViewPager other : pagers) if (other != pagers[c]) assertEquals(View.GONE, other.getVisibility());
            assertEquals(tabs[c].size(), pagers[c].getAdapter().getCount());
            assertEquals(tabs[c].size(), a.option_rv.getAdapter().getItemCount());
            assertEquals(firstPage[c], page(a, pagers[c], 0).getAdapter().getItemCount());
        }
        clickCategory(a.beardstylebtn, a.mViewPagerBeard);
        // Clicking option row 2 moves the beard pager to page 2. A tap on that page's first row
        // adds one beard centred on beardx1.
        a.option_rv.getChildAt(2).performClick();
        assertEquals(2, a.mViewPagerBeard.getCurrentItem());
        tap(page(a, a.mViewPagerBeard, 2), 0);
        NewStickerView beard = only(a, "beard");
        assertEquals(a.beardx1, centreX(beard), 1);
        assertTrue(spansY(beard, a.beardy1));
        clickCategory(a.stylesbtn, a.mViewPagerStyle);
        tap(page(a, a.mViewPagerStyle, 0), 0);
        // The scarf is added later than the tap, so its key is awaited rather than checked at
        // once.
        TestSupport.waitFor("scarf", () -> stickers(a, "styles_scarf").size() == 1);
    }

    @Test
    public void floatingMenuAndStickerToolbarEditTheStickerThenBackgroundTakesThePicture() throws Exception {
        NewHairActivity a = open();
        NewStickerView hair = only(a, "hairs");
        View toolbar = a.findViewById(R.id.ll_stickerbar);
        a.findViewById(R.id.activity_main_rfab).performClick();
        // Before a category is picked in the floating menu, touching the hair leaves the toolbar
        // hidden. Picking "Hairs" makes the same touch show it.
        touch(hair, 100, 100);
        assertEquals("no category picked", View.GONE, toolbar.getVisibility());
        clickable(a.rfaLayout, "Hairs").performClick();
        touch(hair, 100, 100);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // paint hands the sticker over and takes the painted one back: left half red
        a.ll_spaint.performClick();
        IntentForResult paint = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StickerPaintActivity.class.getName(), paint.intent.getComponent().getClassName());
        assertEquals(1111, paint.requestCode);
        // Paint receives the sticker's own bitmap object under request code 1111. The result is
        // read from the same static field, which the test sets to a bitmap red in its left half
        // only.
        assertSame(hair.getBitmap(), StickerPaintActivity.sBitmap);
        Bitmap painted = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(painted).drawRect(0, 0, 50, 100, red);
        StickerPaintActivity.sBitmap = painted;
        shadowOf(a).receiveResult(paint.intent, Activity.RESULT_OK, null);
        int w = hair.getLayoutParams().width, h = hair.getLayoutParams().height;
        // Sampling at a quarter and three quarters of the width shows the red half. After the flip
        // the two samples swap, so the flip is left to right.
        assertEquals(Color.RED, drawn(hair).getPixel(w / 4, h / 2));
        assertEquals(0, drawn(hair).getPixel(w * 3 / 4, h / 2));
        a.ll_sflip.performClick();
        assertEquals(0, drawn(hair).getPixel(w / 4, h / 2));
        assertEquals(Color.RED, drawn(hair).getPixel(w * 3 / 4, h / 2));

        // rotation: the ring touched at three o'clock is 90 of 360
        a.ll_srotate.performClick();
        View rotation = a.findViewById(R.id.sb_rotation);
        TestSupport.waitFor("rotation ring", () -> rotation.getWidth() > 0);
        // Touching the right edge at mid-height is the three o'clock point of the ring.
        touch(rotation, rotation.getWidth(), rotation.getHeight() / 2f);
        assertEquals(90, hair.getRotationOfView());
        // opacity: the ring touched at six o'clock is half of 255
        a.mllShowseekll.performClick();
        View opacity = a.findViewById(R.id.sb_sticker_opacity);
        TestSupport.waitFor("opacity ring", () -> opacity.getWidth() > 0);
        // Touching the bottom centre is the six o'clock point; half of 255 is 127.5, read here as
        // 128.
        touch(opacity, opacity.getWidth() / 2f, opacity.getHeight());
        assertEquals(128, hair.getBitmapAlpha());

        a.ll_sdelete.performClick();
        // Deleting removes the only hair sticker and hides the toolbar.
        assertTrue(stickers(a, "hairs").isEmpty());
        assertEquals(View.GONE, toolbar.getVisibility());

        // BG hands the flattened picture, here the bare photo, to the free crop screen
        a.backgroundbtn.performClick();
        started(a, FreeCropActivity.class);
        // With no stickers left, the picture handed to free crop must equal the saved photo. The
        // editor then finishes.
        assertTrue(FreeCropActivity.sBitmap.sameAs(new MyUtils(a).loadBitmapFromInternalStorage("MyImage")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPaintedStickerTallerThanWideIsShownWhole() throws Exception {
        NewHairActivity a = open();
        NewStickerView hair = only(a, "hairs");
        touch(hair, 100, 100);
        a.ll_spaint.performClick();
        IntentForResult paint = shadowOf(a).getNextStartedActivityForResult();
        // x1 is set to 0 before the result comes back. The 100x200 painted bitmap must still get
        // its full 200-pixel height.
        a.x1 = 0; // a face at the photo's left edge
        StickerPaintActivity.sBitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(paint.intent, Activity.RESULT_OK, null);
        assertEquals(200, hair.getLayoutParams().height);
    }

    @Test
    public void handsOverToEraseAndBeautyAndOffersHelpAndExit() throws Exception {
        NewHairActivity a = open();
        NewStickerView hair = only(a, "hairs");
        touch(hair, 100, 100);
        a.ll_serase.performClick();
        IntentForResult erase = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EraseCropActivity.class.getName(), erase.intent.getComponent().getClassName());
        // Erase uses request code 2, with the sticker-mode extra and static flag set, and gets the
        // sticker's own bitmap. The blank 100x100 result makes the sticker's centre pixel
        // transparent.
        assertEquals(2, erase.requestCode);
        assertTrue(erase.intent.getBooleanExtra("isStickerMode", false));
        assertTrue(EraseCropActivity.sStickerMode);
        assertSame(hair.getBitmap(), EraseCropActivity.receivedbitmap);
        EraseCropActivity.finalbitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(erase.intent, Activity.RESULT_OK, new Intent().putExtra("isStickerMode", true));
        assertEquals(0, hair.getBitmap().getPixel(hair.getBitmap().getWidth() / 2, hair.getBitmap().getHeight() / 2));

        a.beautybtn.performClick();
        IntentForResult beauty = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Beauty_Activity.class.getName(), beauty.intent.getComponent().getClassName());
        // Beauty uses request code 15. The smoothed photo is passed through bitmapinformation
        // before the result, and the editor must then show that same object.
        assertEquals(15, beauty.requestCode);
        Bitmap smoothed = picture(320, 400);
        NewHairActivity.bitmapinformation(smoothed);
        shadowOf(a).receiveResult(beauty.intent, Activity.RESULT_OK, null);
        assertSame(smoothed, ((BitmapDrawable) a.setImage.getDrawable()).getBitmap());

        a.findViewById(R.id.rlhelp).performClick();
        // Help opens an https link with an ACTION_VIEW intent aimed at one named package.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https", help.getData().getScheme());
        assertEquals("com.google.android.youtube", help.getPackage());

        // "No" in the exit dialog keeps the editor open; a second back followed by "Yes" finishes
        // it.
        a.onBackPressed();
        answerExitDialog("No");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        answerExitDialog("Yes");
        assertTrue(a.isFinishing());
    }

    @Test
    public void eyeStickersLandOnTheDetectedEyes() throws Exception {
        // In mode 1 the beard category places one sticker per eye. The expected centres come from
        // running the same face detector on the same 320x400 picture.
        MainActivity.mode = 1;
        NewHairActivity a = open();
        clickCategory(a.beardstylebtn, a.mViewPagerBeard);
        tap(page(a, a.mViewPagerBeard, 0), 0);
        List<NewStickerView> pair = stickers(a, "beard");
        assertEquals(2, pair.size());
        PointF[] eyes = new PointF[2];
        for (Landmark l : new FaceDetector.Builder(a).build().detect(new Frame.Builder().setBitmap(picture(320, 400)).build())
                .valueAt(0).getLandmarks()) {
            // Index 0 holds the right eye and index 1 the left, matching the order of the two
            // stickers.
            if (l.getType() == Landmark.RIGHT_EYE) eyes[0] = l.getPosition();
            if (l.getType() == Landmark.LEFT_EYE) eyes[1] = l.getPosition();
        }
        for (int i = 0; i < 2; i++) {
            NewStickerView eye = pair.get(i);
            assertEquals(eyes[i].x, centreX(eye), 1);
            assertEquals(eyes[i].y, eye.getY() + eye.getLayoutParams().height / 2f, 1);
        }
        // The second eye is mirrored with scaleX -1.
        assertEquals(-1f, pair.get(1).getScaleX(), 0);
    }

    /** A sticker source that answers only when let, so a tapped sticker can land after what the user does meanwhile. */
    private static HttpServer heldServer(Semaphore let) throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/contentserver/data/files/mustache.png").toPath());
        // Port 0 takes any free port. The cached pool lets a blocked handler wait without holding
        // up other requests.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            // Each request blocks until a permit is released, so the test decides when a download
            // may finish.
            let.acquireUninterruptibly();
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void eyesReplacedOrDeletedKeepTheHairThatLoadedAfterThem() throws Exception {
        Semaphore let = new Semaphore(0);
        HttpServer held = heldServer(let);
        try {
            MainActivity.mode = 1;
            RuntimeEnvironment.getApplication().getSharedPreferences("Trending_Images", 0).edit()
                    .putBoolean("Trending_Items", true).putInt("Trending_Type", 326).commit();
            SubTrendingItemPOJO item = new SubTrendingItemPOJO();
            item.setImage("http://127.0.0.1:" + held.getAddress().getPort() + "/hair.png");
            MainActivity.subTrendingItemPOJOArrayList.add(item);
            NewHairActivity a = open();
            // In each round the hair is deleted and tapped again, and its download is held while
            // the eyes are added. Only then is it let through, and the hair must end up as the
            // single hair sticker.
            for (int round = 0; round < 2; round++) {
                // the hair is taken off and tapped again on the server page; the eyes go on before it loads
                clickCategory(a.hairstylesbtn, a.mViewPager);
                touch(only(a, "hairs"), 100, 100);
                a.ll_sdelete.performClick();
                RecyclerView server = page(a, a.mViewPager, 0);
                Picasso.with(a).invalidate(item.getImage());
                tap(server, 0);
                clickCategory(a.beardstylebtn, a.mViewPagerBeard);
                tap(page(a, a.mViewPagerBeard, 0), 0);
                // Ten permits let the held request and any repeats through. Draining the leftover
                // permits makes the next round block again.
                let.release(10);
                TestSupport.waitWithClock("hair", () -> stickers(a, "hairs").size() == 1);
                let.drainPermits();
                if (round == 0) { // a new eye style
                    // Round 0 swaps the eye style, which must leave two eyes. Round 1 deletes the
                    // eyes instead. Either way exactly one hair must remain.
                    tap(page(a, a.mViewPagerBeard, 0), 1);
                    assertEquals(2, stickers(a, "beard").size());
                } else { // the eyes deleted
                    NewStickerView eye = stickers(a, "beard").get(0);
                    touch(eye, eye.getLayoutParams().width / 2f, eye.getLayoutParams().height / 2f);
                    a.ll_sdelete.performClick();
                    assertTrue(stickers(a, "beard").isEmpty());
                }
                only(a, "hairs");
            }
        } finally {
            // Releasing spare permits frees any handler still blocked, so stop is not held up.
            let.release(100);
            held.stop(0);
        }
    }

    @Test
    public void newUserPicksAPhotoAddsBeardAndMustacheAndSaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.kidbtn).performClick();
        shadowOf(getMainLooper()).idle();
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class, started(main, Preview_Activity.class))
                .setup().visible().get();
        preview.gallery_button.performClick();
        // The gallery button first asks for permissions. The test grants them and reports all
        // three as granted, and only then is the picker started for result.
        assertEquals(preview.PERMISSION_ALL, shadowOf(preview).getLastRequestedPermission().requestCode);
        shadowOf(preview.getApplication()).grantPermissions(preview.PERMISSIONS);
        preview.onRequestPermissionsResult(preview.PERMISSION_ALL, preview.PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        // A 640x800 photo is picked, twice the size of the screen-wide 320x400 shown.
        File photo = write(picture(640, 800), new File(preview.getCacheDir(), "me.png"), Bitmap.CompressFormat.PNG);
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        NewHairActivity a = waitForFirstSticker(Robolectric.buildActivity(NewHairActivity.class,
                started(preview, NewHairActivity.class)).setup().visible().get());
        assertHairOnTheFace(a);
        View[] buttons = {a.beardstylebtn, a.mustachestylesbtn};
        ViewPager[] pagers = {a.mViewPagerBeard, a.mViewPagerMustach};
        String[] keys = {"beard", "mustache"};
        for (int c = 0; c < 2; c++) {
            clickCategory(buttons[c], pagers[c]);
            RecyclerView list = page(a, pagers[c], 0);
            // Tapping row 0 adds one sticker on the nose's x. Tapping row 1 keeps that same view
            // and gives it a different bitmap.
            tap(list, 0);
            NewStickerView added = only(a, keys[c]);
            assertEquals(a.nosex1, centreX(added), 1);
            Bitmap first = added.getBitmap();
            tap(list, 1);
            assertSame(added, only(a, keys[c]));
            assertNotSame(first, added.getBitmap());
        }

        // Saving starts the filters screen, finishes the editor and overwrites "MyImage" with the
        // flattened picture.
        a.mIvSaveMe.performClick();
        started(a, FiltersActivity.class);
        assertTrue(a.isFinishing());
        Bitmap saved = new MyUtils(a).loadBitmapFromInternalStorage("MyImage");
        View picture = a.findViewById(R.id.setimageLayout);
        // the saved picture is the photo with the three stickers as the editor shows them
        assertEquals(320 * 400, saved.getWidth() * saved.getHeight());
        // Fewer than 400 of the 128000 pixels may differ from the editor's own drawing. Hiding any
        // one sticker must change more than 1000, which shows each sticker is in the saved
        // picture.
        assertTrue(differentPixels(TestSupport.draw(picture, null), saved) < 400);
        for (String key : new String[]{"hairs", "beard", "mustache"}) {
            only(a, key).setVisibility(View.INVISIBLE);
            assertTrue(key + " is in the saved picture", differentPixels(TestSupport.draw(picture, null), saved) > 1000);
            only(a, key).setVisibility(View.VISIBLE);
        }
    }

    private static int differentPixels(Bitmap one, Bitmap other) {
        int n = 0;
        // The second bitmap must be at least as large as the first, or getPixel goes out of range.
        for (int x = 0; x < one.getWidth(); x++) for (int y = 0; y < one.getHeight(); y++) if (one.getPixel(x, y) != other.getPixel(x, y)) n++;
        return n;
    }
}
