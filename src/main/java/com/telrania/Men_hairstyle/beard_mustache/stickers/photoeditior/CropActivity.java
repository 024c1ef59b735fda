/*
 * Lets the user crop a bitmap handed over in the static receivedbit. onCreate shows it in a
 * SomeView; rotate turns only that view in 90-degree steps, and flip replaces receivedbit with a
 * mirrored copy. Crop acts only while the static check flag is true. It then runs CreateCropImage,
 * which masks receivedbit with the outline in SomeView.points, stores the result back in
 * receivedbit and writes it as a PNG to private storage. showad then hands the result to
 * EraseCropActivity, either at once or after an ad dialog closes when a network is up.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.SomeView;




import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity {
    /**
     * Output of FinalImage: a bitmap of receivedbit's size and config that holds only the pixels
     * the crop kept.
     */
    public Bitmap eraseResult;
    /**
     * Shared working image: read when the screen starts, and replaced by each flip and by each
     * finished crop.
     */
    public static Bitmap receivedbit = null;
    /**
     * True while the view sits at 90 or 270 degrees; FlipVertically uses it to pick the mirror
     * axis.
     */
    public boolean orie;
    public static float orientation;
    public Matrix matrix;

    public SomeView cropView;
    public ImageView crop_button;
    /**
     * Set to true by getcrop before the task runs, and passed to FinalImage so the inside of the
     * outline is kept.
     */
    public boolean crop;
    public Intent intent;

    /**
     * Rotate press counter; it is raised before each roateimage call and wraps within 1 to 4.
     */
    public int count;
    public ImageView help, rotatebtn, flipbtn, resetbtn;
    public TextView resettxt , rotatetxt , croptxt , fliptxt;
    public int activeColor , deactiveColor;
    /**
     * Full path of the last saved crop: the private image folder plus the file name.
     */
    public static String newpath;
    /**
     * Gate for the crop button; in this file it is cleared by reset, rotate, flip, restart and
     * each crop.
     */
    public static boolean check=false;
    public RelativeLayout scaleLayout;
    /**
     * Display size in pixels, filled from the display metrics in onCreate.
     */
    public static int screenWidth=0;
    public static int screenHeight=0;

    /**
     * Size of receivedbit when onCreate ran; a flip keeps the same width and height.
     */
    public static int imagewidth=0,imageheight=0;
    public static Bitmap original = null;

    private ProgressDialog progressDialog;
    public Addialogmain addialogmain;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_crop);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        help = findViewById(R.id.help);
        scaleLayout= findViewById(R.id.scaleLayot);
        crop_button = findViewById(R.id.cropButton);
        resetbtn =findViewById(R.id.resetbtn);

        rotatebtn = findViewById(R.id.rotatebtn);
        flipbtn = findViewById(R.id.flipbtn);

        activeColor=getResources().getColor(R.color.blue);
        deactiveColor=getResources().getColor(R.color.black);


        resettxt=findViewById(R.id.resettxt);
        rotatetxt=findViewById(R.id.rotatetxt);
        fliptxt=findViewById(R.id.fliptxt);
        croptxt=findViewById(R.id.croptxt);
        matrix = new Matrix();
        cropView = findViewById(R.id.imagecrop);


        // receivedbit has to hold a bitmap before this activity starts, since its size is read
        // here.
        imagewidth=receivedbit.getWidth();
        imageheight=receivedbit.getHeight();


        cropView.setImageBitmap(receivedbit);

        // Back presses and outside taps will not close this dialog; showad moves on only from its
        // dismiss listener.
        addialogmain = new Addialogmain(this);
        addialogmain.setCancelable(false);

        crop_button.setOnClickListener(v -> {
            // Without a selection only a toast is shown and nothing is cropped; the crop highlight
            // below changes either way.
            if(check)
            {
                getcrop();
            }
            else{
                Toast.makeText(CropActivity.this,"Plz select the image to crop",Toast.LENGTH_SHORT).show();

            }

            resetbtn.setColorFilter(deactiveColor);
            crop_button.setColorFilter(activeColor);
            flipbtn.setColorFilter(deactiveColor);
            rotatebtn.setColorFilter(deactiveColor);
            resettxt.setTextColor(deactiveColor);
            croptxt.setTextColor(activeColor);
            fliptxt.setTextColor(deactiveColor);
            rotatetxt.setTextColor(deactiveColor);

        });
        resetbtn.setOnClickListener(v -> {

                // Clears the view and the selection gate, so a new outline must be traced before
                // the next crop.
                cropView.resetView();
                check = false;


            resetbtn.setColorFilter(activeColor);
            crop_button.setColorFilter(deactiveColor);
            flipbtn.setColorFilter(deactiveColor);
            rotatebtn.setColorFilter(deactiveColor);

            resettxt.setTextColor(activeColor);
            croptxt.setTextColor(deactiveColor);
            fliptxt.setTextColor(deactiveColor);
            rotatetxt.setTextColor(deactiveColor);

        });
        rotatebtn.setOnClickListener(v -> {
            // Counted before roateimage, so the first press lands on case 1 (90 degrees).
            count++;
            // A pending selection is dropped before turning, so an outline traced before a rotate
            // is never cropped.
            if(check)
            {
                cropView.resetView();
                check = false;
            }
            roateimage();

            resetbtn.setColorFilter(deactiveColor);
            crop_button.setColorFilter(deactiveColor);
            flipbtn.setColorFilter(deactiveColor);
            rotatebtn.setColorFilter(activeColor);


            resettxt.setTextColor(deactiveColor);
            croptxt.setTextColor(deactiveColor);
            fliptxt.setTextColor(deactiveColor);
            rotatetxt.setTextColor(activeColor);
        });

        flipbtn.setOnClickListener(v -> {

                if (check){
                    cropView.resetView();
                    check = false;
                }
                // Replaces receivedbit with a mirrored copy and shows it; the view's rotation
                // stays as it is.
                FlipVertically(receivedbit);
            resetbtn.setColorFilter(deactiveColor);
            crop_button.setColorFilter(deactiveColor);
            flipbtn.setColorFilter(activeColor);
            rotatebtn.setColorFilter(deactiveColor);


            resettxt.setTextColor(deactiveColor);
            croptxt.setTextColor(deactiveColor);
            fliptxt.setTextColor(activeColor);
            rotatetxt.setTextColor(deactiveColor);


        });
        // The help overlay hides on tap; onRestart shows it again.
        help.setOnClickListener(v -> help.setVisibility(View.GONE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
                .setPositive("Yes", () -> finish())
                .setNegative("No", null)

                .build().show();
    }

    @Override
    public void onRestart() {
        // Coming back to this screen shows the help overlay again and drops any selection.
        help.setVisibility(View.VISIBLE);
        cropView.resetView();
        check = false;

        super.onRestart();
    }

    @SuppressLint("StaticFieldLeak")
    public class CreateCropImage extends AsyncTask< Void, Void, Void> {
        /**
         * Drawing objects are set up in onPreExecute, but doInBackground goes through FinalImage,
         * which builds its own canvas and paint.
         */
        public Canvas canvas ;
        public Path path ;
        private Paint paintScreen ;
        private Paint paintScreen1 ;

        @Override
        public Void doInBackground(Void... v) {
            // Runs off the main thread; crop is true when started from getcrop, so the inside of
            // the outline is kept.
            FinalImage(crop);

            // The crop becomes the new working image, so later flips or crops start from it.
            receivedbit = eraseResult;
            // saveToInternalStorage returns only the folder, so the file name and .png are
            // appended to form the full path.
            newpath= saveToInternalStorage(CropActivity.this, "Erased resized image", eraseResult);
            newpath=newpath+ "/" + "Erased resized image" + ".png";
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(CropActivity.this, "", "Loading...", true);
            // Blank bitmap of the input's size; FinalImage later replaces eraseResult with its
            // own.
            eraseResult = Bitmap.createBitmap(receivedbit.getWidth(), receivedbit.getHeight(), receivedbit.getConfig());
            canvas= new Canvas(eraseResult);
            path = new Path();
//        set paint propeties

            paintScreen = new Paint();
            paintScreen1 = new Paint();

            paintScreen1.setColor(getResources().getColor(R.color.lightgrey));
            paintScreen1.setStrokeWidth(3);
            paintScreen1.setStyle(Paint.Style.STROKE);
            paintScreen.setAntiAlias(true);
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Back on the main thread: the progress dialog closes, then showad moves on.
            progressDialog.dismiss();

            showad();

        }

    }

    /**
     * Writes the bitmap as a PNG at quality 100 to imageName.png in the app's private imageDir
     * folder and returns the folder's absolute path, not the file's. A failed write only prints
     * the stack trace, the folder path is still returned, and the stream is closed if it was
     * opened.
     */
    public static String saveToInternalStorage(final Context context, String imageName, final Bitmap myImage) {

        final ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        final File path = new File(directory, imageName + ".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            myImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Builds eraseResult in two passes: the outline is drawn as a blurred filled shape, then
     * receivedbit is drawn over it with a Porter-Duff mode. With keepInside true, SRC_IN keeps
     * picture pixels only where the shape was drawn, scaled by its alpha, so the radius-40 blur
     * fades the edge. With false, SRC_OUT keeps only the pixels outside. With no points the path
     * is empty, and SRC_IN leaves a fully transparent bitmap.
     */
    public void FinalImage(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        eraseResult = Bitmap.createBitmap(receivedbit.getWidth(), receivedbit.getHeight(),receivedbit.getConfig());
        final Canvas canvas = new Canvas(eraseResult);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path pathUp = new Path();
        // The path starts at the first point, so the outline holds only the traced points. The
        // points are used as raw coordinates with no scaling to bitmap space.
        for(int i=0;i<SomeView.points.size(); i++) {
            if (i == 0) {
                pathUp.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
            } else {
                pathUp.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
            }
        }
        System.out.println("points"+SomeView.points.size());


        // The paint has no transfer mode yet, so the shape lands as the mask that the next draw is
        // combined with.
        canvas.drawPath(pathUp, paint);


        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(receivedbit, 0, 0, paint);


    }

    /**
     * False when there is no active network or it is not connected; showad uses this to decide
     * whether the ad dialog appears.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Turns only the view, not the bitmap: counts 1 to 4 give 90, 180, 270 and 360 degrees, and
     * orie marks the sideways angles.
     */
    public void roateimage() {

        switch (count) {
            case 1:
                orie = true;
                cropView.setRotation(90);
                break;
            case 2:
                orie = false;
                cropView.setRotation(180);
                break;
            case 3:
                orie = true;
                cropView.setRotation(270);
                break;
            case 4:
                orie = false;
                cropView.setRotation(360);
                break;
            case 5:
                orie = true;
                // Wraps back to 1: this press turns the view to 90 again, and the next goes to 180.
                count=1;
                cropView.setRotation(90);
                break;
        }
    }
    /**
     * Mirrors so the picture flips left to right on screen. At 0 or 180 degrees it negates x; when
     * orie marks 90 or 270, the bitmap's y axis lies across the screen, so y is negated. The copy
     * keeps w by h, with filtering on.
     */
    public void FlipVertically(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        if (orie) {
            matrix.preScale(1.0f, -1.0f);
        } else {
            matrix.preScale(-1.0f, 1.0f);
        }
        receivedbit = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        cropView.setImageBitmap(receivedbit);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 and 101 close this screen whatever the result; 102 closes it only on RESULT_OK
        // and passes that result on.
        if (requestCode == 100) {
            finish();
        }
        if (requestCode == 101) {
            finish();
        }
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();

            }
        }
    }


    /**
     * check is cleared at once, so another crop needs a fresh selection.
     */
    public void getcrop(){
        crop=true;
        check=false;
        new CreateCropImage().execute();
    }
    /**
     * The dismiss listener is set before show, so closing the ad leads on to EraseCropActivity;
     * offline, the same handoff runs at once. Either way the crop goes over with sticker mode off,
     * and this screen finishes.
     */
    public void showad() {
        addialogmain.setOnDismissListener(dialog -> {
            EraseCropActivity.sStickerMode=false;
            EraseCropActivity.bitmapinformation(eraseResult);
            startActivity(new Intent(CropActivity.this, EraseCropActivity.class));
            finish();
        });
        if (isNetworkAvailable()) {
            addialogmain.show();
        } else {
            EraseCropActivity.sStickerMode=false;
            EraseCropActivity.bitmapinformation(eraseResult);
            startActivity(new Intent(CropActivity.this, EraseCropActivity.class));
            finish();
        }

    }

}
