/*
 * Runs a photo editor for a bitmap passed in through the static receivedbitmap. A GPUImage strip
 * previews effects, and the done button copies the filtered result into mainimage; stickers,
 * overlays and text stickers sit in a layer above the photo. Sticker and overlay data flows from a
 * Parse query (refCode 201 or 270) to a category JSON list, cached or freshly fetched, then per
 * category to a second Parse query and an item JSON list. Those item images are downloaded into a
 * folder under external storage, listed back as bitmaps and added as draggable StickerView
 * children. An AdMob interstitial may appear before a category opens, and the ad mode flags hold
 * the deferred step until it closes. Saving captures the container's drawing cache on a background
 * task, then shows a share dialog or opens FinalView.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.BitmapStickerIcon;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.DeleteIconEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FlipHorizontallyEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FlipVerticallyEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FontProvider;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FontsAdapter;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.Sticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.TextSticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.ZoomIconEvent;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.StickerView;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.GetCallback;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyLog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is filled in onCreate, which must run before any adapter, task or listener
 * here touches them; the bottom tab bar switches among five panels by calling hideall and then
 * setbuttonhighlight with the tab's index.
 */
public class Edit2Activity extends Activity {

    public Button addtext;

    public LinearLayout effectlayout;
    public ImageButton hidetextlayout;
    public HorizontalScrollView textbuttonscroll;
    public TextView texttext;
    public ImageButton done;
    /**
     * Text-style sliders; each one changes a sticker only when the sticker currently selected on
     * mainstickerview is a TextSticker, and otherwise does nothing.
     */
    public SeekBar sizebar, opacitybar, shadowbar;
    public RecyclerView effectrecycler;
    /**
     * Bottom tab buttons, in the order effects, overlay, sticker, text, save; their icons and
     * labels below are what setbuttonhighlight recolors for indices 1 to 5.
     */
    public LinearLayout effectsbtn, overlaybtn, stickerbtn, textbtn, savebtn;
    public ImageView effectsimg, overlayimg, stickerimg, textimg, saveimg;
    public Button bold, italic, underline, txtopacity, shadow, textcolor, textfont, size, shadowok, opacityok, sizeok;
    public TextView effectstext, overlaytext, stickertext, savetext;
    /**
     * Holds the same layout params object that onCreate uses to add mainstickerview to container,
     * including its two alignment rules.
     */
    public RelativeLayout.LayoutParams lparams1;
    private GridView stickerGridViewCategory;
    public ImageButton hide_view;
    public Typeface typeface;
    /**
     * Colors for the selected and unselected tab, read from resources in onCreate (blue and black)
     * and applied by setbuttonhighlight.
     */
    public int activeColor, deactiveColor;

    public LinearLayout sizelayout, shadowlayout, opacitylayout;
    public RelativeLayout rootview, container;
    public ImageView mainimage;
    /**
     * Text-sticker layer from the TextSticker package, a different class from the view.StickerView
     * used for bitmap stickers; bitmap sticker views are also added to it as children, so text,
     * stickers and overlays all end up inside container and in the saved capture.
     */
    private com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView mainstickerview;
    public ProgressDialog progressDialog;
    public LinearLayout adContainer;
    public AdView adView;
    public Addialogshare addialogshare;
    /**
     * Item lists for the open sticker and overlay categories; a category tap replaces them with
     * empty lists before the item JSON is fetched and appended.
     */
    public ArrayList<SubBannerPojo> subbannerGridData;
    public ArrayList<SubBannerOverlaypojo> subbanneroverlayGridData;
    /**
     * Bitmaps decoded from a package folder and shown in the sticker or overlay item grid;
     * settingAdapter and settingAdapter1 replace them on each listing.
     */
    public ArrayList<Bitmap> stickerGridData, overlayGridData;
    private GridView stickerGridView, overlayGridView;
    /**
     * Becomes true once a bitmap sticker or overlay has been added; while it is true mCurrentView
     * is non-null, which the save button depends on when it clears the edit state.
     */
    public boolean sticker_set = false;
    public String path;
    public File isfile;
    public SaveJson saveJson;
    public Uri yourUri;
    /**
     * The bitmap sticker currently in edit state; null until the first addStickerViewBitmap call,
     * after which setCurrentEdit keeps exactly one such view in edit state.
     */
    private StickerView mCurrentView;
    /**
     * Bitmap sticker views in stacking order; addStickerViewBitmap appends, delete removes, and
     * onTop moves a view to the end.
     */
    private ArrayList<View> mViews;
    public String shareImageFileName;
    /**
     * Index-matched download lists copied from the item adapter when the user confirms: the url at
     * i is saved under the name at i by DownloadImage; selectedUrls1 and selectedNames1 play the
     * same role for overlays.
     */
    public ArrayList<String> selectedUrls = new ArrayList<String>();
    public ArrayList<String> selectedNames = new ArrayList<String>();
    /**
     * Package ids of the last tapped sticker and overlay category, used as folder names and passed
     * to showServerSticker or showServerOverlay when onAdClosed resumes.
     */
    public String filePath1, filePath2;
    public ArrayList<String> selectedUrls1 = new ArrayList<String>();
    public ArrayList<String> selectedNames1 = new ArrayList<String>();
    public boolean overlay_set = false;
    /**
     * Folder name under the sticker directory that saveImage2 writes into and DownloadImage lists
     * afterwards; it is set on each category tap, so a download always lands in the folder of the
     * most recently tapped category.
     */
    private String filenameSticker;
    private String filenameOverlay;
    private String TAG = "EditImage ";
    public ArrayList<OverlayCategoryPojo> overlayGridDataCategory;
    public ArrayList<StickerCategoryPojo> stickerGridDataCategory;
    private String urlJsonObj, urlJsonObj1;
    private SubcatgStickerGridViewAdapter subcategoryGridAdapter;
    private SubcatgOverlayGridViewAdapter subcategoryGridAdapteroverlay;
    private GridView overlayGridViewCategory;
    /**
     * Pending-step flags for the interstitial: a category tap clears all four through setadfalse
     * and sets at most one when it shows the ad, and onAdClosed runs and clears the one that is
     * set. Suffix 1 means the package folder already exists, suffix 2 means the item list must be
     * fetched. stickermode and overlaymode record which catalogue panel is open so hide_view can
     * animate it closed.
     */
    public Boolean overlayadmode1 = false,overlayadmode2 = false,stickeradmode1 = false, stickeradmode2 = false, stickermode = false, overlaymode = false;
    /**
     * Numeric category ids parsed from the tapped category's id and used as the refCode for the
     * item-list Parse query.
     */
    public int refCodee1;
    public int refCodee2;
    /**
     * One interstitial shared by sticker and overlay categories; its listener is attached in
     * AdMobFullAd1 and it is reloaded after every close.
     */
    private InterstitialAd admobinterstitial1;
    private Animation bottomup;
    private Animation bottomdown;
    private Animation bottomup2;
    private TextSticker textsticker;
    private FontProvider fontProvider;
    /**
     * Change tags read from Parse and compared by SaveJson with the stored copies, deciding
     * between the cached catalogue JSON and a fresh download.
     */
    public String jsonchangetagoverlay, jsonchangetagsticker;
    public String editedText, currentText;
    /**
     * Set by bitmapInformation before the activity starts; onCreate shows it in mainimage and
     * hands it to mGPUImage, and onDestroy recycles and clears it, so every new instance needs it
     * set again.
     */
    public static Bitmap receivedbitmap;
    /**
     * Renders the filter preview into the surfaceView from the layout and produces the filtered
     * bitmap for the done button.
     */
    public GPUImage mGPUImage;
    /**
     * Thumbnail per effect cell: index 0 is the no-effect cell, and index n from 1 to 24 pairs
     * with filtersarray[n - 1] and mEffectName[n], so the three arrays must stay aligned;
     * getItemCount takes its 25 from this array.
     */
    private  int[] filterimages = {
            R.drawable.btn_noeffect,
            R.drawable.effect1,
            R.drawable.effect2,
            R.drawable.effect3,
            R.drawable.effect4,
            R.drawable.effect5,
            R.drawable.effect6,
            R.drawable.effect7,
            R.drawable.effect8,
            R.drawable.effect9,
            R.drawable.effect10,
            R.drawable.effect11,
            R.drawable.effect12,
            R.drawable.effect13,
            R.drawable.effect14,
            R.drawable.effect15,
            R.drawable.effect16,
            R.drawable.effect17,
            R.drawable.effect18,
            R.drawable.effect19,
            R.drawable.effect20,
            R.drawable.effect21,
            R.drawable.effect22,
            R.drawable.effect23,
            R.drawable.effect24,
    };
    /**
     * The 24 GPUImage filter types, one fewer than the thumbnails because cell 0 builds its own
     * pass-through filter instead of reading this array.
     */
    public GPUImageFilterTools.FilterType[] filtersarray = {
            GPUImageFilterTools.FilterType.ACV_AIMEI,
            GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG,
            GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI,
            GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01,
            GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03,
            GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN,
            GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW,
            GPUImageFilterTools.FilterType.ACV_ZEEBRA,
    };
    /**
     * Labels for the 25 effect cells, indexed like filterimages; the label of cell 0 is hidden in
     * onBindViewHolder.
     */
    public String[] mEffectName = {
            "None",
            "Aimei",
            "Danhuang",
            "Danlan",
            "Fugu",
            "Gaoleng",
            "Huijiu",
            "Jiaopian",
            "Keai",
            "Lomo",
            "Moren",
            "NuanXin",
            "Qingxin",
            "Rixi",
            "Wennuan",
            "Curves1",
            "Curves2",
            "Curves3",
            "Aqua",
            "Arrow",
            "Berry",
            "Green",
            "Mixed",
            "Yellow",
            "Zeebra",
    };
    /**
     * Index of the effect cell whose label is drawn blue; -1 until the first tap, so no label is
     * highlighted at start.
     */
    public int selectedPosition = -1;
    public EffectsAdapter effectsAdapter;
    /**
     * Last filter handed to mGPUImage, either from the effects strip or the NORMAL filter set when
     * the effects tab opens.
     */
    public GPUImageFilter filter;
    /**
     * File names from the last folder listing, kept after showServerSticker or showServerOverlay
     * returns.
     */
    public String[] fileNames2, fileNames1;

