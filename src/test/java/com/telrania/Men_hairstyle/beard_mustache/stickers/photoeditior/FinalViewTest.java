/*
 * Covers the end of the editing flow. FiltersActivity's Save opens FinalView, which asks for
 * storage permission and saves the picture with a corner watermark through MediaStore. It then
 * offers share buttons, server-fed banner and app lists, a rating dialog and an exit dialog.
 * MediaStore is served by MediaFiles, a provider registered under MediaStore.AUTHORITY before each
 * test that backs every inserted row with a real file, so saved pixels can be decoded and
 * compared. SaveFinalBitmapTask is also run on its own to check file names and the failed-write
 * path. Most steps poll through TestSupport.waitFor because saving, loading and the permission
 * prompt end after the call that starts them.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.backgroundtasks.SaveFinalBitmapTask;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FinalView: the picture from FiltersActivity is watermarked, saved through MediaStore and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The provider installed for the current test, read to find saved rows and their files.
     */
    private MediaFiles media;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void mediaStore() {
        // A fresh provider for each test, so rows start empty and refuseWrites starts false.
        media = Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
    }

    @Test
    public void photoFromHairEditorIsFilteredSavedWithWatermarkAndShared() throws Exception {
        writeMyImage(); // as NewHairActivity's Save does
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        TestSupport.waitFor("picture loaded", () -> filters.recievedbitmap != null);
        filters.findViewById(R.id.save).performClick();
        ShadowActivity shadowFilters = shadowOf(filters);
        TestSupport.waitFor("FinalView opened", () -> shadowFilters.peekNextStartedActivity() != null);
        Intent next = shadowFilters.getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        assertTrue(filters.isFinishing());

        FinalView finalView = openAndSave(next);
        // Exactly one gallery row from the one save.
        assertEquals(1, media.rows.size());
        Bitmap picture;
        // The row's file is decoded directly to see the saved pixels.
        try (InputStream in = new FileInputStream(media.rows.values().iterator().next())) {
            picture = BitmapFactory.decodeStream(in);
        }
        int marked = 0;
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                if (picture.getPixel(x, y) != Color.BLUE) {
                    // Every pixel that differs from the blue photo must lie in the bottom-right
                    // 120x60 block, x from 180 and y from 140.
                    assertTrue("changed outside the watermark at " + x + "," + y, x >= 300 - 120 && y >= 200 - 60);
                    marked++;
                }
        // More than 100 changed pixels in that block show a watermark was drawn.
        assertTrue("watermark pixels: " + marked, marked > 100);

        finalView.findViewById(R.id.image_share).performClick();
        Intent chooser = shadowOf(finalView).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream uri resolves through MediaFiles' input supplier, so the shared picture must
        // be the saved file.
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(picture));
        }
    }

    @Test
    public void feedsFromServerAreShownAndOpenTheirStorePages() throws Exception {
        writeMyImage();
        FinalView finalView = Robolectric.buildActivity(FinalView.class).setup().visible().get();
        TextView adApp = finalView.findViewById(R.id.text_ad_app);
        RecyclerView banners = finalView.findViewById(R.id.rv_banner);
        RecyclerView moreApps = finalView.findViewById(R.id.moreappsrecycler);
        TestSupport.waitFor("feeds 70, 1389, 1152", () -> banners.getAdapter().getItemCount() == 3
                && moreApps.getAdapter().getItemCount() == 3 && adApp.getText().length() > 0);
        ShadowActivity shadow = shadowOf(finalView);

        // Stopping the carousel timer keeps it from scrolling the banners while they are checked.
        TestSupport.stopCarousel(finalView, "swipeTimer");
        banners.scrollToPosition(0);
        TestSupport.waitFor("first banner", () -> banners.findViewHolderForAdapterPosition(0) != null);
        View banner = banners.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sample app 1", ((TextView) banner.findViewById(R.id.packageDesc)).getText().toString());
        banner.findViewById(R.id.cta).performClick();
        // The call-to-action opens the store details page for app1 in English.
        assertStorePage("/store/apps/details", "id=com.example.app1&hl=en", shadow.getNextStartedActivity());

        View app2 = moreApps.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sample App 2", ((TextView) app2.findViewById(R.id.apptext)).getText().toString());
        // A more-apps entry opens a page on the local server carrying the app id.
        app2.performClick();
        assertEquals("http://127.0.0.1:1337/files/details?id=com.example.app2", shadow.getNextStartedActivity().getDataString());

        assertEquals("Sample App 1", adApp.getText().toString());
        finalView.findViewById(R.id.image_ad_app).performClick();
        // The ad app icon opens the same kind of page for the app named in its label.
        assertEquals("http://127.0.0.1:1337/files/details?id=com.example.app1", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void instagramFacebookAndStoreButtonsSendTheSavedPicture() throws Exception {
        writeMyImage();
        FinalView finalView = openAndSave(new Intent(app, FinalView.class));
        Uri saved = media.rows.keySet().iterator().next();
        ShadowActivity shadow = shadowOf(finalView);

        finalView.findViewById(R.id.image_instagram).performClick();
        // With Instagram absent, a toast appears and nothing starts.
        assertEquals(app.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers both apps as installed so the share buttons can target them.
        for (String name : new String[]{"com.instagram.android", "com.facebook.katana"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            packages.installPackage(installed);
        }
        finalView.findViewById(R.id.image_instagram).performClick();
        Intent instagram = shadow.getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        // Instagram receives the saved row's uri.
        assertEquals(saved, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent facebookShare = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage("com.facebook.katana");
        ResolveInfo facebookApp = new ResolveInfo();
        facebookApp.activityInfo = packages.addActivityIfNotPresent(new ComponentName("com.facebook.katana", "Composer"));
        // Makes an image/jpeg ACTION_SEND aimed at Facebook resolve to an activity.
        packages.addResolveInfoForIntent(facebookShare, facebookApp);
        finalView.findViewById(R.id.image_fb).performClick(); // the Graph share fails: nobody is signed in
        Intent facebook = shadow.getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(saved, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        finalView.findViewById(R.id.image_more).performClick();
        // The more button opens the developer page; its query is not checked.
        assertStorePage("/store/apps/developer", null, shadow.getNextStartedActivity());
    }

    @Test
    public void ratingDialogOnFirstOpenOnlyAndExitAsksFirst() throws Exception {
        writeMyImage();
        FinalView first = open(new Intent(app, FinalView.class));
        // On a first open, the first dialog shown is the rating dialog.
        Dialog rating = ShadowDialog.getShownDialogs().get(0);
        assertTrue(rating instanceof RatingDIalog);
        assertFalse(shadowOf(rating).isCancelable());
        click(rating, "Rate");
        // Rate opens the store page for this app's own package.
        assertStorePage("/store/apps/details", "id=" + app.getPackageName() + "&hl=en", shadowOf(first).getNextStartedActivity());

        FinalView again = open(new Intent(app, FinalView.class));
        // Shown dialogs accumulate over the test, so a count of one means the second open showed
        // no rating dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RatingDIalog).count());

        again.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(exit).isCancelable());
        click(exit, "No");
        assertFalse(exit.isShowing());
        // No closes the dialog and keeps the screen; Yes finishes it.
        assertFalse(again.isFinishing());
        again.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(again.isFinishing());
    }

    @Test
    public void savesGetUniquePngNamesInTheAppsPicturesFolder() throws Exception {
        // A plain Activity hosts the task, so FinalView plays no part here.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> reported = new ArrayList<>();
        for (int i = 0; i < 2; i++)
            new SaveFinalBitmapTask(screen, reported::add).execute(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        TestSupport.waitFor("two saves", () -> reported.size() == 2);
        List<Uri> rows = new ArrayList<>(media.rows.keySet());
        // Reports arrive in insertion order, row 1 then row 2.
        assertEquals(Arrays.asList(rows.get(0).toString(), rows.get(1).toString()), reported);
        File folder = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/" + app.getString(R.string.app_name));
        for (File file : media.rows.values()) {
            assertEquals(folder, file.getParentFile());
            // Names are 36 characters of hex digits and dashes plus .png, the length of a UUID
            // string.
            assertTrue(file.getName(), file.getName().matches("[-0-9a-f]{36}\\.png"));
        }
        assertNotEquals(media.rows.get(rows.get(0)).getName(), media.rows.get(rows.get(1)).getName());
    }

    @Test
    public void failedSaveLeavesNoGalleryRowAndReportsNothing() throws Exception {
        // Makes the output supplier return null, so the write goes on to openFile, which fails.
        media.refuseWrites = true;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> reported = new ArrayList<>();
        SaveFinalBitmapTask task = new SaveFinalBitmapTask(screen, reported::add);
        task.execute(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // AsyncTask work ends after execute returns, so the test polls the task status.
        TestSupport.waitFor("save ended", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(reported.isEmpty());
        // The inserted row must have been deleted again after the failed write.
        assertTrue(media.rows.isEmpty());
        // The progress dialog must be dismissed even though the save failed.
        assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timersEndWithTheScreenHoweverOftenItResumed() throws Exception {
        writeMyImage();
        // Threads alive before the screen opens, so only threads the screen starts are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Three resumes give the screen three chances to start timers; all must be gone after
        // destroy.
        Robolectric.buildActivity(FinalView.class).setup().pause().resume().pause().resume().pause().stop().destroy();
        // java.util.Timer names its threads "Timer-" plus a number; the wait ends when no new one
        // is alive.
        TestSupport.waitFor("timer threads ended", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    /** A store web page (its host is not written here); query null when it is not checked. */
    private static void assertStorePage(String path, String query, Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());
        assertEquals(path, view.getData().getPath());
        // Null skips the query check, as for the developer page.
        if (query != null)
            assertEquals(query, view.getData().getEncodedQuery());
    }

    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so the
        // exact-text check picks the right button, such as "No" rather than a message that merely
        // contains "no".
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
            if (((TextView) view).getText().toString().equals(text))
                view.performClick();
    }

    private void writeMyImage() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A 300x200 blue photo, so any non-blue pixel in the saved file comes from the watermark.
        photo.eraseColor(Color.BLUE);
        new MyUtils(app).saveImageToInternalStorage(photo, "MyImage");
    }

    /** Opens FinalView and waits for its storage permission prompt. */
    private FinalView open(Intent intent) throws Exception {
        FinalView finalView = Robolectric.buildActivity(FinalView.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(finalView);
        // The prompt is requested after setup returns, so the test polls for it.
        TestSupport.waitFor("storage permission asked", () -> shadow.getLastRequestedPermission() != null);
        // Removes the prompt from the started-activity queue so later checks see only the screen's
        // own launches.
        shadow.getNextStartedActivity(); // the prompt
        return finalView;
    }

    /** Opens FinalView, grants the storage permission it asks for and waits for the save to end. */
    private FinalView openAndSave(Intent intent) throws Exception {
        FinalView finalView = open(intent);
        ShadowActivity.PermissionsRequest asked = shadowOf(finalView).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Grants the permission at app level, then delivers the result by calling the callback
        // directly.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        finalView.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The save shows a progress dialog and dismisses it when done; a dismissed ProgressDialog
        // as the latest dialog marks the end.
        TestSupport.waitFor("picture saved", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        return finalView;
    }

    /**
     * Plays MediaStore: each inserted row is a file in the public folder named by RELATIVE_PATH and
     * DISPLAY_NAME, written and read through streams (ParcelFileDescriptor cannot close under Robolectric).
     */
    public static class MediaFiles extends ContentProvider {
        /**
         * Rows in insertion order, each mapped to the file that backs it.
         */
        final Map<Uri, File> rows = new LinkedHashMap<>();
        /**
         * When set, new rows get no output stream.
         */
        boolean refuseWrites;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // RELATIVE_PATH is resolved under external storage and created if missing.
            File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // Ids count up from the number of rows, so the first insert gets id 1 and the second
            // id 2.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, file);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Suppliers are registered per row, so each uri opens its own file; a null output
            // stream is how a refused write is played.
            resolver.registerOutputStreamSupplier(row, () -> refuseWrites ? null : open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(row, () -> open(() -> new FileInputStream(file)));
            return row;
        }

        private static <T> T open(Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                // Wraps checked open failures so they fit the supplier's no-throw signature.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException("storage full"); // reached only when writes are refused
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 when the row existed and 0 otherwise.
            return rows.remove(uri) == null ? 0 : 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // No cursor is served for queries.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every row reports the PNG type.
            return "image/png";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change no rows.
            return 0;
        }
    }
}
