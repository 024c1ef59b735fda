/*
 * Lets the user take a photo with the camera or pick one with an image picker, scales it to the
 * screen width, saves it to internal storage under the name "MyImage" on a background task, and
 * then opens the next editing screen. A click on either button first checks the runtime
 * permissions; once they are granted it starts the camera intent or the picker, and
 * onActivityResult turns the result into selectedImagePath, which SaveTask saves before
 * launchactivity runs. The screen also shows a banner ad and a "more apps" grid. That grid's JSON
 * comes from a Parse query and is cached through SaveJson under a change tag. The fields
 * mcameraimagepath and cammode carry state between the click handlers and the callbacks that
 * arrive later, and appGridData is the list shared with MoreappsAdapter.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.esafirm.imagepicker.features.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The class listens to its own slide animation so that it can restart the hint text's slide each
 * time it ends.
 */
public class Preview_Activity extends AppCompatActivity implements Animation.AnimationListener{
    /**
     * Reset to null at the start of every onActivityResult, so it only holds the image chosen by
     * the latest result, or null when nothing usable came back.
     */
    public static String selectedImagePath;
    /**
     * Backing list for MoreappsAdapter, filled by makeJsonObjectRequestmoreapps; entries are only
     * appended here.
     */
    public ArrayList<AppSettings> appGridData;
    public Typeface typeface;
    private LinearLayout loadBarItem;
    public Button camera_button;
    public Button gallery_button;
    public RelativeLayout rootview;
    public LinearLayout adContainer;
    public LinearLayout moreappslayout;
    public RecyclerView moreappsrecycler;
    public com.google.android.gms.ads.AdView adView;
    public int screenWidth;
    public int screenHeight;
    public SaveJson saveJson;
    /**
     * Change tag read from the Parse object; it decides whether the cached JSON is used and is
     * stored along with a freshly downloaded copy.
     */
    public String jsonchangetagm;
    private String urlJsonObj;
    public MoreappsAdapter moreappsAdapter;
    public static final String TAG = "PreviewActivity";
    private static final int REQUEST_CAMERA = 1111;
    private static final int WRITE_PERMISSION = 3333;
    private static final int REQUEST_GALARY = 2222;
    private static final int REQUEST_CODE_CHOOSE = 1122;
    //file path
    public String mcameraimagepath;

    private Animation slideRight;
    private TextView slide_left;

    /**
     * Request code for the camera intent; onActivityResult matches on it together with RESULT_OK.
     */
    public final int REQUEST_IMAGE_CAPTURE = 1;
    public Bitmap resultimage = null;
    public ResizeImage resizeImage = new ResizeImage();
    /**
     * Records which button was pressed, so onRequestPermissionsResult can resume the camera or the
     * gallery once permissions are granted.
     */
    public Boolean cammode =false;
    public int PERMISSION_ALL = 1;
    /**
     * All of these must be granted before either button proceeds; one missing permission
     * re-triggers the request for the whole array.
     */
    public String[] PERMISSIONS = {
            WRITE_EXTERNAL_STORAGE,
            CAMERA,
            READ_EXTERNAL_STORAGE,

    };

    /**
     * Builds a unique target file for the camera in the app's external pictures directory. The
     * prefix follows the pattern "JPEG_<yyyyMMdd>_<HHmmss>_", and createTempFile adds a generated
     * part plus ".jpg", so two calls in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the captured photo can be picked up in onActivityResult
        mcameraimagepath = image.getAbsolutePath();
        return image;
    }
    /**
     * Only acts when some app can handle the capture intent; otherwise the click does nothing and
     * shows no message.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            try {
                // If createImageFile threw, photoFile is still null and the camera is not started.
                if (photoFile != null) {
                    // The authority must match a FileProvider declared as package name plus
                    // ".provider". getUriForFile throws IllegalArgumentException when the file
                    // lies outside that provider's configured paths, and the catch below absorbs
                    // it.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getPackageName() + ".provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // The camera writes the full-size photo into the file behind photoURI; the
                    // intent's result data is not read, and onActivityResult takes the path from
                    // mcameraimagepath instead.
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }catch (java.lang.SecurityException e)
            {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns true below API 23, where permissions are granted at install time, and also when
     * context or permissions is null. Otherwise it returns false at the first permission that is
     * not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rejects any path whose last three characters are "gif" in any case (for example
     * "photo.GIF"), then fully decodes the file and accepts it only if decoding gives a bitmap. A
     * path shorter than three characters throws here, and the caller's catch handles that.
     */
    private  boolean isImageSupported(String path){

        String format = path.substring(path.length() - 3);
        if(format.equalsIgnoreCase("gif")== true){
            return false;
        }
        Bitmap bMap = BitmapFactory.decodeFile(path);
        return bMap != null;

    }