    /**
     * Hands over the photo to edit through a static field; callers must do this before the
     * activity starts, because onCreate reads receivedbitmap straight away.
     */
    public static void bitmapInformation(Bitmap bitmap) {
        receivedbitmap = bitmap;
    }
    /**
     * Blocking download and decode of one image, called only from doInBackground of the two
     * download tasks, since Android refuses network access on the main thread. It returns null
     * when connecting or reading throws IOException, and decodeStream also gives null for data it
     * cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Decoding reads the stream to its end before it is closed and the connection
            // released.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the captured container bitmap off the UI thread while the loadbaritem row is visible,
     * then hands over to showad.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {

        public LinearLayout loadBarItem;

        /**
         * Finds the progress row when the task is built, so it must be constructed on the UI
         * thread after setContentView, as the save button does.
         */
        public SaveTask() {
            this.loadBarItem = Edit2Activity.this.findViewById(R.id.loadbaritem);
        }

        /**
         * Saves only the first bitmap passed to execute, under the name MyImage through MyUtils,
         * and reports true once that call returns.
         */
        protected Boolean doInBackground(Bitmap... bitmapsArray) {
            MyUtils myUtils = new MyUtils(Edit2Activity.this);
            myUtils.saveImageToInternalStorage(bitmapsArray[0], "MyImage");
            return true;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Frees the drawing cache the save button enabled for the capture, hides the
                // progress row, and moves on to the share dialog or FinalView through showad.
                Edit2Activity.this.container.destroyDrawingCache();
                this.loadBarItem.setVisibility(View.GONE);
                Edit2Activity.this.showad();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.loadBarItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Horizontal strip of effect thumbnails; tapping a cell applies its GPUImage filter to the
     * live preview and turns that cell's label blue, while mainimage changes only when done is
     * tapped.
     */
    public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {
        private int Pos = -1;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView itemeffect;
            private TextView teffect;

            public ViewHolder(View view) {
                super(view);
                itemeffect = view.findViewById(R.id.itemeffect);
                teffect = view.findViewById(R.id.teffect);
            }
        }

        public EffectsAdapter() {
        }

        public int getItemCount() {
            return Edit2Activity.this.filterimages.length;
        }

        public EffectsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new EffectsAdapter.ViewHolder(Edit2Activity.this.getLayoutInflater().inflate(R.layout.item_effect, viewGroup, false));
        }

