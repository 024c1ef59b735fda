/*
 * Full-screen dialog that edits the sticker view's current text sticker. onCreate loads that
 * sticker's text and font into an EditText, which then serves as a live preview. The buttons
 * change only the preview and record what changed in fields: the font index, the bold, italic and
 * underline flags, and the color, shadow and opacity flags. The apply button reads those fields
 * and the preview's state and copies them onto the current sticker, while cancel dismisses without
 * touching it. A nested adapter lists preset colors that also set the preview color, and one seek
 * bar is shared between shadow and opacity.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FontProvider;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.FontsAdapter;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.StickerView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker.TextSticker;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.CircleImageView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.FKVerticalSeekbar;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.List;
import java.util.Objects;

public class TextDialogView extends Dialog {

    /**
     * Every read and write goes through getCurrentSticker cast to TextSticker, and onCreate casts
     * without a check, so the current sticker must be a TextSticker when the dialog is created.
     */
    private  StickerView mainstickerview;
    public ImageView alignText;
    private EditText dialogEditText;
    /**
     * The EditText's background as first created; the underline toggle swaps between this drawable
     * and no background to show the underline state in the preview.
     */
    private Drawable originalDrawable;
    private int mActivatedColor;
    private int mDeactivatedColor;
    private TextSticker textsticker;
    private TextView changefont;
    /**
     * Index into the font name list, or -1 when no font was picked in this dialog; apply loads a
     * font only when it is not -1.
     */
    private int fontposition=-1;
    /**
     * For bold, italic and underline, 1 means on and 0 means off. -1 means the button was not
     * pressed in this dialog, so apply keeps the sticker's own style. The first press turns bold
     * or italic on, and turns the underline (shown in the preview from the start) off.
     */
    private int bold=-1;
    private int italic=-1;
    private int underline=-1;
    /**
     * Set when the color, the shadow or the opacity is changed in this dialog. Apply copies only
     * those that were changed, so the sticker keeps its own otherwise.
     */
    private boolean colorChanged=false;
    private boolean shadowChanged=false;
    private boolean opacityChanged=false;
    /**
     * Mode of the shared seek bar: true sends progress to the shadow radius, false to the opacity.
     * The shadow and opacity buttons set it.
     */
    private boolean shadow=true;
    private Activity context;
    public final String TAG = "Dialog";
    private int value=0;

    /**
     * Color resources for the preset list, indexed by adapter position. Entry 0 is never resolved,
     * because position 0 means white text and no tint. There are 21 entries, so a position of 21
     * or more indexes past the end, and the adapter catches that exception.
     */
    private final int [] mArrHairThumbnailColors = {0,
            R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail, R.color.colorMochaThumbnail,
            R.color.colorPeanutThumbnail,R.color.colorCarobThumbnail, R.color.colorHickoryThumbnail,
            R.color.colorWoodThumbnail,R.color.colorPecanThumbnail, R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail, R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail, R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail, R.color.colorCinnamonThumbnail,
            R.color.colorPennyThumbnail, R.color.colorCedarThumbnail};


    /**
     * Keeps the activity for resources, assets and system services, and the sticker view whose
     * current sticker is edited. The separate textsticker gets only the new text on apply.
     */
    @SuppressLint("StaticFieldLeak")

    public TextDialogView(Activity context,  StickerView mainstickerview, TextSticker textsticker) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        this.mainstickerview = mainstickerview;
        this.textsticker=textsticker;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_stickertext_view);
        // The layout is set after the content so the dialog fills the screen, and the keyboard is
        // forced visible so typing can start at once.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialogEditText = findViewById(R.id.dialogEditText);
        ImageView applyButton = findViewById(R.id.performok);
        ImageView canceldialog=findViewById(R.id.canceldilog);
        ImageView boldtext=findViewById(R.id.boldtext);
        ImageView italictext=findViewById(R.id.italictext);
        ImageView underlinetext=findViewById(R.id.underlinetext);
        ImageView fontbutton=findViewById(R.id.fontbtn);
        ImageView shadowbutton=findViewById(R.id.sahdowbtn);
        ImageView opacitybtn=findViewById(R.id.opacitybtn);
        ImageView alignButton =  findViewById(R.id.alignText);
        RelativeLayout customColor=findViewById(R.id.customcolor);
        FKVerticalSeekbar shadowOpacitySeek= findViewById(R.id.seekbar);
        LinearLayout alphalayout =  findViewById(R.id.alphalayout);


        // Captured before any toggle clears the background, so the underline can be restored
        // later.
        originalDrawable = dialogEditText.getBackground();
        changefont= findViewById(R.id.changefont);

        final FontProvider provider = new FontProvider(context.getResources());
        final List<String> mFonts=provider.getFontNames();
        dialogEditText.setText(((TextSticker) mainstickerview.getCurrentSticker()).getText());
        // Puts the cursor after the last character of the loaded text.
        dialogEditText.setSelection(dialogEditText.getText().length());
        dialogEditText.setTypeface(((TextSticker) mainstickerview.getCurrentSticker()).getTypeFaceOfText());
        // The font label shows the sticker's typeface name, or "Normal" when it has none.
        if (((TextSticker) mainstickerview.getCurrentSticker()).getTypeFaceName()!=null)
        changefont.setText( ((TextSticker) mainstickerview.getCurrentSticker()).getTypeFaceName());
        else
            changefont.setText( "Normal");
        boldtext.setColorFilter(context.getResources().getColor(R.color.white));
        italictext.setColorFilter(context.getResources().getColor(R.color.white));
        underlinetext.setColorFilter(context.getResources().getColor(R.color.white));
        fontbutton.setColorFilter(context.getResources().getColor(R.color.white));
        shadowbutton.setColorFilter(context.getResources().getColor(R.color.white));

        // Copies the dialog's state onto the current sticker in a fixed order: text, color, font,
        // underline, bold, italic, shadow, opacity (all but text only when changed). Each step that
        // changes size calls resizeText. Any exception stops the remaining steps, but the dialog
        // is still dismissed, so a partial apply stays on the sticker.
        applyButton.setOnClickListener(v -> {

                try{

                    ((TextSticker) mainstickerview.getCurrentSticker()).setText(dialogEditText.getText().toString());
                    ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
                    mainstickerview.invalidate();
                    // The sticker passed to the constructor also gets the text; nothing here ties
                    // it to the current sticker.
                    textsticker.setText(dialogEditText.getText().toString());
                    if (colorChanged) {
                        ((TextSticker) mainstickerview.getCurrentSticker()).setTextColor(dialogEditText.getCurrentTextColor());
                    }

                    if (fontposition!=-1){
                        // Font files are assets named after the list entry plus ".ttf", so a name
                        // "Abc" loads the asset "Abc.ttf".
                        String fontname= mFonts.get(fontposition)+".ttf";
                        Typeface font = Typeface.createFromAsset(context.getAssets(), fontname);
                        ((TextSticker) mainstickerview.getCurrentSticker()).setTypeface(font, fontname);
                        ((TextSticker) mainstickerview.getCurrentSticker()).resizeText();
                    }

                    // An underline value of -1 matches neither branch, so the sticker keeps its
                    // own underline.
                    if (underline==0){
                        ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(false);
                        mainstickerview.invalidate();
                    }
                    else if (underline==1) {
                        ((TextSticker) mainstickerview.getCurrentSticker()).setUnderline(true);
                        mainstickerview.invalidate();
                    }

                    if (bold==1){
                        if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setBold(true);
                            mainstickerview.invalidate();
                        }
                    }
                    else if (bold==0) {
                        if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setBold(false);
                            mainstickerview.invalidate();
                        }
                    }

                    if (italic==1){
                        if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(-0.25f);
                            mainstickerview.invalidate();
                        }
                    }
                    else if (italic==0) {
                        if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setStyle(0f);
                            mainstickerview.invalidate();
                        }
                    }

                    if (mainstickerview.getCurrentSticker() instanceof TextSticker) {
                        if (shadowChanged) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setShadow((int) dialogEditText.getShadowRadius());
                        }
                        if (opacityChanged) {
                            ((TextSticker) mainstickerview.getCurrentSticker()).setAlpha((int) (dialogEditText.getAlpha() * 255));
                        }
                    }
                    mainstickerview.invalidate();
                    dismiss();
                    // Returning skips the dismiss below; after an exception the catch falls
                    // through to it, so the dialog closes either way.
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            dismiss();

        });

        canceldialog.setOnClickListener(v -> dismiss());

        mActivatedColor = ContextCompat.getColor(context, R.color.selected_color);
        mDeactivatedColor = ContextCompat.getColor(context, R.color.white);


        RecyclerView rvTextColor = findViewById(R.id.rv_text_colors);
        // Horizontal strip of preset colors, backed by the inner adapter.
        rvTextColor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(new RvTextColorsAdapter());

        changefont.setOnClickListener(v -> {
            alphalayout.setVisibility(View.GONE);
            // From -1 the first tap selects index 0, and reaching the list size wraps to 0, so
            // taps cycle through every font. The new typeface drops any bold or italic shown in
            // the preview, but the bold and italic fields keep their values for apply.
            fontposition++;
            if (fontposition==mFonts.size()){
                fontposition=0;
            }
            changefont.setText(mFonts.get(fontposition));
            String fontname= mFonts.get(fontposition)+".ttf";
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontname);
            dialogEditText.setTypeface(font);
        });

        boldtext.setOnClickListener(v -> {
            alphalayout.setVisibility(View.GONE);
            // The preview keeps the current font and shows the bold and italic flags.
            if (bold!=1){
                bold=1;
                // Typeface.create keeps the current family and sets the style from both flags; for
                // example, with italic already on, pressing bold gives BOLD_ITALIC.
                dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), italic==1 ? Typeface.BOLD_ITALIC : Typeface.BOLD));
            }
            else {
                bold=0;
                dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), italic==1 ? Typeface.ITALIC : Typeface.NORMAL));
            }
        });

        italictext.setOnClickListener(v -> {
            alphalayout.setVisibility(View.GONE);
            if (italic!=1){
                italic=1;
                dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), bold==1 ? Typeface.BOLD_ITALIC : Typeface.ITALIC));
            }
            else {
                italic=0;
                dialogEditText.setTypeface(Typeface.create(dialogEditText.getTypeface(), bold==1 ? Typeface.BOLD : Typeface.NORMAL));
            }
        });

       underlinetext.setOnClickListener(v -> {
            alphalayout.setVisibility(View.GONE);
           if (underline==0){
               underline=1;
               dialogEditText.setBackgroundDrawable(originalDrawable);
           }
           else {
               underline=0;
               dialogEditText.setBackgroundResource(0);
           }
       });

        fontbutton.setOnClickListener(v -> {
            alphalayout.setVisibility(View.GONE);
            if (mainstickerview.getCurrentSticker() instanceof TextSticker){
                final List<String> listItems = provider.getFontNames();
                final FontsAdapter adapter = new FontsAdapter(context,listItems,provider);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("SELECT FONT");
                // The picked position also becomes fontposition, so later taps on the font label
                // continue cycling from the chosen font.
                builder.setAdapter(adapter, (dialog1, position) -> {
                    String fontname=listItems.get(position)+".ttf";
                    Typeface font = Typeface.createFromAsset(context.getAssets(), fontname);
                    dialogEditText.setTypeface(font);
                    changefont.setText(mFonts.get(position));
                    fontposition=position;
                });
                builder.show();
            }
        });

        shadowbutton.setOnClickListener(v -> {
            // Toggles the keyboard's visibility before the seek bar panel is shown; the opacity
            // button does not touch the keyboard.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            shadow=true;
            alphalayout.setVisibility(View.VISIBLE);
        });

        opacitybtn.setOnClickListener(v -> {
            shadow=false;
            alphalayout.setVisibility(View.VISIBLE);
        });

        // The same seek bar drives the shadow radius or the text opacity, depending on the chosen mode
        shadowOpacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (shadow){
                    // progress/8 is integer division, so progress 20 gives radius 2 and progress 0
                    // to 7 gives 0, no shadow. The shadow color is read from the text color at
                    // each change, so a later color change does not recolor the shadow until the
                    // bar moves again.
                    dialogEditText.setShadowLayer(progress/8,0,0,dialogEditText.getCurrentTextColor());
                    shadowChanged=true;
                }else{
                    // Alpha equals progress × 0.01, so the bar's 0 to 100 span the 0 to 1 range.
                    // Progress 0 makes the text invisible, and values above 100 are ignored.
                    if (progress<=100){
                        dialogEditText.setAlpha((float) (progress*0.01));
                        opacityChanged=true;
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alignButton.setOnClickListener( v-> {

        });

        // The picker always starts at white, not at the current text color. OK sets the preview
        // color and marks it changed; cancel leaves both alone.
        customColor.setOnClickListener(v -> ColorPickerDialogBuilder.with(context)
                .setTitle("select color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(8)
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                    dialogEditText.setTextColor(selectedColor);
                    colorChanged=true;
                })
                .setNegativeButton("cancel", (dialog, which) -> {
                })
                .build()
                .show());
    }

    /**
     * Lists the color names from a string array, tints each circle with the matching entry of
     * mArrHairThumbnailColors, and on tap sets the preview color and highlights the tapped label.
     */
    public class RvTextColorsAdapter extends RecyclerView.Adapter<RvTextColorsAdapter.ViewHolder> {

        /**
         * Index of the highlighted item; it starts at 0, so the white entry is highlighted until
         * another is tapped.
         */
        private int mViewPosition = 0;
        private final String[] mArrHairColorNames;

        private RvTextColorsAdapter() {
            mArrHairColorNames = context.getResources().getStringArray(R.array.hair_color_names);
        }
        @Override
        public int getItemCount() {
            return mArrHairColorNames.length;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            try {
                // Position 0 gets no tint, matching the white color its tap applies.
                if (holder.getAdapterPosition() == 0) {
                    holder.mCiv.setColorFilter(0);
                } else {
                    holder.mCiv.setColorFilter(ContextCompat.getColor(context, mArrHairThumbnailColors[position]), PorterDuff.Mode.SCREEN);
                }
                holder.mTextName.setText(mArrHairColorNames[position]);
            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }

            // The listener reads getAdapterPosition at tap time rather than the bound position, so
            // the index stays right if rows have shifted since binding.
            holder.mLl.setOnClickListener(view -> {
               try {

                    if (holder.getAdapterPosition() == 0) {
                        dialogEditText.setTextColor(Color.WHITE);
                    } else {
                        dialogEditText.setTextColor(ContextCompat.getColor(context, mArrHairThumbnailColors[holder.getAdapterPosition()]));
                    }
                    colorChanged=true;
                    mViewPosition = holder.getAdapterPosition();
                    // Rebinding every row returns the old label to the deactivated color and gives
                    // the new one the activated color.
                    notifyDataSetChanged();
                }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            });

            // Compares with the bound position to pick the label color for the selected row.
            holder.mTextName.setTextColor(mViewPosition == position ? mActivatedColor : mDeactivatedColor);
        }

        @NonNull
        @Override
        public RvTextColorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflates with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_text_colors, viewGroup, false));
        }

        /**
         * Caches the row's views once, so binding does not call findViewById again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final RelativeLayout mLl;
            private final CircleImageView mCiv;
            private final TextView mTextName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                mLl = itemView.findViewById(R.id.ll);
                mCiv = itemView.findViewById(R.id.civ_hair_color);
                mTextName = itemView.findViewById(R.id.text_name);
            }
        }
    }
}
