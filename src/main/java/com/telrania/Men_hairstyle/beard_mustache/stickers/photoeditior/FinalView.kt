/*
 * Shows the finished photo on a sharing screen and fills the rest of the screen with promoted
 * apps. RetrieveTask loads the stored image off the main thread and stamps a watermark on it. It
 * then hands the result to SaveFinalBitmapTask, whose callback sets finalImagePath and shareFile,
 * the two fields every share handler reads. Three Parse queries each find a JSON file, which
 * Volley downloads and Picasso turns into images: a swiping banner carousel, a four-column app
 * grid and a single ad app. Two Timers drive the carousel and a repeating shake animation, and
 * onDestroy cancels both. initViews has to run first in onCreate because it creates the lists,
 * adapters, buttons and typeface that later steps use.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.backgroundtasks.SaveFinalBitmapTask
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.backgroundtasks.SaveFinalBitmapTask.ISavingFinishedListener
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.NativeListener
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils
import com.facebook.share.ShareApi
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.squareup.picasso.Picasso
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the activity and as the NativeListener passed to LoadNativeAds. Its onNativeAdLoaded
 * callback is empty.
 */
class FinalView : Activity(), NativeListener {

    /**
     * Comes from getPreferences, so the stored "key" flag belongs to this activity's own
     * preferences file.
     */
    var sharedPreferences: SharedPreferences? = null
    private var mRLAdContainer: RelativeLayout? = null
    private var mNativeAds: LoadNativeAds? = null
    var moreappsbtn: LinearLayout? = null
    var nativeadview: LinearLayout? = null
    var recyclerView: DiscreteScrollView? = null
    var rv_banner_adapter: RV_banner_adapter? = null
    /**
     * Holds the change tag read from the banner row. It is saved together with the downloaded JSON
     * so the next launch can compare tags.
     */
    var jsonchangetagb: String? = null
    private var jsonchangetagm: String? = null
    var saveJson: SaveJson? = null
    /**
     * Both loadBanners and loadmoreApps overwrite this field before building their request. Each
     * JsonObjectRequest takes the value at the moment it is built, so a later overwrite does not
     * change a request already built.
     */
    var urlJsonObj: String? = null
    /**
     * Backs RV_banner_adapter. initViews creates it before the adapter or the carousel timer can
     * read it, and makeJsonObjectRequestBanners only ever appends to it.
     */
    var al_banner: ArrayList<BannerPojo>? = null
    /**
     * Backs MoreappsAdapter. initViews creates it before loadmoreApps can append to it.
     */
    var appGridData: ArrayList<AppSettings>? = null
    var btn_fb: ImageView? = null
    var btn_insta: ImageView? = null
    var btn_share: ImageView? = null
    var play_str_btn: ImageView? = null
    var moreAppAnimation: Animation? = null
    var typeface: Typeface? = null
    private var rvMoreappsAdapter: MoreappsAdapter? = null
    private var rvMoreappsrecycler: RecyclerView? = null
    /**
     * Starts as the bitmap RetrieveTask loads, then is replaced by the watermarked copy. It is the
     * source for the save task and for sharePhotoToFacebook.
     */
    private var sharebitmap: Bitmap? = null
    /**
     * SaveImage sets this to the full path of the JPEG it writes.
     */
    var shareImageFileName: String? = null
    /**
     * Only saveImageToStorage assigns this, and only on API 29+ after a successful MediaStore
     * insert. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var myFinaluri: Uri

    private var mTextAdApp: TextView? = null
    private var mImageAdApp: ImageView? = null
    /**
     * Stays null until the SaveFinalBitmapTask callback fires. The share handlers parse it
     * directly on API 29+ and wrap it in a File below that.
     */
    private var finalImagePath: String? = null
    /**
     * Built from finalImagePath in the same callback. The share button uses it on API 24 to 28
     * through FileProvider and below API 24 as a file: Uri.
     */
    private var shareFile: File? = null
    private var mSaveFinalBitmapTask: SaveFinalBitmapTask? = null
    /**
     * Holds the index the banner carousel scrolls to next. The Update runnable in initViews
     * advances it and wraps it to 0.
     */
    private var currentPage = 0
    /**
     * The shake-animation timer. onResume replaces it and onDestroy cancels it.
     */
    var buttonAnimation: Timer? = null
    /**
     * The carousel timer created in initViews. onDestroy cancels it.
     */
    private var swipeTimer: Timer? = null
    /**
     * Filled by getJsonOfAdApp. Only the entry at index 0 is ever displayed or opened.
     */
    private val mAlAdApp = ArrayList<AdAppPojo>()
    var buttonbar: LinearLayout? = null

