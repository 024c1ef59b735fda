/*
 * Lets the user erase parts of the image taken from CropActivity.receivedbit, shown in a
 * ScaleImageView inside a ContainerLayout that has a MultiTouchListener. Four mode buttons choose
 * brush size, erasing, zooming or offset distance. Each one highlights itself through setColor,
 * resets the static mode flags, and turns container touch on only for zoom. The seekbar sets brush
 * size or offset distance, depending on itsStroke and itsOffSet. The OK button runs savetask,
 * which captures the view's drawing as a bitmap and passes it to BGActivity.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MultiTouchListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.ContainerLayout;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.ScaleImageView;




import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class EraseActivity extends Activity {

    public ScaleImageView scaleImageView;
    /**
     * eraseResult is the input picture; resultedEraseBitmap is the saved result, cleared in
     * onCreate.
     */
    public static Bitmap resultedEraseBitmap, eraseResult;
    public ContainerLayout containerLayout;
    public SeekBar strokeWidth;
    /**
     * Which size the seekbar controls; both are false until stroke or offset mode is picked, so
     * earlier changes do nothing.
     */
    public boolean itsStroke, itsOffSet;
    public Button setstroke;
    public Button erase;
    public Button zoom;
    public Button setoffset;

    public String fileName, path, first;
    public int index;
    public ImageView ok_button, back, Undo, redo;

    public static boolean flag_erase = true;
    public static boolean flag_zoom=true;
    public boolean crop;
    /**
     * Mode flag, reset to false on start and by every mode button.
     */
    public static boolean Auto_Erase;
    public static boolean flag =true;

    public ArrayList<String> arrayimage;
    public int i=0;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_erase);

        ok_button=findViewById(R.id.ok_erase);
        back=findViewById(R.id.go_back);
        Undo = findViewById(R.id.undo);
        redo =findViewById(R.id.redo);
        MultiTouchListener touchListener = new MultiTouchListener();
        containerLayout = findViewById(R.id.linearlayout);
        strokeWidth = findViewById(R.id.seekBarStroke);

        eraseResult = CropActivity.receivedbit;
        setstroke = findViewById(R.id.freecropbtn);
        erase = findViewById(R.id.shapecropbtn);
        zoom = findViewById(R.id.rectcropbtn);
        setoffset =findViewById(R.id.collagebtn);
        setstroke.setBackgroundColor(Color.TRANSPARENT);
        erase.setBackgroundColor(Color.TRANSPARENT);
        zoom.setBackgroundColor(Color.CYAN);
        setoffset.setBackgroundColor(Color.TRANSPARENT);
        // All flags start off, with zoom highlighted and touch enabled on the container.
        flag_zoom = false;
        flag_erase=false;
        Auto_Erase=false;
        scaleImageView = new ScaleImageView(this, eraseResult);
        containerLayout.setOnTouchListener(touchListener);
        containerLayout.addView(scaleImageView);
        scaleImageView.hideErasebutton();
        containerLayout.enableTouch(true);
        // A modifiable list that already holds 50 null slots, so indexes 0 to 49 can be set
        // without adding first.
        arrayimage = new ArrayList(Collections.nCopies(50,null));
        // Cleared on every start, so savetask takes the erased picture from the view's drawing
        // cache instead of an earlier result or the untouched input.
        resultedEraseBitmap=null;

        setstroke.setOnClickListener(view -> {
            setColor(1);
            // The flags are set before setProgress(40), so the change callback goes to the brush
            // size and not the offset.
            itsStroke = true;
            itsOffSet = false;
            flag_zoom = false;
            flag_erase = false;
            Auto_Erase = false;
            strokeWidth.setVisibility(View.VISIBLE);
            strokeWidth.setProgress(40);
            containerLayout.enableTouch(false);
            scaleImageView.showErasebutton();
        });

        erase.setOnClickListener(view -> {
            setColor(2);
            flag_zoom = false;
            flag_erase = true;
            Auto_Erase=false;
            containerLayout.enableTouch(false);
            // The view gets the erase flag, and its cursor circles and offset are resized before
            // its erase button shows.
            scaleImageView.setbooleanflag_erase(flag_erase);
            scaleImageView.resizePontCircle_OffsetCircle();
            scaleImageView.ResizeDustanceOffset();
            scaleImageView.showErasebutton();
            if (strokeWidth.getVisibility() == View.VISIBLE) {
                strokeWidth.setVisibility(View.GONE);
            }

        });
        zoom.setOnClickListener(view -> {
            setColor(3);
            if (strokeWidth.getVisibility() == View.VISIBLE) {
                strokeWidth.setVisibility(View.GONE);
            }
            scaleImageView.hideErasebutton();
            // Zoom hands touch back to the container and hides the view's erase button.
            containerLayout.enableTouch(true);
            flag_zoom = false;
            flag_erase = false;
            Auto_Erase=false;

        });
        setoffset.setOnClickListener(view -> {
            flag_zoom = false;
            flag_erase = false;
            Auto_Erase=false;
            setColor(4);
            itsStroke = false;
            itsOffSet = true;

            strokeWidth.setVisibility(View.VISIBLE);
            strokeWidth.setProgress(40);
            containerLayout.enableTouch(false);
            scaleImageView.showErasebutton();
        });


        // OK saves through savetask; undo and redo go straight to the view.
        ok_button.setOnClickListener(v -> new savetask().execute());
        Undo.setOnClickListener(v -> scaleImageView.reDrawUndo());
        redo.setOnClickListener(v -> scaleImageView.reDrawRedo());
        back.setOnClickListener(v -> onBackPressed());

        strokeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (itsStroke) {
                    // Worked values: progress 40 gives a brush size of 50 in stroke mode, or an
                    // offset distance of 90 in offset mode.
                    scaleImageView.setBrushSize(progress + 10);
                }
                if(itsOffSet){
                    scaleImageView.setOffsetDistanceSize(progress+50);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        Dialog_builder.with(this)
                .setTitle("Exit")//title
                .setMessage("Do you really want to exit?")//descrip
                .setIconResource(R.drawable.ic_launcher)//icon
                .setHeaderBackgroundColor(R.color.grey2)//tintColor
                .setHeaderTextColor(R.color.white)//background
                .setBodyBackgroundColor(R.color.selected_color)//btncolor
                .setMessageColor(R.color.selected_color)//titleTextColor
                .setPositiveTextColor(R.color.black)//descripcaltextColor
                .setNegativeTextColor(R.color.black)//noTextColor
                .setPositiveButtonColor(R.color.white)// yesTextcolor
                .isCancelable(false)//cancelable
                .setDialogAnimation(DialogAnimation.ZOOM)//animation
                .setPositive("Yes", () -> {
                    // Yes leaves with RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                    finish();
                }).setNegative("No", null)
                .build().show();

        // Runs right after the dialog is shown, so the seekbar is hidden whatever the answer.
        strokeWidth.setVisibility(View.GONE);
    }

    /**
     * Highlights the button for the given mode (1 stroke, 2 erase, 3 zoom, 4 offset) in cyan and
     * clears the others; any other value changes nothing.
     */
    public void setColor(int mode) {

        switch (mode) {

            case 1:
                setstroke.setBackgroundColor(Color.CYAN);
                erase.setBackgroundColor(Color.TRANSPARENT);
                zoom.setBackgroundColor(Color.TRANSPARENT);
                setoffset.setBackgroundColor(Color.TRANSPARENT);

                break;
            case 2:
                setstroke.setBackgroundColor(Color.TRANSPARENT);
                erase.setBackgroundColor(Color.CYAN);
                zoom.setBackgroundColor(Color.TRANSPARENT);
                setoffset.setBackgroundColor(Color.TRANSPARENT);

                break;
            case 3:
                setstroke.setBackgroundColor(Color.TRANSPARENT);
                erase.setBackgroundColor(Color.TRANSPARENT);
                zoom.setBackgroundColor(Color.CYAN);
                setoffset.setBackgroundColor(Color.TRANSPARENT);

                break;
            case 4:
                setstroke.setBackgroundColor(Color.TRANSPARENT);
                erase.setBackgroundColor(Color.TRANSPARENT);
                zoom.setBackgroundColor(Color.TRANSPARENT);
                setoffset.setBackgroundColor(Color.CYAN);


                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class savetask extends AsyncTask<Void, Void, Void> {
        /**
         * Created together with the task, so each savetask has its own dialog.
         */
        public ProgressDialog pdLoading = new ProgressDialog(EraseActivity.this);

        @Override
        public Void doInBackground(Void... params) {

            // Views may only be changed on the main thread, so the seekbar is hidden from there.
            runOnUiThread(() -> strokeWidth.setVisibility(View.GONE));
            // Only when no result exists yet; since onCreate clears it, the first save always
            // captures the view.
            if (resultedEraseBitmap == null) {
                View v = containerLayout.getChildAt(0);
                v.setDrawingCacheEnabled(true);
                // A copy, because the view recycles its drawing cache once this screen is gone.
                resultedEraseBitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            }
            fileName = UUID.randomUUID().toString();

            return null;
        }

        @Override
        public void onPreExecute() {
            // The cursor paints turn transparent, so the captured picture leaves the cursors out.
            scaleImageView.setbooleanflag_zoom(true);
            pdLoading.setMessage("Loading...");
            pdLoading.show();
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            pdLoading.dismiss();
            // The result goes to BGActivity before that screen starts, and this one closes.
            BGActivity.bitmapInformation(resultedEraseBitmap);
            startActivity(new Intent(EraseActivity.this, BGActivity.class));
            finish();

        }
    }
}