        /**
         * Binds the thumbnail and label for position; the try blocks only print and swallow
         * failures, such as an index past the end of mEffectName, so a bad cell is left partly
         * bound rather than crashing. Example: position 5 shows effect5 with the label Gaoleng.
         */
        public void onBindViewHolder(EffectsAdapter.ViewHolder viewHolder, int position) {
            try {
                viewHolder.itemeffect.setImageResource(filterimages[position]);
                // Cell 0 hides its label and is tinted white; the else branch clears both again,
                // because a recycled holder that once showed cell 0 would otherwise keep the tint
                // and the hidden label.
                if (viewHolder.getAdapterPosition() == 0) {
                    viewHolder.teffect.setVisibility(View.GONE);
                    viewHolder.itemeffect.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    viewHolder.teffect.setVisibility(View.VISIBLE);
                    viewHolder.itemeffect.setColorFilter(null);
                }
                viewHolder.teffect.setText(mEffectName[position]);
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The click reads getAdapterPosition when the tap happens rather than the bound
                // position, so the chosen filter matches the cell's current place in the strip.
                viewHolder.itemeffect.setOnClickListener(v -> {
                    try {
                        if (viewHolder.getAdapterPosition() == 0) {
                            // Cell 0 gets a plain vertex shader and a fragment shader that samples
                            // the texture unchanged, so the preview shows the photo without any
                            // effect.
                            filter = new GPUImageFilter(
                                    "attribute vec4 position;\n" +
                                            "attribute vec4 inputTextureCoordinate;\n" +
                                            " \n" +
                                            "varying vec2 textureCoordinate;\n" +
                                            " \n" +
                                            "void main()\n" +
                                            "{\n" +
                                            "    gl_Position = position;\n" +
                                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                            "}", "varying highp vec2 textureCoordinate;\n" +
                                    " \n" +
                                    "uniform sampler2D inputImageTexture;\n" +
                                    " \n" +
                                    "void main()\n" +
                                    "{\n" +
                                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                    "}");

                        } else {
                            // Cell n uses filtersarray[n - 1]; for example cell 1 gets ACV_AIMEI
                            // and cell 24 gets ACV_ZEEBRA.
                            filter = GPUImageFilterTools.createFilterForType(Edit2Activity.this,
                                    filtersarray[viewHolder.getAdapterPosition() - 1]);
                        }
                        // The filter applies to the GL preview only; receivedbitmap and mainimage
                        // stay unchanged until done renders the filtered bitmap.
                        mGPUImage.setFilter(filter);
                        Pos = viewHolder.getAdapterPosition();
                        selectedPosition = viewHolder.getAdapterPosition();
                        // Rebinds every cell so the earlier highlighted label turns white and the
                        // newly selected one turns blue.
                        notifyDataSetChanged();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Label color comes from selectedPosition at bind time, which is why the tap handler
            // rebinds the whole strip.
            if (selectedPosition == position) {
                viewHolder.teffect.setTextColor(getResources().getColor(R.color.blue));
            } else {
                viewHolder.teffect.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
    /**
     * Grid of sticker bitmaps decoded from a package folder; tapping one adds it to the photo as a
     * draggable bitmap sticker and closes the grid together with hide_view.
     */
    public class StickerGridViewAdapter extends ArrayAdapter<Bitmap> {
        private ArrayList<Bitmap> appGridData;
        private int layoutResourceId;
        private Context context;

        public StickerGridViewAdapter(Context context1, int resource, ArrayList<Bitmap> objects) {
            super(context1, resource, objects);
            context = context1;
            layoutResourceId = resource;
            appGridData = objects;
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses the recycled row and its tagged holder when one is given, and inflates a new
            // row only when convertView is null.
            View row = convertView;
            ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.sticker_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.appIcon.setImageBitmap(appGridData.get(position));
            // The click listener captures the position bound here, so it adds the bitmap shown in
            // this cell at bind time.
            holder.appIcon.setOnClickListener(view -> {
                sticker_set = true;
                addStickerViewBitmap(appGridData.get(position));
                stickerGridView.setVisibility(View.GONE);
                hide_view.setVisibility(View.GONE);
            });
            return row;
        }

        /**
         * ArrayAdapter counts items from the list given to super, so this method should receive
         * that same list, as settingAdapter does; a different list would make the count and the
         * drawn items disagree.
         */
        public void setGridData(ArrayList<Bitmap> bitmaps) {
            appGridData = bitmaps;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView appIcon;

            ViewHolder() {
            }
        }
    }
    /**
     * Shows a category's remote sticker thumbnails with Picasso; tapping any thumbnail offers to
     * download the whole category, not just that one item.
     */
    public class SubcatgStickerGridViewAdapter extends ArrayAdapter<SubBannerPojo> {
        private ArrayList<SubBannerPojo> appGridData;
        private int layoutResourceId;
        private Context context;

        public SubcatgStickerGridViewAdapter(Context context1, int resource, ArrayList<SubBannerPojo> object) {
            super(context1, resource, object);
            context = context1;
            layoutResourceId = resource;
            appGridData = object;
        }

        /**
         * Names in item order, index-matched with getItemsUrls, so DownloadImage saves the url at
         * position i under the name at position i.
         */
        public ArrayList<String> getItemsNames() {
            ArrayList<String> Names = new ArrayList<String>();
            for (int i = 0; i < appGridData.size(); i++) {
                Names.add(appGridData.get(i).getName());
            }
            return Names;
        }

        public ArrayList<String> getItemsUrls() {
            ArrayList<String> Urls = new ArrayList<String>();
            for (int i = 0; i < appGridData.size(); i++) {
                Urls.add(appGridData.get(i).getImage());
            }
            return Urls;
        }

        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.sticker_image = row.findViewById(R.id.sticker_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final SubBannerPojo item = appGridData.get(position);
            // Picasso loads the thumbnail asynchronously into the row's image view, cancelling any
            // earlier load bound to a recycled view.
            Picasso.with(Edit2Activity.this).load(item.getImage()).into(holder.sticker_image);
            // The dialog can close only through its buttons. Yes copies the full url and name
            // lists from subcategoryGridAdapter, the adapter last set by settingAdapterSubSticker,
            // and starts DownloadImage only when the filenameSticker folder does not exist yet;
            // either way the category grid is then hidden. No hides the item grid and hide_view.
            holder.sticker_image.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(Edit2Activity.this);
                builder.setTitle("Free Stickers!");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Do you want to Unlock these Sticker Free?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                (dialog, id) -> {
                                    if (subcategoryGridAdapter.getItemsUrls() != null) {
                                        selectedUrls = subcategoryGridAdapter.getItemsUrls();
                                        selectedNames = subcategoryGridAdapter.getItemsNames();
                                        File direct1 = new File(Environment.getExternalStorageDirectory().toString()
                                                + "/.PocketSalonStickers/" + filenameSticker);
                                        if (!direct1.exists()) {
                                            DownloadImage down1 = new DownloadImage();
                                            down1.execute();
                                        } else {
                                            runOnUiThread(() -> {
                                            });
                                        }
                                    }
                                    stickerGridViewCategory.setVisibility(View.GONE);
                                })
                        .setNegativeButton("No", (dialog, id) -> {
                            stickerGridView.setVisibility(View.GONE);
                            hide_view.setVisibility(View.GONE);
                            dialog.cancel();
                        });
                builder.create().show();

            });
            return row;
        }

        public void setGridData(ArrayList<SubBannerPojo> item) {
            appGridData = item;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView sticker_image;

            ViewHolder() {
            }
        }
    }
    /**
     * Downloads every url in selectedUrls, saves each into the filenameSticker folder under the
     * name at the same index in selectedNames, then lists that folder into the sticker grid. The
     * lists are read on the background thread, so they must not be replaced while the task runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadImage extends AsyncTask<String, String, Bitmap> {
        public ProgressDialogWithNativeAd progressDialogWithNativeAd = new ProgressDialogWithNativeAd(
                Edit2Activity.this);
        public Bitmap bitmap;

        protected Bitmap doInBackground(String... strArr) {
            try {
                // A fetch that returns null is skipped, so the folder may hold fewer files than
                // there were urls; an exception inside the loop ends the remaining downloads, and
                // the catch only prints it.
                for (int i = 0; i < selectedUrls.size(); i++) {
                    bitmap = getBitmapFromURL(selectedUrls.get(i));
                    if (bitmap != null) {
                        saveImage2(selectedNames.get(i), 100, bitmap);
                    }
                    System.out.println("BITMAP =" + bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the bitmap from the last iteration, which is null if that fetch failed or
            // the list was empty; onPostExecute does not depend on it.
            return bitmap;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The native-ad progress dialog is shown and made non-cancelable, so the user waits
            // until all downloads end.
            progressDialogWithNativeAd.show();
            progressDialogWithNativeAd.setCancelable(false);
        }

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Records RESULT_OK for whichever activity started this one for a result, then closes
            // the dialog and lists the folder, showing whatever was saved even if some downloads
            // failed.
            setResult(RESULT_OK);
            progressDialogWithNativeAd.dismiss();
            showServerSticker(filenameSticker);
        }
    }
    /**
     * Category grid built from the stickers catalogue JSON; each cell shows the category image
     * loaded by Picasso and its name.
     */
    public class StickerGridViewAdapterCategory extends ArrayAdapter<StickerCategoryPojo> {
        private ArrayList<StickerCategoryPojo> appGridData;
        private int layoutResourceId;
        private Context context;

        public StickerGridViewAdapterCategory(Context context1, int resource, ArrayList<StickerCategoryPojo> object) {
            super(context1, resource, object);
            context = context1;
            layoutResourceId = resource;
            appGridData = object;
        }

        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.sticker_image);
                holder.sticker_image_text = row.findViewById(R.id.sticker_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final StickerCategoryPojo item = appGridData.get(position);
            Picasso.with(Edit2Activity.this).load(item.getImage()).into(holder.appIcon);
            holder.sticker_image_text.setText(item.getName());
            // Clears pending ad flags, then stores the category id in refCodee1 and its packageId
            // as the folder name. An existing folder means the stickers were downloaded earlier
            // and are listed from disk; otherwise the item list is fetched from the catalogue.
            // When an interstitial is loaded it is shown first, and the matching flag defers the
            // step to onAdClosed.
            holder.appIcon.setOnClickListener(view -> {
                setadfalse();
                String id = item.getId();
                System.out.println("REFFFFFCODEEEE" + id);
                // Integer.parseInt throws NumberFormatException for a missing or non-numeric id;
                // for example an id of "12" gives 12.
                refCodee1 = Integer.parseInt(id);
                filePath1 = item.getPackageId();
                filenameSticker = filePath1;
                File direct1 = new File(Environment.getExternalStorageDirectory().toString()
                        + "/.PocketSalonStickers/" + filePath1);
                if (direct1.exists()) {
                    if (admobinterstitial1.isLoaded()) {
                        admobinterstitial1.show();
                        stickeradmode1 = true;
                    } else {
                        stickerGridViewCategory.setVisibility(View.GONE);
                        stickerGridView.setVisibility(View.VISIBLE);
                        showServerSticker(filePath1);
                    }
                } else if (admobinterstitial1.isLoaded()) {
                    admobinterstitial1.show();
                    stickeradmode2 = true;
                } else {
                    stickerGridViewCategory.setVisibility(View.GONE);
                    stickerGridView.setVisibility(View.VISIBLE);
                    // A fresh empty list is needed because makeJsonObjectRequestSubSticker appends
                    // to subbannerGridData rather than replacing it.
                    subbannerGridData = new ArrayList();
                    LoadSubCategorySticker(refCodee1);
                }
            });
            return row;
        }

        public void setGridData(ArrayList<StickerCategoryPojo> item) {
            appGridData = item;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView appIcon;
            public TextView sticker_image_text;

            ViewHolder() {
            }
        }
    }
    /**
     * Decodes every file in the package folder into a bitmap and shows them in the sticker grid.
     * Files are read from the last name that list() returns back to the first, and File.list does
     * not promise any order; a missing folder or a null listing gives an empty grid.
     */
    public void showServerSticker(String filename) {
        stickerGridView.setVisibility(View.VISIBLE);
        ArrayList<Bitmap> galleryBanner = new ArrayList();
        if (!galleryBanner.isEmpty()) {
            galleryBanner.clear();
        }
        File seletedBgDir = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonStickers/"
                + filename);
        if (seletedBgDir.exists()) {
            fileNames1 = seletedBgDir.list();
            if (fileNames1 != null) {
                for (int i = fileNames1.length - 1; i >= 0; i--) {
                    Bitmap sourceBitmap = BitmapFactory
                            .decodeFile(seletedBgDir.getPath() + "/" + fileNames1[i]);
                    galleryBanner.add(sourceBitmap);
                }
            }
        }
        settingAdapter(galleryBanner);
    }


    /**
     * Builds a new adapter each call, so the grid always shows the newest listing; the same list
     * goes to the constructor and to setGridData, keeping ArrayAdapter's count and the drawn items
     * in step.
     */
    public void settingAdapter(ArrayList<Bitmap> item) {
        this.stickerGridData = item;
        StickerGridViewAdapter adapter = new StickerGridViewAdapter(Edit2Activity.this,
                R.layout.sub_banner_row_layout, stickerGridData);
        adapter.setGridData(stickerGridData);
        stickerGridView.setAdapter(adapter);
    }
    /**
     * Overlay counterpart of settingAdapter, binding decoded overlay bitmaps to overlayGridView
     * through OverlayGridViewAdapter.
     */
    public void settingAdapter1(ArrayList<Bitmap> item) {
        this.overlayGridData = item;
        OverlayGridViewAdapter adapter = new OverlayGridViewAdapter(Edit2Activity.this,
                R.layout.sub_overlay_row_layout, overlayGridData);
        adapter.setGridData(overlayGridData);
        overlayGridView.setAdapter(adapter);
    }
    /**
     * Overlay counterpart of DownloadImage: it saves each url in selectedUrls1 under the matching
     * name in selectedNames1 into the filenameOverlay folder, then lists that folder into the
     * overlay grid.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadImage1 extends AsyncTask<String, String, Bitmap> {
        public ProgressDialogWithNativeAd overlayDownload = new ProgressDialogWithNativeAd(
                Edit2Activity.this);
        public Bitmap bitmap;

        protected Bitmap doInBackground(String... strArr) {
            try {
                // As for stickers, a null fetch is skipped, and an exception ends the loop early
                // and is only printed.
                for (int i = 0; i < selectedUrls1.size(); i++) {
                    bitmap = getBitmapFromURL(selectedUrls1.get(i));
                    if (bitmap != null) {
                        saveImage1(selectedNames1.get(i), 100, bitmap);
                    }
                    System.out.println("BITMAP =" + bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            overlayDownload.show();
            overlayDownload.setCancelable(false);
        }

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            setResult(RESULT_OK);
            overlayDownload.dismiss();
            // Lists the overlay folder even when some downloads failed, so the grid shows whatever
            // reached disk.
            showServerOverlay(filenameOverlay);
        }
    }


    /**
     * Shows a category's remote overlay thumbnails; a tap offers to download the whole category
     * into the overlay directory, in the same way the sticker item adapter does.
     */
    public class SubcatgOverlayGridViewAdapter extends ArrayAdapter<SubBannerOverlaypojo> {
        private ArrayList<SubBannerOverlaypojo> appGridData;
        private int layoutResourceId;
        private Context context;

        public SubcatgOverlayGridViewAdapter(Context context1, int resource, ArrayList<SubBannerOverlaypojo> object) {
            super(context1, resource, object);
            context = context1;
            layoutResourceId = resource;
            appGridData = object;
        }

        /**
         * Names in item order, index-matched with getItemsUrls, so DownloadImage1 names the file
         * for url i with name i.
         */
        public ArrayList<String> getItemsNames() {
            ArrayList<String> Names = new ArrayList();
            for (int i = 0; i < appGridData.size(); i++) {
                Names.add(appGridData.get(i).getName());
            }
            return Names;
        }

        public ArrayList<String> getItemsUrls() {
            ArrayList<String> Urls = new ArrayList();
            for (int i = 0; i < appGridData.size(); i++) {
                Urls.add(appGridData.get(i).getImage());
            }
            return Urls;
        }

        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.overlay_image = row.findViewById(R.id.overlay_image);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final SubBannerOverlaypojo item = appGridData.get(position);
            Picasso.with(Edit2Activity.this).load(item.getImage()).into(holder.overlay_image);

            // Yes copies the url and name lists from subcategoryGridAdapteroverlay and starts
            // DownloadImage1 only when the filenameOverlay folder is missing; either way the
            // category grid is hidden. No hides the item grid and hide_view, and
            // setCancelable(false) leaves the buttons as the only way out.
            holder.overlay_image.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(Edit2Activity.this);
                builder.setTitle("Free Overlays!");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Want to Download Overlays?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                (dialog, id) -> {
                                    if (subcategoryGridAdapteroverlay.getItemsUrls() != null) {
                                        selectedUrls1 = subcategoryGridAdapteroverlay.getItemsUrls();
                                        selectedNames1 = subcategoryGridAdapteroverlay.getItemsNames();
                                        File direct1 = new File(Environment.getExternalStorageDirectory().toString()
                                                + "/.PocketSalonOverlays/" + filenameOverlay);
                                        if (!direct1.exists()) {
                                            DownloadImage1 down1 = new DownloadImage1();
                                            down1.execute();
                                        } else {
                                            runOnUiThread(() -> {
                                            });
                                        }
                                    }
                                    overlayGridViewCategory.setVisibility(View.GONE);
                                })
                        .setNegativeButton("No", (dialog, id) -> {
                            overlayGridView.setVisibility(View.GONE);
                            hide_view.setVisibility(View.GONE);
                            dialog.cancel();
                        });
                builder.create().show();

            });

            return row;
        }

        public void setGridData(ArrayList<SubBannerOverlaypojo> item) {
            appGridData = item;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView overlay_image;


            ViewHolder() {
            }
        }
    }
    /**
     * Overlay counterpart of showServerSticker: it decodes each file in the package folder, in
     * reverse order of the names that list() returns, and binds them through settingAdapter1; a
     * missing folder gives an empty grid.
     */
    public void showServerOverlay(String filename) {
        overlayGridView.setVisibility(View.VISIBLE);

        ArrayList<Bitmap> galleryBanner = new ArrayList();
        if (!galleryBanner.isEmpty()) {
            galleryBanner.clear();
        }

        File seletedBgDir = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonOverlays/"
                + filename);
        if (seletedBgDir.exists()) {
            fileNames2 = seletedBgDir.list();
            if (fileNames2 != null) {
                for (int i = fileNames2.length - 1; i >= 0; i--) {
                    Bitmap sourceBitmap = BitmapFactory
                            .decodeFile(seletedBgDir.getPath() + "/" + fileNames2[i]);
                    galleryBanner.add(sourceBitmap);
                }
            }
        }
        settingAdapter1(galleryBanner);

    }

    /**
     * Resolves both paths with getCanonicalPath, which removes dot segments and follows symbolic
     * links, and accepts the file only if it equals the base or lies under it. Adding the
     * separator before startsWith stops a sibling folder whose name only begins with the base name
     * from matching. Example: base /s/.d and file /s/.d/../x resolve to /s/.d and /s/x, so the
     * result is false; an IOException gives false as well.
     */
    private static boolean isWithinFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes one downloaded sticker as name.png inside the filenameSticker folder under the
     * sticker directory, then asks the media scanner to index it. The package folder and the file
     * are both checked with isWithinFolder first, so a package id or item name that resolves
     * outside the sticker directory returns before anything is created or written.
     */
    public void saveImage2(String name, int quality1, Bitmap bitmap) {
        File baseDir = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonStickers/");
        File direct = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonStickers/"
                + filenameSticker);
        if (!isWithinFolder(baseDir, direct) || !isWithinFolder(baseDir, new File(direct, name + ".png"))) {
            return;
        }
        // mkdirs creates the sticker directory and the package folder as needed; it returns false
        // when they already exist, which is fine because the return value is ignored.
        direct.mkdirs();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // These fields record the last file written; each saved item overwrites them, so after
            // a download they describe the final saved file.
            shareImageFileName = direct + name + ".png";
            isfile = new File(direct, name + ".png");
            yourUri = Uri.fromFile(isfile);
            OutputStream fos = null;
            fos = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                // PNG is lossless, so Android ignores the quality hint (100 from the callers) and
                // the output does not depend on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality1, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Closing the buffered stream flushes it and closes the FileOutputStream under it.
            bos.close();
            path = isfile.getPath();
            String[] fileTosend = new String[]{isfile.toString()};
            // The media scanner indexes the new file; the completion callback is left empty.
            MediaScannerConnection.scanFile(this, fileTosend, null, (path, uri) -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overlay counterpart of saveImage2: it writes name.png into the filenameOverlay folder under
     * the overlay directory, and both the folder and the file must pass isWithinFolder before
     * anything is written.
     */
    public void saveImage1(String name, int quality1, Bitmap bitmap) {
        File baseDir = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonOverlays/");
        File direct = new File(Environment.getExternalStorageDirectory().toString() + "/.PocketSalonOverlays/"
                + filenameOverlay);
        if (!isWithinFolder(baseDir, direct) || !isWithinFolder(baseDir, new File(direct, name + ".png"))) {
            return;
        }
        direct.mkdirs();
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 5;
            shareImageFileName = direct + name + ".png";
            isfile = new File(direct, name + ".png");
            yourUri = Uri.fromFile(isfile);
            OutputStream fos = null;
            fos = new FileOutputStream(isfile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality1, bos);
                bos.flush();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            bos.close();
            path = isfile.getPath();
            String[] fileTosend = new String[]{isfile.toString()};
            MediaScannerConnection.scanFile(this, fileTosend, null, (path, uri) -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the dismiss listener before showing, so whichever way the share dialog closes,
     * FinalView opens and this activity finishes; offline, the dialog is skipped and the same
     * navigation happens at once.
     */
    public void showad() {
        addialogshare.setOnDismissListener(
                dialog -> {
                    startActivity(new Intent(Edit2Activity.this, FinalView.class));
                    finish();
                });

        if (isNetworkAvailable()) {
            addialogshare.show();
        } else {
            startActivity(new Intent(Edit2Activity.this, FinalView.class));
            finish();
        }
    }


    /**
     * Grid of overlay bitmaps decoded from a package folder; a tap places the overlay on the photo
     * through the same bitmap-sticker path as stickers and closes the grid.
     */
    public class OverlayGridViewAdapter extends ArrayAdapter<Bitmap> {
        private ArrayList<Bitmap> appGridData;
        private int layoutResourceId;
        private Context context;

        public OverlayGridViewAdapter(Context context1, int resource, ArrayList<Bitmap> objects) {
            super(context1, resource, objects);
            context = context1;
            layoutResourceId = resource;
            appGridData = objects;
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.overlay_image);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            holder.appIcon.setImageBitmap(appGridData.get(position));
            holder.appIcon.setOnClickListener(view -> {

                overlay_set = true;
                // Overlays go through addStickerViewBitmap, so they also set sticker_set and
                // become mCurrentView, and the save button treats them like stickers.
                addStickerViewBitmap(appGridData.get(position));
                overlayGridView.setVisibility(View.GONE);
                hide_view.setVisibility(View.GONE);

            });
            return row;
        }

        /**
         * As with the other bitmap grid, this must get the same list that was passed to the
         * constructor, so the count and the items agree.
         */
        public void setGridData(ArrayList<Bitmap> bitmaps) {
            appGridData = bitmaps;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView appIcon;

            ViewHolder() {
            }
        }
    }


    /**
     * Category grid built from the overlays catalogue JSON; each cell shows the category image and
     * its name.
     */
    public class OverlayGridViewAdapterCategory extends ArrayAdapter<OverlayCategoryPojo> {
        private ArrayList<OverlayCategoryPojo> appGridData;
        private int layoutResourceId;
        private Context context;

        public OverlayGridViewAdapterCategory(Context context1, int resource, ArrayList<OverlayCategoryPojo> object) {
            super(context1, resource, object);
            context = context1;
            layoutResourceId = resource;
            appGridData = object;
        }

        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            if (convertView == null) {
                row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.appIcon = row.findViewById(R.id.overlay_image);
                holder.overlay_image_text = row.findViewById(R.id.overlay_image_text);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final OverlayCategoryPojo item = appGridData.get(position);
            Picasso.with(Edit2Activity.this).load(item.getImage()).into(holder.appIcon);
            holder.overlay_image_text.setText(item.getName());
            // Mirror of the sticker category tap, using refCodee2, filePath2, filenameOverlay and
            // the overlayadmode flags: an existing folder is listed from disk, otherwise the item
            // list is fetched, and a loaded interstitial is shown first with the step deferred to
            // onAdClosed.
            holder.appIcon.setOnClickListener(view -> {
                setadfalse();
                String id = item.getId();
                System.out.println("REFFFFFCODEEEE" + id);
                // Throws NumberFormatException when the id is missing or not a whole number.
                refCodee2 = Integer.parseInt(id);
                filePath2 = item.getPackageId();
                filenameOverlay = filePath2;
                File direct2 = new File(Environment.getExternalStorageDirectory().toString()
                        + "/.PocketSalonOverlays/" + filePath2);
                if (direct2.exists()) {
                    if (admobinterstitial1.isLoaded()) {
                        admobinterstitial1.show();
                        overlayadmode1 = true;
                    } else {
                        overlayGridViewCategory.setVisibility(View.GONE);
                        overlayGridView.setVisibility(View.VISIBLE);
                        showServerOverlay(filePath2);
                    }
                } else if (admobinterstitial1.isLoaded()) {
                    admobinterstitial1.show();
                    overlayadmode2 = true;
                } else {
                    overlayGridViewCategory.setVisibility(View.GONE);
                    overlayGridView.setVisibility(View.VISIBLE);
                    // Emptied first because makeJsonObjectRequestSubOverlay appends to
                    // subbanneroverlayGridData.
                    subbanneroverlayGridData = new ArrayList();
                    LoadSubCategoryOverlay(refCodee2);
                }
            });
            return row;
        }

        public void setGridData(ArrayList<OverlayCategoryPojo> item) {
            appGridData = item;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView appIcon;
            public TextView overlay_image_text;

            ViewHolder() {
            }
        }
    }

    /**
     * True only when there is an active network and it reports being connected; a null network
     * info gives false. The result controls the catalogue tabs, the item-list fetches and whether
     * the share dialog is shown.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }


    /**
     * Wraps the bitmap in a new view.StickerView that fills mainstickerview, appends it to mViews
     * and makes it the one in edit state. The listener keeps mViews in step with the view tree:
     * delete removes the view from both, edit moves the edit state to the touched view, and onTop
     * moves it to the end of mViews.
     */
    public void addStickerViewBitmap(Bitmap icon) {
        sticker_set = true;
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(icon);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                Edit2Activity.this.mViews.remove(stickerView);
                mainstickerview.removeView(stickerView);
            }

            // mCurrentView is already set here, because setCurrentEdit ran when the first bitmap
            // sticker was added and every sticker view was added through this method.
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

            // A view already last in mViews is left alone; otherwise, with three views and
            // position 0, it is removed and appended, so the order becomes 1, 2, 0.
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {

                    return;
                }
                StickerView stickerView2 = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Adding the view to mainstickerview places the bitmap sticker inside container, so it is
        // part of the capture taken on save.
        mainstickerview.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps a single bitmap sticker in edit state: the previous one, if any, is switched off
     * before the new one is switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Attaches the listener for the shared interstitial; it must run after admobinterstitial1 is
     * created in onCreate and before any category tap shows the ad.
     */
    public void AdMobFullAd1() {

        admobinterstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("adzzz admob full  bgactivity error " + i);
            }

            @Override
            public void onAdOpened() {

            }


            // Resumes the step a category tap deferred; setadfalse leaves only the latest tap's
            // flag set, and each flag is cleared once its step has run. Example: tapping a sticker
            // category whose folder is missing while an ad is loaded sets stickeradmode2, and
            // closing the ad hides the category grid and calls LoadSubCategorySticker(refCodee1).
            @SuppressLint("WrongConstant")
            @Override
            public void onAdClosed() {

                if (stickeradmode1) {
                    stickerGridViewCategory.setVisibility(View.GONE);
                    stickerGridView.setVisibility(View.VISIBLE);
                    showServerSticker(filePath1);
                    stickeradmode1 = false;
                }
                if (stickeradmode2) {
                    stickerGridViewCategory.setVisibility(View.GONE);
                    stickerGridView.setVisibility(View.VISIBLE);
                    subbannerGridData = new ArrayList();

                    LoadSubCategorySticker(refCodee1);
                    stickeradmode2 = false;
                }
                if (overlayadmode1) {
                    overlayGridViewCategory.setVisibility(View.GONE);
                    overlayGridView.setVisibility(View.VISIBLE);
                    showServerOverlay(filePath2);
                    overlayadmode1 = false;
                }
                if (overlayadmode2) {
                    overlayGridViewCategory.setVisibility(View.GONE);
                    overlayGridView.setVisibility(View.VISIBLE);
                    subbanneroverlayGridData = new ArrayList();
                    LoadSubCategoryOverlay(refCodee2);
                    overlayadmode2 = false;
                }
                // Requests a new ad after each close so a later tap can show one; until it arrives
                // isLoaded is false and taps proceed without an ad.
                admobinterstitial1.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {

            }

        });

    }

    /**
     * Parses the stickers catalogue JSON, cached or freshly fetched, into StickerCategoryPojo
     * entries appended to stickerGridDataCategory, then binds the category grid on the UI thread
     * if the list is not empty. A missing imageUrl or categories key, or a non-object entry,
     * throws JSONException, which is only printed; entries parsed before that stay in the list,
     * but the grid is not bound.
     */
    private void makeJsonObjectRequestStickers(JSONObject jObj) {
        try {

            String imageUrl = jObj.getString("imageUrl");
            // Replaces one host name with another inside the image prefix before any item URL is
            // built from it.
            imageUrl = imageUrl.replace("pixelforcepvtltd.com", "piccellsapp.com");
            JSONArray jArray = jObj.getJSONArray("categories");
            for (int i = 0; i < jArray.length(); i++) {
                StickerCategoryPojo gridItem = new StickerCategoryPojo();
                JSONObject jsonObject = jArray.getJSONObject(i);
                // Each key is optional; a missing key leaves that field unset, and the entry is
                // still added.
                if (jsonObject.has("name")) {
                    gridItem.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("version")) {
                    gridItem.setVersion(jsonObject.getString("version"));
                }
                if (jsonObject.has("image")) {
                    // The image URL is the shared prefix plus the entry's file name; for example
                    // prefix P and image cat1.png give Pcat1.png.
                    gridItem.setImage(imageUrl + jsonObject.getString("image"));
                }
                if (jsonObject.has("packageId")) {
                    gridItem.setPackageId(jsonObject.getString("packageId"));
                }
                if (jsonObject.has("id")) {
                    gridItem.setId(jsonObject.getString("id"));
                }

                stickerGridDataCategory.add(gridItem);
            }
            Edit2Activity.this.runOnUiThread(() -> {
                // An empty catalogue leaves the grid without an adapter instead of binding an
                // empty one.
                if (stickerGridDataCategory.size() != 0) {
                    settingAdapterCategory(stickerGridDataCategory);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a new category adapter over the list, passing the same list to the constructor and
     * setGridData so the count and the cells agree.
     */
    public void settingAdapterCategory(ArrayList<StickerCategoryPojo> item) {
        this.stickerGridDataCategory = item;
        StickerGridViewAdapterCategory adapter = new StickerGridViewAdapterCategory(Edit2Activity.this,
                R.layout.category_sticker_layout, stickerGridDataCategory);
        adapter.setGridData(stickerGridDataCategory);
        stickerGridViewCategory.setAdapter(adapter);
    }
    /**
     * Overlay counterpart of makeJsonObjectRequestStickers: it fills OverlayCategoryPojo entries
     * from the same keys, appends them to overlayGridDataCategory and binds the overlay category
     * grid if the list is not empty; a JSONException stops parsing and is only printed.
     */
    private void makeJsonObjectRequestOverlays(JSONObject jObj) {
        try {

            String imageUrl = jObj.getString("imageUrl");
            // Same host replacement in the image prefix as for the stickers catalogue.
            imageUrl = imageUrl.replace("pixelforcepvtltd.com", "piccellsapp.com");
            JSONArray jArray = jObj.getJSONArray("categories");
            for (int i = 0; i < jArray.length(); i++) {
                OverlayCategoryPojo gridItem2 = new OverlayCategoryPojo();
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (jsonObject.has("name")) {
                    gridItem2.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("version")) {
                    gridItem2.setVersion(jsonObject.getString("version"));
                }

                if (jsonObject.has("packageId")) {
                    gridItem2.setPackageId(jsonObject.getString("packageId"));
                }

                if (jsonObject.has("id")) {
                    gridItem2.setId(jsonObject.getString("id"));
                }
                if (jsonObject.has("image")) {
                    gridItem2.setImage(imageUrl + jsonObject.getString("image"));
                }
                overlayGridDataCategory.add(gridItem2);
                System.out.println("LISTTTTAPPSETTING" + overlayGridDataCategory);
            }
            Edit2Activity.this.runOnUiThread(() -> {
                if (overlayGridDataCategory.size() != 0) {
                    settingoverlayAdapterCategory(overlayGridDataCategory);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a new overlay category adapter, using the same list for the constructor and
     * setGridData.
     */
    public void settingoverlayAdapterCategory(ArrayList<OverlayCategoryPojo> item) {
        this.overlayGridDataCategory = item;
        OverlayGridViewAdapterCategory adapter = new OverlayGridViewAdapterCategory(Edit2Activity.this,
                R.layout.category_overlay_layout, overlayGridDataCategory);
        adapter.setGridData(overlayGridDataCategory);
        overlayGridViewCategory.setAdapter(adapter);
    }
    /**
     * Fetches a category's item list with Volley and appends one SubBannerPojo per element of the
     * stickers array to subbannerGridData, which the caller has just emptied, then rebinds the
     * item grid. A failed request is only logged, so the grid keeps its previous adapter.
     */
    private void makeJsonObjectRequestSubSticker(String url) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, response -> {
            Log.d(TAG, response.toString());

            try {
                String iconurl = response.getString("imageUrl");
                String apsurl = response.getString("stickers");
                System.out.println("ICONURLLLL" + iconurl);
                System.out.println("APPURLLLL" + apsurl);

                JSONArray jArray = response.getJSONArray("stickers");

                // A JSONException, for example from a missing imageUrl or stickers key, ends the
                // loop; it is printed and the grid is not rebound.
                for (int i = 0; i < jArray.length(); i++) {
                    SubBannerPojo gridItem = new SubBannerPojo();
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    if (jsonObject.has("name")) {
                        gridItem.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("changeTag")) {
                        gridItem.setChangeTag(jsonObject.getString("changeTag"));
                    }
                    if (jsonObject.has("image")) {
                        // Item thumbnail URL is the response's imageUrl prefix followed by the
                        // item's image file name.
                        gridItem.setImage(iconurl + jsonObject.getString("image"));
                    }
                    if (jsonObject.has("productId")) {
                        gridItem.setProductId(jsonObject.getString("productId"));
                    }

                    subbannerGridData.add(gridItem);
                    System.out.println("LISTTTTAPPSETTING" + subbannerGridData);

                }
                Edit2Activity.this.runOnUiThread(
                        () -> settingAdapterSubSticker(subbannerGridData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            VolleyLog.d(TAG, "Error: " + error.getMessage());

        });
        // The request goes on the application-wide queue held by MyApplication, which sends it and
        // delivers the response.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Stores the new item adapter in subcategoryGridAdapter, because the item tap's Yes handler
     * reads the download urls and names from that field rather than from the adapter of the tapped
     * row.
     */
    public void settingAdapterSubSticker(ArrayList<SubBannerPojo> item) {
        this.subbannerGridData = item;
        subcategoryGridAdapter = new SubcatgStickerGridViewAdapter(Edit2Activity.this,
                R.layout.sub_banner_row_layout, subbannerGridData);
        subcategoryGridAdapter.setGridData(subbannerGridData);
        stickerGridView.setAdapter(subcategoryGridAdapter);

    }

    /**
     * Finds the AppXML row whose refCode equals the category id and asks only for its jsonFile and
     * jsonChangeTag keys, then fetches the item list from the file's URL when online. A query
     * error, including no matching row, skips the body of the callback, so the item grid stays as
     * it was.
     */
    public void LoadSubCategorySticker(int refcode) {
        try {
            ParseQuery parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
            parseQuery.whereEqualTo("refCode", refcode);
            parseQuery.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {

                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + String.valueOf(object.get("jsonFile")));
                        System.out.println("changeTag:" + String.valueOf(object.get("jsonChangeTag")));
                        // If jsonFile is missing or is not a ParseFile, the exception is swallowed
                        // and urlJsonObj keeps whatever value it held before.
                        try {
                            urlJsonObj = ((ParseFile) object.get("jsonFile")).getUrl();
                        } catch (Exception e1) {
                        }

                        System.out.println("PARSEOBJECTURLLL" + urlJsonObj);

                        // Offline, nothing is requested and the freshly emptied item list is never
                        // bound.
                        if (isNetworkAvailable()) {
                            makeJsonObjectRequestSubSticker(urlJsonObj);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overlay counterpart of makeJsonObjectRequestSubSticker, reading the overlays array into
     * SubBannerOverlaypojo entries appended to subbanneroverlayGridData; a JSONException stops
     * parsing, and a failed request is only logged.
     */
    private void makeJsonObjectRequestSubOverlay(String url) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, response -> {
            Log.d(TAG, response.toString());

            try {
                String iconurl = response.getString("imageUrl");
                String apsurl = response.getString("overlays");
                System.out.println("ICONURLLLL" + iconurl);
                System.out.println("APPURLLLL" + apsurl);

                JSONArray jArray = response.getJSONArray("overlays");

                for (int i = 0; i < jArray.length(); i++) {
                    SubBannerOverlaypojo gridItem = new SubBannerOverlaypojo();
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    if (jsonObject.has("name")) {
                        gridItem.setName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("changeTag")) {
                        gridItem.setChangeTag(jsonObject.getString("changeTag"));
                    }
                    if (jsonObject.has("image")) {
                        // Overlay thumbnail URL is the response's imageUrl prefix followed by the
                        // item's image file name.
                        gridItem.setImage(iconurl + jsonObject.getString("image"));
                    }
                    if (jsonObject.has("productId")) {
                        gridItem.setProductId(jsonObject.getString("productId"));
                    }

                    subbanneroverlayGridData.add(gridItem);
                    System.out.println("LISTTTTAPPSETTING" + subbanneroverlayGridData);

                }
                Edit2Activity.this.runOnUiThread(
                        () -> settingAdapterSubOverlay(subbanneroverlayGridData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            VolleyLog.d(TAG, "Error: " + error.getMessage());

        });
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Stores the adapter in subcategoryGridAdapteroverlay, which the overlay item tap reads when
     * the user confirms the download.
     */
    public void settingAdapterSubOverlay(ArrayList<SubBannerOverlaypojo> item) {
        this.subbanneroverlayGridData = item;
        subcategoryGridAdapteroverlay = new SubcatgOverlayGridViewAdapter(Edit2Activity.this,
                R.layout.sub_overlay_row_layout, subbanneroverlayGridData);
        subcategoryGridAdapteroverlay.setGridData(subbanneroverlayGridData);
        overlayGridView.setAdapter(subcategoryGridAdapteroverlay);

    }

    /**
     * Overlay counterpart of LoadSubCategorySticker: it looks up the AppXML row for refcode, takes
     * the jsonFile URL into urlJsonObj1, and fetches the overlay item list only when online.
     */
    public void LoadSubCategoryOverlay(int refcode) {

        try {
            ParseQuery parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
            parseQuery.whereEqualTo("refCode", refcode);
            parseQuery.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + String.valueOf(object.get("jsonFile")));
                        System.out.println("changeTag:" + String.valueOf(object.get("jsonChangeTag")));
                        try {
                            urlJsonObj1 = ((ParseFile) object.get("jsonFile")).getUrl();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        System.out.println("PARSEOBJECTURLLL" + urlJsonObj1);
                        if (isNetworkAvailable()) {
                            makeJsonObjectRequestSubOverlay(urlJsonObj1);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the sticker category catalogue from the AppXML row with refCode 201, which supplies a
     * change tag and a JSON file. When SaveJson reports that the stored copy matches the tag, the
     * stored JSON is parsed; otherwise the file is fetched, saved with the new tag and then
     * parsed, so a later launch with an unchanged tag needs no download. Inside these lambdas this
     * still refers to Edit2Activity, which is the context given to SaveJson.
     */
    public void loadStickers() {
        try {
            ParseQuery parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
            parseQuery.whereEqualTo("refCode", 201);
            parseQuery.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
                if (e == null) {
                    try {
                        jsonchangetagsticker = String.valueOf(object.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag sticker " + jsonchangetagsticker);
                        // The "stickers" key separates this cached copy from the one stored under
                        // "overlays".
                        boolean res = saveJson.checkJsonChangeTag("stickers", jsonchangetagsticker, this);
                        if (res) {
                            System.out.println("Jsonnn sticker from memory");
                            makeJsonObjectRequestStickers(saveJson.getJsonFromInternalStorage("stickers", this));
                        } else {
                            System.out.println("Jsonnn sticker from server");
                            urlJsonObj = ((ParseFile) object.get("jsonFile")).getUrl();
                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlJsonObj,
                                    null,
                                    response -> {
                                        // The response is stored before it is parsed, so a parse
                                        // failure does not stop the next launch from reusing the
                                        // stored copy.
                                        saveJson.saveJsonToInternalStorage("stickers", jsonchangetagsticker,
                                                response, this);
                                        makeJsonObjectRequestStickers(response);
                                    }, error -> {
                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjReq);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same caching flow as loadStickers for the AppXML row with refCode 270, stored under the
     * "overlays" key and parsed by makeJsonObjectRequestOverlays; a failed fetch leaves the
     * overlay category grid empty.
     */
    public void loadOverlays() {
        try {
            ParseQuery parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
            parseQuery.whereEqualTo("refCode", 270);
            parseQuery.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
                if (e == null) {
                    try {
                        jsonchangetagoverlay = String.valueOf(object.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag overlay " + jsonchangetagoverlay);

                        boolean res = saveJson.checkJsonChangeTag("overlays", jsonchangetagoverlay, this);

                        if (res) {

                            System.out.println("Jsonnn overlay from memory");
                            makeJsonObjectRequestOverlays(saveJson.getJsonFromInternalStorage("overlays", this));
                        } else {
                            System.out.println("Jsonnn overlay from server");
                            urlJsonObj1 = ((ParseFile) object.get("jsonFile")).getUrl();
                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlJsonObj1,
                                    null, response -> {
                                saveJson.saveJsonToInternalStorage("overlays", jsonchangetagoverlay, response, this);
                                makeJsonObjectRequestOverlays(response);
                            }, error -> {

                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjReq);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every pending interstitial step; both category taps call this first, so only the
     * latest tap's flag can drive onAdClosed.
     */
    public void setadfalse() {
        overlayadmode1 = false;
        overlayadmode2 = false;
        stickeradmode1 = false;
        stickeradmode2 = false;
    }

    /**
     * Collapses every bottom panel and grid, including the effects strip and hide_view, so each
     * tab can start from a clean state before it shows its own panel.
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
        effectlayout.setVisibility(View.GONE);
    }

    /**
     * Back does not leave straight away; it opens a non-cancelable confirmation built with
     * Dialog_builder, and only Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Dialog_builder.with(Edit2Activity.this).setTitle("Exit").setMessage("Do you really want to exit?")
                .setIconResource(R.drawable.ic_launcher).setHeaderBackgroundColor(R.color.grey2).setHeaderTextColor(R.color.white)
                .setBodyBackgroundColor(R.color.selected_color).setMessageColor(R.color.selected_color).setPositiveTextColor(R.color.black).setNegativeTextColor(R.color.black)
                .setPositiveButtonColor(R.color.white).isCancelable(false).setDialogAnimation(DialogAnimation.ZOOM).setPositive("Yes", () -> finish())
                .setNegative("No", null).build().show();
    }

    /**
     * Wires the views, the effect strip, the text-sticker layer, catalogue loading, ads and every
     * tab and text-style control. Order matters: receivedbitmap must already be set, every view
     * must be found before hideall and setbuttonhighlight run, and the interstitial must exist
     * before AdMobFullAd1 attaches its listener.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs the editor fullscreen, without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit2);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        adContainer = findViewById(R.id.banner_container);
        saveJson = new SaveJson();
        effectlayout = findViewById(R.id.effectlayout);
        rootview = findViewById(R.id.rootview);
        container = findViewById(R.id.container);
        mainimage = findViewById(R.id.mainimage);
        activeColor = getResources().getColor(R.color.blue);
        deactiveColor = getResources().getColor(R.color.black);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        effectsbtn = findViewById(R.id.effectsbtn);
        overlaybtn = findViewById(R.id.overlaybtn);
        stickerbtn = findViewById(R.id.stickerbtn);
        textbtn = findViewById(R.id.textbtn);
        savebtn = findViewById(R.id.savebtn);
        effectsimg = findViewById(R.id.effectsimg);
        overlayimg = findViewById(R.id.overlayimg);
        stickerimg = findViewById(R.id.stickerimg);
        textimg = findViewById(R.id.textimg);
        saveimg = findViewById(R.id.saveimg);
        effectstext = findViewById(R.id.effectstext);
        overlaytext = findViewById(R.id.overlaytext);
        stickertext = findViewById(R.id.stickertext);
        texttext = findViewById(R.id.texttext);
        savetext = findViewById(R.id.savetext);
        stickerGridDataCategory = new ArrayList();
        stickerGridData = new ArrayList();
        stickerGridView = findViewById(R.id.stickerGridView);
        stickerGridViewCategory = findViewById(R.id.stickerGridViewCategory);
        hide_view = findViewById(R.id.hide_view);
        // The share dialog is built once here and reused by showad; setCancelable(false) leaves
        // its own controls as the way to close it.
        addialogshare = new Addialogshare(Edit2Activity.this);
        addialogshare.setCancelable(false);
        effectlayout = findViewById(R.id.effectlayout);
        done = findViewById(R.id.done);
        // mainimage starts with the untouched photo; the effects tab later replaces it with the
        // filtered result when done is tapped.
        mainimage.setImageBitmap(receivedbitmap);
        mGPUImage = new GPUImage(this);
        // GPUImage renders the preview into the surface view from the layout, separate from
        // mainimage.
        mGPUImage.setGLSurfaceView(findViewById(R.id.surfaceView));
        effectrecycler = findViewById(R.id.effectsrecycler);
        effectsAdapter = new EffectsAdapter();
        effectrecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectrecycler.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();
        overlayGridDataCategory = new ArrayList();
        overlayGridData = new ArrayList();
        overlayGridView = findViewById(R.id.overlayGridView);
        overlayGridData = new ArrayList();
        overlayGridViewCategory = findViewById(R.id.overlayGridViewCategory);
        mViews = new ArrayList<>();
        hidetextlayout = findViewById(R.id.hidetextlayout);
        bottomup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomup2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up2);
        bottomdown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        // Created in code rather than from the layout, and added to container further down with
        // params aligned to mainimage.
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
        // Four corner controls for the text layer, carrying delete, resize, horizontal-flip and
        // vertical-flip events; the second constructor argument is passed exactly as written for
        // each.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete),
                1);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip),
                0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon FlipIcon1 = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical),
                2);
        FlipIcon1.setIconEvent(new FlipVerticallyEvent());
        mainstickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, FlipIcon1));
        // The layer stays editable while the user works, and the save button locks it just before
        // the capture.
        mainstickerview.setLocked(false);
        mainstickerview.setConstrained(true);
        // A template text sticker with default text, a transparent background, black color and
        // centered alignment; addtext builds its own new stickers instead of adding this one.
        textsticker = new TextSticker(this);
        textsticker.setDrawable(Objects.requireNonNull(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
        textsticker.setText("Hello, world!");
        textsticker.setTextColor(Color.BLACK);
        textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textsticker.resizeText();
        progressDialog = new ProgressDialog(this);
        // Of these callbacks only the double tap and the tap outside a sticker do any work; the
        // others just log.
        mainstickerview.setOnStickerOperationListener(new com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView.OnStickerOperationListener() {
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            // For a text sticker, opens a non-cancelable dialog filled with its current text.
            // Update Text sets the edited text on the current sticker, resizes it to fit and
            // redraws; Cancel leaves the text as it was. A non-text sticker only logs.
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    LayoutInflater li = LayoutInflater.from(Edit2Activity.this);
                    View promptsView = li.inflate(R.layout.custom_dailog, null);
                    currentText= ((TextSticker) mainstickerview.getCurrentSticker()).getText();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            Edit2Activity.this);
                    alertDialogBuilder.setView(promptsView);
                    final EditText userInput = promptsView
                            .findViewById(R.id.dialogEditText);
                    userInput.setText(currentText);
                    userInput.requestFocus();
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Update Text",
                                    (dialog, id) -> {
                                        textsticker = new TextSticker(getApplicationContext());
                                        editedText = userInput.getText().toString();
                                        ((TextSticker) mainstickerview.getCurrentSticker()).setText(""+editedText);
                                        ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
                                        mainstickerview.invalidate();
                                        float height = textsticker.getHeight();
                                        System.out.println("height of sticker " + height);
                                    })
                            .setNegativeButton("Cancel",
                                    (dialog, id) -> dialog.cancel());
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            // Tapping outside a sticker while a text sticker is current forces a redraw of the
            // layer.
            public void onStickerNotClicked() {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    mainstickerview.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }
        });

        // Puts every tab in its inactive color before the layer and ads are set up; the effects
        // tab is highlighted just below.
        setbuttonhighlight(0);
        // Both catalogue loads start at creation and run in the background through Parse, so the
        // category grids are usually filled by the time the user opens those tabs.
        loadStickers();
        loadOverlays();

        RelativeLayout.LayoutParams para1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // lparams1 holds the same params object, so the alignment rules added next are visible
        // through it as well.
        lparams1 = para1;
        // The text-sticker layer ends where the photo does, so the container and its saved capture fit the photo.
        para1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.mainimage);
        para1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.mainimage);
        // Added as the last child, the layer is drawn above the views already in container.
        container.addView(mainstickerview, para1);
        setbuttonhighlight(1);

        adView = new AdView(this);
        // The interstitial starts loading now, so it may be ready by the first category tap.
        admobinterstitial1 = new InterstitialAd(getApplicationContext());
        admobinterstitial1.setAdUnitId(getString(R.string.admobstickerfullid));
        admobinterstitial1.loadAd(new AdRequest.Builder().build());
        AdMobFullAd1();
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Adds the banner built above to its container and requests an ad; the size and unit id
        // have to be set before that call.
        fbbannerad();

        // Applies the shared typeface to every TextView in the layout, buttons included.
        setfontforchilds(rootview);
        // Opens the effects tab at start, with the same steps as effectsbtn: panels collapsed,
        // effects tab highlighted, catalogue modes off and the strip visible.
        hideall();
        setbuttonhighlight(1);
        overlaymode = false;
        stickermode = false;
        effectlayout.setVisibility(View.VISIBLE);
        // The preview starts from the untouched photo with the NORMAL filter.
        mGPUImage.setImage(receivedbitmap);
        filter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.NORMAL);
        mGPUImage.setFilter(filter);

        // Reopening the effects tab resets the preview to receivedbitmap with NORMAL, dropping the
        // filter chosen earlier; mainimage keeps whatever done last applied, and selectedPosition
        // is not reset, so the last blue label stays blue.
        effectsbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(1);
            overlaymode = false;
            stickermode = false;
            effectlayout.setVisibility(View.VISIBLE);
            mGPUImage.setImage(receivedbitmap);
            filter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.NORMAL);
            mGPUImage.setFilter(filter);
        });

        // Renders receivedbitmap through the current filter off screen and shows the result in
        // mainimage. The GPU input is only ever receivedbitmap, so choosing effects one after
        // another does not stack them; the last choice replaces the earlier one.
        done.setOnClickListener(view -> {
            hideall();
            try {
                Bitmap filterbitmap = mGPUImage.getBitmapWithFilterApplied();
                mainimage.setImageBitmap(filterbitmap);
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        });


        // Opens the overlay category grid with a slide-up animation only when online, keeping the
        // item grid hidden and showing hide_view as the close control; offline it shows a toast
        // instead.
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
        // Sticker counterpart of the overlay tab: online it hides the item grid and slides the
        // category grid up with hide_view shown, and offline it shows a toast.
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
        // Shows the text-style button bar with its slide-up animation; text stickers are added and
        // styled from there.
        textbtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(4);
            textbuttonscroll.setVisibility(View.VISIBLE);
            textbuttonscroll.startAnimation(bottomup2);
        });
        // Takes the current bitmap sticker out of edit state, guarded by sticker_set because
        // mCurrentView is null before any sticker is added, and locks the text layer. It then
        // captures container's drawing cache. The copy from createBitmap is what the save task
        // writes, and SaveTask releases the cache when it finishes.
        savebtn.setOnClickListener(view -> {
            hideall();
            setbuttonhighlight(5);
            if (sticker_set){
                mCurrentView.setInEdit(false);
            }
            mainstickerview.setLocked(true);
            container.setDrawingCacheEnabled(true);
            SaveTask saveTask = new SaveTask();
            saveTask.execute(Bitmap.createBitmap(container.getDrawingCache()));
        });
        // Tapping the photo area closes the three slider panels, and slides the text button bar
        // down if it is open.
        container.setOnClickListener(view -> {
            opacitylayout.setVisibility(View.GONE);
            sizelayout.setVisibility(View.GONE);
            shadowlayout.setVisibility(View.GONE);
            if (textbuttonscroll.getVisibility() == View.VISIBLE) {
                textbuttonscroll.setVisibility(View.GONE);
                textbuttonscroll.startAnimation(bottomdown);
            }

        });
        hidetextlayout.setOnClickListener(view -> {
            textbuttonscroll.setVisibility(View.GONE);
            textbuttonscroll.startAnimation(bottomdown);
        });
        // Collapses all panels, then plays the slide-down animation on whichever catalogue grid
        // the mode flags say was open.
        hide_view.setOnClickListener(view -> {
            hideall();
            if (stickermode) {
                stickerGridViewCategory.startAnimation(bottomdown);
            }
            if (overlaymode) {
                overlayGridViewCategory.startAnimation(bottomdown);
            }
        });

        // Each tap adds a new centered text sticker with default text, sized by resizeText, to the
        // text layer, and reminds the user that a double tap edits it.
        addtext.setOnClickListener(view -> {
            TextSticker sticker2 = new TextSticker(this);
            sticker2.setText("Hello, world!");
            sticker2.setDrawable(Objects.requireNonNull(
                    ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background)));
            sticker2.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker2.resizeText();
            mainstickerview.addSticker(sticker2);
            Toast.makeText(Edit2Activity.this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
        });
        // Each style button changes only the currently selected sticker and shows a toast when
        // that sticker is not text.
        italic.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(-0.25f);
                mainstickerview.invalidate();
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }

        });
        // Underline and bold can only be switched on here; none of these buttons turns them off
        // again.
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(true);
                    mainstickerview.invalidate();
                } else {
                    Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bold.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                ((TextSticker) mainstickerview.getCurrentSticker()).setBold(true);
                mainstickerview.invalidate();
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });
        // Font names from FontProvider map to asset files by adding .ttf, so a name X loads X.ttf
        // from assets; createFromAsset throws if that asset is missing. The chosen typeface and
        // its file name are applied to the current sticker.
        textfont.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                List<String> fontNames = fontProvider.getFontNames();

                FontsAdapter adapter = new FontsAdapter(Edit2Activity.this, fontNames,
                        fontProvider);

                AlertDialog.Builder b = new AlertDialog.Builder(Edit2Activity.this);
                b.setTitle("SELECT FONT");
                b.setAdapter(adapter, (dialog, which) -> {


                    if (textsticker instanceof TextSticker) {
                        String fontName = fontNames.get(which) + ".ttf";
                        Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
                        ((TextSticker) mainstickerview.getCurrentSticker()).setTypeface(typeface, fontName);
                        mainstickerview.invalidate();
                    }
                });
                b.show();
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });
        // The shadow, opacity and size panels exclude each other: opening one hides the other two
        // and the text-bar hide handle, and each OK button slides its own panel back down.
        shadow.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                shadowlayout.setVisibility(View.VISIBLE);
                shadowlayout.startAnimation(bottomup2);
                opacitylayout.setVisibility(View.GONE);
                sizelayout.setVisibility(View.GONE);
                hidetextlayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });
        shadowok.setOnClickListener(view -> {
            shadowlayout.setVisibility(View.GONE);
            shadowlayout.startAnimation(bottomdown);
        });
        txtopacity.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                opacitylayout.setVisibility(View.VISIBLE);
                opacitylayout.startAnimation(bottomup2);
                sizelayout.setVisibility(View.GONE);
                shadowlayout.setVisibility(View.GONE);
                hidetextlayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });
        opacityok.setOnClickListener(view -> {
            opacitylayout.setVisibility(View.GONE);
            opacitylayout.startAnimation(bottomdown);
        });

        size.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                sizelayout.setVisibility(View.VISIBLE);
                sizelayout.startAnimation(bottomup2);
                shadowlayout.setVisibility(View.GONE);
                opacitylayout.setVisibility(View.GONE);
                hidetextlayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });
        sizeok.setOnClickListener(view -> {
            sizelayout.setVisibility(View.GONE);
            sizelayout.startAnimation(bottomdown);
        });

        // The picker always opens on white, whatever the sticker's color; the OK handler checks
        // the current sticker again because the selection may change while the dialog is open.
        textcolor.setOnClickListener(view -> {
            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                ColorPickerDialogBuilder.with(Edit2Activity.this).setTitle("select color").initialColor(Color.WHITE)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(8)
                        .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {

                            if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                                ((TextSticker) mainstickerview.getCurrentSticker()).setTextColor(selectedColor);
                                mainstickerview.invalidate();
                            }
                        }).setNegativeButton("cancel", (dialog, which) -> {

                }).build().show();
            } else {
                Toast.makeText(Edit2Activity.this, "please add text sticker", Toast.LENGTH_SHORT).show();
            }
        });

        // Set to 255 before the listener is attached, so this start value changes no sticker.
        opacitybar.setProgress(255);
        opacitybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Maps progress to alpha as progress / 1.2 truncated to an int, so 255 gives 212 and
            // 120 gives 100.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setAlpha((int) (progress / 1.2d));
                    mainstickerview.invalidate();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Integer division by 8 sets the shadow in whole steps: progress 0 to 7 gives 0, and
            // 20 gives 2.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setShadow(progress / 8);
                    mainstickerview.invalidate();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only progress from 20 to 90 inclusive is applied, used directly as the text
                // size; a value such as 95 is ignored, and the sticker keeps the size from the
                // last value in range.
                if (progress >= 20 && progress <= 90 && mainstickerview.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mainstickerview.getCurrentSticker()).setTextsize(progress);
                    mainstickerview.invalidate();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Puts the banner view built in onCreate into adContainer and requests its first ad; onCreate
     * sets the size and unit id before this runs.
     */
    public void fbbannerad() {

        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Walks the view tree depth first and sets the typeface on every TextView found; Button and
     * EditText extend TextView, so they are styled too, while a ViewGroup is only recursed into.
     * An exception is printed and ends only the call where it happened.
     */
    public void setfontforchilds(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setfontforchilds(viewGroup.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tears down what the activity owns: the share dialog, the banner and the static photo. After
     * receivedbitmap is recycled and cleared here, a new instance needs bitmapInformation called
     * again before it starts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addialogshare.isShowing()) {
            // The listener from showad would open FinalView on this dismiss.
            addialogshare.setOnDismissListener(null);
            addialogshare.dismiss();
        }
        // Destroying the banner releases its resources once the screen is gone.
        if (adView != null) {
            adView.destroy();
        }
        if (receivedbitmap != null) {
            receivedbitmap.recycle();
            receivedbitmap = null;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets all five tab icons and labels to deactiveColor, then colors the one for position: 1
     * effects, 2 overlay, 3 sticker, 4 text, 5 save. Position 0, or any other value, leaves all
     * five inactive; for example setbuttonhighlight(3) leaves only the sticker tab blue.
     */
    public void setbuttonhighlight(int position) {
        effectsimg.setColorFilter(deactiveColor);
        overlayimg.setColorFilter(deactiveColor);
        stickerimg.setColorFilter(deactiveColor);
        textimg.setColorFilter(deactiveColor);
        saveimg.setColorFilter(deactiveColor);
        effectstext.setTextColor(deactiveColor);
        overlaytext.setTextColor(deactiveColor);
        stickertext.setTextColor(deactiveColor);
        texttext.setTextColor(deactiveColor);
        savetext.setTextColor(deactiveColor);

        switch (position) {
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
                effectsimg.setColorFilter(activeColor);
                effectstext.setTextColor(activeColor);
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
}