    /**
     * The order of steps matters here. initViews finds the buttons that the listeners below are
     * attached to, and it loads the typeface that setfontforchilds applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_final_view)
        // Stored in the companion object. This activity reads it only as the "sms/body" extra of
        // the generic share intent.
        filename = "PocketSalon"
        // Replaces the main thread's policy with one that permits everything, so disk and network
        // calls made on the main thread are not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        initViews()
        rootview = findViewById(R.id.nsv_root)
        mRLAdContainer = findViewById(R.id.native_ad_container)
        moreappsbtn = findViewById(R.id.ll_more)
        sharedPreferences = getPreferences(MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        saveJson = SaveJson()
        // The flag is 0 on first use, so the rating dialog appears once. After that the flag stays
        // 1 until the app's data is cleared.
        if (sharedPreferences != null && sharedPreferences!!.getInt("key", 0) == 0) {
            rateMe()
            editor!!.putInt("key", 1)
            editor.apply()
        }

        setfontforchilds(rootview)

        // Starts the load, watermark and save sequence on a background thread. The share buttons
        // have nothing to send until its save callback has set finalImagePath.
        RetrieveTask().execute("MyImage")
        loadBanners()
        // If creating the ad loader throws, the trace is printed and the screen works without the
        // native ad.
        try {
            mNativeAds = LoadNativeAds(
                this@FinalView,
                mRLAdContainer,
                resources.getString(R.string.admobsharenativeid),
                this@FinalView
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Calling All Button Click
        btn_share!!.setOnClickListener {
            // Chooses how to attach the image by API level. API 29+ uses finalImagePath as a Uri
            // string, API 24 to 28 uses a FileProvider Uri for shareFile, and older versions use a
            // raw file: Uri. Each path ends in a system chooser.
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra("sms/body", filename)
                shareIntent.type = "image/png"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.made_with_app))
                val currentapiVersion = Build.VERSION.SDK_INT
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // On API 29+ a tap made before the save callback has run does nothing at all,
                    // with no toast.
                    if (finalImagePath != null) {
                        try {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(finalImagePath))
                            startActivity(
                                Intent.createChooser(
                                    shareIntent,
                                    resources.getString(R.string.share_image_by)
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (currentapiVersion >= Build.VERSION_CODES.N) {
                    try {
                        // The authority is the package name with ".provider" appended; for package
                        // "a.b" it is "a.b.provider". If shareFile is still null, the !! throws
                        // inside this try, and the user sees the unable_to_share toast.
                        val uri = FileProvider.getUriForFile(
                            this@FinalView,
                            packageName.toString() + ".provider", shareFile!!
                        )
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                resources.getString(R.string.share_image_by)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this@FinalView,
                            R.string.unable_to_share,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    try {
                        // Builds the Uri from File.toString. For /x/y.jpg this gives
                        // "file:/x/y.jpg".
                        val uri = Uri.parse("file:$shareFile")
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                resources.getString(R.string.share_image_by)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                Toast.makeText(this@FinalView, e.message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@FinalView, e.message, Toast.LENGTH_LONG).show()
            }
        }
        btn_insta!!.setOnClickListener {
            try {
                // Without a network connection, a tap does nothing and shows no message. When the
                // target package is not installed, a toast says so.
                if (isNetworkAvailable) {
                    val appInstalledOrNot = appInstalledOrNot("com.instagram.android")
                    if (appInstalledOrNot) {
                        try {
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/png"

                            val currentapiVersion = Build.VERSION.SDK_INT
                            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                                try {
                                    // Targets the named package directly, so no chooser is shown.
                                    // setPackage limits delivery to that one app.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(finalImagePath))
                                    shareIntent.setPackage("com.instagram.android")
                                    startActivity(shareIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // Below API 29 the saved path is wrapped in a File. If the save
                                // has not finished, File(null) throws, and the generic catch only
                                // prints the trace.
                                shareIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    if (currentapiVersion >= Build.VERSION_CODES.N) {
                                        FileProvider.getUriForFile(
                                            this,
                                            packageName + ".provider", File(finalImagePath)
                                        )
                                    } else {
                                        Uri.fromFile(File(finalImagePath))
                                    }
                                )
                                shareIntent.setPackage("com.instagram.android")
                                startActivity(shareIntent)
                            }
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(
                                this,
                                getString(R.string.unable_to_share),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val toast =
                            Toast.makeText(
                                this@FinalView,
                                resources.getString(R.string.app_not_installed),
                                Toast.LENGTH_SHORT
                            )
                        toast.show()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btn_fb!!.setOnClickListener {
            try {
                // Follows the same gating as the other targeted share: network first, then
                // installed check. A missing app or a missing network silently does nothing here.
                if (isNetworkAvailable) {
                    val appInstalledOrNot = appInstalledOrNot("com.facebook.katana")
                    if (appInstalledOrNot) {
                        val intent_new = Intent(Intent.ACTION_SEND)
                        intent_new.type = "image/jpeg"
                        val currentapiVersion = Build.VERSION.SDK_INT
                        try {
                            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                                try {
                                    intent_new.putExtra(Intent.EXTRA_STREAM, Uri.parse(finalImagePath))
                                    intent_new.setPackage("com.facebook.katana")
                                    // resolveActivity checks that the targeted app can handle the
                                    // intent before anything is sent. Only then does
                                    // sharePhotoToFacebook post through ShareApi and the intent
                                    // open the app.
                                    if (intent_new.resolveActivity(this.packageManager) != null) {
                                        sharePhotoToFacebook()
                                        startActivity(intent_new)
                                    } else {
                                        Toast.makeText(
                                            this,
                                            "Facebook app not available",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                intent_new.putExtra(
                                    Intent.EXTRA_STREAM,
                                    if (currentapiVersion >= Build.VERSION_CODES.N) {
                                        FileProvider.getUriForFile(
                                            this,
                                            packageName + ".provider", File(finalImagePath)
                                        )
                                    } else {
                                        Uri.fromFile(File(finalImagePath))
                                    }
                                )
                                intent_new.setPackage("com.facebook.katana")
                                // Same check as the API 29+ branch. It sends the photo through
                                // ShareApi first and then launches the app with the file Uri.
                                if (intent_new.resolveActivity(this.packageManager) != null) {
                                    sharePhotoToFacebook()
                                    startActivity(intent_new)
                                } else {
                                    Toast.makeText(
                                        this,
                                        resources.getString(R.string.facebook_not),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(
                                this,
                                resources.getString(R.string.unable_play),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        play_str_btn!!.setOnClickListener {
            try {
                // Opens a store developer page in whatever app handles the web link. Without a
                // network connection, a long toast is shown instead.
                if (isNetworkAvailable) {
                    val marketIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")
                    )
                    startActivity(marketIntent)
                } else {
                    Toast.makeText(
                        this,
                        " Plz Check Your Network Connection",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mTextAdApp = findViewById(R.id.text_ad_app)
        mImageAdApp = findViewById(R.id.image_ad_app)
        // Opens the appUrl of the first ad entry. Until getJsonOfAdApp has filled mAlAdApp, the
        // tap only shows the internet toast.
        mImageAdApp?.setOnClickListener {
            if (mAlAdApp.size > 0) {
                val adAppPojo = mAlAdApp[0]
                val appUrl = adAppPojo.appUrl
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(appUrl)
                    )
                )
            } else {
                Toast.makeText(this@FinalView, "please enable internet", Toast.LENGTH_SHORT).show()
            }
        }

        // Runs independently of the banner and grid loads. Its own Parse query and download fill
        // the single ad app view.
        getJsonUrlForAdApp()
    }


    /**
     * Copies the bitmap onto a new canvas of the same size and config, then draws a fixed 120x60
     * watermark flush with the bottom-right corner. A null input throws inside the try and comes
     * back as null.
     */
    private fun addWaterMark(bitmap: Bitmap?): Bitmap? {
        var bitmap = bitmap
        try {
            val bitmapWidth: Int = bitmap!!.width
            val bitmapHeight: Int = bitmap!!.height

            val output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmap!!.config)

            val canvas = Canvas(output)

            canvas.drawBitmap(bitmap, 0f, 0f, null)
            val markBitmap = BitmapFactory.decodeResource(resources, R.drawable.watermarkfront)
            // The size is fixed, not proportional. For a photo only 100 px wide, x becomes 100 -
            // 120 = -20, and part of the mark falls off the left edge.
            val watermark = Bitmap.createScaledBitmap(markBitmap, 120, 60, false)

            // For a 1080x1920 photo, the mark is drawn at x = 1080 - 120 = 960 and y = 1920 - 60 =
            // 1860, covering the last 120x60 pixels.
            val x = bitmapWidth - watermark!!.width - 0
            val y = bitmapHeight - watermark!!.height - 0
            canvas.drawBitmap(watermark, x.toFloat(), y.toFloat(), null)
            // The result replaces the input only after both draws succeed. If anything throws
            // earlier, the caller gets its original bitmap back.
            bitmap = output
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Each call loads the shake animation again and starts it on both the store button and the ad
     * image. The onResume timer calls it every 2000 ms on the UI thread.
     */
    fun updateAnim() {
        moreAppAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
        play_str_btn!!.startAnimation(moreAppAnimation)
        val layout = findViewById<View>(R.id.image_ad_app)
        layout.startAnimation(moreAppAnimation)
    }

    /**
     * Writes the bitmap as a JPEG named nameFile + ".jpg" into a fixed folder at the root of
     * external storage. It creates the folder if needed, records the path in shareImageFileName
     * and isfile, and asks the media scanner to index the file.
     */
    fun SaveImage(
        nameFile: String,
        quality: Int,
        myImage: Bitmap
    ) {
        val selectedOutputPath =
            Environment.getExternalStorageDirectory().toString() + "/PocketSalon/"
        val outputFile = File(selectedOutputPath)
        // mkdirs returns false when the folder already exists. The result is ignored, and the
        // write below fails on its own if the folder cannot be made.
        outputFile.mkdirs()

        try {
            val opts = BitmapFactory.Options()
            opts.inSampleSize = 5
            shareImageFileName = selectedOutputPath + nameFile + ".jpg"
            val file = File(selectedOutputPath, nameFile + ".jpg")
            isfile = file
            val fout = FileOutputStream(file)
            val bos = BufferedOutputStream(fout)
            try {
                // quality is passed straight to Bitmap.compress, which expects a value from 0 to
                // 100 for JPEG.
                myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos)
                bos.flush()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            // The stream is closed only when the code above did not throw. An IOException from the
            // write skips this close and goes to the outer catch.
            bos.close()

            val paths = arrayOf(file.toString())

            // Scanning adds the new file to the media store so gallery apps can list it. The
            // completion callback is empty.
            MediaScannerConnection.scanFile(this, paths, null) { path, uri -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only reports whether the system considers the active network connected. It does not test
     * whether a server can actually be reached.
     */
    private val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    override fun onPause() {
        super.onPause()
    }

    /**
     * This is a blocking network call, so it is meant for a background thread. It returns true
     * only for an HTTP 204 response with zero content length from the probe URL. Any IOException
     * or non-matching response gives false.
     */
    fun hasInternetAccess(): Boolean {
        if (isNetworkAvailable) {
            try {
                val urlc = URL(getString(R.string.probe_url)).openConnection() as HttpURLConnection
                urlc.setRequestProperty("User-Agent", "Android")
                urlc.setRequestProperty("Connection", "close")
                // Only the connect phase is limited to 1500 ms. The read timeout keeps the
                // HttpURLConnection default.
                urlc.connectTimeout = 1500
                urlc.connect()
                return urlc.responseCode == 204 && urlc.contentLength == 0
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Stops both timers and releases the native ads. Any exception in this teardown is caught, so
     * super.onDestroy is always reached.
     */
    override fun onDestroy() {
        try {
            if (buttonAnimation != null) {
                buttonAnimation!!.cancel()
                buttonAnimation = null
            }
            swipeTimer?.cancel()
            if (moreAppAnimation!!.isInitialized) {
                moreAppAnimation = null
            }
            mNativeAds!!.destroyAds()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Required by NativeListener. Nothing on this screen reacts when the ad finishes loading.
     */
    override fun onNativeAdLoaded() {}
    /**
     * Starts a timer that shakes the more-apps button and the ad image every 2000 ms, beginning
     * immediately. Each resume cancels the previous timer before creating a new one, and the last
     * one is cancelled in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        try {
            buttonAnimation?.cancel()
            buttonAnimation = Timer()
            buttonAnimation!!.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread { updateAnim() }
                }
            }, 0, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. The dialog cannot be
     * dismissed by touching outside it, and only "Yes" finishes the activity.
     */
    public override fun onBackPressed() {
        Dialog_builder.with(this)
            .setTitle("Exit")
            .setMessage("Do you really want to exit?")
            .setIconResource(R.drawable.ic_launcher)
            .setPositive("Yes") {
                finish()
            }
            .setNegative("No")
            .setHeaderBackgroundColor(R.color.grey2)
            .setHeaderTextColor(R.color.white)
            .setBodyBackgroundColor(R.color.selected_color)
            .setMessageColor(R.color.selected_color)
            .setPositiveTextColor(R.color.black)
            .setNegativeTextColor(R.color.black)
            .setPositiveButtonColor(R.color.white)
            .isCancelable(false)
            .setDialogAnimation(DialogAnimation.ZOOM)
            .build()
            .show()
    }

    /**
     * Shown non-cancelable from onCreate on the first visit, so the user must use the dialog's own
     * controls to close it.
     */
    fun rateMe() {
        val ratingDialog: Dialog = RatingDIalog(this)
        ratingDialog.setCancelable(false)
        ratingDialog.show()
    }

    /**
     * Returns false at the first permission that is not granted. An empty array returns true.
     */
    fun isPermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * The request code that links requestForPermissions to onRequestPermissionsResult.
     */
    private val REQUEST_CODE_SAVE_PERMISSION = 1

    private fun requestForPermissions(permissions: Array<String>) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_SAVE_PERMISSION)
    }

    /**
     * Only grantResults[0] is checked, which matches the single permission requested in
     * RetrieveTask. If it is granted, the same save step as onPostExecute runs. If it is denied
     * nothing happens, and finalImagePath stays null.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_SAVE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Mirrors the save block in RetrieveTask.onPostExecute. When the save
                    // finishes, its callback sets finalImagePath and shareFile.
                    mSaveFinalBitmapTask = SaveFinalBitmapTask(this,
                        ISavingFinishedListener { imagePath ->
                            finalImagePath = imagePath
                            shareFile = File(finalImagePath!!)
                        })
                    // The bitmap can still be null here if the grant returns before RetrieveTask
                    // has loaded it. In that case the user sees a toast and the screen closes.
                    if (sharebitmap != null && !sharebitmap!!.isRecycled) {
                        mSaveFinalBitmapTask!!.execute(sharebitmap)
                    } else {
                        Toast.makeText(this@FinalView, "Something went wrong", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@FinalView, "" + e.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Loads the saved edit named "MyImage" through MyUtils. Back on the main thread it watermarks
     * the image, adjusts the share rows and starts the save, asking for write permission first if
     * needed.
     */
    @SuppressLint("StaticFieldLeak")
    inner class RetrieveTask : AsyncTask<String?, Void?, Boolean>() {
        var loadBarItem = ProgressBar(this@FinalView)
        override fun onPreExecute() {
            super.onPreExecute()
            loadBarItem.visibility = View.VISIBLE
        }

        /**
         * Runs on a worker thread and writes sharebitmap directly. onPostExecute then reads it on
         * the main thread once this returns.
         */
        override fun doInBackground(vararg s: String?): Boolean {
            //retrieve image from internalStorage
            val myUtils = MyUtils(this@FinalView)
            sharebitmap = myUtils.loadBitmapFromInternalStorage("MyImage")
            return true
        }

        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            if (aBoolean) {
                UUID.randomUUID().toString()
                loadBarItem.visibility = View.GONE
                if (sharebitmap != null) {
                    if (!sharebitmap!!.isRecycled) {
                        // From here on sharebitmap holds the watermarked copy, so the save task
                        // and the photo share both send the watermarked image.
                        sharebitmap = addWaterMark(sharebitmap!!)
                    } else {
                        Toast.makeText(this@FinalView, "Something went wrong,Try Again", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }


                    val ll_facebook = findViewById<LinearLayout>(R.id.ll_facebook)
                    val ll_insta = findViewById<LinearLayout>(R.id.ll_insta)

                    // On API 29+ the two targeted share rows are hidden, which leaves only the
                    // generic share and store buttons. Below that, both rows are shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ll_facebook.visibility = View.GONE
                        ll_insta.visibility = View.GONE
                    } else {
                        ll_facebook.visibility = View.VISIBLE
                        ll_insta.visibility = View.VISIBLE
                    }
                    // With write permission already granted, the save starts at once. Without it,
                    // the request is made, and onRequestPermissionsResult repeats this block once
                    // the user grants it.
                    if (isPermissionsGranted(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        )
                    ) {
                        try {
                            // The callback is the only place that sets finalImagePath and
                            // shareFile. The share handlers depend on it having run.
                            mSaveFinalBitmapTask = SaveFinalBitmapTask(this@FinalView,
                                ISavingFinishedListener { imagePath ->
                                    finalImagePath = imagePath
                                    shareFile = File(finalImagePath!!)
                                })

                            if (sharebitmap != null && !sharebitmap!!.isRecycled) {

                                mSaveFinalBitmapTask!!.execute(sharebitmap)
                            } else {
                                Toast.makeText(this@FinalView, "Something went wrong", Toast.LENGTH_SHORT)
                                    .show()
                                finish()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@FinalView, "" + e.localizedMessage, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        requestForPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    }
                } else {
                    Toast.makeText(this@FinalView, "Something went wrong,Try Again", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }
            } else {
                Toast.makeText(this@FinalView, "Image Not Supported", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * Posts the current sharebitmap through ShareApi with no callback, so success or failure is
     * never reported back to this screen.
     */
    private fun sharePhotoToFacebook() {
        val bitmap = sharebitmap
        val photo = SharePhoto.Builder().setBitmap(bitmap)
            .setCaption("Give me my codez or I will ... you know, do that thing you don't like!")
            .build()
        val content = SharePhotoContent.Builder().addPhoto(photo).build()
        ShareApi.share(content, null)
    }

    /**
     * Tells apps apart by whether getPackageInfo throws NameNotFoundException for the given
     * package name.
     */
    private fun appInstalledOrNot(appPackage: String): Boolean {
        val packageManager = packageManager
        var app_installed: Boolean
        app_installed = try {
            packageManager.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed

    }

    /**
     * Unlike addWaterMark, this scales the mark to one third of the photo's width and keeps the
     * mark's aspect ratio, then pins it to the bottom-right corner with an anti-aliased paint.
     */
    private fun getBitmapWithWaterMark(src: Bitmap): Bitmap? {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val result: Bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig())

        val watermark = BitmapFactory.decodeResource(
            this.getResources(),
            R.drawable.watermarkfront
        )
        // This is the mark's width-to-height ratio. For a 300x100 mark on a 900 px wide photo,
        // ssize is 3.0 and the mark is scaled to 300x100, then drawn at x = 600, y = height - 100.
        val ssize = watermark.width / watermark.height.toFloat()
        val watermark2: Bitmap = Bitmap.createScaledBitmap(
            watermark,
            src.width / 3,
            (src.width / 3 / ssize).toInt(),
            false
        )


        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0f, 0f, null)
        canvas.drawBitmap(
            watermark2,
            (src.width - watermark2.width).toFloat(),
            (src.height - watermark2.height).toFloat(),
            paint
        )

        return result
    }

    /**
     * Binds banner entries from al_banner to the carousel. Text and icons come from the fields
     * filled in makeJsonObjectRequestBanners, and images load through Picasso.
     */
    inner class RV_banner_adapter : RecyclerView.Adapter<RV_banner_adapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                layoutInflater.inflate(R.layout.ad_banner_layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (al_banner!!.size > 0) {

                // Reads through holder.adapterPosition rather than the position argument, so a
                // rebound holder uses its current index.
                holder.package_desc.text = al_banner!![holder.adapterPosition].packageDesc
                Picasso.with(this@FinalView)
                    .load(al_banner!![holder.adapterPosition].icon)
                    .into(holder.icon)
                Picasso.with(this@FinalView)
                    .load(al_banner!![holder.adapterPosition].imageNew)
                    .into(holder.app_icon)
                holder.banner_layout.setOnClickListener {
                    try {
                        // Only entries whose promoApp is exactly "1" react to taps. They open the
                        // store details page built from packageId; any other value makes the tap
                        // do nothing.
                        if (al_banner!![holder.adapterPosition].promoApp == "1") {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id="
                                                + al_banner!![holder.adapterPosition].packageId + "&hl=en"
                                    )
                                )
                            )
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                // The call-to-action button follows the same rule as the whole banner and opens
                // the same details page.
                holder.bt_banner.setOnClickListener {
                    try {
                        if (al_banner!![holder.adapterPosition].promoApp == "1") {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id="
                                                + al_banner!![holder.adapterPosition].packageId + "&hl=en"
                                    )
                                )
                            )
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * al_banner is created in initViews before this adapter is attached, so the !! holds
         * during normal use.
         */
        override fun getItemCount(): Int {
            return al_banner!!.size
        }

        /**
         * Caches the five views of one ad_banner_layout row so binding does not repeat the
         * findViewById lookups.
         */
        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var banner_layout: LinearLayout = itemView.findViewById(R.id.banner_layout)
            var app_icon: ImageView = itemView.findViewById(R.id.banner_icon_imageview)
            var icon: ImageView = itemView.findViewById(R.id.icon)
            var package_desc: TextView = itemView.findViewById(R.id.packageDesc)
            var bt_banner: Button = itemView.findViewById(R.id.cta)
        }

    }

    /**
     * Builds both promotion lists and their adapters, wires the carousel and its swipe timer,
     * finds the share buttons and loads the typeface. onCreate depends on all of this before
     * attaching listeners or applying fonts.
     */
    fun initViews() {
        al_banner = ArrayList()
        recyclerView = findViewById(R.id.rv_banner)
        rv_banner_adapter = RV_banner_adapter()
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setItemTransitionTimeMillis(150)
        recyclerView?.scrollToPosition(2)
        recyclerView?.setAdapter(rv_banner_adapter)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setOrientation(DSVOrientation.HORIZONTAL)
        // Items away from the centre shrink toward 80% of full size, so the centred banner stands
        // out.
        recyclerView?.setItemTransformer(ScaleTransformer.Builder().setMinScale(0.8f).build())
        val handler = Handler()
        // Moves the banner carousel one step each tick and wraps back to 0 after the last banner.
        // While al_banner is still empty, currentPage stays at 0, and the scroll call sits inside
        // a try block.
        val Update = Runnable {
            currentPage += 1
            if (currentPage >= al_banner!!.size) {
                currentPage = 0
            }
            try {
                recyclerView?.smoothScrollToPosition(currentPage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The first tick fires 500 ms after setup, then one every 2000 ms, until onDestroy cancels
        // the timer. Ticks are posted to the main thread through the handler because views may
        // only be touched there.
        swipeTimer = Timer()
        swipeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 500, 2000)

        btn_fb = findViewById(R.id.image_fb)
        btn_insta = findViewById(R.id.image_instagram)
        btn_share = findViewById(R.id.image_share)
        play_str_btn = findViewById(R.id.image_more)
        buttonbar = findViewById(R.id.buttonbar)

        // setfontforchilds applies this asset font to every TextView under the root, so it must be
        // loaded before onCreate calls that method.
        typeface = Typeface.createFromAsset(assets, "Montserrat-Regular.ttf")

        appGridData = ArrayList()
        // Starts the asynchronous grid load. rvMoreappsAdapter is assigned a few lines below, and
        // makeJsonObjectRequestmoreapps needs it to be non-null by the time results arrive.
        loadmoreApps()
        rvMoreappsrecycler = findViewById(R.id.moreappsrecycler)
        rvMoreappsAdapter = MoreappsAdapter()
        // Lays the more-apps grid out in four columns.
        val gridLayoutManager = GridLayoutManager(this, 4)
        rvMoreappsrecycler?.setLayoutManager(gridLayoutManager)
        rvMoreappsrecycler?.setAdapter(rvMoreappsAdapter)
    }

    /**
     * Walks the view tree depth-first and sets typeface on every TextView leaf, which includes
     * Button and its subclasses. If typeface is still null, each TextView is set to null instead.
     */
    fun setfontforchilds(v: View?) {
        try {
            if (v is ViewGroup) {
                for (i in 0 until v.childCount) {
                    val child = v.getChildAt(i)
                    setfontforchilds(child)
                }
            } else if (v is TextView) {

                v.typeface = typeface
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the AppXML row with refCode 70. If saveJson.checkJsonChangeTag accepts the row's
     * change tag for "appbanners", the stored copy is parsed. Otherwise the JSON file is
     * downloaded with Volley, stored with the new tag and then parsed.
     */
    fun loadBanners() {
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
                .selectKeys(listOf("jsonFile", "jsonChangeTag"))
                .whereEqualTo("refCode", 70)

            // The callback runs only when e is null. Query errors, a missing row and failed
            // downloads all leave the carousel empty, with no message to the user.
            query.getFirstInBackground { parseObject, e ->
                if (e == null) {
                    try {
                        jsonchangetagb = parseObject["jsonChangeTag"].toString()
                        println("jsonnnchangetag final banners $jsonchangetagb")
                        if (saveJson!!.checkJsonChangeTag(
                                "appbanners",
                                jsonchangetagb,
                                this@FinalView
                            )
                        ) {
                            println("Jsonnn final banners from memory")
                            val jsonObject =
                                saveJson!!.getJsonFromInternalStorage(
                                    "appbanners",
                                    this@FinalView
                                )
                            makeJsonObjectRequestBanners(jsonObject)
                        } else {
                            println("Jsonnn final banners from server")
                            // A row whose jsonFile is not a ParseFile throws ClassCastException,
                            // which the catch around it prints.
                            val parseFileObject = parseObject["jsonFile"] as ParseFile
                            urlJsonObj = parseFileObject.url
                            // The response is saved before it is parsed. A malformed body is still
                            // stored under the new tag and read back on later launches.
                            val jsonObjReq = JsonObjectRequest(Request.Method.GET, urlJsonObj,
                                null, Response.Listener { response ->
                                    saveJson!!.saveJsonToInternalStorage(
                                        "appbanners",
                                        jsonchangetagb,
                                        response,
                                        this@FinalView
                                    )
                                    makeJsonObjectRequestBanners(response)
                                },
                                Response.ErrorListener { })
                            // The request goes on the application-wide queue that
                            // MyApplication.getInstance supplies.
                            MyApplication.getInstance().addToRequestQueue(jsonObjReq)
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Works like loadBanners, but looks up refCode 1389 and caches under the "moreapps" key. Its
     * parsed entries feed the grid through makeJsonObjectRequestmoreapps.
     */
    fun loadmoreApps() {
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
                .selectKeys(listOf("jsonFile", "jsonChangeTag"))
                .whereEqualTo("refCode", 1389)
            query.getFirstInBackground { parseObject, e ->
                if (e == null) {
                    try {
                        // The tag is kept in jsonchangetagm so the download callback saves it
                        // together with the new JSON.
                        jsonchangetagm = parseObject!!["jsonChangeTag"].toString()
                        println("jsonnnchangetag preview moreapps $jsonchangetagm")
                        if (saveJson!!.checkJsonChangeTag(
                                "moreapps",
                                jsonchangetagm,
                                this@FinalView
                            )
                        ) {
                            println("Jsonnn preview moreapps from memory")
                            val jsonObject =
                                saveJson!!.getJsonFromInternalStorage(
                                    "moreapps",
                                    this@FinalView
                                )
                            makeJsonObjectRequestmoreapps(jsonObject)
                        } else {
                            println("Jsonnn preview moreapps from server")
                            val parseFileObject = parseObject["jsonFile"] as ParseFile
                            urlJsonObj = parseFileObject.url
                            val jsonObjReq = JsonObjectRequest(Request.Method.GET, urlJsonObj,
                                null, Response.Listener { response ->
                                    saveJson!!.saveJsonToInternalStorage(
                                        "moreapps",
                                        jsonchangetagm,
                                        response,
                                        this@FinalView
                                    )
                                    makeJsonObjectRequestmoreapps(response)
                                },
                                Response.ErrorListener { })
                            MyApplication.getInstance().addToRequestQueue(jsonObjReq)
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }


    /**
     * Turns the banner JSON into BannerPojo entries. For each entry it joins the optional imageNew
     * and icon file names onto the shared image base URL, appends the entry to al_banner and
     * refreshes the carousel.
     */
    fun makeJsonObjectRequestBanners(response: JSONObject) {
        try {
            val imageUrl = response.getString("imageUrl")
            val headerimageUrl = imageUrl.replace("legacy-host.example", "assets-host.example")
            val jsonObject_packages = response.getJSONObject("promoPackages")
            val jsonArray_packages = jsonObject_packages.getJSONArray("packages")
            for (i in 0 until jsonArray_packages.length()) {
                val banner_pojo = BannerPojo()
                val packages = jsonArray_packages.getJSONObject(i)
                // Skips entries that have no packageId and entries that point back at this app's
                // own package.
                if (packages.has("packageId") && packages.getString("packageId") != packageName) {
                    if (packages.has("imageNew")) {
                        banner_pojo.imageNew = headerimageUrl + packages.getString("imageNew")
                    }
                    if (packages.has("packageDesc")) {
                        banner_pojo.packageDesc = packages.getString("packageDesc")
                    }
                    if (packages.has("packageId")) {
                        banner_pojo.packageId = packages.getString("packageId")
                    }
                    if (packages.has("packageName")) {
                        banner_pojo.packageName = packages.getString("packageName")
                    }
                    if (packages.has("promoApp")) {
                        banner_pojo.promoApp = packages.getString("promoApp")
                    }
                    if (packages.has("icon")) {
                        banner_pojo.icon = headerimageUrl + packages.getString("icon")
                    }
                    // Entries are appended and never cleared. A second call in the same activity
                    // would add every banner again.
                    al_banner!!.add(banner_pojo)
                }
            }
            // A JSONException partway through the array skips this refresh. The entries added so
            // far stay in the list without being shown until a later notify.
            rv_banner_adapter!!.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the entries of appGridData as icon and name cells. A tap opens the entry's stored
     * link.
     */
    inner class MoreappsAdapter : RecyclerView.Adapter<MoreappsAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.app_row_layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                Picasso.with(this@FinalView)
                    .load(appGridData!![holder.adapterPosition].appiconImage)
                    .into(holder.appicon)
                holder.apptext.text = appGridData!![holder.adapterPosition].appName
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // appId holds the full link, because makeJsonObjectRequestmoreapps prefixes it with
            // the feed's appUrl.
            holder.itemView.setOnClickListener {
                try {
                    val appurl: String =
                        appGridData!![holder.adapterPosition].appId
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appurl))
                    startActivity(intent)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun getItemCount(): Int {
            return appGridData!!.size
        }

        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var appicon: ImageView = itemView.findViewById(R.id.appicon)
            var apptext: TextView = itemView.findViewById(R.id.apptext)
        }
    }

    /**
     * Fills appGridData from the "promoAds" array. For each entry it joins the icon onto a
     * host-swapped base and the appId onto appUrl, skipping this app's own package.
     */
    fun makeJsonObjectRequestmoreapps(response: JSONObject) {
        try {
            val iconUrl = response.getString("iconUrl")
            val appUrl = response.getString("appUrl")
            val headericonUrl = iconUrl.replace("legacy-host.example", "assets-host.example")
            val array = response.getJSONArray("promoAds")
            for (i in 0 until array.length()) {
                val appGridItem = AppSettings()
                val promoAd = array.getJSONObject(i)
                // getString throws if name, icon or appId is missing. That JSONException ends the
                // loop, and the later entries and the grid refresh are skipped.
                val name = promoAd.getString("name")
                val iconImage = promoAd.getString("icon")
                val appId = promoAd.getString("appId")
                if (appId != packageName) {
                    appGridItem.appName = name
                    appGridItem.appiconImage = headericonUrl + iconImage
                    appGridItem.appId = appUrl + appId
                    appGridData!!.add(appGridItem)
                }
            }
            rvMoreappsAdapter!!.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the AppXML row with refCode 1152 and downloads its JSON file every time. Unlike the
     * banner and grid loads, it keeps no change-tag cache.
     */
    private fun getJsonUrlForAdApp() {
        try {
            val query = ParseQuery.getQuery<ParseObject>("AppXML")
                .selectKeys(listOf("jsonFile", "jsonChangeTag"))
                .whereEqualTo("refCode", 1152)
            query.getFirstInBackground { parseObject, e ->
                if (e == null) {
                    try {
                        // A missing jsonFile or a failed cast is thrown here and only printed, so
                        // the ad view stays on its layout defaults.
                        val parseFileObject: ParseFile? = parseObject!!["jsonFile"] as ParseFile?
                        getJsonOfAdApp(parseFileObject!!.url)
                    } catch (e: Exception) {
                        try {
                            e.printStackTrace()
                        } catch (e1: IllegalStateException) {
                            e1.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads the ad feed and appends every "promoAds2" entry to mAlAdApp. The icon and name of
     * the first entry are then shown in the ad view. The error listener is empty.
     */
    private fun getJsonOfAdApp(url: String) {
        val jsonObjReq = JsonObjectRequest(Request.Method.GET,
            url,
            null,
            Response.Listener { response ->
                try {
                    val iconUrl = response.getString("iconUrl")
                    val appUrl = response.getString("appUrl")
                    val array = response.getJSONArray("promoAds2")
                    for (i in 0 until array.length()) {
                        val promoAd = array.getJSONObject(i)
                        val model = AdAppPojo()
                        model.name = promoAd.getString("name")
                        // No host swap is applied here. The icon URL is the feed's iconUrl joined
                        // directly with the entry's icon name.
                        model.iconUrl = iconUrl + promoAd.getString("icon")
                        model.appUrl = appUrl + promoAd.getString("appId")
                        mAlAdApp.add(model)
                    }
                    // Only the first entry is shown. Later entries stay in the list without being
                    // displayed.
                    if (mAlAdApp.size > 0) {
                        Log.e("iconUrl", mAlAdApp[0].iconUrl)
                        Picasso.with(this@FinalView)
                            .load(mAlAdApp[0].iconUrl)
                            .into(mImageAdApp)
                        mTextAdApp!!.text = mAlAdApp[0].name
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { })
        MyApplication.getInstance().addToRequestQueue(jsonObjReq)
    }

    /**
     * Both fields are static, so they survive recreation of the activity and are shared by every
     * instance of it.
     */
    companion object {
        var orientation = 0f
        /**
         * Set in onCreate and sent as the "sms/body" extra of the generic share.
         */
        private var filename: String? = null
    }

    /**
     * Assigned in onCreate after initViews, and it is the root that setfontforchilds walks.
     */
    var rootview: NestedScrollView? = null
    /**
     * The File that SaveImage last wrote.
     */
    var isfile: File? = null

    /**
     * Saves a bitmap into shared storage. API 29+ goes through MediaStore under a relative path,
     * and older versions write into a public directory. When a MediaStore row is created, its Uri
     * is kept in myFinaluri.
     */
    private fun saveImageToStorage(bitMap: Bitmap, name: String, mimeType: String, directory: String, uriExternal: Uri) {
        val imageOut: OutputStream?
        if (Build.VERSION.SDK_INT >= 29) {
            // DISPLAY_NAME, MIME_TYPE and RELATIVE_PATH together tell MediaStore what to call the
            // file and which shared folder it belongs in.
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
            }
            val resolver = contentResolver
            // insert returns null if the row cannot be created. The method then returns without
            // writing anything, and myFinaluri keeps its previous state.
            val uri =resolver.insert(uriExternal, values)
            if (uri != null) {
                myFinaluri = uri
               // If no output stream can be opened, the method returns and leaves the inserted row
               // without image data.
               imageOut = resolver.openOutputStream(uri) ?: return

            } else {
                return
            }
        } else {
            // Below API 29 the file goes straight into the public directory named by directory,
            // with name used as the file name. The directory is not created first.
            val imagePath = Environment.getExternalStoragePublicDirectory(directory)
            val storagePath = imagePath.absolutePath
            val image = File(storagePath, name)
            imageOut = FileOutputStream(image)
        }
        // The image is written as a PNG at quality 100 whatever mimeType says, and use closes the
        // stream even if compress throws.
        imageOut?.use { output ->
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, output)

        }
    }
}
