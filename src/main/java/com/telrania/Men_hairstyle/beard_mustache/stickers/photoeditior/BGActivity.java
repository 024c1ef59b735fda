/*
 * Builds the photo-composition screen, where a cut-out bitmap handed in through the static
 * receivedbitmap is shown in croppedimage while mainimage carries a chosen background, and the
 * user can add image and text stickers before saving. Backgrounds, overlays and stickers are all
 * loaded the same way: a Parse query on the AppXML class by refCode yields a JSON file URL, a
 * Volley request fetches it, and the parsed items fill a grid adapter. The sticker and overlay
 * category lists are cached through SaveJson and reused while the stored change tag matches the
 * server's. One AdMob interstitial is shared by every category pick; stickeradmode2,
 * overlayadmode2 and bgadmode record which load onAdClosed must resume, and setadfalse clears them
 * before each pick. Saving snapshots the container's drawing cache, writes it on a worker thread
 * and then opens FiltersActivity, after the share dialog when a network is available.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.BitmapStickerIcon;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.DeleteIconEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FlipHorizontallyEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FlipVerticallyEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FontProvider;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.Sticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.TextSticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.ZoomIconEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MultiTouchListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.StickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;



import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGActivity extends Activity implements View.OnClickListener{
    /**
     * Static handoff for the cut-out image. bitmapInformation stores it, onCreate puts it into
     * croppedimage, and onDestroy recycles it and sets it to null. A caller therefore has to store
     * a fresh bitmap before every launch of this screen, or croppedimage receives null.
     */
    public static Bitmap receivedbitmap;
    public RelativeLayout rootview, container, Rl1;
    public ImageView mainimage, croppedimage;
    public RelativeLayout.LayoutParams lparams1;
    public RecyclerView bgrecyclerview;
    public ArrayList<Bgpojo> bgarraylist;
    public BgAdapter bgAdapter;
    /**
     * bgrefcode is the refCode that loadbackgrounds matches in the AppXML query. onClick rewrites
     * it for each category button before a load starts, and onCreate seeds it with the same value
     * the first onClick case uses. bglistpos records the adapter position of the background last
     * tapped in BgAdapter.
     */
    public int bglistpos, bgrefcode;
    public LinearLayout bgnature , bgparty,bgbeach, bglove
            , bgfashion, bganimal,bgkid,bgmovie, bggym,bgbike, bgbuggy
            , bgcar, bgboat, nonebg,alphalayout, backgroundbtn, overlaybtn, stickerbtn, textbtn, savebtn;
    public ImageView noneimg,animalimg, fashionimg, loveimg, beachimg, movieimg, natureimg, partyimg
            , buggyimg, bikeimg, boatimg, kidimg, carimg, gymimg, backgroundimg, overlayimg, stickerimg, textimg, saveimg;
    public TextView  nonetext, animaltext, fashiontext, lovetext, movietext, naturetext, kidtext, partytext, beachtext, gymtext,
            biketext, buggytext, cartext, boattext, texttext, stickertext, backgroundtext, overlaytext, savetext;
    /**
     * These are filled from the default display metrics in onCreate. resultheight is half of what
     * remains after subtracting 80 and the width from the height; for a 1080 by 1920 screen that
     * is (1920 - 80 - 1080) / 2 = 380.
     */
    public int resultheight, screenWidth,screenHeight;
    /**
     * The two change tags are read from the server record. loadStickers and loadOverlays compare
     * them with the stored tag and save them alongside freshly downloaded JSON.
     */
    public String jsonchangetagoverlay,jsonchangetagsticker, path;
    public Uri yourUri;
    public SeekBar opacitybar, shadowbar, sizebar;
    public Button underline, italic, txtopacity, shadow, textcolor, textfont, size, addtext, opacityok, shadowok, sizeok, bold;
    public LinearLayout opacitylayout, shadowlayout, sizelayout;
    public ArrayList<OverlayCategoryPojo> overlayGridDataCategory;
    public ArrayList<Bitmap> overlayGridData;
    private GridView overlayGridView, overlayGridViewCategory;
    private ArrayList<View> mViews;
    private LinearLayout progressLoadingIndicator;
    public HorizontalScrollView bgbuttonscroll;
    /**
     * refCodee1 and refCodee2 hold the id of the sticker or overlay category last tapped, parsed
     * to an int. Keeping them in fields lets onAdClosed start the matching subcategory load after
     * an interstitial has been shown in between.
     */
    public int activeColor, deactiveColor, refCodee2,refCodee1;
    public File isfile;
    public SaveJson saveJson;
    public ArrayList<SubBannerOverlaypojo> subbanneroverlayGridData;
    private SubcatgOverlayGridViewAdapter subcategoryGridAdapteroverlay;
    private String  urlJsonObj1;
    /**
     * filePath1 and filePath2 receive the package id of the sticker or overlay category last
     * tapped. The same value is copied into filenameSticker and filenameOverlay alongside the
     * parsed refCode.
     */
    public String string, string2, filePath1, filePath2, shareImageFileName;
    public boolean overlay_set = false, visbale=true;
    public ArrayList<StickerCategoryPojo> stickerGridDataCategory;
    public ArrayList<Bitmap> stickerGridData;
    private GridView stickerGridView, stickerGridViewCategory;
    private SubcatgStickerGridViewAdapter subcategoryGridAdapter;
    public ArrayList<SubBannerPojo> subbannerGridData;
    private String urlJsonObj;

    /**
     * selectedUrls and selectedNames are rebuilt from the current sticker subcategory adapter on
     * every tap, in adapter order, so the tapped cell's position indexes the right image URL.
     * selectedUrls1 and selectedNames1 do the same for overlays.
     */
    public ArrayList<String> selectedUrls = new ArrayList<>();
    public ArrayList<String> selectedNames = new ArrayList<>();
    public ArrayList<String> selectedUrls1 = new ArrayList<>();
    public ArrayList<String> selectedNames1 = new ArrayList<>();
    private String  filenameOverlay, filenameSticker;
    public ImageButton hide_view,hidetextlayout;
    public Addialogshare addialogshare;

    public HorizontalScrollView textbuttonscroll;
    /**
     * This is the single canvas for text stickers. It is created in code and added to container at
     * full size. Image stickers from DownloadImage are also attached to it as child views, so the
     * saved snapshot of container includes both kinds.
     */
    private com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView mainstickerview;
    public String[] fileNames1, fileNames2;

    private String TAG = "EditImage ";
    /**
     * The image sticker currently in edit mode, swapped by setCurrentEdit and by the onEdit
     * callback. sticker_set tells other code whether a download has started, since until
     * addStickerViewBitmap runs this field is null.
     */
    private StickerView mCurrentView;

    /**
     * bottomup and bottomup2 are started when a panel is shown and bottomdown when one is hidden.
     * Each visibility change is made separately next to its animation call.
     */
    private Animation bottomdown,bottomup,bottomup2;
    public SeekBar alphaseekbar;
    /**
     * These are pending-resume flags for the shared interstitial. A category tap sets the matching
     * flag when it shows the ad, and onAdClosed runs the deferred load for every flag that is set
     * and then clears it. setadfalse clears all of them before each new pick, so a leftover flag
     * cannot start a second load.
     */
    public Boolean overlayadmode2 = false;
    public Boolean stickeradmode2 = false;
    /**
     * stickermode and overlaymode record which grid tab is active, so hide_view plays the
     * slide-down for the right category grid. bgadmode belongs with the ad flags above.
     */
    public Boolean stickermode = false,
            overlaymode = false,
            bgadmode = false;
    public LinearLayout adContainer;
    public AdView adView;

    /**
     * One interstitial serves background, sticker and overlay category picks. It is loaded in
     * onCreate and requested again at the end of onAdClosed. Taps made while no ad is loaded go
     * straight to the content load.
     */
    private com.google.android.gms.ads.InterstitialAd admobinterstitial1;

    /**
     * A template text sticker, styled once in onCreate and handed to every TextDialogView opened
     * from onStickerClicked.
     */
    private TextSticker textsticker;
    public ImageView iv;
    public Typeface typeface;

    /**
     * Set by addStickerViewBitmap and, earlier, by DownloadImage before its fetch. The sticker
     * touch handler and the save button check it before calling setInEdit(false) on mCurrentView.
     */
    public boolean sticker_set = false;
    private FontProvider fontProvider;
    /**
     * Static, so it is reachable without an instance of this class. It is shown while a sticker on
     * mainstickerview is pressed and turns red inside the drop corner. It is hidden on release, on
     * sticker deletion, on save and on touches of mainimage.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView deletetext;

    /**
     * Builds the screen in a fixed order. It looks up views, reads colors and the font, lets
     * initbg wire the category buttons, creates adapters and animations, configures the text
     * canvas and adds it to container, starts the catalogue loads, sets up ads, and finally
     * attaches the click and touch handlers. Several later steps depend on fields filled by
     * earlier ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg);

        // The screen size in pixels, used here only to derive resultheight further down.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        adContainer = findViewById(R.id.banner_container);
        saveJson = new SaveJson();

        progressLoadingIndicator = findViewById(R.id.progressLoadingIndicator);

        rootview = findViewById(R.id.rootview);
        container = findViewById(R.id.container);
        mainimage = findViewById(R.id.mainimage);
        croppedimage = findViewById(R.id.croppedimage);
        alphalayout = findViewById(R.id.alphalayout);
        alphaseekbar = findViewById(R.id.alphaseekbar);
        // Both colors must be read before initbg runs, because initbg ends with setbghighlight(0),
        // which paints every category icon and label with deactiveColor.
        activeColor = getResources().getColor(R.color.blue);
        deactiveColor = getResources().getColor(R.color.white);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");

        backgroundbtn = findViewById(R.id.backgroundbtn);
        overlaybtn = findViewById(R.id.overlaybtn);
        stickerbtn = findViewById(R.id.stickerbtn);
        textbtn = findViewById(R.id.textbtn);
        savebtn = findViewById(R.id.savebtn);
        backgroundimg = findViewById(R.id.backgroundimg);
        overlayimg = findViewById(R.id.overlayimg);
        stickerimg = findViewById(R.id.stickerimg);
        textimg = findViewById(R.id.textimg);
        saveimg = findViewById(R.id.saveimg);
        backgroundtext = findViewById(R.id.backgroundtext);
        overlaytext = findViewById(R.id.overlaytext);
        stickertext = findViewById(R.id.stickertext);
        texttext = findViewById(R.id.texttext);
        savetext = findViewById(R.id.savetext);


        // initbg looks up nonebg and the other category buttons, so it has to run before the
        // nonebg listener below is attached. bgrefcode is then seeded with the refCode of the
        // first category case in onClick.
        initbg();
        bgrefcode = 299;
        bglistpos=0;
        bgrecyclerview=findViewById(R.id.bgrecyclerview);
        // bgarraylist is passed to BgAdapter by reference. onBindViewHolder reads bgarraylist
        // directly and jsonrequestbg appends to it, so the list is cleared and refilled in place,
        // never replaced. The two-column GridLayoutManager lays the backgrounds out in pairs.
        bgarraylist=new ArrayList<Bgpojo>();
        bgAdapter=new BgAdapter(bgarraylist);
        bgrecyclerview.setAdapter(bgAdapter);
        bgrecyclerview.setLayoutManager(new GridLayoutManager(BGActivity.this, 2));
        bgbuttonscroll = findViewById(R.id.bgbtnscroll);
        stickerGridDataCategory = new ArrayList<>();
        stickerGridData = new ArrayList<>();
        stickerGridView = findViewById(R.id.stickerGridView);
        stickerGridViewCategory = findViewById(R.id.stickerGridViewCategory);
        hide_view = findViewById(R.id.hide_view);
        // The share dialog is made non-cancelable. showad later attaches the dismiss listener that
        // moves on to FiltersActivity.
        addialogshare = new Addialogshare(BGActivity.this);
        addialogshare.setCancelable(false);

        overlayGridDataCategory = new ArrayList<>();
        overlayGridData = new ArrayList<>();
        overlayGridView = findViewById(R.id.overlayGridView);
        overlayGridData = new ArrayList<>();
        overlayGridViewCategory = findViewById(R.id.overlayGridViewCategory);
        mViews = new ArrayList<>();
        hidetextlayout = findViewById(R.id.hidetextlayout);
        bottomup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomup2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up2);
        bottomdown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

        // This listener replaces the one initbg registered with this activity, so a tap on nonebg
        // never reaches onClick. It highlights the none entry (index 14 in setbghighlight) and
        // puts the built-in frame drawable into mainimage without any network load.
        nonebg.setOnClickListener(view -> {
            setbghighlight(14);
            mainimage.setImageResource(R.drawable.backgroundframe0);
        });

        mainstickerview = new com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView(this);
        textbuttonscroll = findViewById(R.id.textbuttonsscroll);
        opacitybar = findViewById(R.id.opacitybar);
        shadowbar = findViewById(R.id.shadowbar);
        sizebar = findViewById(R.id.sizebar);
        italic = findViewById(R.id.italicbutton);
        underline = findViewById(R.id.underlinebutton);
        bold = findViewById(R.id.boldbutton);
        txtopacity = findViewById(R.id.textopacity);
        shadow = findViewById(R.id.textshadow);
        textcolor = findViewById(R.id.textcolorbutton);
        textfont = findViewById(R.id.textfont);
        size = findViewById(R.id.textsize);
        addtext = findViewById(R.id.addbutton);
        shadowlayout = findViewById(R.id.shadowlayout);
        shadowok = findViewById(R.id.shadowok);
        opacitylayout = findViewById(R.id.opacitylayout);
        opacityok = findViewById(R.id.opacityok);
        sizelayout = findViewById(R.id.sizelayout);
        sizeok = findViewById(R.id.sizeok);
        fontProvider = new FontProvider(getResources());

        // Four control icons are created, each bound to its event class (delete, zoom, horizontal
        // flip, vertical flip), and installed on mainstickerview. The canvas starts unlocked; the
        // save button locks it just before capturing.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon flipIcon2 = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipIcon2.setIconEvent(new FlipVerticallyEvent());
        mainstickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipIcon2));
        mainstickerview.setLocked(false);
        mainstickerview.setConstrained(true);
        // The template gets a transparent background drawable and white, centered text set to the
        // app name. resizeText is called last, after text, color and alignment are set.
        textsticker = new TextSticker(this);
        textsticker.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
        textsticker.setText(getResources().getString(R.string.app_name));
        textsticker.setTextColor(Color.WHITE);
        textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textsticker.resizeText();

        // The seekbar and the image start at the same alpha of 235, so the control matches the
        // image. Values of 20 or less are ignored, leaving the image at the last value above 20 it
        // received; for example, a drag reporting 40, 25, 12, 0 ends with alpha 25.
        alphaseekbar.setProgress(235);
        croppedimage.setImageAlpha(235);
        alphaseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void
            onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 20) {
                    croppedimage.setImageAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Sticker events from the text canvas. Click, deletion and not-clicked events act; the
        // others only log.
        mainstickerview.setOnStickerOperationListener(new com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            // Debounces text-sticker taps for this listener. A tap within 1000 ms of the last
            // accepted tap returns early without updating the timestamp: with an accepted tap at
            // 5000 ms, a tap at 5600 ms is dropped and one at 6100 ms opens a dialog.
            private long mLastClickTime = 0;

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // A fresh dialog is built for every accepted tap and given mainstickerview
                    // together with the template textsticker. When the current sticker is not a
                    // TextSticker, only the log line runs.
                    TextDialogView dialogView = new TextDialogView(BGActivity.this, mainstickerview, textsticker);
                    if (!dialogView.isShowing()) {
                        dialogView.show();
                    }
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // visbale is true everywhere in this class, so this hides the delete icon.
                deletetext.setVisibility((visbale) ? View.GONE : View.VISIBLE);
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerNotClicked() {
                // Redraws the canvas when a tap misses every sticker while a text sticker is
                // current.
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    mainstickerview.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }
        });


        deletetext = findViewById(R.id.deletetext);
        // Releasing a sticker inside the top-left 100px corner deletes it
        mainstickerview.setOnTouchListener((v, event) -> {
            // With no sticker on the canvas the event is ignored here; in every case the handler
            // returns false below.
            if (mainstickerview.isNoneSticker()) {

            } else {
                int x, y;
                int action = event.getAction();
                x = (int) event.getX();
                y = (int) event.getY();
                // Tab index 6 matches no case in setbuttonhighlight, so any touch on a sticker
                // leaves all five toolbar tabs in their inactive color.
                setbuttonhighlight(6);

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, the delete marker appears in its white style and any image
                        // sticker leaves edit mode. The NullPointerException catch covers the
                        // window in which sticker_set is already true but mCurrentView has not yet
                        // been set.
                        deletetext.setVisibility((visbale) ? View.VISIBLE : View.GONE);
                        deletetext.setColorFilter(getResources().getColor(R.color.white));
                        deletetext.setBackgroundResource(R.drawable.circular_border_text);
                        try {
                            if (sticker_set) {
                                mCurrentView.setInEdit(false);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Coordinates are relative to mainstickerview. The marker turns red only
                        // when both x and y are at most 100: a move to (80, 40) is red, while (80,
                        // 140) or (150, 20) stays white.
                        if ((x > 100) || (y > 100)) {
                            deletetext.setColorFilter(getResources().getColor(R.color.white));
                            deletetext.setBackgroundResource(R.drawable.circular_border_text);
                        } else {
                            deletetext.setColorFilter(Color.RED);
                            deletetext.setBackgroundResource(R.drawable.circular_border_text_red);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        deletetext.setVisibility((visbale) ? View.GONE : View.VISIBLE);
                        // On release inside the same square, the current sticker is removed. The
                        // marker has already been hidden just before, and the line after the
                        // removal hides it again.
                        if ((x > 100) || (y > 100)) {
                        } else {
                            mainstickerview.removeCurrentSticker();
                            deletetext.setVisibility((!visbale) ? View.VISIBLE : View.GONE);
                        }
                        System.out.println("Coordinates" + x + "&" + y);
                        break;
                    default:
                        break;
                }
            }
            // Returning false leaves the event unconsumed, so mainstickerview's own touch handling
            // still runs after this listener.
            return false;
        });

        // The toolbar starts with no active tab; the background tab is highlighted a few steps
        // later, once its panel is shown.
        setbuttonhighlight(0);
        // The sticker and overlay category lists are requested at creation, so the tab buttons
        // only have to change visibility to show them.
        loadStickers();
        loadOverlays();
        iv = new ImageView(BGActivity.this);
        Rl1 = new RelativeLayout(BGActivity.this);
        resultheight = (screenHeight - 80 - screenWidth) / 2;

        croppedimage.setImageBitmap(receivedbitmap);
        // The cut-out image gets its own touch handling, separate from the sticker canvas.
        croppedimage.setOnTouchListener(new MultiTouchListener());

        lparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // mainstickerview fills container. Because save snapshots container, what this canvas
        // draws is part of the saved image.
        container.addView(mainstickerview, lparams1);

        bgbuttonscroll.setVisibility(View.VISIBLE);
        bgbuttonscroll.startAnimation(bottomup2);
        setbuttonhighlight(1);

        // The first interstitial request starts here, and AdMobFullAd1 attaches the listener whose
        // onAdClosed resumes deferred loads.
        adView = new AdView(this);
        admobinterstitial1 = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        admobinterstitial1.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitial1.loadAd(new AdRequest.Builder().build());
        AdMobFullAd1();

        // Size and unit id have to be set on the AdView before fbbannerad calls loadAd on it.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        fbbannerad();
        // Applies the asset font to every TextView under rootview. Views created later, such as
        // grid rows, are not covered by this pass.
        setfontforchilds(rootview);

        // The background tab shows the category strip and also clears both overlaymode and
        // stickermode, so a later tap on hide_view plays no category-grid animation.
        backgroundbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(1);
            overlaymode = stickermode = false;
            if (bgbuttonscroll.getVisibility() != View.VISIBLE) {
                bgbuttonscroll.setVisibility(View.VISIBLE);
                bgbuttonscroll.startAnimation(bottomup2);
            }
        });

        // The overlay tab sets overlaymode, so hide_view knows to animate the overlay category
        // grid out. The grid content comes from loadOverlays, so this only toggles visibility;
        // offline it shows a message instead.
        overlaybtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(2);
            overlaymode = true;
            stickermode = false;
            if (isNetworkAvailable()) {
                overlayGridViewCategory.startAnimation(bottomup);
                overlayGridViewCategory.setVisibility(View.VISIBLE);
                overlayGridView.setVisibility(View.GONE);
                hide_view.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "please enable internet for overlays", Toast.LENGTH_SHORT).show();
            }

        });

        // The sticker tab mirrors the overlay tab using stickermode. The subcategory grid is
        // hidden so the category grid appears first.
        stickerbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(3);
            stickermode = true;
            overlaymode = false;

            if (isNetworkAvailable()) {
                stickerGridView.setVisibility(View.GONE);
                stickerGridViewCategory.startAnimation(bottomup);
                stickerGridViewCategory.setVisibility(View.VISIBLE);
                hide_view.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "please enable internet for stickers", Toast.LENGTH_SHORT).show();
            }
        });

        // Each tap adds a new white, centered text sticker at size 25 with a fixed greeting.
        // Editing happens through the dialog opened by onStickerClicked.
        textbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(4);
            TextSticker sticker = new TextSticker(this);
            sticker.setText("Pocket Salon!");
            sticker.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.setTextsize(25);
            sticker.setTextColor(Color.WHITE);
            sticker.resizeText();
            mainstickerview.addSticker(sticker);
            Toast.makeText(BGActivity.this, "Tap on Text to edit!", Toast.LENGTH_LONG).show();
        });

        // Save sequence: panels are hidden, the image sticker leaves edit mode, the delete marker
        // is hidden and the text canvas is locked, all before the drawing cache is read, so the
        // capture is taken in the non-editing state.
        savebtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(5);

            if (sticker_set) {
                mCurrentView.setInEdit(false);
            }
            deletetext.setVisibility((visbale) ? View.GONE : View.VISIBLE);
            mainstickerview.setLocked(true);
            container.setDrawingCacheEnabled(true);
            // The drawing cache must be enabled before getDrawingCache is read. SaveTask's
            // onPostExecute destroys the cache after the write.
            new BGActivity.SaveTask().execute(Bitmap.createBitmap(container.getDrawingCache()));
        });

        // A tap on the empty container closes the text styling panels and slides away whichever of
        // the text or background strips is visible.
        container.setOnClickListener(view -> {
            opacitylayout.setVisibility(View.GONE);
            sizelayout.setVisibility(View.GONE);
            shadowlayout.setVisibility(View.GONE);
            if (textbuttonscroll.getVisibility() == View.VISIBLE) {
                textbuttonscroll.setVisibility(View.GONE);
                textbuttonscroll.startAnimation(bottomdown);
            }
            if (bgbuttonscroll.getVisibility() == View.VISIBLE) {
                bgbuttonscroll.setVisibility(View.GONE);
                bgbuttonscroll.startAnimation(bottomdown);
            }
        });

        hidetextlayout.setOnClickListener(view -> {
            textbuttonscroll.setVisibility(View.GONE);
            textbuttonscroll.startAnimation(bottomdown);
        });

        // Closes every panel via hideall, then plays the slide-down animation for the category
        // grid of the active mode.
        hide_view.setOnClickListener(v -> {
            hideall();
            if (stickermode) {
                stickerGridViewCategory.startAnimation(bottomdown);
            }
            if (overlaymode) {
                overlayGridViewCategory.startAnimation(bottomdown);
            }
            if (bgrecyclerview.getVisibility() == View.VISIBLE) {
                bgrecyclerview.setVisibility(View.GONE);
                bgrecyclerview.startAnimation(bottomdown);
            }
        });

        // The add button in the text panel creates a default-styled text sticker; unlike the
        // toolbar text tab, it sets no size or color.
        addtext.setOnClickListener(view -> {
            TextSticker sticker = new TextSticker(this);
            sticker.setText("Hello, world!");
            sticker.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();
            mainstickerview.addSticker(sticker);
            Toast.makeText(BGActivity.this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
        });
        // Any touch on the background image hides the delete marker. Returning false lets the
        // touch continue to other handlers.
        mainimage.setOnTouchListener((v, event) -> {
            deletetext.setVisibility((visbale) ? View.GONE : View.VISIBLE);
            return false;
        });
    }

    /**
     * Keeps exactly one image sticker in edit mode: the previous one, if any, is switched off
     * before the new one is stored and switched on. addStickerViewBitmap calls this for each new
     * sticker.
     */
    private void  setCurrentEdit(StickerView mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;

        mCurrentView.setInEdit(true);
    }

    /**
     * Looks up the fourteen category buttons with their icons and labels and registers this
     * activity as their click handler, then clears all highlights. The none button's handler is
     * replaced later in onCreate.
     */
    public void initbg(){
        nonebg = findViewById(R.id.nonebg);
        bganimal = findViewById(R.id.bgbtnanimal);
        bgbeach = findViewById(R.id.bgbtnbeach);
        bgbike = findViewById(R.id.bgbtnbike);
        bgboat = findViewById(R.id.bgbtnboat);
        bgbuggy = findViewById(R.id.bgbtnbuggy);
        bgcar = findViewById(R.id.bgbtncar);
        bgfashion = findViewById(R.id.bgbtnfashion);
        bgkid = findViewById(R.id.bgbtnkid);
        bglove = findViewById(R.id.bgbtnlove);
        bgmovie = findViewById(R.id.bgbtnmovie);
        bgnature = findViewById(R.id.bgbtnnature);
        bgparty = findViewById(R.id.bgbtnparty);
        bggym = findViewById(R.id.bgbtngym);

        animalimg = findViewById(R.id.animalimg);
        noneimg = findViewById(R.id.noneimg);
        beachimg = findViewById(R.id.beachimg);
        bikeimg = findViewById(R.id.bikeimg);
        boatimg = findViewById(R.id.boatimg);
        buggyimg = findViewById(R.id.buggyimg);
        carimg = findViewById(R.id.carimg);
        fashionimg = findViewById(R.id.fashionimg);
        kidimg = findViewById(R.id.kidimg);
        loveimg = findViewById(R.id.loveimg);
        movieimg = findViewById(R.id.movieimg);
        natureimg = findViewById(R.id.natureimg);
        partyimg = findViewById(R.id.partyimg);
        gymimg = findViewById(R.id.gymimg);


        nonetext = findViewById(R.id.nonetext);
        animaltext = findViewById(R.id.animaltext);
        beachtext = findViewById(R.id.beachtext);
        biketext = findViewById(R.id.biketext);
        boattext = findViewById(R.id.boattext);
        buggytext = findViewById(R.id.buggytext);
        cartext = findViewById(R.id.cartext);
        fashiontext = findViewById(R.id.fashiontext);
        kidtext = findViewById(R.id.kidtext);
        lovetext = findViewById(R.id.lovetext);
        movietext = findViewById(R.id.movietext);
        naturetext = findViewById(R.id.naturetext);
        partytext = findViewById(R.id.partytext);
        gymtext = findViewById(R.id.gymtext);

        nonebg.setOnClickListener(this);
        bganimal.setOnClickListener(this);
        bgbeach.setOnClickListener(this);
        bgbike.setOnClickListener(this);
        bgboat.setOnClickListener(this);
        bgbuggy.setOnClickListener(this);
        bgcar.setOnClickListener(this);
        bgfashion.setOnClickListener(this);
        bgkid.setOnClickListener(this);
        bglove.setOnClickListener(this);
        bgmovie.setOnClickListener(this);
        bgnature.setOnClickListener(this);
        bgparty.setOnClickListener(this);
        bggym.setOnClickListener(this);
        setbghighlight(0);
    }

    /**
     * Stores the bitmap for the next onCreate to display. The same object is kept, not copied, and
     * is recycled in onDestroy.
     */
    public static void bitmapInformation(Bitmap bitmap) {
        receivedbitmap = bitmap;
    }

    /**
     * Back asks for confirmation in a non-cancelable dialog; Yes finishes the activity and No
     * passes no action.
     */
    @Override
    public void onBackPressed() {
        Dialog_builder.with(this).setTitle("Exit").setMessage("Do you really want to exit?").setIconResource(R.drawable.ic_launcher).setHeaderBackgroundColor(R.color.grey2)
                .setHeaderTextColor(R.color.white).setBodyBackgroundColor(R.color.selected_color).setMessageColor(R.color.selected_color).setPositiveTextColor(R.color.black).setNegativeTextColor(R.color.black)
                .setPositiveButtonColor(R.color.white).isCancelable(false).setDialogAnimation(DialogAnimation.ZOOM).setPositive("Yes", this::finish).setNegative("No", null).build().show();
    }

    // Custom onClick listener
    @Override
    public void onClick(View v) {
        // Handles the thirteen category buttons. All panels are hidden and the category strip is
        // re-shown, the button's fixed refCode goes into bgrefcode for loadbackgrounds, and its
        // index from 1 to 13 is highlighted. nonebg has no case because its taps go to the
        // listener set in onCreate.
        hideall();
        bgbuttonscroll.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.bgbtnanimal:
                bgrefcode = 299;
                setbghighlight(1);
                break;
            case R.id.bgbtnbeach:
                bgrefcode = 300;
                setbghighlight(2);
                break;
            case R.id.bgbtnbike:
                bgrefcode = 569;
                setbghighlight(3);
                break;
            case R.id.bgbtnboat:
                bgrefcode = 570;
                setbghighlight(4);
                break;
            case R.id.bgbtnbuggy:
                bgrefcode = 564;
                setbghighlight(5);
                break;
            case R.id.bgbtncar:
                bgrefcode = 563;
                setbghighlight(6);
                break;
            case R.id.bgbtnfashion:
                bgrefcode = 566;
                setbghighlight(7);
                break;
            case R.id.bgbtnkid:
                bgrefcode = 565;
                setbghighlight(8);
                break;
            case R.id.bgbtnlove:
                bgrefcode = 298;
                setbghighlight(9);
                break;
            case R.id.bgbtnmovie:
                bgrefcode = 571;
                setbghighlight(10);
                break;
            case R.id.bgbtnnature:
                bgrefcode = 305;
                setbghighlight(11);
                break;
            case R.id.bgbtnparty:
                bgrefcode = 306;
                setbghighlight(12);
                break;
            case R.id.bgbtngym:
                bgrefcode = 575;
                setbghighlight(13);
                break;
        }
        // Pending flags are cleared and the grid emptied before the new load, so no items from the
        // old category remain. bgadmode is set before the ad check: if the interstitial shows,
        // onAdClosed starts loadbg, otherwise loadbg starts here. Offline, only a message appears
        // and the grid stays empty.
        setadfalse();
        bgarraylist.clear();
        bgAdapter.notifyDataSetChanged();

        if (isNetworkAvailable()) {
            bgadmode=true;
            if (admobinterstitial1.isLoaded()) {
                admobinterstitial1.show();
            } else {
                new loadbg().execute();
            }
        } else {
            Toast.makeText(this, "please enable internet", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Downloads one image for both sticker and overlay picks. A non-cancelable progress dialog
     * covers the fetch, and getBitmapFromURL runs off the UI thread. onPostExecute hands the
     * result, null if the fetch or decode failed, to addStickerViewBitmap and closes the grids.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        public Bitmap bitmap;

        public ProgressDialogWithNativeAd progressDialogWithNativeAd = new ProgressDialogWithNativeAd(BGActivity.this);
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialogWithNativeAd.show();
            progressDialogWithNativeAd.setCancelable(false);
        }

        @Override
        public Bitmap doInBackground(String... urls) {

            try {
                String imageURL = urls[0];
                // sticker_set is raised on the worker thread before the fetch, so it is already
                // true while the download is in progress.
                sticker_set=true;
                return getBitmapFromURL(imageURL);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // onPostExecute runs on the UI thread, so the new sticker view can be added to
            // mainstickerview here. The grids and hide_view are closed after each pick.
            super.onPostExecute(result);
            addStickerViewBitmap(result);
            stickerGridView.setVisibility(View.GONE);
            overlayGridView.setVisibility(View.GONE);
            hide_view.setVisibility(View.GONE);
            progressDialogWithNativeAd.dismiss();
        }
    }

    /**
     * A blocking HTTP fetch, so it must not run on the main thread; DownloadImage calls it from
     * doInBackground. Any IOException, including a malformed URL, yields null.
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        } finally {
            // The connection is released whether the download succeeds or fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes the composed bitmap on a worker thread while the save bar is visible. doInBackground
     * returns true whenever saveImageToInternalStorage returns without throwing. In that case
     * onPostExecute frees the drawing cache, hides the bar and continues to showad.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * Looked up when the task is constructed, which happens on the UI thread in the save
         * handler, so onPreExecute can show it immediately.
         */
        public LinearLayout ll_mSave = findViewById(R.id.saveloadbaritem);



        @Override
        public void onPreExecute() {
            super.onPreExecute();

            ll_mSave.setVisibility(View.VISIBLE);

        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {

            MyUtils myUtils = new MyUtils(BGActivity.this);

            Bitmap finalBitmap = bitmaps[0];

            myUtils.saveImageToInternalStorage(finalBitmap, "MyImage");

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);



            if (aBoolean) {

                container.destroyDrawingCache();

                showad();

                ll_mSave.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both branches end by starting FiltersActivity and finishing. With a network, the share
     * dialog is shown and its dismiss listener makes the switch; offline, the switch happens at
     * once. The listener is registered before show, so the dismissal is not missed.
     */
    public void showad() {

        addialogshare.setOnDismissListener(dialog -> {
            startActivity(new Intent(BGActivity.this, FiltersActivity.class));
            finish();
        });

        if (isNetworkAvailable()) {
            addialogshare.show();
        } else {
            startActivity(new Intent(BGActivity.this, FiltersActivity.class));
            finish();
        }
    }

    /**
     * First step of a sticker subcategory load: the AppXML record with this refCode supplies a
     * JSON file URL, which makeJsonObjectRequestSubSticker fetches. Callers create a fresh
     * subbannerGridData first, because the request appends to it. A query error skips the load
     * silently.
     */
    public void LoadSubCategorySticker(int refCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground((appsXML, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + appsXML.get("jsonFile"));
                        System.out.println("changeTag:" + appsXML.get("jsonChangeTag"));
                        try {
                            urlJsonObj = ((ParseFile) appsXML.get("jsonFile")).getUrl();
                        } catch (Exception exception) {
                        }
                        try {
                            System.out.println("PARSEOBJECTURLLL" + urlJsonObj);

                            // The JSON request is only issued when a network is available at
                            // callback time; otherwise nothing is requested.
                            if (isNetworkAvailable()) {
                                makeJsonObjectRequestSubSticker(urlJsonObj);
                            }
                        } catch (IllegalStateException exception) {
                            exception.printStackTrace();
                        }
                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A Volley GET (method 0) whose response is parsed into SubBannerPojo items. Each image is the
     * response's imageUrl prefix plus the item's image name, for example a prefix ending in a
     * slash plus "a.png"; missing keys leave fields unset. A JSONException stops parsing, and no
     * adapter is set.
     */
    private void makeJsonObjectRequestSubSticker(String url) {
        JsonObjectRequest reqSticker = new JsonObjectRequest(0,
                url, null, response -> {
            Log.d(TAG, response.toString());
            try {
                String icons_url = response.getString("imageUrl");
                String apps_url = response.getString("stickers");
                System.out.println("ICONURLLLL" + icons_url);
                System.out.println("APPURLLLL" + apps_url);
                JSONArray stickerGridWrapper = response.getJSONArray("stickers");
                for (int i = 0; i < stickerGridWrapper.length(); i++) {
                    SubBannerPojo subBannerPojo = new SubBannerPojo();
                    JSONObject object = stickerGridWrapper.getJSONObject(i);
                    if (object.has("name")) {
                        subBannerPojo.setName(object.getString("name"));
                    }
                    if (object.has("changeTag")) {
                        subBannerPojo.setChangeTag(object.getString("changeTag"));
                    }
                    if (object.has("image")) {
                        subBannerPojo.setImage(icons_url + object.getString("image"));
                    }
                    if (object.has("productId")) {
                        subBannerPojo.setProductId(object.getString("productId"));
                    }
                    // Every array element is added, even one lacking all keys, so the grid shows
                    // one cell per element. The adapter is rebuilt once, after the loop.
                    subbannerGridData.add(subBannerPojo);
                    System.out.println("LISTTTTAPPSETTING" + subbannerGridData);
                }
                runOnUiThread(() -> settingAdapterSubSticker(subbannerGridData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()));
        MyApplication.getInstance().addToRequestQueue(reqSticker);
    }

    /**
     * Loads the sticker category catalogue with the fixed refCode 201. The server's change tag is
     * compared with the one SaveJson stored under "stickers". On a match the cached JSON is parsed
     * without a download; otherwise the file is fetched, saved with the new tag, then parsed.
     * Network errors are ignored, so the category grid gets no adapter.
     */
    public void loadStickers() {

        try {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 201);
            query.getFirstInBackground((appsXML, e) -> {
                if (e == null) {
                    try {
                        // String.valueOf turns a missing tag into the text "null", which is then
                        // compared and stored like any other tag.
                        jsonchangetagsticker = String.valueOf(appsXML.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag sticker " + jsonchangetagsticker);
                        boolean checkjson = saveJson.checkJsonChangeTag("stickers", jsonchangetagsticker, BGActivity.this);
                        if (checkjson) {
                            System.out.println("Jsonnn sticker from memory");
                            JSONObject jsonObject = saveJson.getJsonFromInternalStorage("stickers", BGActivity.this);
                            makeJsonObjectRequestStickers(jsonObject);
                        } else {
                            System.out.println("Jsonnn sticker from server");
                            // If the record lacks a jsonFile, the cast or getUrl throws. The outer
                            // catch logs it, and the catalogue is not loaded.
                            urlJsonObj = ((ParseFile) appsXML.get("jsonFile")).getUrl();
                            JsonObjectRequest reqSticker = new JsonObjectRequest(0,
                                    urlJsonObj, null, response -> {
                                String jsonName = "stickers";
                                String changeTag = jsonchangetagsticker;
                                saveJson.saveJsonToInternalStorage(jsonName, changeTag, response, BGActivity.this);
                                makeJsonObjectRequestStickers(response);
                            }, error -> {
                            });

                            // Adding request to request queue
                            MyApplication.getInstance().addToRequestQueue(reqSticker);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the catalogue into StickerCategoryPojo entries. They are appended to
     * stickerGridDataCategory without clearing it, so each call adds to what is already there.
     */
    private void makeJsonObjectRequestStickers(JSONObject jsonObject) {
        try {
            // One fixed substring of the base URL is swapped for another before use. Every
            // category image URL is this base plus the entry's image name.
            String icons_url = jsonObject.getString("imageUrl").replace("old-assets.example", "assets.example");
            JSONArray stickersupurl = jsonObject.getJSONArray("categories");
            for (int s = 0; s < stickersupurl.length(); s++) {
                StickerCategoryPojo stickercatgpojo = new StickerCategoryPojo();
                JSONObject object = stickersupurl.getJSONObject(s);
                if (object.has("name")) {
                    stickercatgpojo.setName(object.getString("name"));
                }
                if (object.has("version")) {
                    stickercatgpojo.setVersion(object.getString("version"));
                }
                if (object.has("image")) {
                    stickercatgpojo.setImage(icons_url + object.getString("image"));
                }
                if (object.has("packageId")) {
                    stickercatgpojo.setPackageId(object.getString("packageId"));
                }
                if (object.has("id")) {
                    stickercatgpojo.setId(object.getString("id"));
                }
                stickerGridDataCategory.add(stickercatgpojo);
            }
            runOnUiThread(() -> {
                // The non-empty check keeps an empty catalogue from installing an empty adapter.
                if (stickerGridDataCategory.size() != 0) {
                    settingAdapterCategory(stickerGridDataCategory);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the listener to the shared interstitial. Only onAdClosed acts: it resumes whichever
     * deferred loads are flagged, mirroring the direct paths in the tap handlers, and clears each
     * flag after use.
     */
    public void AdMobFullAd1() {

        admobinterstitial1.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
                System.out.println("adzzz admob full  bgactivity error " + error);
            }

            @Override
            public void onAdClosed() {

                //Get the subcategories json
                if (stickeradmode2) {
                    // The sticker resume repeats the direct path from the category tap: swap the
                    // grids, start a fresh list, then load by refCodee1.
                    stickerGridViewCategory.setVisibility(View.GONE);
                    stickerGridView.setVisibility(View.VISIBLE);
                    subbannerGridData = new ArrayList<>();
                    LoadSubCategorySticker(refCodee1);
                    stickeradmode2 = false;
                }
                if (overlayadmode2) {
                    overlayGridViewCategory.setVisibility(View.GONE);
                    overlayGridView.setVisibility(View.VISIBLE);
                    subbanneroverlayGridData = new ArrayList<>();
                    LoadSubCategoryOverlay(refCodee2);
                    overlayadmode2 = false;
                }

                // The background resume makes the panels visible and starts loadbg, whose
                // onPreExecute clears the list again before the query.
                if (bgadmode) {
                    bgbuttonscroll.setVisibility(View.VISIBLE);
                    bgrecyclerview.setVisibility(View.VISIBLE);
                    hide_view.setVisibility(View.VISIBLE);
                    new loadbg().execute();
                    bgadmode = false;
                }
                // The next ad is requested only after this one closes; until it loads, isLoaded is
                // false and picks bypass the ad.
                admobinterstitial1.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
            }

        });
    }
    /**
     * Overlay counterpart of LoadSubCategorySticker. The record for refCode supplies the URL kept
     * in urlJsonObj1, and makeJsonObjectRequestSubOverlay appends the results to
     * subbanneroverlayGridData, which callers reset beforehand.
     */
    public void LoadSubCategoryOverlay(int refCode) {

        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground((appsXML, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + appsXML.get("jsonFile"));
                        System.out.println("changeTag:" + appsXML.get("jsonChangeTag"));
                        try {
                            urlJsonObj1 = ((ParseFile) appsXML.get("jsonFile")).getUrl();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        try {
                            System.out.println("PARSEOBJECTURLLL" + urlJsonObj1);

                            if (isNetworkAvailable()) {
                                makeJsonObjectRequestSubOverlay(urlJsonObj1);
                            }
                        } catch (IllegalStateException exception) {
                            exception.printStackTrace();
                        }
                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the overlay catalogue with the fixed refCode 270, cached under the name "overlays"
     * with the same change-tag check as loadStickers. A tag match parses the stored JSON;
     * otherwise the file is downloaded, stored with the new tag and parsed.
     */
    public void loadOverlays() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", 270);
            query.getFirstInBackground((appsXML, e) -> {
                if (e == null) {
                    try {
                        jsonchangetagoverlay = String.valueOf(appsXML.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag overlay " + jsonchangetagoverlay);
                        boolean checkjson = saveJson.checkJsonChangeTag("overlays", jsonchangetagoverlay, BGActivity.this);
                        if (checkjson) {
                            System.out.println("Jsonnn overlay from memory");
                            JSONObject jsonObject = saveJson.getJsonFromInternalStorage("overlays", BGActivity.this);
                            makeJsonObjectRequestOverlays(jsonObject);
                        } else {
                            System.out.println("Jsonnn overlay from server");
                            urlJsonObj1 = ((ParseFile) appsXML.get("jsonFile")).getUrl();

                            JsonObjectRequest reqOverlay = new JsonObjectRequest(0,
                                    urlJsonObj1, null, response -> {
                                String jsonName = "overlays";
                                String changeTag = jsonchangetagoverlay;
                                saveJson.saveJsonToInternalStorage(jsonName, changeTag, response, BGActivity.this);
                                makeJsonObjectRequestOverlays(response);
                            }, error -> {
                            });

                            // Adding request to request queue
                            MyApplication.getInstance().addToRequestQueue(reqOverlay);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds OverlayCategoryPojo entries the same way as the sticker catalogue and appends them to
     * overlayGridDataCategory. The grid adapter is created only when at least one entry exists.
     */
    private void makeJsonObjectRequestOverlays(JSONObject response) {
        try {
            String icons_url = response.getString("imageUrl").replace("old-assets.example", "assets.example");
            JSONArray overlaysupurl = response.getJSONArray("categories");
            for (int s = 0; s < overlaysupurl.length(); s++) {
                OverlayCategoryPojo overlaycatgpojo = new OverlayCategoryPojo();
                JSONObject object = overlaysupurl.getJSONObject(s);
                if (object.has("name")) {
                    overlaycatgpojo.setName(object.getString("name"));
                }
                if (object.has("version")) {
                    overlaycatgpojo.setVersion(object.getString("version"));
                }
                if (object.has("packageId")) {
                    overlaycatgpojo.setPackageId(object.getString("packageId"));
                }
                if (object.has("id")) {
                    overlaycatgpojo.setId(object.getString("id"));
                }
                if (object.has("image")) {
                    overlaycatgpojo.setImage(icons_url + object.getString("image"));
                }
                overlayGridDataCategory.add(overlaycatgpojo);
                System.out.println("LISTTTTAPPSETTING" + overlayGridDataCategory);
            }
            runOnUiThread(() -> {
                if (overlayGridDataCategory.size() != 0) {
                    settingoverlayAdapterCategory(overlayGridDataCategory);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these setters stores the list in the activity field and builds a new adapter around
     * it; setGridData then points the adapter's own field at the same list and notifies.
     * Subcategory tap handlers read the adapter fields, so the matching subcategory setter must
     * have run before its grid is tapped.
     */
    public void settingoverlayAdapterCategory(ArrayList<OverlayCategoryPojo> overlayGridDataCategory1) {
        overlayGridDataCategory = overlayGridDataCategory1;
        OverlayGridViewAdapterCategory overlaygridviewadaptercategory = new OverlayGridViewAdapterCategory(this, R.layout.category_overlay_layout, overlayGridDataCategory);
        overlaygridviewadaptercategory.setGridData(overlayGridDataCategory);
        overlayGridViewCategory.setAdapter(overlaygridviewadaptercategory);
    }

    /**
     * subcategoryGridAdapter, assigned here, is the adapter whose URL list every sticker row tap
     * reads.
     */
    public void settingAdapterSubSticker(ArrayList<SubBannerPojo> subbannerGridData1) {
        subbannerGridData = subbannerGridData1;
        subcategoryGridAdapter = new SubcatgStickerGridViewAdapter(this, R.layout.sub_banner_row_layout, subbannerGridData);
        subcategoryGridAdapter.setGridData(subbannerGridData);
        stickerGridView.setAdapter(subcategoryGridAdapter);
    }

    public void settingAdapterCategory(ArrayList<StickerCategoryPojo> stickerGridDataCategory1) {
        stickerGridDataCategory = stickerGridDataCategory1;
        StickerGridViewAdapterCategory stickeradaptercategory = new StickerGridViewAdapterCategory(this, R.layout.category_sticker_layout, stickerGridDataCategory);
        stickeradaptercategory.setGridData(stickerGridDataCategory);
        stickerGridViewCategory.setAdapter(stickeradaptercategory);
    }

    public void settingAdapterSubOverlay(ArrayList<SubBannerOverlaypojo> subbanneroverlayGridData1) {

        subbanneroverlayGridData = subbanneroverlayGridData1;
        subcategoryGridAdapteroverlay = new SubcatgOverlayGridViewAdapter(this, R.layout.sub_overlay_row_layout, subbanneroverlayGridData);
        subcategoryGridAdapteroverlay.setGridData(subbanneroverlayGridData);
        overlayGridView.setAdapter(subcategoryGridAdapteroverlay);
    }

    /**
     * Category grid for stickers, using the view holder pattern: a row is inflated once, its views
     * are cached in the tag, and the row is reused on scroll. Each row's icon loads through
     * Picasso, and a tap starts the subcategory load for that category.
     */
    public class StickerGridViewAdapterCategory extends ArrayAdapter<StickerCategoryPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<StickerCategoryPojo> appGridData;

        public StickerGridViewAdapterCategory(Context context, int layoutResourceId, ArrayList<StickerCategoryPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.appGridData = appGridData;
        }

        /**
         * Updates grid data and refresh grid items.
         */
        public void setGridData(ArrayList<StickerCategoryPojo> appGridData) {
            // Only the adapter's own field is replaced here. The ArrayAdapter base keeps the list
            // given to the constructor, which is the same one in every call.
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.sticker_image);
                holder.sticker_image_text = row.findViewById(R.id.sticker_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // The item is captured per bind, so the tap handler uses the category currently shown
            // in the recycled row.
            StickerCategoryPojo item = appGridData.get(position);
            Picasso.with(BGActivity.this).load(item.getImage()).into(holder.appIcon);
            holder.sticker_image_text.setText(item.getName());
            // On tap, pending flags are cleared and the category id is parsed into refCodee1; a
            // non-numeric id throws NumberFormatException here. Then either the interstitial is
            // shown and stickeradmode2 tells onAdClosed to load, or the grids are swapped and the
            // load starts at once with a fresh subbannerGridData.
            holder.appIcon.setOnClickListener(v -> {
                setadfalse();
                String ref_code = item.getId();
                System.out.println("REFFFFFCODEEEE" + ref_code);

                {
                    refCodee1 = Integer.parseInt(ref_code);
                    filePath1 = item.getPackageId();
                    filenameSticker = filePath1;
                }
                // show() and the flag assignment happen in the same UI-thread step, and onAdClosed
                // arrives later, so the flag is set by the time the ad closes.
                if (admobinterstitial1.isLoaded()) {
                    admobinterstitial1.show();
                    stickeradmode2 = true;
                } else {
                    stickerGridViewCategory.setVisibility(View.GONE);
                    stickerGridView.setVisibility(View.VISIBLE);
                    subbannerGridData = new ArrayList<>();
                    LoadSubCategorySticker(refCodee1);
                }
            });
            return row;
        }

        public class ViewHolder {
            public ImageView appIcon;
            public TextView sticker_image_text;
        }
    }

    /**
     * Grid of individual stickers in one category. A tap rebuilds the URL list from the activity's
     * current subcategory adapter, hides the category grid, and downloads the URL at the tapped
     * position through DownloadImage.
     */
    public class SubcatgStickerGridViewAdapter extends ArrayAdapter<SubBannerPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<SubBannerPojo> appGridData;

        public SubcatgStickerGridViewAdapter(Context context, int layoutResourceId, ArrayList<SubBannerPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.appGridData = appGridData;
        }

        /**
         * Updates grid data and refresh grid items.
         */
        public void setGridData(ArrayList<SubBannerPojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.sticker_image = row.findViewById(R.id.sticker_image);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            SubBannerPojo item = appGridData.get(position);
            Picasso.with(BGActivity.this).load(item.getImage()).into(holder.sticker_image);
            holder.sticker_image.setOnClickListener(v -> {

                // getItemsUrls builds a new list on each call and does not return null, so this
                // branch always refreshes selectedUrls. position then indexes a list built in the
                // same order as the grid.
                if (subcategoryGridAdapter.getItemsUrls() != null) {
                    selectedUrls = subcategoryGridAdapter.getItemsUrls();
                    selectedNames = subcategoryGridAdapter.getItemsNames();
                }
                stickerGridViewCategory.setVisibility(View.GONE);
                DownloadImage res = new DownloadImage();
                res.execute(selectedUrls.get(position));

            });
            return row;
        }

        public class ViewHolder {
            public ImageView sticker_image;

        }

        /**
         * Returns one image URL per item in adapter order, so index i matches grid position i.
         */
        public ArrayList<String> getItemsUrls() {

            ArrayList<String> selectedUrls = new ArrayList<String>();
            for (int index = 0; index < appGridData.size(); index++) {
                SubBannerPojo item1 = appGridData.get(index);
                selectedUrls.add(item1.getImage());

            }
            return selectedUrls;
        }

        /**
         * Names in the same order as getItemsUrls, fetched alongside the URLs on each tap.
         */
        public ArrayList<String> getItemsNames() {

            ArrayList<String> selectedNames = new ArrayList<String>();
            for (int index = 0; index < appGridData.size(); index++) {
                SubBannerPojo item1 = appGridData.get(index);

                selectedNames.add(item1.getName());
            }
            return selectedNames;
        }

    }

    /**
     * Overlay subcategory request: same parsing as the sticker one but reading the "overlays"
     * array. It appends SubBannerOverlaypojo items to subbanneroverlayGridData and rebuilds the
     * overlay adapter once at the end.
     */
    private void makeJsonObjectRequestSubOverlay(String url) {
        JsonObjectRequest reqSubOverlay = new JsonObjectRequest(0,
                url, null, response -> {
            Log.d(TAG, response.toString());
            try {

                String icons_url = response.getString("imageUrl");
                String apps_url = response.getString("overlays");
                System.out.println("ICONURLLLL" + icons_url);
                System.out.println("APPURLLLL" + apps_url);

                JSONArray overlayGridWrapper = response.getJSONArray("overlays");
                for (int i = 0; i < overlayGridWrapper.length(); i++) {
                    SubBannerOverlaypojo subbanneroverlayPojo = new SubBannerOverlaypojo();
                    JSONObject object = overlayGridWrapper.getJSONObject(i);
                    if (object.has("name")) {
                        subbanneroverlayPojo.setName(object.getString("name"));
                    }
                    if (object.has("changeTag")) {
                        subbanneroverlayPojo.setChangeTag(object.getString("changeTag"));
                    }
                    if (object.has("image")) {
                        subbanneroverlayPojo.setImage(icons_url + object.getString("image"));
                    }
                    if (object.has("productId")) {
                        subbanneroverlayPojo.setProductId(object.getString("productId"));
                    }
                    subbanneroverlayGridData.add(subbanneroverlayPojo);
                    System.out.println("LISTTTTAPPSETTING" + subbanneroverlayGridData);
                }
                runOnUiThread(() -> settingAdapterSubOverlay(subbanneroverlayGridData));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()));
        MyApplication.getInstance().addToRequestQueue(reqSubOverlay);
    }

    /**
     * Category grid for overlays, with the same structure as the sticker category adapter. Taps
     * store refCodee2 and the package id and go through the interstitial with overlayadmode2.
     */
    public class OverlayGridViewAdapterCategory extends ArrayAdapter<OverlayCategoryPojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<OverlayCategoryPojo> appGridData;

        public OverlayGridViewAdapterCategory(Context context, int layoutResourceId, ArrayList<OverlayCategoryPojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.appGridData = appGridData;
        }

        /**
         * Updates grid data and refresh grid items.
         */
        public void setGridData(ArrayList<OverlayCategoryPojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.overlay_image);
                holder.overlay_image_text = row.findViewById(R.id.overlay_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            OverlayCategoryPojo item = appGridData.get(position);
            Picasso.with(BGActivity.this).load(item.getImage()).into(holder.appIcon);
            holder.overlay_image_text.setText(item.getName());
            holder.appIcon.setOnClickListener(v -> {
                setadfalse();

                String ref_code = item.getId();
                System.out.println("REFFFFFCODEEEE" + ref_code);

                {
                    // Same rule as for stickers: the category id must be a decimal integer string,
                    // or Integer.parseInt throws.
                    refCodee2 = Integer.parseInt(ref_code);
                    filePath2 = item.getPackageId();
                    filenameOverlay = filePath2;
                }
                if (admobinterstitial1.isLoaded()) {
                    admobinterstitial1.show();
                    overlayadmode2 = true;
                } else {
                    overlayGridViewCategory.setVisibility(View.GONE);
                    overlayGridView.setVisibility(View.VISIBLE);
                    subbanneroverlayGridData = new ArrayList<>();
                    LoadSubCategoryOverlay(refCodee2);
                }

            });


            return row;
        }

        public class ViewHolder {
            public ImageView appIcon;
            public TextView overlay_image_text;
        }

    }

    /**
     * Grid of overlays in one category. A tap downloads the overlay at that position through
     * DownloadImage, so overlays end up as image stickers on the same canvas as stickers.
     */
    public class SubcatgOverlayGridViewAdapter extends ArrayAdapter<SubBannerOverlaypojo> {
        private Context context;
        private int layoutResourceId;
        private ArrayList<SubBannerOverlaypojo> appGridData;

        public SubcatgOverlayGridViewAdapter(Context context, int layoutResourceId, ArrayList<SubBannerOverlaypojo> appGridData) {
            super(context, layoutResourceId, appGridData);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.appGridData = appGridData;
        }

        /**
         * Updates grid data and refresh grid items.
         */
        public void setGridData(ArrayList<SubBannerOverlaypojo> appGridData) {
            this.appGridData = appGridData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.overlay_image = row.findViewById(R.id.overlay_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            SubBannerOverlaypojo item = appGridData.get(position);
            Picasso.with(BGActivity.this).load(item.getImage()).into(holder.overlay_image);
            holder.overlay_image.setOnClickListener(v -> {

                // selectedUrls1 is rebuilt from the activity's overlay subcategory adapter in grid
                // order, so position picks the tapped overlay's URL.
                if (subcategoryGridAdapteroverlay.getItemsUrls() != null) {
                    selectedUrls1 = subcategoryGridAdapteroverlay.getItemsUrls();
                    selectedNames1 = subcategoryGridAdapteroverlay.getItemsNames();
                }

                DownloadImage res = new DownloadImage();
                res.execute(selectedUrls1.get(position));
                overlayGridViewCategory.setVisibility(View.GONE);
            });

            return row;
        }

        public class ViewHolder {
            public ImageView overlay_image;
        }

        public ArrayList<String> getItemsUrls() {

            ArrayList<String> selectedUrls = new ArrayList<String>();
            for (int index = 0; index < appGridData.size(); index++) {
                SubBannerOverlaypojo item1 = appGridData.get(index);
                selectedUrls.add(item1.getImage());

            }
            return selectedUrls;
        }

        public ArrayList<String> getItemsNames() {

            ArrayList<String> selectedNames = new ArrayList<String>();
            for (int index = 0; index < appGridData.size(); index++) {
                SubBannerOverlaypojo item1 = appGridData.get(index);

                selectedNames.add(item1.getName());
            }
            return selectedNames;
        }
    }

    /**
     * Closes the share dialog if it is still open and destroys the banner. The static bitmap is
     * recycled and its reference cleared, so its pixel memory is released and the next launch
     * cannot reuse it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addialogshare.isShowing()) {
            addialogshare.dismiss();

        }

        if (adView != null) {
            adView.destroy();
        }
        if (receivedbitmap != null) {
            receivedbitmap.recycle();
            receivedbitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Background wrapper around loadbackgrounds. doInBackground only starts the asynchronous Parse
     * query and returns, so the task ends at once; items arrive later through jsonrequestbg, and
     * onPostExecute does nothing beyond the base call.
     */
    @SuppressLint("StaticFieldLeak")
    public class loadbg extends AsyncTask<Void, Integer, Void> {
        @Override
        public Void doInBackground(Void... params) {
            loadbackgrounds();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


        @Override
        public void onPreExecute() {
            // The list is emptied on the UI thread, with the grid told, before the query so a newly
            // chosen category replaces rather than extends the previous one. The items themselves
            // arrive later in jsonrequestbg.
            bgarraylist.clear();
            bgAdapter.notifyDataSetChanged();
            // The loading indicator shown here is hidden by BgAdapter once enough items have
            // loaded.
            progressLoadingIndicator.setVisibility(View.VISIBLE);
            bgbuttonscroll.setVisibility(View.VISIBLE);
            bgrecyclerview.setVisibility(View.VISIBLE);
            hide_view.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Adds the banner view to its container and starts its first request; onCreate sets the size
     * and unit id beforehand.
     */
    public void fbbannerad() {
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Wraps a downloaded bitmap in a new image StickerView, adds it to mainstickerview at full
     * size and to mViews, and makes it the sticker in edit mode. A null bitmap from a failed
     * download is passed to setImageBitmap as it is.
     */
    public void addStickerViewBitmap(final Bitmap bitmap) {
        sticker_set = true;
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);

        // The delete callback removes the view from both mViews and mainstickerview, and edit
        // moves edit mode to the touched sticker. Top reorders only mViews, moving the sticker to
        // its end: for [A, B, C], onTop(A) gives [B, C, A], and onTop(C) returns early.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mainstickerview.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerView2 = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);

            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainstickerview.addView(stickerView, layoutParams);
        mViews.add(stickerView);

        setCurrentEdit(stickerView);

    }

    /**
     * True only when there is an active network reported as connected. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Walks the view tree depth first. ViewGroups are checked first, so only leaf TextViews,
     * buttons included, get the typeface. An exception in one subtree is logged there, and the
     * walk continues with its siblings.
     */
    public void setfontforchilds(View v) {
        try {
            if (v instanceof ViewGroup) {

                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setfontforchilds(child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bgrefcode when the query is built, so the category picked last in onClick is the one
     * queried. The record's file URL goes into bgurlJsonObj and then to jsonrequestbg when a
     * network is available.
     */
    public void loadbackgrounds() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", bgrefcode);
            query.getFirstInBackground((appsXML, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + appsXML.get("jsonFile"));
                        System.out.println("changeTag:" + appsXML.get("jsonChangeTag"));
                        try {
                            bgurlJsonObj = ((ParseFile) appsXML.get("jsonFile")).getUrl();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        try {
                            System.out.println("PARSEOBJECTURLLL" + bgurlJsonObj);

                            if (isNetworkAvailable()) {
                                jsonrequestbg(bgurlJsonObj);
                            }
                        } catch (IllegalStateException exception) {
                            exception.printStackTrace();
                        }
                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String bgurlJsonObj;
    /**
     * Parses the background list. This file uses the lowercase key "imageurl" for the URL prefix
     * and "backgrounds" for the items. Each item is appended to bgarraylist, and the adapter is
     * notified after every append, so the grid fills item by item.
     */
    private void jsonrequestbg(String urlJsonObj) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(0, urlJsonObj, null, response -> {
            Log.d(TAG, response.toString());
            try {
                String icons_url = response.getString("imageurl").replace("old-assets.example", "assets.example");
                System.out.println("bgitemlistttt");

                JSONArray bgitemlist = response.getJSONArray("backgrounds");

                for (int i = 0; i < bgitemlist.length(); i++) {
                    Bgpojo bgpojo = new Bgpojo();

                    JSONObject object = bgitemlist.getJSONObject(i);
                    if (object.has("image")) {
                        bgpojo.setImage(icons_url + object.getString("image"));

                    }
                    bgarraylist.add(bgpojo);
                    bgAdapter.notifyDataSetChanged();
                    System.out.println("bgitemlistttt" + bgarraylist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> VolleyLog.d(TAG, "Error: " + error.getMessage()));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Hides every bottom panel and grid, including the category strip and hide_view. Callers then
     * re-show only what the chosen action needs.
     */
    public void hideall() {
        textbuttonscroll.setVisibility(View.GONE);
        stickerGridView.setVisibility(View.GONE);
        stickerGridViewCategory.setVisibility(View.GONE);
        opacitylayout.setVisibility(View.GONE);
        shadowlayout.setVisibility(View.GONE);
        stickerGridViewCategory.setVisibility(View.GONE);
        stickerGridView.setVisibility(View.GONE);
        sizelayout.setVisibility(View.GONE);
        hide_view.setVisibility(View.GONE);
        hidetextlayout.setVisibility(View.GONE);
        overlayGridView.setVisibility(View.GONE);
        overlayGridViewCategory.setVisibility(View.GONE);
        bgrecyclerview.setVisibility(View.GONE);
        bgbuttonscroll.setVisibility(View.GONE);
    }

    /**
     * Called before every category pick, so onAdClosed only resumes the load for the pick that
     * actually showed the ad.
     */
    public void setadfalse() {
        overlayadmode2 = false;
        stickeradmode2 = false;
        bgadmode =false;
    }

    /**
     * The adapter holds the same list object as bgarraylist. getItemCount reads its own reference
     * while onBindViewHolder reads bgarraylist; the two agree as long as the list is cleared and
     * refilled in place.
     */
    public class BgAdapter extends RecyclerView.Adapter<BgAdapter.ViewHolder> {
        private ArrayList arrayList;

        public BgAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.bgitem, parent, false);
            return new ViewHolder(view);
        }

        @Override

        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // The loading indicator is hidden once an item beyond index 4, or the last item,
            // finishes loading. With 3 items that happens when index 2 succeeds; with 20 items,
            // when any index of 5 or more does.
            Picasso.with(BGActivity.this).load(bgarraylist.get(holder.getAdapterPosition()).getImage()).into(holder.bgitemimg, new Callback() {
                @Override
                public void onSuccess()
                {
                    if (holder.getAdapterPosition() > 4 ||
                            holder.getAdapterPosition() == bgarraylist.size() - 1) {
                        progressLoadingIndicator.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError()
                {

                }
            });

         // A tap loads the full background into mainimage, records bglistpos, clears the category
         // highlight and closes the grid. Exceptions such as a stale position are logged instead
         // of propagating.
         holder.bgitemimg.setOnClickListener(view -> {

                    try {

                        bglistpos = holder.getAdapterPosition();
                        Picasso.with(BGActivity.this).load(bgarraylist.get(bglistpos).getImage()).into(mainimage);

                        setbghighlight(0);
                        hide_view.setVisibility(View.GONE);
                        bgrecyclerview.setVisibility(View.GONE);
                    } catch (NullPointerException e) {

                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {

                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
        );

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView bgitemimg;

            public ViewHolder(View itemView) {
                super(itemView);
                bgitemimg = itemView.findViewById(R.id.bgitemimg);
            }
        }
    }

    /**
     * Resets all five toolbar tabs to the inactive color, then colors the one given: 1 background,
     * 2 overlay, 3 sticker, 4 text, 5 save. 0, or any other value such as the 6 used on sticker
     * touches, leaves every tab inactive; case 0 repeats the reset.
     */
    public void setbuttonhighlight(int tab) {
        backgroundimg.setColorFilter(deactiveColor);
        overlayimg.setColorFilter(deactiveColor);
        stickerimg.setColorFilter(deactiveColor);
        textimg.setColorFilter(deactiveColor);
        saveimg.setColorFilter(deactiveColor);
        backgroundtext.setTextColor(deactiveColor);
        overlaytext.setTextColor(deactiveColor);
        stickertext.setTextColor(deactiveColor);
        texttext.setTextColor(deactiveColor);
        savetext.setTextColor(deactiveColor);

        switch (tab) {
            case 0:
                overlayimg.setColorFilter(deactiveColor);
                stickerimg.setColorFilter(deactiveColor);
                textimg.setColorFilter(deactiveColor);
                saveimg.setColorFilter(deactiveColor);
                overlaytext.setTextColor(deactiveColor);
                stickertext.setTextColor(deactiveColor);
                texttext.setTextColor(deactiveColor);
                savetext.setTextColor(deactiveColor);
                break;
            case 1:
                backgroundimg.setColorFilter(activeColor);
                backgroundtext.setTextColor(activeColor);
                break;
            case 2:
                overlayimg.setColorFilter(activeColor);
                overlaytext.setTextColor(activeColor);
                break;
            case 3:
                stickerimg.setColorFilter(activeColor);
                stickertext.setTextColor(activeColor);
                break;
            case 4:
                textimg.setColorFilter(activeColor);
                texttext.setTextColor(activeColor);
                break;
            case 5:
                saveimg.setColorFilter(activeColor);
                savetext.setTextColor(activeColor);
                break;
        }
    }

    /**
     * Same scheme for the category strip: everything is reset, then 1 to 13 color the button whose
     * onClick case passes that index and 14 colors the none button. 0, as used by initbg and by a
     * background tap, leaves all inactive.
     */
    public void setbghighlight(int category) {
        noneimg.setColorFilter(deactiveColor);
        animalimg.setColorFilter(deactiveColor);
        beachimg.setColorFilter(deactiveColor);
        bikeimg.setColorFilter(deactiveColor);
        boatimg.setColorFilter(deactiveColor);
        buggyimg.setColorFilter(deactiveColor);
        carimg.setColorFilter(deactiveColor);
        fashionimg.setColorFilter(deactiveColor);
        kidimg.setColorFilter(deactiveColor);
        loveimg.setColorFilter(deactiveColor);
        movieimg.setColorFilter(deactiveColor);
        natureimg.setColorFilter(deactiveColor);
        partyimg.setColorFilter(deactiveColor);
        gymimg.setColorFilter(deactiveColor);
        nonetext.setTextColor(deactiveColor);
        animaltext.setTextColor(deactiveColor);
        beachtext.setTextColor(deactiveColor);
        biketext.setTextColor(deactiveColor);
        boattext.setTextColor(deactiveColor);
        buggytext.setTextColor(deactiveColor);
        cartext.setTextColor(deactiveColor);
        fashiontext.setTextColor(deactiveColor);
        kidtext.setTextColor(deactiveColor);
        lovetext.setTextColor(deactiveColor);
        movietext.setTextColor(deactiveColor);
        naturetext.setTextColor(deactiveColor);
        partytext.setTextColor(deactiveColor);
        gymtext.setTextColor(deactiveColor);
        switch (category) {
            case 0:
                noneimg.setColorFilter(deactiveColor);
                animalimg.setColorFilter(deactiveColor);
                beachimg.setColorFilter(deactiveColor);
                bikeimg.setColorFilter(deactiveColor);
                boatimg.setColorFilter(deactiveColor);
                buggyimg.setColorFilter(deactiveColor);
                carimg.setColorFilter(deactiveColor);
                fashionimg.setColorFilter(deactiveColor);
                kidimg.setColorFilter(deactiveColor);
                loveimg.setColorFilter(deactiveColor);
                movieimg.setColorFilter(deactiveColor);
                natureimg.setColorFilter(deactiveColor);
                partyimg.setColorFilter(deactiveColor);
                gymimg.setColorFilter(deactiveColor);
                nonetext.setTextColor(deactiveColor);
                animaltext.setTextColor(deactiveColor);
                beachtext.setTextColor(deactiveColor);
                biketext.setTextColor(deactiveColor);
                boattext.setTextColor(deactiveColor);
                buggytext.setTextColor(deactiveColor);
                cartext.setTextColor(deactiveColor);
                fashiontext.setTextColor(deactiveColor);
                kidtext.setTextColor(deactiveColor);
                lovetext.setTextColor(deactiveColor);
                movietext.setTextColor(deactiveColor);
                naturetext.setTextColor(deactiveColor);
                partytext.setTextColor(deactiveColor);
                gymtext.setTextColor(deactiveColor);
                break;
            case 1:
                animalimg.setColorFilter(activeColor);
                animaltext.setTextColor(activeColor);
                break;
            case 2:
                beachimg.setColorFilter(activeColor);
                beachtext.setTextColor(activeColor);
                break;
            case 3:
                bikeimg.setColorFilter(activeColor);
                biketext.setTextColor(activeColor);
                break;
            case 4:
                boatimg.setColorFilter(activeColor);
                boattext.setTextColor(activeColor);
                break;
            case 5:
                buggyimg.setColorFilter(activeColor);
                buggytext.setTextColor(activeColor);
                break;
            case 6:
                carimg.setColorFilter(activeColor);
                cartext.setTextColor(activeColor);
                break;
            case 7:
                fashionimg.setColorFilter(activeColor);
                fashiontext.setTextColor(activeColor);
                break;
            case 8:
                kidimg.setColorFilter(activeColor);
                kidtext.setTextColor(activeColor);
                break;
            case 9:
                loveimg.setColorFilter(activeColor);
                lovetext.setTextColor(activeColor);
                break;
            case 10:
                movieimg.setColorFilter(activeColor);
                movietext.setTextColor(activeColor);
                break;
            case 11:
                natureimg.setColorFilter(activeColor);
                naturetext.setTextColor(activeColor);
                break;
            case 12:
                partyimg.setColorFilter(activeColor);
                partytext.setTextColor(activeColor);
                break;
            case 13:
                gymimg.setColorFilter(activeColor);
                gymtext.setTextColor(activeColor);
                break;
            case 14:
                noneimg.setColorFilter(activeColor);
                nonetext.setTextColor(activeColor);
                break;
        }
    }


}