    /**
     * adView must already have its size and ad unit id set, which onCreate does before calling
     * this.
     */
    public void fbbannerad()
    {
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adView.loadAd(adRequest);

    }

    /**
     * True only when an active network exists and reports that it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Chooses the next screen from MainActivity's static flags. filtermode is checked first, so it
     * wins if both flags are set. Must run only after SaveTask has written "MyImage", because the
     * frame-effect path reads the image back from internal storage. Every path, including the
     * exception paths, ends by finishing this activity.
     */
    public void launchactivity()
    {
        try {
            if(MainActivity.filtermode)
               startActivity(new Intent(this,FiltersActivity.class));
            else if(MainActivity.frameeffectmode) {
                // Hands the saved bitmap to Edit2Activity through its static method before
                // starting it.
                Edit2Activity.bitmapInformation(new MyUtils(this).loadBitmapFromInternalStorage("MyImage"));
                startActivity(new Intent(this,Edit2Activity.class)); }
            else
                startActivity(new Intent(this, NewHairActivity.class));
            finish();
            return;
        }catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finish();
    }

    public void loadmoreApps()
    {
        try {

            // Fetches only the two needed columns from the first AppXML row whose refCode is 1388.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            List<String> selectedKeys = Arrays.asList("jsonFile","jsonChangeTag");
            query.selectKeys(selectedKeys);

            query.whereEqualTo("refCode", 1388);
// Execute the find asynchronously
            query.getFirstInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    // On any query error, including no matching row, nothing is added and the grid
                    // stays empty.
                    if (e == null)
                        try {
                            try {
                                jsonchangetagm = String.valueOf(object.get("jsonChangeTag"));
                                System.out.println("jsonnnchangetag preview moreapps " + jsonchangetagm);
                                // When checkJsonChangeTag returns true, the JSON stored under
                                // "moreapps" is parsed directly. Otherwise the file behind
                                // jsonFile is downloaded, stored with the new tag, and then
                                // parsed.
                                if(saveJson.checkJsonChangeTag("moreapps",jsonchangetagm,Preview_Activity.this))
                                {
                                    System.out.println("Jsonnn preview moreapps from memory");
                                    makeJsonObjectRequestmoreapps(saveJson.getJsonFromInternalStorage("moreapps",Preview_Activity.this));
                                }
                                else
                                {
                                    System.out.println("Jsonnn preview moreapps from server");
                                    ParseFile fileObject = (ParseFile) object.get("jsonFile");
                                    urlJsonObj = fileObject.getUrl();
                                    // The error listener is empty, so a failed download just
                                    // leaves the grid empty.
                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlJsonObj,
                                            null, response -> {
                                                saveJson.saveJsonToInternalStorage("moreapps",jsonchangetagm,response,Preview_Activity.this);
                                                makeJsonObjectRequestmoreapps(response);
                                            }, error -> {
                                            });

                                    // Adding request to request queue
                                    MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

                                }
                            }catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }catch(Exception e1)
                        {
                            e1.printStackTrace();
                        }
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Expects iconUrl, appUrl and a promoAds array whose items carry name, icon and appId. An item
     * whose appId equals this app's package name is skipped. A missing key throws JSONException at
     * that point; items appended before it stay in the list, but the adapter is not notified.
     */
    private void makeJsonObjectRequestmoreapps(JSONObject response) {

        try {
            // Parsing json object response
            // response will be a json object
            String iconbase=response.getString("iconUrl");
            String appbase=response.getString("appUrl");
            // Icon URLs are this adjusted base followed by the item's icon value.
            String iconPrefix=iconbase.replace("oldhost.example","newhost.example");
            JSONArray promoAds=response.getJSONArray("promoAds");
            for(int i=0;i<promoAds.length();i++){
                AppSettings displayItem = new AppSettings();
                JSONObject promoAd=promoAds.getJSONObject(i);
                String name=promoAd.getString("name");
                String icon=promoAd.getString("icon");
                String appid=promoAd.getString("appId");
                if(!appid.equals(getPackageName()))
                {
                    displayItem.setAppName(name);
                    displayItem.setAppiconImage(iconPrefix+icon);
                    // The stored id is a full link: appUrl followed by appId, so an appUrl of "u/"
                    // and an appId of "a.b" give "u/a.b". The adapter later opens it with
                    // ACTION_VIEW.
                    displayItem.setAppId(appbase+appid);
                    appGridData.add(displayItem);
                }
            }
            moreappsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * A successful camera result uses the file path remembered before launch. A picker result
     * replaces it with the first picked image if that image decodes, or null if it does not. A
     * cancelled camera or any other result leaves null and shows the "select again" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectedImagePath=null;

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            selectedImagePath = mcameraimagepath;
        }

        // The picker library decides from the request code whether this result belongs to it. In
        // single mode only the first image matters.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            try {
                List<Image> images = ImagePicker.getImages(data);

                if (isImageSupported(images.get(0).getPath()) == true) {
                    selectedImagePath = images.get(0).getPath();
                } else {
                    selectedImagePath = null;
                }
            }catch (Exception e)
            {

                // Any failure while reading the picker result leaves the path null, so the
                // "select again" toast below shows.
            }

        }

