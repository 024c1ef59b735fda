/*
 * Runs Preview_Activity under Robolectric with native graphics. Each test feeds it a gallery pick,
 * a camera shot or a home-screen mode, then checks the picture saved as "MyImage" in internal
 * storage and the activity it starts. Shared helpers build a two-colour picture, write it to
 * files, find the next started activity of a class, and compare saved pixels channel by channel.
 * FileProvider's cached roots and MainActivity's static mode flags are reset around every test,
 * and the content server is started once for the class. Camera tests must register the
 * FileProvider and a camera app before tapping the camera button.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.core.content.FileProvider;

import com.esafirm.imagepicker.features.ImagePicker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo intake screen: gallery and camera picks saved as "MyImage", the editor it opens, more apps and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Preview_ActivityTest {
    /**
     * Left-half colour of every test picture; it differs from blue in every colour channel, so a
     * swapped or shifted half fails assertColor.
     */
    private static final int SKIN = Color.rgb(230, 180, 150);

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; the more-apps test waits for rows whose data and icons
        // come from ContentServer.PORT.
        TestSupport.startServer();
    }

    /** FileProvider keeps its roots in a static map, but each Robolectric test has new data folders. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if this private field is absent, which
        // would fail every test at setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it must be made accessible; get(null) then reads the
        // static map.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void homeScreenStartMode() {
        // what MainActivity.startclick leaves for the Start button (setfalse)
        MainActivity.filtermode = false;
        // With both flags false, launchactivity starts NewHairActivity, as the last case of
        // launchOpensTheScreenOfTheHomeScreensMode shows; resetting here keeps one test's flags
        // from leaking into the next.
        MainActivity.frameeffectmode = false;
        MainActivity.mode = 0;
    }

    /** A w x h picture: the left half skin-coloured, the right half blue. */
    static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Paint skin = new Paint();
        skin.setColor(SKIN);
        // The seam sits at w/2: for 640x960, x 0 to 320 is skin and x 320 to 640 is blue.
        new Canvas(b).drawRect(0, 0, w / 2f, h, skin);
        return b;
    }

    static File write(Bitmap b, File f, Bitmap.CompressFormat format) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 95 matters only for JPEG; JPEG loss is why assertColor allows a small difference
        // per channel.
        b.compress(format, 95, bytes);
        return write(bytes.toByteArray(), f);
    }

    static File write(byte[] bytes, File f) throws Exception {
        // try-with-resources closes the stream even when write throws, so a failed write leaves no
        // open file.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private Preview_Activity open() {
        // setup() runs create, start and resume, and visible() attaches the window so views lay
        // out and respond to performClick; permissions are granted afterwards, so only code that
        // runs after setup sees them.
        Preview_Activity a = Robolectric.buildActivity(Preview_Activity.class).setup().visible().get();
        shadowOf(a.getApplication()).grantPermissions(a.PERMISSIONS);
        return a;
    }

    /** The next started activity of the given class (intents the app started before it are skipped). */
    static Intent started(Activity a, Class<?> screen) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(screen.getSimpleName(), () -> {
            // Intents of other classes are taken off the queue and dropped, so a later
            // started(...) call cannot see them; the loop stops once found[0] is set.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void assertSavedPicture(Preview_Activity a, int height) {
        Bitmap saved = new MyUtils(a).loadBitmapFromInternalStorage("MyImage");
        assertEquals(a.screenWidth, saved.getWidth());
        // Height allows a difference of 1 for rounding when the picture is scaled to screenWidth.
        assertEquals(height, saved.getHeight(), 1);
        // Samples are taken at a quarter and three quarters of the width in the middle row, well
        // away from the skin/blue seam.
        assertColor(SKIN, saved.getPixel(a.screenWidth / 4, height / 2));
        assertColor(Color.BLUE, saved.getPixel(a.screenWidth * 3 / 4, height / 2));
    }

    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 24; shift += 8) {
            // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha in turn, each within 8; SKIN
            // 0xFFE6B496 against 0xFFE4B598 passes. The failure message is the actual colour in
            // hex.
            assertEquals(Integer.toHexString(actual), expected >>> shift & 255, actual >>> shift & 255, 8);
        }
    }

    @Test
    public void galleryPickIsSizedToTheScreenSavedAsMyImageAndOpensTheEditor() throws Exception {
        Preview_Activity a = open();
        a.gallery_button.performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePicker.RC_IMAGE_PICKER, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        // the picker hands back the content:// URI of a 640x960 PNG in the gallery
        ContentValues png = new ContentValues();
        png.put(MediaStore.Images.Media.DISPLAY_NAME, "face.png");
        png.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, png);
        try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
            picture(640, 960).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the result through the shadow calls the activity's onActivityResult with the
        // picked URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        started(a, NewHairActivity.class);
        // A 640x960 picture scaled to width W gets height W*960/640, which is W*3/2.
        assertSavedPicture(a, a.screenWidth * 3 / 2);
        assertEquals(View.GONE, a.findViewById(R.id.loadbaritem).getVisibility());
        assertTrue(a.isFinishing());
    }

    @Test
    public void gifOrUndecodableFileAsksToSelectAgain() throws Exception {
        Preview_Activity a = open();
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        // Both files take the same pick path: one has an upper-case .GIF name, the other holds
        // text that is no image, and each must give the same toast.
        File anim = write(gif, new File(a.getCacheDir(), "anim.GIF"));
        File broken = write("not a picture".getBytes(), new File(a.getCacheDir(), "broken.png"));
        for (File f : new File[]{anim, broken}) {
            a.gallery_button.performClick();
            IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            // The toast is checked only after idling the main looper, so queued work has run.
            shadowOf(getMainLooper()).idle();
            assertEquals(f.getName(), "please select image again", ShadowToast.getTextOfLatestToast());
            // Resetting toasts makes the next file's check see only its own toast.
            ShadowToast.reset();
        }
        // A refused pick saves nothing and keeps the screen open for another try.
        assertFalse(new File(a.getFilesDir(), "MyImage.png").exists());
        assertFalse(a.isFinishing());
    }

    /** Taps the camera button with a camera app present; the camera writes a 480x640 JPEG through the URI. */
    private static IntentForResult shoot(Preview_Activity a) throws Exception {
        // Creates the provider from the manifest entry with authority package + ".provider", on
        // this test's folders, after the cached roots were cleared.
        Robolectric.buildContentProvider(FileProvider.class).create(a.getPackageManager() // on this test's folders
                .resolveContentProvider(a.getPackageName() + ".provider", PackageManager.GET_META_DATA));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Without this entry no app answers ACTION_IMAGE_CAPTURE in the shadow package manager.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.camera_button.performClick();
        IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // Writes the JPEG through the EXTRA_OUTPUT URI, as a camera app does, before any result is
        // delivered.
        try (OutputStream o = a.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture(480, 640).compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        return shot;
    }

    @Test
    public void cameraShotIsTakenIntoTheFileProviderUriAndOpensTheEditor() throws Exception {
        Preview_Activity a = open();
        IntentForResult shot = shoot(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(a.getPackageName() + ".provider", out.getAuthority());
        // the camera app returns no data
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        started(a, NewHairActivity.class);
        // 480x640 scaled to width W gives height W*640/480, which is W*4/3.
        assertSavedPicture(a, a.screenWidth * 4 / 3);
    }

    @Test
    public void cameraShotOpensTheEditorWhenTheScreenWasRecreatedWhileTheCameraWasOpen() throws Exception {
        ActivityController<Preview_Activity> screen = Robolectric.buildActivity(Preview_Activity.class).setup().visible();
        shadowOf(screen.get().getApplication()).grantPermissions(screen.get().PERMISSIONS);
        IntentForResult shot = shoot(screen.get());
        // recreate() replaces the instance; the result reaches the new one, which must still find
        // the photo written through the URI that the old instance handed to the camera.
        Preview_Activity b = screen.recreate().get();
        shadowOf(b).receiveResult(shot.intent, Activity.RESULT_OK, null);
        started(b, NewHairActivity.class);
        assertSavedPicture(b, b.screenWidth * 4 / 3);
    }

    @Test
    public void launchOpensTheScreenOfTheHomeScreensMode() throws Exception {
        Preview_Activity a = open();
        // The saved 320x400 picture is what each launched screen receives;
        // Edit2Activity.receivedbitmap keeps width 320.
        new MyUtils(a).saveImageToInternalStorage(picture(320, 400), "MyImage");
        MainActivity.filtermode = true;
        a.launchactivity();
        started(a, FiltersActivity.class);
        assertTrue(a.isFinishing());
        MainActivity.filtermode = false;
        // Each flag is set alone, so each case checks one branch of launchactivity.
        MainActivity.frameeffectmode = true;
        Preview_Activity b = open();
        b.launchactivity();
        started(b, Edit2Activity.class);
        assertEquals(320, Edit2Activity.receivedbitmap.getWidth());
        MainActivity.frameeffectmode = false;
        Preview_Activity c = open();
        c.launchactivity();
        started(c, NewHairActivity.class);
        assertTrue(c.isFinishing());
    }

    @Test
    public void moreAppsFromTheServerOpenTheirLinkAndBackAsksBeforeExit() throws Exception {
        Preview_Activity a = open();
        // the stand-in serves refCode 1388 from this file; rows show name and icon, a tap opens appUrl + appId
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/contentserver/data/files/moreapps_1388.json")))
                .replace("${base}", "http://127.0.0.1:" + ContentServer.PORT + "/files/"));
        JSONObject first = apps.getJSONArray("promoAds").getJSONObject(0);
        // Waits until there is one row for each promoAds entry.
        TestSupport.waitFor("more apps", () -> a.moreappsrecycler.getChildCount() == apps.optJSONArray("promoAds").length());
        View row = a.moreappsrecycler.getChildAt(0);
        assertEquals(first.getString("name"), ((TextView) row.findViewById(R.id.apptext)).getText().toString());
        TestSupport.waitWithClock("app icon", () -> ((ImageView) row.findViewById(R.id.appicon)).getDrawable() != null);
        row.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is appUrl followed directly by the row's appId.
        assertEquals(Uri.parse(apps.getString("appUrl") + first.getString("appId")), view.getData());

        // Back alone must not finish the activity; it shows the exit dialog answered below.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        answerExitDialog("Yes");
        assertTrue(a.isFinishing());
    }

    /** Clicks Yes or No in the exit dialog (Dialog_builder) that Back shows. */
    static void answerExitDialog(String answer) {
        // The dialog must be showing before the click and dismissed after it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickable((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The clickable text view (button, menu label) that shows text. */
    static TextView clickable(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Depth-first, in child order; requiring a click listener skips plain labels with the
            // same text. If nothing matches, null comes back and performClick at the caller
            // throws.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return (TextView) v;
            TextView inside = v instanceof ViewGroup ? clickable((ViewGroup) v, text) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    @Test
    public void resizeImageGivesTheRequestedWidthAndKeepsTheAspect() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File big = write(picture(1000, 500), new File(dir, "big.png"), Bitmap.CompressFormat.PNG);
        File small = write(picture(100, 300), new File(dir, "small.jpg"), Bitmap.CompressFormat.JPEG);
        Bitmap down = new ResizeImage().getBitmap(big.getPath(), 320);
        Bitmap up = new ResizeImage().getBitmap(small.getPath(), 320);
        assertEquals(320, down.getWidth());
        // 1000x500 scaled to width 320 keeps the 2:1 aspect ratio and gives height 160.
        assertEquals(160, down.getHeight());
        assertEquals(320, up.getWidth());
        // 100x300 is scaled up: width 320 and height 300*320/100 = 960.
        assertEquals(960, up.getHeight());
    }
}
