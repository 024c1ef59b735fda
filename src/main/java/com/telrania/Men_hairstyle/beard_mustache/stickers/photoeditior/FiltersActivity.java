/*
 * Loads a stored photo into a GPU-rendered view and lets the user adjust brightness, contrast,
 * saturation and vignette with seek bars, or pick one of 24 preset effects from a horizontal list.
 * It then saves the result and moves on to FinalView. Two AsyncTasks bracket the session:
 * RetrieveTask reads the image stored under the key "MyImage" and hands it to mGPUImage, and
 * SaveTask writes the final render back under the same key. Edits stack because each tool button
 * first bakes the current render into the source image, since mGPUImage holds only one filter at a
 * time. sethighlight is the single place that hides every control and recolors the toolbar, so
 * each button calls it before revealing its own control.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;



import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FiltersActivity extends Activity {

    /**
     * Thumbnails for the effect list, indexed by adapter position. Entry 0 is the no-effect
     * button, and entries 1 to 24 line up with filtersarray shifted by one. Its length drives
     * getItemCount, so this array, mEffectName and filtersarray must grow together, with
     * filtersarray always one entry shorter.
     */
    private int[] filterimages = {R.drawable.btn_noeffect, R.drawable.effect1, R.drawable.effect2, R.drawable.effect3,
            R.drawable.effect4, R.drawable.effect5, R.drawable.effect6, R.drawable.effect7, R.drawable.effect8,
            R.drawable.effect9, R.drawable.effect10, R.drawable.effect11, R.drawable.effect12, R.drawable.effect13,
            R.drawable.effect14, R.drawable.effect15, R.drawable.effect16, R.drawable.effect17, R.drawable.effect18,
            R.drawable.effect19, R.drawable.effect20, R.drawable.effect21, R.drawable.effect22, R.drawable.effect23, R.drawable.effect24};
    /**
     * Rebuilt around whichever filter is being adjusted, each time a seek bar moves or the effects
     * tab opens, so it refers to the most recently set adjustable filter.
     */
    public GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Holds the source image and one active filter. Every tool works by swapping that filter, and
     * readbacks through getBitmapWithFilterApplied turn the current look into the next source.
     */
    public GPUImage mGPUImage;
    public Addialogshare addialogshare;
    public LinearLayout brightness, contrast, saturation, vignette, effects, save;
    public ImageView brightnessimageview, contrastimageview, saturationimageview, vignetteimageview, effectsimageview, saveimageview;
    public EffectsAdapter effectsAdapter;

    public float brightnesslevel, contrastlevel, saturationlevel, vignettelevel;
    public RecyclerView effectrecycler;
    public int activeColor, deactiveColor;
    public Bitmap recievedbitmap;
    /**
     * filter tracks the chosen effect. The four adjustment filters are created once in onCreate
     * and reused, so a seek bar sets the same instance again on every move rather than building a
     * new one.
     */
    private GPUImageFilter filter, brightfilter, contrastfilter, saturfilter, vignetefilter;
    public TextView brightnesstext, contrasttext, saturationtext, vignettetext, effectstext, savetext;
    /**
     * Adapter position whose label is drawn blue. The value -1 matches no row, so no label is
     * highlighted until an effect is tapped.
     */
    public int selectedPosition = -1;
    public SeekBar brightbar, vignettebar, contrastbar, saturationbar;
    public FrameLayout mainlayout;
    public Typeface typeface;
    public RelativeLayout rootview;
    /**
     * Effect filter types for list rows 1 to 24. Row n uses entry n - 1, because row 0 is the
     * unfiltered choice; for example row 3, labelled "Danlan", uses index 2, ACV_DANLAN.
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
            GPUImageFilterTools.FilterType.ACV_ZEEBRA

    };
    /**
     * Row labels in the same order as filterimages. The adapter hides "None" at row 0 and shows
     * the rest under each thumbnail.
     */
    public String[] mEffectName = {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan",
            "Curves1", "Curves2", "Curves3", "Aqua", "Arrow", "Berry", "Green", "Mixed", "Yellow", "Zebra"};

    /**
     * This reads the current rendered image back from the GPU view and sets it as the new source.
     * That way, the next adjustment stacks on top of what is already shown instead of on the
     * original bitmap. The active filter is then reset, so the baked-in effect is not applied a
     * second time. If the readback yields null, the source is left unchanged.
     */
    private void getAndSetBitmap() {
        Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied();
        if (bitmap != null) {
            mGPUImage.setImage(bitmap);
            mGPUImage.setFilter(new GPUImageFilter());
        }
    }

    /**
     * Returns true only when an active network exists and is connected. With no active network,
     * getActiveNetworkInfo returns null and the result is false. showad uses this to decide
     * whether to show the dialog at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of closing at once. Yes finishes the activity without
        // saving, and No passes a null action, so the dialog just closes and editing continues.
        Dialog_builder.with(FiltersActivity.this)
                .setTitle("Exit")
                .setMessage("Do you really want to exit?")
                .setIconResource(R.drawable.ic_launcher)
                .setHeaderBackgroundColor(R.color.grey2)
                .setHeaderTextColor(R.color.white)
                .setBodyBackgroundColor(R.color.selected_color)
                .setMessageColor(R.color.selected_color)
                .setPositiveTextColor(R.color.black)
                .setNegativeTextColor(R.color.black)
                .setPositiveButtonColor(R.color.white)
                .isCancelable(false)
                .setDialogAnimation(DialogAnimation.ZOOM)
                .setPositive("Yes", FiltersActivity.this::finish)
                .setNegative("No", null)
                .build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);

        rootview = findViewById(R.id.rootview);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        effectrecycler = findViewById(R.id.effectrecycler);
        mainlayout = findViewById(R.id.mainlayout);
        brightness = findViewById(R.id.brightness);
        contrast = findViewById(R.id.contrast);
        saturation = findViewById(R.id.saturation);
        vignette = findViewById(R.id.vignette);
        save = findViewById(R.id.save);
        // The GPU image object must exist before RetrieveTask runs, because its onPostExecute
        // hands the loaded bitmap to mGPUImage. CENTER_INSIDE keeps the whole photo visible inside
        // the surface.
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView(findViewById(R.id.gpuimage));
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        brightnesstext = findViewById(R.id.brightnesstext);
        contrasttext = findViewById(R.id.contrasttext);
        saturationtext = findViewById(R.id.saturationtext);
        vignettetext = findViewById(R.id.vignettetext);
        effectstext = findViewById(R.id.effectstext);
        savetext = findViewById(R.id.savetext);
        brightnessimageview = findViewById(R.id.brightnessimageview);
        contrastimageview = findViewById(R.id.contrastimageview);
        saturationimageview = findViewById(R.id.saturationimageview);
        vignetteimageview = findViewById(R.id.vigentteimageview);
        effectsimageview = findViewById(R.id.effectsimageview);
        saveimageview = findViewById(R.id.saveimageview);
        brightbar = findViewById(R.id.brightbar);
        vignettebar = findViewById(R.id.vignettebar);
        contrastbar = findViewById(R.id.contrastbar);
        saturationbar = findViewById(R.id.saturationbar);
        // Toolbar tints used by sethighlight. They are resolved from resource ids to color values
        // once here.
        activeColor = getResources().getColor(R.color.blue);
        deactiveColor = getResources().getColor(R.color.white);
        brightnesslevel = 0.0f;
        saturationlevel = 0.0f;
        vignettelevel = 0.0f;
        contrastlevel = 0.0f;

        effects = findViewById(R.id.effects);

        // The adapter reads the three parallel arrays and the selectedPosition field of this
        // activity directly.
        effectsAdapter = new EffectsAdapter();
        effectrecycler.setLayoutManager(new LinearLayoutManager(FiltersActivity.this, LinearLayoutManager.HORIZONTAL, false));
        effectrecycler.setAdapter(effectsAdapter);
        effectsAdapter.notifyDataSetChanged();

        addialogshare = new Addialogshare(this);
        addialogshare.setCancelable(false);

        // The four adjustment filters are built once here so the seek bar listeners can reuse
        // them. Each listener relies on its field being set before any progress event arrives.
        brightfilter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, GPUImageFilterTools.FilterType.BRIGHTNESS);
        contrastfilter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, GPUImageFilterTools.FilterType.CONTRAST);
        saturfilter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, GPUImageFilterTools.FilterType.SATURATION);
        vignetefilter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, GPUImageFilterTools.FilterType.VIGNETTE);

        // Loading runs off the main thread. Until onPostExecute sets the image, the surface has no
        // source and the loading bar stays visible.
        new RetrieveTask().execute("MyImage");

        // Applies the font loaded from assets to every text view under rootview. It then hides all
        // controls and clears every highlight, since index 0 marks no tool.
        setfontforchilds(rootview);
        sethighlight(0);

        // Each adjustment button follows the same order: highlight its tab (which hides the other
        // controls), bake the current render into the source, then show its seek bar. Baking first
        // keeps earlier edits once this tool's filter replaces the active one.
        brightness.setOnClickListener(view -> {

            sethighlight(1);
            getAndSetBitmap();
            brightbar.setVisibility(View.VISIBLE);

        });

        contrast.setOnClickListener(view -> {

            sethighlight(2);
            getAndSetBitmap();
            contrastbar.setVisibility(View.VISIBLE);

        });

        saturation.setOnClickListener(view -> {

            sethighlight(3);
            getAndSetBitmap();
            saturationbar.setVisibility(View.VISIBLE);

        });

        vignette.setOnClickListener(view -> {

            sethighlight(4);
            getAndSetBitmap();
            vignettebar.setVisibility(View.VISIBLE);

        });

        // Opening the effects list makes the current render the new source and immediately applies
        // the first preset, ACV_AIMEI, as a preview, so the image changes as soon as the tab is
        // pressed. Exceptions are printed and ignored, and the tab stays highlighted.
        effects.setOnClickListener(view -> {

            try {

                sethighlight(5);
                Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied();
                mGPUImage.setImage(bitmap);

                effectrecycler.setVisibility(View.VISIBLE);

                filter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, GPUImageFilterTools.FilterType.ACV_AIMEI);
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
                mGPUImage.setFilter(filter);

            } catch (NullPointerException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        });

        // Save clears every highlight and hides the list. It then reads the final render on the
        // main thread and passes it to SaveTask as its only argument.
        save.setOnClickListener(view -> {

            sethighlight(0);
            effectrecycler.setVisibility(View.GONE);
            new SaveTask().execute(mGPUImage.getBitmapWithFilterApplied());

        });

        // Tapping the image area closes the effect list when it is open; the seek bars are left as
        // they are.
        mainlayout.setOnClickListener(view -> {

            if (effectrecycler.getVisibility() == View.VISIBLE)
                effectrecycler.setVisibility(View.GONE);
        });

        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {

                    // Every move sets the shared brightness filter as the active one again and
                    // wraps it in a new adjuster before applying the value. Progress under 20 is
                    // raised to 20, so dragging to 5 is applied as 20; values from 20 upward pass
                    // through unchanged.
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(brightfilter);
                    mGPUImage.setFilter(brightfilter);
                    if (progress < 20)
                        progress = 20;
                    mFilterAdjuster.adjust(progress);
                    // Asks the surface to draw a new frame with the adjusted value.
                    mGPUImage.requestRender();

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        contrastbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {

                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastfilter);
                    mGPUImage.setFilter(contrastfilter);
                    // Contrast uses the same pattern with a floor of 15: progress 10 is applied as
                    // 15, and progress 15 and above passes through unchanged.
                    if (progress < 15)
                        progress = 15;
                    mFilterAdjuster.adjust(progress);
                    mGPUImage.requestRender();

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        saturationbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {

                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturfilter);
                    mGPUImage.setFilter(saturfilter);
                    // Saturation passes the raw progress through with no clamping, so 0 is sent as
                    // is.
                    mFilterAdjuster.adjust(progress);
                    mGPUImage.requestRender();

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        vignettebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {

                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetefilter);
                    mGPUImage.setFilter(vignetefilter);
                    // Vignette caps progress instead of flooring it: anything above 70, such as
                    // 95, is applied as 70.
                    if (progress > 70)
                        progress = 70;
                    mFilterAdjuster.adjust(progress);
                    mGPUImage.requestRender();

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the pixels of the loaded photo. The field is set to null so nothing later touches
        // the recycled bitmap.
        if (recievedbitmap != null) {
            recievedbitmap.recycle();
            recievedbitmap = null;
        }

        // The dialog is dismissed here so the window is not leaked when the activity is torn down
        // while it is showing. Its listener from showad is removed first, so this dismiss does not
        // open FinalView.
        if (addialogshare.isShowing()) {
            addialogshare.setOnDismissListener(null);
            addialogshare.dismiss();
        }
    }

    /**
     * Walks the view tree depth first. A group recurses into each child, and only leaves that are
     * TextViews, including subclasses such as Button, get the typeface. Exceptions are printed and
     * swallowed at the level where they occur.
     */
    public void setfontforchilds(View view) {

        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) view;
                for (int i = 0; i < viewgroup.getChildCount(); i++) {
                    View v = viewgroup.getChildAt(i);
                    setfontforchilds(v);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Resets the toolbar to a neutral state: it hides all four seek bars and the effect list and
     * tints every label and icon with deactiveColor. It then tints only the chosen tool: 1
     * brightness, 2 contrast, 3 saturation, 4 vignette, 5 effects. Index 0, and any value outside
     * 1 to 5, leaves everything inactive, and the save tab has no case. The method hides controls
     * but never shows one, so callers reveal their own control afterwards.
     */
    public void sethighlight(int i) {

        brightbar.setVisibility(View.GONE);
        contrastbar.setVisibility(View.GONE);
        saturationbar.setVisibility(View.GONE);
        vignettebar.setVisibility(View.GONE);
        effectrecycler.setVisibility(View.GONE);
        brightnesstext.setTextColor(deactiveColor);
        contrasttext.setTextColor(deactiveColor);
        saturationtext.setTextColor(deactiveColor);
        vignettetext.setTextColor(deactiveColor);
        effectstext.setTextColor(deactiveColor);
        savetext.setTextColor(deactiveColor);

        brightnessimageview.setColorFilter(deactiveColor);
        contrastimageview.setColorFilter(deactiveColor);
        saturationimageview.setColorFilter(deactiveColor);
        vignetteimageview.setColorFilter(deactiveColor);
        effectsimageview.setColorFilter(deactiveColor);
        saveimageview.setColorFilter(deactiveColor);

        switch (i) {

            case 0:
                break;

            case 1:
                brightnesstext.setTextColor(activeColor);
                brightnessimageview.setColorFilter(activeColor);
                break;

            case 2:
                contrasttext.setTextColor(activeColor);
                contrastimageview.setColorFilter(activeColor);
                break;

            case 3:
                saturationtext.setTextColor(activeColor);
                saturationimageview.setColorFilter(activeColor);
                break;

            case 4:
                vignettetext.setTextColor(activeColor);
                vignetteimageview.setColorFilter(activeColor);
                break;

            case 5:
                effectstext.setTextColor(activeColor);
                effectsimageview.setColorFilter(activeColor);
                break;

        }
    }

    /**
     * Registers the dismiss listener before showing, so closing the dialog by any means opens
     * FinalView and finishes this activity. Offline, the dialog is skipped and the same navigation
     * happens at once, so both paths end the activity.
     */
    public void showad() {

        addialogshare.setOnDismissListener(dialogInterface -> {

            startActivity(new Intent(FiltersActivity.this, FinalView.class));
            finish();

        });

        if (isNetworkAvailable())
            addialogshare.show();
        else {
            startActivity(new Intent(FiltersActivity.this, FinalView.class));
            finish();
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
     * Saves the bitmap passed to execute under the key "MyImage", the same key RetrieveTask reads,
     * so the stored photo is replaced by the edited render. doInBackground always returns true, so
     * onPostExecute always hides the loading bar and calls showad.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {

        public LinearLayout loadBarItem;

        public SaveTask() {
            // loadbaritem is looked up in the enclosing activity's layout; RetrieveTask uses the
            // same view.
            loadBarItem = findViewById(R.id.loadbaritem);
        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            // Only bitmaps[0] is used, and the save button calls execute with exactly one bitmap.
            new MyUtils(FiltersActivity.this).saveImageToInternalStorage(bitmaps[0], "MyImage");
            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadBarItem.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {
                loadBarItem.setVisibility(View.GONE);
                showad();
            }

        }
    }

    /**
     * Loads the stored photo off the main thread and writes it to recievedbitmap. onPostExecute,
     * on the main thread, reads that field back. The string passed to execute is not used; the key
     * is fixed inside doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    public class RetrieveTask extends AsyncTask<String, Void, Boolean> {

        public LinearLayout loadBarItem;

        public RetrieveTask() {
            loadBarItem = findViewById(R.id.loadbaritem);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            MyUtils utils = new MyUtils(FiltersActivity.this);
            recievedbitmap = utils.loadBitmapFromInternalStorage("MyImage");
            // A missing or undecodable image takes the "Image Not Supported" branch.
            return recievedbitmap != null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadBarItem.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                loadBarItem.setVisibility(View.GONE);
                // On success the loaded bitmap becomes the GPU source. On failure a toast is shown
                // and the activity finishes, with the loading bar still visible as it closes.
                mGPUImage.setImage(recievedbitmap);
            } else {
                Toast.makeText(FiltersActivity.this, "Image Not Supported", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Shows one row per entry in filterimages, with row 0 as the unfiltered choice. Tapping a row
     * sets its filter directly as the active one without baking, so effects replace one another
     * instead of stacking. Rebinding all rows then moves the blue label to the tapped row.
     */
    public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

        private int Pos = -1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_effect, parent, false));

        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Row 0 hides its label and tints its icon white. Other rows clear the tint
            // explicitly, because a recycled holder that last showed row 0 would otherwise keep
            // the white tint.
            if (holder.getAdapterPosition() == 0) {
                holder.teffect.setVisibility(View.GONE);
                holder.itemeffect.setColorFilter(getResources().getColor(R.color.white));
            } else {
                holder.teffect.setVisibility(View.VISIBLE);
                holder.itemeffect.setColorFilter(null);
            }

            // Label and icon come from the parallel arrays, indexed by the bound position.
            holder.teffect.setText(mEffectName[position]);
            holder.itemeffect.setImageResource(filterimages[position]);
            // The click reads getAdapterPosition at tap time rather than the captured position, so
            // a holder rebound to another row applies that row's filter.
            holder.itemeffect.setOnClickListener(v -> {

                try {

                    if (holder.getAdapterPosition() == 0) {
                        // pass-through shader pair: draws the image unchanged
                        filter = new GPUImageFilter("attribute vec4 position;\n" +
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
                        // Rows are offset by one against filtersarray. For row 24, "Zebra", this
                        // picks index 23, ACV_ZEEBRA.
                        filter = GPUImageFilterTools.createFilterForType(FiltersActivity.this, filtersarray[holder.getAdapterPosition() - 1]);
                    }

                    mGPUImage.setFilter(filter);
                    Pos = holder.getAdapterPosition();

                    // selectedPosition drives the label color in onBindViewHolder.
                    // notifyDataSetChanged rebinds every row, so the old highlight turns white and
                    // the new one blue.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            });

            holder.teffect.setTextColor(selectedPosition == position ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.white));

        }

        @Override
        public int getItemCount() {
            return filterimages.length;
        }

        /**
         * Caches the icon and label views of one item_effect row so binding does not search the
         * layout each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView itemeffect;
            private TextView teffect;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemeffect = itemView.findViewById(R.id.itemeffect);
                teffect = itemView.findViewById(R.id.teffect);
            }
        }
    }
}