        if (selectedImagePath==null) {
            Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show();
        }
        else {
            // Scales the image to the screen width, then saves it off the main thread. SaveTask
            // moves on to the next screen when it is done.
            resultimage=resizeImage.getBitmap(selectedImagePath,screenWidth);
            new SaveTask().execute(resultimage);
        }
    }

    /**
     * onPreExecute shows the loading bar, and doInBackground writes the bitmap as "MyImage".
     * Because doInBackground always returns true, onPostExecute always hides the bar and calls
     * launchactivity.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveTask extends AsyncTask<Bitmap, Void, Boolean>
    {
        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {

            MyUtils myUtils= new MyUtils(Preview_Activity.this);
            myUtils.saveImageToInternalStorage(bitmaps[0],"MyImage");
            return true;
        }
        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean)
            {
                loadBarItem.setVisibility(View.GONE);
                launchactivity();
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadBarItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Replays the slide five seconds after it ends. Since this listener is still attached, the
     * hint keeps looping with a 5000 ms pause for as long as the activity runs.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(() -> slide_left.startAnimation(slideRight), 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Asks for confirmation before leaving. Yes finishes the activity, and No only dismisses the
     * dialog. The dialog cannot be cancelled, so the user must pick one.
     */
    @Override
    public void onBackPressed() {
       Dialog_builder.with(this)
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
                .setPositive("Yes", this::finish)
                .setNegative("No", null)
                .build().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The camera may outlive this activity; the file it writes into is kept across recreation.
        if (savedInstanceState != null) mcameraimagepath = savedInstanceState.getString("mcameraimagepath");
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // The display width becomes the target width for resizing the chosen image.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        loadBarItem = findViewById(R.id.loadbaritem);
        adContainer = findViewById(R.id.native_ad_container);
        moreappslayout=findViewById(R.id.moreappslayout);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        moreappsrecycler=findViewById(R.id.moreappsrecycler);
        saveJson = new SaveJson();
        camera_button=findViewById(R.id.camera_button);
        gallery_button=findViewById(R.id.gallery_button);
        rootview = findViewById(R.id.rootview);
        slide_left = findViewById(R.id.slide_left);

        slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        // The listener is attached before the first start, so the first run already triggers the
        // five-second replay loop.
        slideRight.setAnimationListener(this);
        appGridData = new ArrayList<>();
        slide_left.startAnimation(slideRight);

        moreappsAdapter = new MoreappsAdapter();
        // Shows more-apps entries in a grid of four columns.
        moreappsrecycler.setLayoutManager(new GridLayoutManager(Preview_Activity.this,4));
        moreappsrecycler.setAdapter(moreappsAdapter);

        setfontforchilds(rootview);
        // Size and unit id must be set before fbbannerad adds the view and loads the request.
        adView=new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        fbbannerad();

        loadmoreApps();

        Animation bounce= AnimationUtils.loadAnimation(this,R.anim.bounce);
        // Amplitude 0.2 sets how fast the wobble decays, and frequency 20 sets how fast it
        // oscillates. One animation instance is shared by both buttons.
        MyBounceInterpolator mInterpolator = new MyBounceInterpolator(0.2, 20);
        bounce.setInterpolator(mInterpolator);
        camera_button.setAnimation(bounce);
        gallery_button.setAnimation(bounce);
        // Offline, only the ad container is hidden; the more-apps query has already been issued
        // regardless.
        if (!isNetworkAvailable())
        {
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            findViewById(R.id.native_ad_container).setVisibility(View.GONE);
        }
        camera_button.setOnClickListener((v)-> {

            // Set before the permission request, so that a later grant resumes the camera rather
            // than the gallery.
            cammode=true;
            if (!hasPermissions(this, PERMISSIONS)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else {
                dispatchTakePictureIntent();
            }

        });

        gallery_button.setOnClickListener((v)-> {

            // Cleared so that a later permission grant opens the gallery picker.
            cammode=false;
            if (!hasPermissions(this, PERMISSIONS)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else {
                previewGallery();
            }

        });


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera's target file path across activity recreation; onCreate restores it
        // before the camera result arrives.
        outState.putString("mcameraimagepath", mcameraimagepath);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown.
        adView.destroy();
        super.onDestroy();
        if (resultimage != null) {
            resultimage.recycle();
            resultimage = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the first result is checked, and then all permissions are checked again. If the first
     * is granted but another is not, nothing happens. An empty grantResults, as with an
     * interrupted request, throws ArrayIndexOutOfBoundsException, which is caught and falls
     * through to the final toast. The request code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasPermissions(this, PERMISSIONS)) {

                    if(cammode)
                    {
                        dispatchTakePictureIntent();
                        return;
                    }
                    previewGallery();
                }
                return;
            }
            else {
                Toast.makeText(this, "Plz Enable Required Permission In App Settings?", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        Toast.makeText(this, "Plz Enable Required Permission In App Settings?", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens a single-select picker in folder mode with no camera tile; the choice comes back
     * through onActivityResult.
     */
    public void previewGallery()
    {
        ImagePicker.create(this)
                .showCamera(false)
                .folderMode(true)
                .single()
                .start();
    }

    /**
     * Computes 1 - e^(-t/amplitude)·cos(frequency·t), a decaying wobble around 1. With amplitude
     * 0.2 and frequency 20: t=0 gives 0, t=0.15 gives about 1 + 0.472·0.99 ≈ 1.47 (an overshoot),
     * and t=1 gives about 1 - 0.0067·0.41 ≈ 0.997.
     */
    public class MyBounceInterpolator implements Interpolator {
        private double mAmplitude;
        private double mFrequency;

        public MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }


    /**
     * Walks the children from last to first. Each nested ViewGroup gets a background picked by
     * MainActivity.mTheme and is then visited recursively. Every other TextView, Buttons included
     * since they extend TextView, gets white text on the mencolor background.
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if ((child instanceof ViewGroup)) {
                if (MainActivity.mTheme)
                    child.setBackgroundColor(getResources().getColor(R.color.colorSecondaryText));
                else
                    child.setBackgroundColor(getResources().getColor(R.color.grey2));

                recursiveLoopChildren((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(getResources().getColor(R.color.white));
                child.setBackgroundColor(getResources().getColor(R.color.mencolor));
            }
        }
    }

    /**
     * Depth-first walk that applies typeface to every TextView, Buttons included. typeface must be
     * loaded before the call, which onCreate does before reaching it.
     */
    public void setfontforchilds(View v)
    {
        try {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                    View nextChild = ((ViewGroup) v).getChildAt(i);
                    // recursive call
                    setfontforchilds(nextChild);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads appGridData directly, so the item count is always the list's current size, and new
     * entries appear after notifyDataSetChanged.
     */
    public class MoreappsAdapter extends RecyclerView.Adapter<MoreappsAdapter.ViewHolder> {

        private MoreappsAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = getLayoutInflater().inflate(R.layout.app_row_layout, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Uses the holder's current adapter position. If that position is no longer valid,
                // the IndexOutOfBoundsException is caught and the row stays unfilled.
                Picasso.with(Preview_Activity.this)
                        .load(appGridData.get(holder.getAdapterPosition()).getAppiconImage())
                        .into(holder.appicon);

                holder.apptext.setText(appGridData.get(holder.getAdapterPosition()).getAppName());
            }catch (IndexOutOfBoundsException e) { e.printStackTrace();

            }catch (Exception e1) {
                e1.printStackTrace();
            }

            // The position is looked up again at click time, and the stored full link is opened
            // with ACTION_VIEW.
            holder.itemView.setOnClickListener(v ->{
                try {
                    String appid = appGridData.get(holder.getAdapterPosition()).getAppId();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appid));
                    startActivity(browserIntent);



                }catch (IndexOutOfBoundsException e) { e.printStackTrace();

                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            });

        }

        @Override
        public int getItemCount() {
            return appGridData.size();
        }


        /**
         * Caches the icon and name views of one app_row_layout row so binding does not search for
         * them again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView appicon;
            public TextView apptext;


            public ViewHolder(View itemView) {
                super(itemView);

                appicon = itemView.findViewById(R.id.appicon);
                apptext = itemView.findViewById(R.id.apptext);

            }
        }
    }

}
