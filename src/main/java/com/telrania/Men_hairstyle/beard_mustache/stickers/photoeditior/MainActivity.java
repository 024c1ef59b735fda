/*
 * Runs the app's home screen. It lays out a row of start buttons, a banner carousel, a rotating
 * promotion button, a more-apps strip, a paged grid of styles and a list of trending packages.
 * Each section is filled from a JSON file attached to a Parse "AppXML" row, looked up by refCode.
 * Some loaders reuse a cached copy through SaveJson when the row's change tag matches; otherwise
 * they download the file with Volley and parse it into objects that the inner adapters bind.
 * Static mode flags, the static style bitmap and the sub-trending list carry the chosen content to
 * Preview_Activity. Each path that opens it clears the flags with setfalse first.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.NativeListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.EndlessRecyclerViewScrollListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.ItemOffsetDecoration;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.FKnewGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.util.IOUtils;
import com.parse.GetCallback;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements Animation.AnimationListener, NativeListener {
	public static final String TAG = "MainActivity";
	/**
	 * Request code passed to requestPermissions in onCreate when any entry of PERMISSIONS is not
	 * yet granted.
	 */
	public int PERMISSION_ALL = 1;
	/**
	 * Checked together by hasPermissions. If even one is missing, onCreate asks for all three in a
	 * single request.
	 */
	public String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
			"android.permission.READ_EXTERNAL_STORAGE"};
	public SharedPreferences sp;
	/**
	 * Change tags read from the banner, more-apps and promotion rows. Each is held in a field so
	 * the download callback can save it next to the fresh JSON under the same key it was checked
	 * against.
	 */
	public String jsonchangetagb, jsonchangetagm, jsonchangetagp;
	/**
	 * pos is the promotion index currently on the button, which its click handler opens. count is
	 * the next index mRunnable will display.
	 */
	public int pos = 0, count = 0;
	/**
	 * Set by loadTrendingHair to the cached trending JSON file whose path was stored in
	 * preferences under "TRENDING".
	 */
	public File file;
	public FaceDetector faceDetector = null;
	public FaceDetector.Face[] face;
	public SharedPreferences.Editor editor;
	/**
	 * Reads bannerlist directly, so banners appear by appending to that list and notifying this
	 * adapter.
	 */
	public RV_banner_adapter rv_banner_adapter;
	public LinearLayout trendinglayout, mll_topstyles, buttonll, moreapptext_l;
	public DiscreteScrollView rv_banner;
	public Addialogmain addialogmain;
	/**
	 * Filled by makeJsonObjectRequestForPLStore and read by mRunnable and the promotion button's
	 * click handler.
	 */
	private ArrayList<PlayStorePOJO> prmtnbtnlist;
	public RecyclerView trending_styles_rv;
	public ProgressBar progressBar = null;
	/**
	 * Background task that starts the banner, more-apps and promotion loaders. The exit dialog's
	 * OK button cancels it if it is still running.
	 */
	public JsonLoadclass jsonLoadclass;
	public SaveJson saveJson;
	public Button bt_cancel, bt_ok;
	/**
	 * The last sub-package list handed to settingAdapterthumbnai. It is overwritten each time a
	 * trending grid row is bound.
	 */
	public ArrayList<TrendingPackage.subPackages> templatethumbPojoNewTrendingArrayList;
	public RecyclerView recyclerView;
	public RVExit rvExit;
	public Dialog dialog;
	/**
	 * More-apps entries shared by the horizontal strip and the exit dialog grid. onBackPressed
	 * only uses the custom exit dialog when this list is non-empty.
	 */
	public ArrayList<AppSettings> appGridData;
	/**
	 * Size of prmtnbtnlist after its most recent append. mRunnable wraps count back to 0 when
	 * count reaches this value.
	 */
	public int al_size;
	public NestedScrollView rootview;
	public ArrayList<BannerPojo> bannerlist;
	public TextView moreappstext;
	public RecyclerView rv_moreApp;
	public Typeface typeface;
	/**
	 * Created by useHandler on the main thread. onDestroy removes pending mRunnable posts from it.
	 */
	public Handler mHandler;
	private RecyclerViewHorizontalListMoreApp moreApp;
	/**
	 * Path of the last file written by saveFile.
	 */
	public String path;
	/**
	 * Display size in pixels, read once in onCreate. It drives the button cell sizes, the styles
	 * section height and the cell sizes inside the adapters.
	 */
	public int screenWidth, screenHeight;
	/**
	 * Five density-independent pixels in real pixels. For example, density 2.0 gives (int)(10 +
	 * 0.5) = 10. The selected gender icon gets a third of this as padding and the other icon gets
	 * all of it.
	 */
	private int dpAsPixels;
	public ImageView men, women;
	/**
	 * Set to false by the men tap and to true by the women tap.
	 */
	public  static boolean mTheme;
	private ImageView kidbtn, editbtn, effectbtn;
	/**
	 * Factors from wall-image pixels to the half-screen style cell.
	 * RvStylesAdapter.onBindViewHolder computes them and uses them to place the hair box.
	 */
	private float scaleX, scaleY;
	private RelativeLayout mRLAdContainer, styles_trending_layout;
	private LoadNativeAds mNativeAds;
	private FKnewGridView trendingtemplateRecyclerView;
	private ArrayList<TrendingPackage> trendingPackagespojos;
	private TextView mTvColorChange1, mTvColorChange2, mTvColorChange3, mTvColorChange4, kidtext, adstext;
	private ImageView promotionbutton, mImageSplash;
	private ProgressBar progress_bar;
	private ImageView trendingtoday;
	private LinearLayout mll_moreApp;
	/**
	 * Static trending sticker list. onCreate creates it before loadTrendingHair runs, and both
	 * trending parsers clear and refill it in place.
	 */
	public static ArrayList<TrendingHairPojo> trendingData;
	private GridLayoutManager mLayoutManager;
	private EndlessRecyclerViewScrollListener scrollListener;
	private String baseurl;
	/**
	 * Highest adapter position animated so far. Only positions beyond it fade in, so scrolling
	 * back up does not replay the animation.
	 */
	private int lastPosition = -1;
	/**
	 * First page of styles. makeJsonObjectRequest clears and refills it, then settingAdapterStyles
	 * wraps it in a new adapter.
	 */
	public ArrayList<ServerItemPojo> serverItemPojoslist = new ArrayList<ServerItemPojo>();
	/**
	 * Holds each later page of styles before it is appended to the adapter's own list.
	 */
	public ArrayList<ServerItemPojo> serverItemPojoslistnext = new ArrayList<ServerItemPojo>();

	/**
	 * Stays non-null until the first extra styles page is parsed. makeJsonObjectRequestnext then
	 * sets it to null, so onLoadMore stops asking for more.
	 */
	private String urlJsonObj, urlJsonObj1, urlbgJsonObj, nextpage = "next";
	/**
	 * Static mode flags read outside this class. setfalse clears them all, and each preview path
	 * then sets at most one.
	 */
	public static Boolean hairWallmode = false, frameeffectmode = false, filtermode, boymode,
			kidmode, manmode;
	private int currentPage = 0;
	/**
	 * Timer behind the banner carousel. It is cancelled in onDestroy, which stops it posting to
	 * the handler.
	 */
	private Timer swipe;
	/**
	 * Last stream received from the trending file download before its bytes are saved.
	 */
	public static InputStream streamxml;
	@SuppressLint("StaticFieldLeak")
	public static RvStylesAdapter rvStylesAdapter;
	public static String MY_PREFS_NAME = "MyPref";
	/**
	 * 0 after the men tap and 1 after the women tap. The same value is passed to ChangeColor.
	 */
	public static int mode = 0;
	/**
	 * Bitmap of the tapped style, stored just before Preview_Activity starts in hair-wall mode.
	 */
	public static Bitmap styleHair;
	/**
	 * Holds the Picasso target for a style tap so it stays reachable until the bitmap arrives.
	 */
	private Target styleTarget;

	/**
	 * Static list that makeJsonObjectRequestSubTrending clears and refills just before it opens
	 * Preview_Activity.
	 */
	public static ArrayList<SubTrendingItemPOJO> subTrendingItemPOJOArrayList = new ArrayList<>();

	/**
	 * Decodes Base64 text into a bitmap. Any exception or OutOfMemoryError is printed and null is
	 * returned instead, so callers must handle null.
	 */
	public static Bitmap decodeBase64(String input) {
		Bitmap bitmap = null;
		try {
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns false at the first permission that is not granted. Below API 23, or with a null
	 * context or array, it returns true without checking, since runtime grants only exist from API
	 * 23.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Parses the first styles page. Each "Caps" entry becomes a ServerItemPojo whose image is the
	 * rewritten imageUrl base plus the entry's image name; for example, base "…/img/" and "a.png"
	 * give "…/img/a.png". A missing key throws JSONException, which ends the loop and skips the
	 * adapter update.
	 */
	private void makeJsonObjectRequest(JSONObject response) {
		try {
			String baseurl1 = response.getString("imageUrl");
			String baseurl2 = baseurl1.replace("legacy-media.example", "media.example");
			JSONArray jsonArray = response.getJSONArray("Caps");
			// Cleared first, so a repeat call replaces the page instead of appending to it.
			serverItemPojoslist.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				ServerItemPojo serverItemPojo = new ServerItemPojo();
				JSONObject obj = jsonArray.getJSONObject(i);
				String name = obj.getString("name");
				String changeTag = obj.getString("changeTag");
				String image = obj.getString("image");
				String productId = obj.getString("productId");
				serverItemPojo.setName(name);
				serverItemPojo.setChangeTag(changeTag);
				String hairStyles = baseurl2 + image;
				serverItemPojo.setImage(hairStyles);
				serverItemPojo.setProductId(productId);
				serverItemPojoslist.add(serverItemPojo);
			}
			// The new adapter is attached on the UI thread, because RecyclerView must only be
			// changed there.
			runOnUiThread(new Runnable() {
				public void run() {
					settingAdapterStyles(serverItemPojoslist);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one BannerPojo for each promo package whose packageId differs from this app's own
	 * package; entries without a packageId are skipped. Each optional key is copied only when
	 * present, and image paths get the rewritten base URL prefixed. bannerlist is not cleared
	 * here, so entries accumulate across calls.
	 */
	private void makeJsonObjectRequestBanners(JSONObject response) {
		try {
			String baseurl1 = response.getString("imageUrl");
			String baseurl2 = baseurl1.replace("legacy-media.example", "media.example");
			JSONObject baseObj = response.getJSONObject("promoPackages");
			JSONArray jsonArray = baseObj.getJSONArray("packages");
			for (int i = 0; i < jsonArray.length(); i++) {
				BannerPojo bannerPojo = new BannerPojo();
				JSONObject obj = jsonArray.getJSONObject(i);
				if (obj.has("packageId")) {
					if (!obj.getString("packageId").equals(getPackageName())) {
						if (obj.has("imageNew")) {
							String icon = obj.getString("imageNew");
							bannerPojo.setImageNew(baseurl2 + icon);
						}
						if(obj.has("packageDesc")){
							String packageDesc = obj.getString("packageDesc");
							bannerPojo.setPackageDesc(packageDesc);
						}
						if(obj.has("packageId")){
							String packageId = obj.getString("packageId");
							bannerPojo.setPackageId(packageId);
						}
						if(obj.has("packageName")){
							String packageName = obj.getString("packageName");
							bannerPojo.setPackageName(packageName);
						}
						if (obj.has("promoApp")) {
							bannerPojo.setPromoApp(obj.getString("promoApp"));
						}
						if (obj.has("icon")) {
							String icon = obj.getString("icon");
							bannerPojo.setIcon(baseurl2 + icon);
						}
						bannerlist.add(bannerPojo);
					}
				}
			}
			// The carousel reads bannerlist directly, so this notification is what makes the new
			// banners visible.
			rv_banner_adapter.notifyDataSetChanged();
			mImageSplash.getParent().requestChildFocus(mImageSplash, mImageSplash);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends promotion entries from "promoAds2". The icon gets the rewritten icon base, appId
	 * becomes appUrl plus the id for the store link, and the bare id is kept in packageAp for a
	 * launch-intent lookup.
	 */
	private void makeJsonObjectRequestForPLStore(JSONObject response) {
		try {
			String urlicon = response.getString("iconUrl");
			String appUrl = response.getString("appUrl");
			String iconBaseUrl = urlicon.replace("legacy-media.example", "media.example");
			JSONArray jsonArray = response.getJSONArray("promoAds2");
			for (int i = 0; i < jsonArray.length(); i++) {
				PlayStorePOJO playStorePOJO = new PlayStorePOJO();
				JSONObject obj = jsonArray.getJSONObject(i);
				String name = obj.getString("name");
				String icon = obj.getString("icon");
				String appId = obj.getString("appId");
				playStorePOJO.setName(name);
				playStorePOJO.setIcon(iconBaseUrl + icon);
				playStorePOJO.setAppId(appUrl + appId);
				playStorePOJO.setPackageAp(appId);
				prmtnbtnlist.add(playStorePOJO);
				// Updated inside the loop, so after the last entry it equals the list size, which
				// is mRunnable's wrap point.
				al_size = prmtnbtnlist.size();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the static sub-trending list from "stickers", then clears every mode flag, records
	 * trending mode with the main category in preferences, and opens Preview_Activity. The preview
	 * only starts when every entry parses; a JSONException stops before startActivity.
	 */
	private void makeJsonObjectRequestSubTrending(JSONObject response, int mainCategoryId) {
		try {
			String baseurl1 = response.getString("imageUrl");
			String baseurl2 = baseurl1.replace("legacy-media.example", "media.example");
			JSONArray jsonArray = response.getJSONArray("stickers");
			subTrendingItemPOJOArrayList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				SubTrendingItemPOJO subTrendingItemPOJO = new SubTrendingItemPOJO();
				JSONObject obj = jsonArray.getJSONObject(i);
				String name = obj.getString("name");
				String changeTag = obj.getString("changeTag");
				String image = obj.getString("image");
				String productId = obj.getString("productId");
				subTrendingItemPOJO.setName(name);
				subTrendingItemPOJO.setChangeTag(changeTag);
				String hairStyles = baseurl2 + image;
				subTrendingItemPOJO.setImage(hairStyles);
				subTrendingItemPOJO.setProductId(productId);
				subTrendingItemPOJOArrayList.add(subTrendingItemPOJO);
			}

			setfalse();
			// Preview_Activity can read "Trending_Items" true and the category from the
			// "Trending_Images" preferences written here.
			SpForTrendingImages(true, mainCategoryId);
			Intent intent = new Intent(MainActivity.this, Preview_Activity.class);
			startActivity(intent);


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Downloads one trending template file and turns each "packages" entry into a TrendingPackage
	 * with its own sub-package list. The grid adapter is set only when at least one package was
	 * parsed. A parse or network error shows its message in a toast.
	 */
	private void makeJsonObjectRequestTrending(String url) {
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(
				Request.Method.GET, url, null,
				response -> {
						Log.d(TAG, response.toString());
						try {
							// A fresh list on every response, so a men or women tap replaces the
							// previous set of packages instead of mixing with it.
							trendingPackagespojos = new ArrayList<>();
							String imageUrl = response.getString("imageUrl");
							// Stored in the field so each sub-package icon below is prefixed with
							// it.
							baseurl = PictilesUtils.ChangeParseUrl(imageUrl);
							String packages = response.getString("packages");
							System.out.println("ICONURLLLL" +baseurl);
							System.out.println("APPURLLLL" +packages);
							JSONArray jsonArray = response.getJSONArray("packages");
							for (int i = 0; i < jsonArray.length(); i++) {
								TrendingPackage trendingPackagepojo = new TrendingPackage();
								JSONObject obj = jsonArray.getJSONObject(i);
								if (obj.has("name")) {
									String name = obj.getString("name");
									trendingPackagepojo.setName(name);
								}
								if (obj.has("subname")) {
									String subname = obj.getString("subname");
									trendingPackagepojo.setSubname(subname);
								}
								if (obj.has("isPackages")) {
									Boolean ispackages = obj.getBoolean("isPackages");
									trendingPackagepojo.setIspackages(ispackages);
								}
								if (obj.has("version")) {
									int version = obj.getInt("version");
									trendingPackagepojo.setVersion(version);
								}
								if (obj.has("packages")) {
									TrendingPackage.subPackages subPackages = null;
									ArrayList<TrendingPackage.subPackages> subPackagesArrayList = new ArrayList<>();
									// Sub-packages with no "version" count as version 0. Only
									// versions up to 2 are kept, so a version-3 entry is dropped
									// while its siblings stay.
									for (int j = 0; j < obj.getJSONArray("packages").length(); j++) {
										int version1 = 0;
										subPackages = new TrendingPackage.subPackages();
										if (obj.getJSONArray("packages").getJSONObject(j).has("version")) {
											version1 = obj.getJSONArray("packages").getJSONObject(j).getInt("version");
										}
										if (version1 <= 2) {
											if (obj.getJSONArray("packages").getJSONObject(j).has("framesType")) {
												int framesType = obj.getJSONArray("packages").getJSONObject(j).getInt("framesType");
												subPackages.setFramesType(framesType);
											}
											if (obj.getJSONArray("packages").getJSONObject(j).has("icon")) {
												String icon = baseurl + obj.getJSONArray("packages").getJSONObject(j).getString("icon");
												subPackages.setIcon(icon);
											}
											if (obj.getJSONArray("packages").getJSONObject(j).has("mainCategoryId")) {
												int mainCategoryId = obj.getJSONArray("packages").getJSONObject(j).getInt("mainCategoryId");
												subPackages.setMainCategoryId(mainCategoryId);
											}
											if (obj.getJSONArray("packages").getJSONObject(j).has("packageId")) {
												String packageId = obj.getJSONArray("packages").getJSONObject(j).getString("packageId");
												subPackages.setPackageId(packageId);
											}
											if (obj.getJSONArray("packages").getJSONObject(j).has("packageName")) {
												String packageName = obj.getJSONArray("packages").getJSONObject(j).getString("packageName");
												subPackages.setPackageName(packageName);
											}
											if (obj.getJSONArray("packages").getJSONObject(j).has("refCode")) {
												int refCode = obj.getJSONArray("packages").getJSONObject(j).getInt("refCode");
												subPackages.setRefCode(refCode);
											}
											subPackagesArrayList.add(subPackages);
										}
										// Runs on every inner pass with the same list object, so
										// the package ends up holding every kept sub-package. An
										// empty inner array never calls it, leaving the package
										// without a list.
										trendingPackagepojo.setSubPackages(subPackagesArrayList);
									}
								}
								trendingPackagespojos.add(trendingPackagepojo);

								System.out.println("trendingPackagespojos" + trendingPackagespojos);
							}
							runOnUiThread(new Runnable() {
								public void run() {
									if (trendingPackagespojos.size() != 0) {
										settingAdapterTrending(trendingPackagespojos);
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

				}, (VolleyError error) -> {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();
		});
		MyApplication.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Downloads trending stickers and refills the static trendingData list in place. Each image is
	 * prefixed with the base URL that PictilesUtils.ChangeParseUrl returns. Every code keeping the
	 * static reference sees the new items without a new list being handed out.
	 */
	private void makeJsonObjectRequestmoreTrending(String url) {
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(
				Request.Method.GET, url, null,
				response -> {
						Log.d(TAG, response.toString());
						try {
							String urlicon = response.getString("imageUrl");
							String imageBaseUrl = PictilesUtils.ChangeParseUrl(urlicon);
							System.out.println("ICONURLLLL" +imageBaseUrl);
							// The null check only guards the clear. The add below still needs the
							// list, which is why onCreate creates trendingData before calling
							// loadTrendingHair.
							if (trendingData != null) {
								trendingData.clear();
							}
							JSONArray jsonArray = response.getJSONArray("stickers");
							for (int i = 0; i < jsonArray.length(); i++) {
								TrendingHairPojo trendingHairPojo = new TrendingHairPojo();
								JSONObject obj = jsonArray.getJSONObject(i);
								String name = obj.getString("name");
								String changeTag = obj.getString("changeTag");
								String image = obj.getString("image");
								int version = obj.getInt("version");
								int type = obj.getInt("type");
								trendingHairPojo.setChangeTag(changeTag);
								trendingHairPojo.setImage(imageBaseUrl + image);
								trendingHairPojo.setVersion(version);
								trendingHairPojo.setName(name);
								trendingHairPojo.setType(type);
								trendingData.add(trendingHairPojo);
								System.out.println("LISTTTTAPPSETTING" + trendingData);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

				}, (VolleyError error) -> {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();
		});
		MyApplication.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Applies the same parsing as makeJsonObjectRequestmoreTrending to JSON text read from the
	 * cached file. Here a parse error is only printed, with no toast.
	 */
	private void makeJsonObjectRequestmoreTrendingLocal(String json) {
		try {
			JSONObject response = new JSONObject(json);
				String urlicon = response.getString("imageUrl");
				String imageBaseUrl = PictilesUtils.ChangeParseUrl(urlicon);
				System.out.println("ICONURLLLL" +imageBaseUrl);
				if (trendingData != null) {
					trendingData.clear();
				}
				JSONArray jsonArray = response.getJSONArray("stickers");
				for (int i = 0; i < jsonArray.length(); i++) {
					TrendingHairPojo trendingHairPojo = new TrendingHairPojo();
					JSONObject obj = jsonArray.getJSONObject(i);
					String name = obj.getString("name");
					String changeTag = obj.getString("changeTag");
					String image = obj.getString("image");
					int version = obj.getInt("version");
					int type = obj.getInt("type");
					trendingHairPojo.setChangeTag(changeTag);
					trendingHairPojo.setImage(imageBaseUrl + image);
					trendingHairPojo.setVersion(version);
					trendingHairPojo.setName(name);
					trendingHairPojo.setType(type);
					trendingData.add(trendingHairPojo);
					System.out.println("LISTTTTAPPSETTING" + trendingData);

				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one AppSettings for each "promoAds" entry except this app itself. appId becomes
	 * appUrl plus the id, the full link the strip and exit grid open as a view intent. moreApp is
	 * the adapter that settingAdapterMoreApp creates in onCreate over this same list.
	 */
	private void makeJsonObjectRequestmoreapps(JSONObject response) {
		try {
			String iconUrl = response.getString("iconUrl");
			String appUrl = response.getString("appUrl");
			String iconBaseUrl = iconUrl.replace("legacy-media.example", "media.example");
			JSONArray jsonArray = response.getJSONArray("promoAds");
			for (int i = 0; i < jsonArray.length(); i++) {
				AppSettings appsettings = new AppSettings();
				JSONObject obj = jsonArray.getJSONObject(i);
				String name = obj.getString("name");
				String icon = obj.getString("icon");
				String appId = obj.getString("appId");
				if (!appId.equals(getPackageName())) {
					appsettings.setAppName(name);
					appsettings.setAppiconImage(iconBaseUrl + icon);
					appsettings.setAppId(appUrl + appId);
					appGridData.add(appsettings);
				}

			}
			moreApp.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a later styles page into serverItemPojoslistnext and appends it to the given adapter
	 * on the UI thread. On success nextpage becomes null, so later scroll-to-end events show "No
	 * More Styles". On a parse error the spinner is hidden and nextpage stays set, so the next
	 * scroll tries again.
	 */
	private void makeJsonObjectRequestnext(JSONObject response, RvStylesAdapter rvStylesAdapter) {
		try {
			String baseurl1 = response.getString("imageUrl");
			String baseurl2 = baseurl1.replace("legacy-media.example", "media.example");
			JSONArray jsonArray = response.getJSONArray("Caps");
			serverItemPojoslistnext.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				ServerItemPojo serverItemPojo = new ServerItemPojo();
				JSONObject obj = jsonArray.getJSONObject(i);
				String name = obj.getString("name");
				String changeTag = obj.getString("changeTag");
				String image = obj.getString("image");
				String productId = obj.getString("productId");
				serverItemPojo.setName(name);
				serverItemPojo.setChangeTag(changeTag);
				String hairStyles = baseurl2 + image;
				serverItemPojo.setImage(hairStyles);
				serverItemPojo.setProductId(productId);
				serverItemPojoslistnext.add(serverItemPojo);
			}
			runOnUiThread(new Runnable() {
				public void run() {
					rvStylesAdapter.notifyData(serverItemPojoslistnext);
				}
			});
			// Clearing nextpage limits the grid to the first page plus one more.
			nextpage = null;
			progress_bar.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
			progress_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the photo stored under "PRODUCT_PHOTO" in "MyApp_Settings". The default "photo" marks
	 * that nothing was saved, in which case no decoding is attempted.
	 */
	private void retrivesharedPreferences() {
		final SharedPreferences sp = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
		String productImage = sp.getString("PRODUCT_PHOTO", "photo");
		if (!productImage.equals("photo")) {
			byte[] imageAsBytes = Base64.decode(productImage, Base64.DEFAULT);
			InputStream inputStream = new ByteArrayInputStream(imageAsBytes);
			BitmapFactory.decodeStream(inputStream);
		}
	}

	/**
	 * Puts the start buttons in men's mode. The men icon gets the smaller padding, so it draws
	 * larger within its frame; dpAsPixels 10 gives 10 / 3 = 3 px for men against 10 px for women.
	 */
	@SuppressLint("SetTextI18n")
	private void setDefaultpadding() {
		men.setPadding(dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3);
		women.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
		kidtext.setText("Start");
		kidbtn.setImageResource(R.drawable.icon_man);
		trendingtoday.setImageResource(R.drawable.icon_mentrending);
	}

	/**
	 * Loads one scale animation and attaches it to the three start buttons, then starts it through
	 * the promotion button.
	 */
	private void updateAnim() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
		findViewById(R.id.kidbtn).setAnimation(anim);
		findViewById(R.id.effectbtn).setAnimation(anim);
		findViewById(R.id.editbtn).setAnimation(anim);
		promotionbutton.startAnimation(anim);
	}

	/**
	 * Colors the four header strips and the more-apps label for mode 0 or 1 and picks the matching
	 * rounded border. Any other mode leaves the current colors in place.
	 */
	public void ChangeColor(int mode) {
		switch (mode) {
			case 0:
				mTvColorChange1.setBackgroundColor(Color.parseColor("#00bfff"));
				mTvColorChange2.setBackgroundColor(Color.parseColor("#00bfff"));
				mTvColorChange3.setBackgroundColor(Color.parseColor("#00bfff"));
				mTvColorChange4.setBackgroundColor(Color.parseColor("#00bfff"));
				moreapptext_l.setBackgroundColor(Color.parseColor("#00bfff"));
				mll_topstyles.setBackgroundResource(R.drawable.circular_border_moreappt);
				break;
			case 1:
				mTvColorChange1.setBackgroundColor(Color.parseColor("#ff2d75"));
				mTvColorChange2.setBackgroundColor(Color.parseColor("#ff2d75"));
				mTvColorChange3.setBackgroundColor(Color.parseColor("#ff2d75"));
				mTvColorChange4.setBackgroundColor(Color.parseColor("#ff2d75"));
				moreapptext_l.setBackgroundColor(Color.parseColor("#ff2d75"));
				mll_topstyles.setBackgroundResource(R.drawable.circular_border_moreapp);

				break;
		}
	}

	/**
	 * Finds the "AppXML" row for refcod, takes its jsonFile URL and, when a network is up, passes
	 * it to makeJsonObjectRequestTrending. The labelled block lets each failure path break to the
	 * shared toast, while the success path returns before reaching it.
	 */
	public void LoadTrendingTemplate(int refcod
	) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", refcod
			);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					String no_results = "No File Avail";
					loop:
					{
						// A query error, including no matching row, changes the toast text to the
						// connection message.
						if (e != null) {
							no_results = "Exception in Connection";
						} else {
							try {
								System.out.println("XML FILE:" + object.get("jsonFile"));
								System.out.println("changeTag:" + object.get("jsonChangeTag"));
							} catch (IllegalStateException ex) {
								break loop;
							}
							try {
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlbgJsonObj = fileObject.getUrl();
							} catch (Exception ex) {
								Toast.makeText(MainActivity.this, "No File Avail", Toast.LENGTH_SHORT).show();
							}
							try {
								System.out.println("PARSEOBJECTURLLL" + urlbgJsonObj);
								if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
									makeJsonObjectRequestTrending(urlbgJsonObj);
								}
							} catch (IllegalStateException ex) {
								break loop;
							}
							return;
						}
					}
					Toast toast = Toast.makeText(MainActivity.this, no_results, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		} catch (Exception ex) {
			Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Records in the "Trending_Images" preferences whether the next preview comes from trending
	 * items, and for which category. Paths that are not trending pass false and 0.
	 */
	public void SpForTrendingImages(boolean trending, int type) {
		SharedPreferences.Editor editor = getSharedPreferences("Trending_Images", MODE_PRIVATE).edit();
		editor.putBoolean("Trending_Items", trending);
		editor.putInt("Trending_Type", type);
		editor.apply();
	}

	/**
	 * Checks real reachability rather than just a connected network. Without a network it returns
	 * false at once; otherwise it blocks the caller for up to both timeouts. It is called on the
	 * main thread from onCreate, onBackPressed and the promotion tap, which the permissive
	 * StrictMode policy set in onCreate allows.
	 */
	public boolean hasInternetAccess() {
		if (isNetworkAvailable()) {
			HttpURLConnection urlc = null;
			try {
				// The probe expects HTTP 204 with an empty body. Anything else, such as a captive
				// portal page, counts as no internet. The connect and read timeouts are 1.5 s each.
				urlc = (HttpURLConnection) (new URL(getString(R.string.probe_url)).openConnection());
				urlc.setRequestProperty("User-Agent", "Android");
				urlc.setRequestProperty("Connection", "close");
				urlc.setConnectTimeout(1500);
				urlc.setReadTimeout(1500);
				urlc.connect();
				return (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// The finally block releases the connection on every path, including the return
				// inside try and the IOException path.
				if (urlc != null) urlc.disconnect();
			}
		} else {
			return false;
		}
	}

	/**
	 * Only reports that the active network says it is connected. It does not prove the internet
	 * can be reached; hasInternetAccess probes for that.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Cache-or-download loader, the same pattern as loadmoreApps and loadPlayStoreItem. When
	 * SaveJson says the row's change tag matches the one stored under "appbanners", it parses the
	 * saved JSON; otherwise it downloads the file, saves it with the new tag and parses it. Query
	 * and download errors end silently.
	 */
	public void loadBanners() {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", 1391);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
							jsonchangetagb = String.valueOf(object.get("jsonChangeTag"));
							System.out.println("jsonnnchangetag banners " + jsonchangetagb);
							// When the tags match, no network request is made for the file itself;
							// only the small row query went to the server.
							if (saveJson.checkJsonChangeTag("appbanners", jsonchangetagb, MainActivity.this)) {
								System.out.println("Jsonnn banners from memory");
								JSONObject jsonObject = saveJson.getJsonFromInternalStorage("appbanners", MainActivity.this);
								makeJsonObjectRequestBanners(jsonObject);
							} else {
								System.out.println("Jsonnn banners from server");
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlJsonObj1 = fileObject.getUrl();
								JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
										urlJsonObj1, null, response -> {
										// Saving before parsing means the next launch can use the
										// cache even if parsing this response throws.
										saveJson.saveJsonToInternalStorage("appbanners", jsonchangetagb, response, MainActivity.this);
										makeJsonObjectRequestBanners(response);
								}, error -> {
								});
								MyApplication.getInstance().addToRequestQueue(jsonReq);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the promotion list that mRunnable rotates through, using the cache-or-download pattern
	 * under the "playstoreitems" key.
	 */
	public void loadPlayStoreItem() {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", 1390);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
							jsonchangetagp = String.valueOf(object.get("jsonChangeTag"));
							System.out.println("jsonnnchangetag " + jsonchangetagp);
							if (saveJson.checkJsonChangeTag("playstoreitems", jsonchangetagp, MainActivity.this)) {
								System.out.println("Jsonnn from memory");
								JSONObject jsonObject = saveJson.getJsonFromInternalStorage("playstoreitems", MainActivity.this);
								makeJsonObjectRequestForPLStore(jsonObject);
							} else {
								System.out.println("Jsonnn from server");
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlJsonObj1 = fileObject.getUrl();
								Log.e("uuuuu", fileObject.getUrl());
								JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
										urlJsonObj1, null, response -> {
										saveJson.saveJsonToInternalStorage("playstoreitems", jsonchangetagp, response, MainActivity.this);
										makeJsonObjectRequestForPLStore(response);
								}, error -> {
								});
								MyApplication.getInstance().addToRequestQueue(jsonReq);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always downloads, with no cache check. It looks up the row for refCode and passes the JSON
	 * and mainCat to makeJsonObjectRequestSubTrending, which opens the preview. Query or download
	 * errors leave the user on this screen with no message.
	 */
	public void loadSubTrendingItems(int refCode, int mainCat) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", refCode);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
								System.out.println("Jsonnn preview moreapps from server");
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlJsonObj = fileObject.getUrl();
								JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
										urlJsonObj, null, response -> {
										makeJsonObjectRequestSubTrending(response,mainCat);
								}, error -> {
								});
								MyApplication.getInstance().addToRequestQueue(jsonReq);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads trending stickers with a file cache. If the stored "TRENDINGCHANGETAG" equals the
	 * row's tag and the file at the stored "TRENDING" path exists, that file is parsed locally.
	 * Otherwise the JSON is requested for immediate parsing while the raw file is downloaded
	 * separately to refresh the cache.
	 */
	public void loadTrendingHair() {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", 57);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
						if (e == null) {
							try {
								System.out.println("XML FILE:" + object.get("jsonFile"));
								System.out.println("changetag:" + object.get("jsonChangeTag"));
								String changeTag = object.get("jsonChangeTag").toString();
								System.out.println("ctobject:" + changeTag);
								// sp must already be assigned; onCreate sets it just before
								// calling this method.
								String storedChangeTag = sp.getString("TRENDINGCHANGETAG", null);
								if (storedChangeTag != null && storedChangeTag.equals(changeTag)) {
									try {
										String trendingPath = sp.getString("TRENDING", null);
										System.out.println("Path From Preferences =" + trendingPath);
										// If "TRENDING" was never saved, the path is null and new
										// File throws. The outer catch then shows its toast
										// instead of downloading.
										file = new File(trendingPath);
										if (file.exists() && !file.isDirectory()) {
											InputStream inputStream = new FileInputStream(file);
											String json = streamToString(inputStream);
											System.out.println("responseee" + json);
											makeJsonObjectRequestmoreTrendingLocal(json);
										} else {
											try {
												ParseFile fileObject = (ParseFile) object.get("jsonFile");
												urlJsonObj = fileObject.getUrl();
												System.out.println("PARSEOBJECTURLLL" + urlJsonObj);
												// Two fetches run side by side: the Volley request
												// fills trendingData now, while the data stream
												// below only writes the file for a later launch.
												makeJsonObjectRequestmoreTrending(urlJsonObj);
												fileObject.getDataStreamInBackground(new GetDataStreamCallback() {
													@Override
													public void done(InputStream stream, ParseException e) {
														if (e == null) {
															try {
																streamxml = stream;
																// In the cache-miss branch the stream is saved under
																// "TRENDING" again, so the stored TRENDING path
																// points at the file this download refreshes.
																saveFile(IOUtils.toByteArray(stream), "TRENDING");
															} catch (Exception ex) {
																ex.printStackTrace();
															}
														} else {
															Toast.makeText(MainActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
														}

													}
												});
											} catch (IllegalStateException ex) {
												Toast.makeText(MainActivity.this, "No File Avail1", Toast.LENGTH_SHORT).show();

											}
										}
									} catch (IllegalStateException ex) {
										Toast.makeText(MainActivity.this, "No File Avail2", Toast.LENGTH_SHORT).show();

									}

								} else {
									// On a tag mismatch, the new tag is stored before the download
									// completes.
									editor = sp.edit();
									editor.putString("TRENDINGCHANGETAG", changeTag).apply();
									System.out.println("valueeee" + changeTag);
									try {
										ParseFile fileObject = (ParseFile) object.get("jsonFile");
										urlJsonObj = fileObject.getUrl();
										System.out.println("PARSEOBJECTURLLL" + urlJsonObj);
										makeJsonObjectRequestmoreTrending(urlJsonObj);

										fileObject.getDataStreamInBackground(new GetDataStreamCallback() {
											@Override
											public void done(InputStream stream, ParseException e) {
												if (e == null) {
													try {
														streamxml = stream;
														saveFile(IOUtils.toByteArray(stream), "TRENDING");
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												} else {
													Toast.makeText(MainActivity.this, "Try Again Later", Toast.LENGTH_SHORT).show();
												}

											}
										});
									} catch (IllegalStateException ex) {
										Toast.makeText(MainActivity.this, "No File Avail3", Toast.LENGTH_SHORT).show();

									}
								}
							} catch (Exception ex) {
								Toast.makeText(MainActivity.this, "No File Avail4", Toast.LENGTH_SHORT).show();
							}
						}
				}
			});
		} catch (Exception ex) {
			Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the more-apps list shared by the horizontal strip and the exit dialog, using the
	 * cache-or-download pattern under the "moreapps" key.
	 */
	public void loadmoreApps() {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", 1388);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
							jsonchangetagm = String.valueOf(object.get("jsonChangeTag"));
							System.out.println("jsonnnchangetag moreapps " + jsonchangetagm);
							if (saveJson.checkJsonChangeTag("moreapps", jsonchangetagm, MainActivity.this)) {
								System.out.println("Jsonnn moreapps from memory");
								JSONObject jsonObject = saveJson.getJsonFromInternalStorage("moreapps", MainActivity.this);
								makeJsonObjectRequestmoreapps(jsonObject);
							} else {
								System.out.println("Jsonnn moreapps from server");
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlJsonObj1 = fileObject.getUrl();
								JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
										urlJsonObj1, null, response -> {
										saveJson.saveJsonToInternalStorage("moreapps", jsonchangetagm, response, MainActivity.this);
										makeJsonObjectRequestmoreapps(response);
								}, error -> {
								});
								MyApplication.getInstance().addToRequestQueue(jsonReq);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the first styles page for refCode with no cache. makeJsonObjectRequest then
	 * rebuilds the styles grid from it.
	 */
	public void loadmoreItems(int refCode) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", refCode);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
								System.out.println("Jsonnn preview moreapps from server");
								ParseFile fileObject = (ParseFile) object.get("jsonFile");
								urlJsonObj = fileObject.getUrl();
								JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
										urlJsonObj, null, response -> {
										makeJsonObjectRequest(response);
								}, error -> {
								});
								MyApplication.getInstance().addToRequestQueue(jsonReq);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads a later styles page and appends it to the passed adapter. A download error hides
	 * the spinner that onLoadMore showed.
	 */
	public void loadmoreItemsnext(int refCode, RvStylesAdapter rvStylesAdapter) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
			query.selectKeys(Arrays.asList(new String[]{"jsonFile", "jsonChangeTag"}));
			query.whereEqualTo("refCode", refCode);
			query.getFirstInBackground(new GetCallback<ParseObject>() {
				public void done(final ParseObject object, ParseException e) {
					if (e == null) {
						try {
							System.out.println("Jsonnn preview moreapps from server");
							ParseFile fileObject = (ParseFile) object.get("jsonFile");
							urlJsonObj = fileObject.getUrl();
							JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
									urlJsonObj, null, response -> {
									makeJsonObjectRequestnext(response, rvStylesAdapter);
							}, error -> {
									progress_bar.setVisibility(View.GONE);
							});
							MyApplication.getInstance().addToRequestQueue(jsonReq);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		int delay = 5000;
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, delay);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}


	@Override
	public void onAnimationStart(Animation arg0) {


	}

	/**
	 * With working internet and at least one more-apps entry, shows the custom exit dialog listing
	 * those apps in a three-column grid; otherwise a plain yes/no dialog. The Dialog created in
	 * onCreate is reused, and its content and listeners are set again on every back press.
	 */
	@Override
	public void onBackPressed() {
		// hasInternetAccess makes a network probe here, so the back press can wait up to three
		// seconds before any dialog appears.
		if (hasInternetAccess() && appGridData.size() > 0) {
			dialog.setContentView(R.layout.custom_exit);
			dialog.setCancelable(false);
			recyclerView = dialog.findViewById(R.id.rv_exit);
			bt_cancel = dialog.findViewById(R.id.bt_cancel);
			bt_ok = dialog.findViewById(R.id.bt_ok);

			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					MainActivity.this.finish();
					// Cancelling only stops the loader task if it is still running. Parse queries
					// it already started report back through their own callbacks.
					if (!jsonLoadclass.isCancelled()) {
						jsonLoadclass.cancel(true);
					}
				}
			});


			bt_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			rvExit = new RVExit();
			GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 3);
			recyclerView.setAdapter(rvExit);
			recyclerView.setLayoutManager(mLayoutManager);
			rvExit.notifyDataSetChanged();
			dialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setTitle("Exit");
			builder.setMessage("Do you really want to exit?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									MainActivity.this.finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Builds the screen in a fixed order. Layout sizes come first, then preferences and the
	 * trending load, then the carousel, timer and background loaders, then ads and fonts, then
	 * click handlers, and finally the first styles page and the initial trending templates. Lists
	 * and fields that callbacks read are assigned here before those callbacks can fire.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));
		// A permit-all thread policy stops main-thread network calls, such as the probe in
		// hasInternetAccess, from throwing NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		rootview = findViewById(R.id.rootview);

		mTvColorChange1 = findViewById(R.id.tvcolorchange1);
		mTvColorChange2 = findViewById(R.id.tvcolorchange2);
		mTvColorChange3 = findViewById(R.id.tvcolorchange3);
		mTvColorChange4 = findViewById(R.id.tvcolorchange4);
		rv_moreApp = findViewById(R.id.moreappRecyclerView);
		moreapptext_l = findViewById(R.id.moreapptext_l);
		mll_topstyles = findViewById(R.id.ll_topstyles);
		buttonll = findViewById(R.id.buttonll);
		mll_moreApp = findViewById(R.id.moreApp);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonll.setLayoutParams(lp);

		View rl = findViewById(R.id.rl1);
		// Each of the four button cells is a square a quarter of the screen wide plus 10%, in
		// integer math. A 1080 px wide screen gives 270 + 27 = 297 px.
		LinearLayout.LayoutParams llparams1 = new LinearLayout.LayoutParams((screenWidth / 4) + ((screenWidth / 4) * 10) / 100,
				(screenWidth / 4) + ((screenWidth / 4) * 10) / 100);
		rl.setLayoutParams(llparams1);

		rl = findViewById(R.id.rl2);
		LinearLayout.LayoutParams llparams2 = new LinearLayout.LayoutParams((screenWidth / 4) + ((screenWidth / 4) * 10) / 100,
				(screenWidth / 4) + ((screenWidth / 4) * 10) / 100);
		rl.setLayoutParams(llparams2);

		rl = findViewById(R.id.rl3);
		LinearLayout.LayoutParams llparams3 = new LinearLayout.LayoutParams((screenWidth / 4) + ((screenWidth / 4) * 10) / 100,
				(screenWidth / 4) + ((screenWidth / 4) * 10) / 100);
		rl.setLayoutParams(llparams3);

		rl = findViewById(R.id.rl4);
		LinearLayout.LayoutParams llparams4 = new LinearLayout.LayoutParams((screenWidth / 4) + ((screenWidth / 4) * 10) / 100,
				(screenWidth / 4) + ((screenWidth / 4) * 10) / 100);
		rl.setLayoutParams(llparams4);

		styles_trending_layout = findViewById(R.id.styles_trending_layout);
		// The styles and trending area is a quarter of the width plus half the height tall; a 1080
		// × 1920 screen gives 270 + 960 = 1230 px.
		LinearLayout.LayoutParams llparams5 = new LinearLayout.LayoutParams(screenWidth,
				(screenWidth / 4) + (screenHeight / 2));
		styles_trending_layout.setLayoutParams(llparams5);

		saveJson = new SaveJson();


		// The request does not wait for the user's answer, so the rest of onCreate runs while
		// permissions may still be missing.
		if (!hasPermissions(this, PERMISSIONS)) {
			androidx.core.app.ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}

		// Must be assigned before loadTrendingHair, whose callback reads and writes these
		// preferences.
		sp = getApplicationContext().getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);
		trendingData = new ArrayList<>();
		loadTrendingHair();


		addialogmain = new Addialogmain(this);
		addialogmain.setCancelable(false);

		promotionbutton = findViewById(R.id.promotionbutton);

		moreappstext = findViewById(R.id.moreappstext);
		typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_right);
		anim.setAnimationListener(this);


		moreappstext.setTypeface(typeface);

		dialog = new Dialog(MainActivity.this);

		bannerlist = new ArrayList<>();
		prmtnbtnlist = new ArrayList<>();

		rv_banner = findViewById(R.id.rv_banner_main);
		rv_banner_adapter = new RV_banner_adapter();
		rv_banner.setItemTransitionTimeMillis(150);
		rv_banner.scrollToPosition(2);

		rv_banner.setAdapter(rv_banner_adapter);
		rv_banner.setNestedScrollingEnabled(false);
		rv_banner.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);
		rv_banner.setItemTransformer(new ScaleTransformer.Builder()
				.setMinScale(0.8f)
				.build());


		// Created on the main thread, so Update runs there even though the Timer calls it from its
		// own thread.
		final Handler handler = new Handler();
		// Advances the banner carousel, wrapping back to the first banner.
		final Runnable Update = new Runnable() {
			public void run() {
				// currentPage is pre-incremented before the compare, so with 3 banners it runs 1,
				// 2, 0, 1 and so on. Past the end, as after ticks on an empty list, it wraps to 0.
				if (++currentPage >= bannerlist.size()) {
					currentPage = 0;
				}
				try {
					rv_banner.smoothScrollToPosition(currentPage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		swipe = new Timer();
		// The first carousel step comes after 500 ms, then one follows every 2 s until onDestroy
		// cancels the timer.
		swipe.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		}, 500, 2000);


		// Starts the banner, more-apps and promotion loaders. Their results arrive later through
		// callbacks, which append to lists created in this method.
		jsonLoadclass = new JsonLoadclass();
		jsonLoadclass.execute();

		// Starts the promotion rotation, whose first run is 3 s from now.
		useHandler();

		appGridData = new ArrayList<>();

		mRLAdContainer = findViewById(R.id.native_ad_container);

		try {
			// Passing this as the NativeListener means onNativeAdLoaded hides the splash image
			// once an ad is shown.
			mNativeAds = new LoadNativeAds(MainActivity.this, mRLAdContainer,getString(R.string.admobmainnativeid), this);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Walks the whole view tree to apply the regular typeface, so typeface must already be
		// loaded, which happens above.
		setfontforchilds(rootview);

		if (!hasInternetAccess()) {
			Toast.makeText(MainActivity.this, "Please Enbale Internet", Toast.LENGTH_SHORT).show();
		}


		promotionbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasInternetAccess()) {
					try {
						// Opens the promoted app directly when it is installed, otherwise its
						// store link. pos is the entry mRunnable last displayed. Before any entry
						// is loaded, get throws IndexOutOfBoundsException, which is caught and
						// only printed.
						Intent launchIntent = getPackageManager().getLaunchIntentForPackage(prmtnbtnlist.get(pos).getPackageAp());
						if (launchIntent != null) {
							startActivity(launchIntent);
						} else {
							Intent loadingapp = new Intent(Intent.ACTION_VIEW, Uri.parse(prmtnbtnlist.get(pos).getAppId()));
							startActivity(loadingapp);
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MainActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mImageSplash = findViewById(R.id.image_splash);
		men = findViewById(R.id.men);
		women = findViewById(R.id.women);
		trendingtoday = findViewById(R.id.trendingtoday);
		kidbtn = findViewById(R.id.kidbtn);
		kidtext = findViewById(R.id.kidtext);
		adstext = findViewById(R.id.adstext);
		float scale = getResources().getDisplayMetrics().density;
		// Rounds 5 dp to pixels; the + 0.5f makes the int cast round to nearest instead of
		// truncating.
		dpAsPixels = (int) (5 * scale + 0.5f);
		setDefaultpadding();

		// Switches to men's mode: theme flag, color set 0, padding swap and icons, then reloads
		// trending templates for refCode 1354 when online. Offline, the trending and more-apps
		// sections are hidden and a toast explains why.
		men.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTheme=false;
					mode = 0;
					ChangeColor(0);
					men.setPadding(dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3);
					women.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
					kidtext.setText("Start");
					kidbtn.setImageResource(R.drawable.icon_man);
					trendingtoday.setImageResource(R.drawable.icon_mentrending);

				if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
					// The grid view is looked up before the load, because settingAdapterTrending
					// sets its adapter when the response arrives.
					trendingtemplateRecyclerView = findViewById(R.id.trendingtemplateGridView);
					int men = 1354;
					LoadTrendingTemplate(men);
					trendinglayout.setVisibility(View.VISIBLE);
					styles_trending_layout.setVisibility(View.VISIBLE);
					moreapptext_l.setVisibility(View.GONE);
					mll_moreApp.setVisibility(View.VISIBLE);

				} else {
					trendinglayout.setVisibility(View.GONE);
					styles_trending_layout.setVisibility(View.GONE);
					moreapptext_l.setVisibility(View.GONE);
					mll_moreApp.setVisibility(View.GONE);


					Toast.makeText(MainActivity.this, "Enable Your InterNet For More Cool Items!", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Switches to women's mode, the mirror of the men tap, loading trending templates for
		// refCode 1353 and using color set 1.
		women.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTheme=true;
				setTheme(R.style.AppTheme2);

				mode = 1;
					ChangeColor(1);
					women.setPadding(dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3, dpAsPixels / 3);
					men.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
					kidtext.setText("Start");
					kidbtn.setImageResource(R.drawable.icon_women);
					trendingtoday.setImageResource(R.drawable.icon_trending);

				if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
					trendingtemplateRecyclerView = findViewById(R.id.trendingtemplateGridView);
					int women = 1353;
					LoadTrendingTemplate(women);
					trendinglayout.setVisibility(View.VISIBLE);
					styles_trending_layout.setVisibility(View.VISIBLE);
					moreapptext_l.setVisibility(View.GONE);
					mll_moreApp.setVisibility(View.VISIBLE);
				} else {
					trendinglayout.setVisibility(View.GONE);
					styles_trending_layout.setVisibility(View.GONE);
					moreapptext_l.setVisibility(View.GONE);
					mll_moreApp.setVisibility(View.GONE);

					Toast.makeText(MainActivity.this, "Enable Your InterNet For More Cool Items!", Toast.LENGTH_LONG).show();
				}

			}


		});

		// The adapter wraps appGridData itself, so entries that loaders append later show up after
		// moreApp is notified.
		settingAdapterMoreApp(appGridData);

		progress_bar = findViewById(R.id.progress_bar);
		trending_styles_rv = findViewById(R.id.trending_styles_rv);
		mLayoutManager = new GridLayoutManager(this, 2);
		trending_styles_rv.setLayoutManager(mLayoutManager);

		ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
		trending_styles_rv.addItemDecoration(itemDecoration);
		trending_styles_rv.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		trending_styles_rv.setHasFixedSize(true);
		trending_styles_rv.setItemViewCacheSize(20);
		trending_styles_rv.setDrawingCacheEnabled(true);
		trending_styles_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// A first adapter over the still-empty first-page list. settingAdapterStyles replaces it
		// once page refCode 91 has been parsed.
		rvStylesAdapter = new RvStylesAdapter(serverItemPojoslist, MainActivity.this);
		loadmoreItems(91);

		// Assigned here, after the men and women listeners that use it; those only run on later
		// taps, after this line.
		trendinglayout = findViewById(R.id.trendinglayout);
		// The initial load matches the men tap, since mode starts at 0 and setDefaultpadding
		// showed men's icons.
		if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
			trendingtemplateRecyclerView = findViewById(R.id.trendingtemplateGridView);
			int men = 1354;
			LoadTrendingTemplate(men);
			trendinglayout.setVisibility(View.VISIBLE);
			styles_trending_layout.setVisibility(View.VISIBLE);
			moreapptext_l.setVisibility(View.GONE);
			mll_moreApp.setVisibility(View.VISIBLE);
		} else {
			trendinglayout.setVisibility(View.GONE);
			styles_trending_layout.setVisibility(View.GONE);
			moreapptext_l.setVisibility(View.GONE);
			mll_moreApp.setVisibility(View.GONE);

			Toast.makeText(MainActivity.this, "Enable Your InterNet For More Cool Items!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Stops the native ads, the carousel timer and the pending promotion post, so none of them
	 * keep touching this activity's views after it is gone.
	 */
	@Override
	public void onDestroy() {
		mNativeAds.destroyAds();
		swipe.cancel();
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	/**
	 * The splash image covers the ad area until an ad is loaded.
	 */
	@Override
	public void onNativeAdLoaded() {
		mImageSplash.setVisibility(View.GONE);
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
	 * Writes buf to a file named s plus ".txt" inside a "Files" folder in the app-private "mydir"
	 * directory. The path is stored in sp under the key s, so loadTrendingHair finds the trending
	 * file through "TRENDING". Any failure is only printed.
	 */
	public void saveFile(byte buf[], String s) {
		try {
			File directory = getDir("mydir", Context.MODE_PRIVATE);
			File Dir = new File(directory, "Files");
			if (!Dir.exists()) {
				Dir.mkdirs();
			}
			File file;
			file = new File(Dir, s + ".txt");
			path = file.getPath();
			editor = sp.edit();
			editor.putString(s, path).apply();
			System.out.println("YourFILEPATH =" + path);
			FileOutputStream out = new FileOutputStream(file);
			out.write(buf);
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every mode flag and resets the carousel counter. Each path that opens
	 * Preview_Activity calls this first, so at most one flag is true when it starts.
	 */
	public void setfalse() {
		hairWallmode = false;
		frameeffectmode = false;
		filtermode = false;
		boymode = false;
		kidmode = false;
		manmode = false;
		currentPage = 0;
	}

	/**
	 * Walks the view tree depth-first. Groups recurse into their children and every TextView,
	 * including Button, which extends it, gets the shared typeface. Other views are left alone.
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
				TextView textView = ((TextView) v);
				textView.setTypeface(typeface);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the more-apps list to a horizontal strip. The adapter keeps the passed list, so later
	 * appends need only a notify.
	 */
	public void settingAdapterMoreApp(ArrayList<AppSettings> appGridData) {

		moreApp = new RecyclerViewHorizontalListMoreApp(appGridData, this);
		LinearLayoutManager HorizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		rv_moreApp.setLayoutManager(HorizontalLayout);
		rv_moreApp.setAdapter(moreApp);

	}

	/**
	 * Replaces the styles adapter with one over styles and adds an endless-scroll listener that
	 * loads page refCode 97 when the grid nears its end.
	 */
	public void settingAdapterStyles(ArrayList<ServerItemPojo> styles) {
		rvStylesAdapter = new RvStylesAdapter(styles, MainActivity.this);
		rvStylesAdapter.notifyDataSetChanged();
		trending_styles_rv.setAdapter(rvStylesAdapter);

		scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// nextpage is non-null until the first extra page has been parsed; after that each
				// end-of-list event only shows a toast.
				if (nextpage != null) {
					progress_bar.setVisibility(View.VISIBLE);
					loadmoreItemsnext(97, rvStylesAdapter);
					Toast.makeText(MainActivity.this, "Loading More Styles...", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, "No More Styles", Toast.LENGTH_SHORT).show();
				}
			}
		};


		trending_styles_rv.addOnScrollListener(scrollListener);
	}

	/**
	 * Shows the parsed trending packages in the grid. trendingtemplateRecyclerView must already be
	 * found, which onCreate and the men and women taps do before calling LoadTrendingTemplate.
	 */
	public void settingAdapterTrending(ArrayList<TrendingPackage> templatethumbPojoArrayList) {
		this.trendingPackagespojos = templatethumbPojoArrayList;
		TrendingGridViewAdapter trendingtemplateAdapter = new TrendingGridViewAdapter(this, R.layout.trending_template_row_item, trendingPackagespojos);
		trendingtemplateAdapter.setGridData(trendingPackagespojos);
		trendingtemplateRecyclerView.setAdapter(trendingtemplateAdapter);
		trendingtemplateRecyclerView.setExpanded(true);
	}

	/**
	 * Called from TrendingGridViewAdapter.getView each time a row is bound. It gives that row's
	 * horizontal list a new adapter over the package's sub-packages.
	 */
	public void settingAdapterthumbnai(ArrayList<TrendingPackage.subPackages> templatethumbPojoArrayList, RecyclerView vertical_recycler_view, TrendingPackage templatethumbPOJO) {

		this.templatethumbPojoNewTrendingArrayList = templatethumbPojoArrayList;
		RecyclerViewHorizontalListthumbnail recyclerViewCollageAdapter = new RecyclerViewHorizontalListthumbnail(templatethumbPojoNewTrendingArrayList, this, templatethumbPOJO);

		recyclerViewCollageAdapter.notifyDataSetChanged();
		vertical_recycler_view.setAdapter(recyclerViewCollageAdapter);

	}

	/**
	 * Opens Preview_Activity after the ad dialog closes when a network is up, or at once when
	 * offline. The dismiss listener is set before show, so the preview starts whichever way the
	 * dialog is dismissed.
	 */
	public void showad() {
		addialogmain.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Intent intent = new Intent(MainActivity.this, Preview_Activity.class);
				startActivity(intent);
			}
		});
		if (isNetworkAvailable()) {
			addialogmain.show();
		} else {
			Intent intent = new Intent(MainActivity.this, Preview_Activity.class);
			startActivity(intent);
		}
	}

	/**
	 * Clears all modes and the trending record, sets the single flag matching the tapped button,
	 * then goes through the ad dialog to the preview. An id not listed leaves every flag false.
	 */
	public void startclick(View v) {
		setfalse();
		SpForTrendingImages(false, 0);
		switch (v.getId()) {
			case R.id.kidbtn:
				kidmode = true;
				break;
			case R.id.effectbtn:
				frameeffectmode = true;
				break;
			case R.id.editbtn:
				filtermode = true;
				break;
		}
		showad();
	}

	/**
	 * Joins lines read with readLine, which drops the line breaks; JSON still parses the same
	 * without them. The stream is closed before returning.
	 */
	public String streamToString(InputStream inputStream) throws IOException {
		String bufferedStrChunk = null;
		String outputResult = "";
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
			outputResult += bufferedStrChunk;
		}
		inputStream.close();
		return outputResult;
	}

	/**
	 * mHandler must exist before mRunnable first runs and before onDestroy removes its callbacks;
	 * onCreate calls this once.
	 */
	public void useHandler() {
		int delay = 3000;
		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, delay);
	}

	// Rotates the promotion button through the promoted apps every 3 seconds.
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// An empty list waits for the promotion loader's callback and is checked again on the
			// next post.
			if (prmtnbtnlist.size() > 0) {
				try {
					Picasso.with(MainActivity.this).load(prmtnbtnlist.get(count).getIcon()).into(promotionbutton);
					adstext.setText(prmtnbtnlist.get(count).getName());

					// pos keeps the shown index before count moves on, so a tap opens the app that
					// is on screen. With al_size 3, count runs 0, 1, 2, 0.
					pos = count;
					if (++count == al_size)
						count = 0;

					// The next rotation is scheduled on success. An exception ends the cycle for
					// good; an empty list is looked at again 3 seconds later.
					mHandler.postDelayed(mRunnable, 3000);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mHandler.postDelayed(mRunnable, 3000);
			}
		}
	};

	/**
	 * Calls the three loaders from a background thread. Each only starts a background Parse query,
	 * so the task finishes quickly and the real work continues in their callbacks.
	 */
	@SuppressLint("StaticFieldLeak")
	public class JsonLoadclass extends AsyncTask<Void, Void, Void> {


		@Override
		public Void doInBackground(Void... voids) {
			loadBanners();
			loadmoreApps();
			loadPlayStoreItem();
			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}


	/**
	 * Binds bannerlist to the carousel. Each card shows a description and two images, and both the
	 * card and its button open the store page for the banner's package when promoApp is "1".
	 */
	public class RV_banner_adapter extends RecyclerView.Adapter<RV_banner_adapter.ViewHolder> {

		private RV_banner_adapter() {
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemLayoutView = getLayoutInflater().inflate(R.layout.ad_banner_layout, parent, false);
			ViewHolder vh = new ViewHolder(itemLayoutView);
			return vh;
		}

		@Override
		public void onViewDetachedFromWindow(ViewHolder holder) {
			super.onViewDetachedFromWindow(holder);
			// Clears any running animation on detach, so a recycled banner view doesn't show a
			// leftover animation when it is reused.
			holder.itemView.clearAnimation();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int listPosition) {
			try {
				if (bannerlist.size() > 0) {
					try {
						// Uses the holder's current adapter position rather than the bind
						// argument, so lookups match the item the view now shows.
						holder.package_desc.setText(bannerlist.get(holder.getAdapterPosition()).getPackageDesc());
						Picasso.with(MainActivity.this).load(bannerlist.get(holder.getAdapterPosition()).getIcon()).into(holder.icon);
						Picasso.with(MainActivity.this).load(bannerlist.get(holder.getAdapterPosition()).getImageNew()).into(holder.app_icon);

						holder.banner_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The position is read at click time, so a moved item opens
									// its own package. A promoApp other than "1" makes the tap do
									// nothing, and a missing value throws, which is caught and
									// printed.
									if (bannerlist.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bannerlist.get(holder.getAdapterPosition()).getPackageId() + "&hl=en"));
										startActivity(intent);
									}
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						holder.bt_banner.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (bannerlist.get(holder.getAdapterPosition()).getPromoApp().equals("1")) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bannerlist.get(holder.getAdapterPosition()).getPackageId() + "&hl=en"));
										startActivity(intent);
									}
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		@Override
		public int getItemCount() {
			return bannerlist.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView icon;
			public ImageView app_icon;
			public TextView package_desc;
			public LinearLayout banner_layout;
			public Button bt_banner;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);
				banner_layout = itemLayoutView.findViewById(R.id.banner_layout);
				app_icon = itemLayoutView.findViewById(R.id.banner_icon_imageview);
				icon = itemLayoutView.findViewById(R.id.icon);
				package_desc= itemLayoutView.findViewById(R.id.packageDesc);
				bt_banner = itemLayoutView.findViewById(R.id.cta);
			}
		}
	}


	/**
	 * Draws each style over the user's saved wall photo inside a half-screen square cell, placing
	 * the hair image at saved coordinates scaled to the cell. Without a saved photo, the hair
	 * image sits in a quarter-screen box instead. Tapping a cell loads the style bitmap and opens
	 * the preview in hair-wall mode.
	 */
	public class RvStylesAdapter extends RecyclerView.Adapter<RvStylesAdapter.ListViewHolder> {
		public Context context;
		public int newcontainerheight, newcontainerwidth;
		private ArrayList<ServerItemPojo> horizontaltemplateList;
		public Bitmap wallImage;
		private float x1, y1, x2, y2;
		public String wallstring;

		public RvStylesAdapter(ArrayList<ServerItemPojo> horizontaltemplateList, Context context) {
			this.horizontaltemplateList = horizontaltemplateList;
			this.context = context;

		}

		/**
		 * The fade runs only for positions beyond lastPosition, which is shared across adapter
		 * instances because it is an activity field.
		 */
		private void setAnimation(View viewToAnimate, int position) {
			if (position > lastPosition) {
				Animation animation;
				animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
				viewToAnimate.startAnimation(animation);
				lastPosition = position;

			}
		}

		public ArrayList<ServerItemPojo> getAllStylesElement() {
			return horizontaltemplateList;
		}

		@Override
		public int getItemCount() {
			return horizontaltemplateList.size();
		}

		/**
		 * Appends to the adapter's own list, which for the first adapter is serverItemPojoslist
		 * itself, then redraws every cell.
		 */
		public void notifyData(ArrayList<ServerItemPojo> serverItemPojoslistnext) {
			Log.d("notifyData ", "" + serverItemPojoslistnext.size());
			horizontaltemplateList.addAll(serverItemPojoslistnext);
			notifyDataSetChanged();
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(ListViewHolder holder, @SuppressLint("RecyclerView") final int i) {

			setAnimation(holder.itemView, i);

			if (horizontaltemplateList.get(i).getImage() != null) {
				if (wallImage != null && !wallImage.isRecycled()) {
					if (wallImage != null) {
						// Fits the wall image into a square half the screen wide, keeping its
						// aspect. For 800 × 1200 on a 1080 px screen, sizeFactor is 0.667, both
						// scales are 540 / 1200 = 0.45, and the box is 360 × 540.
						if (wallImage.getWidth() == wallImage.getHeight()) {
							scaleX = (float) screenWidth / 2 / wallImage.getWidth();
							scaleY = (float) screenWidth / 2 / wallImage.getHeight();
							newcontainerwidth = screenWidth / 2;
							newcontainerheight = screenWidth / 2;
						} else if (wallImage.getWidth() < wallImage.getHeight()) {
							float sizeFactor = (float) wallImage.getWidth() / (float) wallImage.getHeight();
							scaleY = (float) screenWidth / 2 / wallImage.getHeight();
							scaleX = (float) screenWidth / 2 * sizeFactor / wallImage.getWidth();
							newcontainerwidth = (int) ((screenWidth / 2) * sizeFactor);
							newcontainerheight = screenWidth / 2;
						} else if (wallImage.getWidth() > wallImage.getHeight()) {
							float sizeFactor = (float) wallImage.getHeight() / (float) wallImage.getWidth();
							scaleY = (float) screenWidth / 2 * sizeFactor / wallImage.getHeight();
							scaleX = (float) screenWidth / 2 / wallImage.getWidth();
							newcontainerwidth = screenWidth / 2;
							newcontainerheight = (int) ((screenWidth / 2) * sizeFactor);
						}
					}
					holder.holder_container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
					param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					holder.viewpaget_humbnail.setLayoutParams(param);
					holder.imageView.setImageBitmap(wallImage);
					// The hair box is placed only when all four saved values are nonzero. Its size
					// comes from x2 and y2 scaled by scaleX, plus 10%; x2 200 with scaleX 0.45
					// gives 90, then 99 px. The box is raised by a quarter of its height.
					if (x1 != 0 && y1 != 0 && x2 != 0 && y2 != 0) {
						int widthImageLower = Math.round((int) x2 * scaleX);
						int HeightImageLower = Math.round((int) y2 * scaleX);
						float x1Position = Math.round(x1 * scaleX);
						float y1Position = Math.round(y1 * scaleY);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((widthImageLower + ((widthImageLower * 10) / 100)), (HeightImageLower + ((HeightImageLower * 10) / 100)));
						holder.hair_container.setLayoutParams(layoutParams);
						holder.hair_container.setX(x1Position);
						holder.hair_container.setY(y1Position - (float) HeightImageLower / 4);
					}
				} else {
					holder.holder_container.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
					param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					holder.hair_container.setLayoutParams(param);
				}
				// Loaded on every bind, so Picasso fills the hair view even when the holder is
				// reused.
				Picasso.with(MainActivity.this).load(horizontaltemplateList.get(i).getImage()).into(holder.hair_position);
			}


			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
						// Picasso keeps only a weak reference to the Target, so the activity holds
						// it in styleTarget until the load ends.
						Picasso.with(MainActivity.this).load(horizontaltemplateList.get(i).getImage()).into(styleTarget = new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
								// Sets hair-wall mode and passes the bitmap through the static
								// styleHair field before starting the preview. A failed load
								// leaves the user on this screen.
								setfalse();
								hairWallmode = true;
								styleHair = bitmap;
								SpForTrendingImages(false, 0);
								Intent intent = new Intent(MainActivity.this, Preview_Activity.class);
								startActivity(intent);

							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {

							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {

							}
						});
					}


				}

			});

		}

		/**
		 * Reads the wall photo and the saved points each time a holder is created, so later
		 * holders pick up a changed photo. x1 and y1 default to 0, so with no saved points the
		 * nonzero check in onBindViewHolder skips placement.
		 */
		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.styles_item, parent, false);
			SharedPreferences sp = getSharedPreferences("WallImage",
					MODE_PRIVATE);
			wallstring = sp.getString("Wall_Image_Photo", "photo");
			x1 = sp.getFloat("x1", 0);
			y1 = sp.getFloat("y1", 0);
			x2 = sp.getFloat("x2", 100);
			y2 = sp.getFloat("y2", 100);
			if (!wallstring.equals("photo")) {
				wallImage = decodeBase64(wallstring);
			}
			ListViewHolder mh = new ListViewHolder(v);
			return mh;
		}

		public class ListViewHolder extends RecyclerView.ViewHolder {

			public RelativeLayout holder_container, viewpaget_humbnail, hair_container;
			public ImageView imageView, hair_position;

			public ListViewHolder(View inflate) {
				super(inflate);
				viewpaget_humbnail = inflate.findViewById(R.id.viewpaget_humbnail);
				imageView = inflate.findViewById(R.id.imageStickers);
				hair_position = inflate.findViewById(R.id.hair_position);
				hair_container = inflate.findViewById(R.id.hair_container);
				holder_container = inflate.findViewById(R.id.holder_container);


			}
		}
	}

	/**
	 * Shows more-apps entries as icon, name and a "Free" label. Each of the four clickable parts
	 * opens the entry's appId, the full link built by makeJsonObjectRequestmoreapps, as a view
	 * intent.
	 */
	public class RecyclerViewHorizontalListMoreApp extends RecyclerView.Adapter<RecyclerViewHorizontalListMoreApp.ListViewHolder> {
		public Context context;
		public Typeface typeface;
		private ArrayList<AppSettings> horizontaltemplateList;

		public RecyclerViewHorizontalListMoreApp(ArrayList<AppSettings> horizontaltemplateList, Context context) {
			this.horizontaltemplateList = horizontaltemplateList;
			this.context = context;
		}

		@Override
		public int getItemCount() {
			return horizontaltemplateList.size();
		}

		@SuppressLint({"SetTextI18n", "ResourceAsColor"})
		@Override
		public void onBindViewHolder(final ListViewHolder holder, @SuppressLint("RecyclerView") final int i) {
			// The icon URL goes to the drawee view as text, and that view loads the image itself.
			final AppSettings appSettings = horizontaltemplateList.get(i);
			holder.imageView.setImageURI((appSettings
					.getAppiconImage()));

			// Both typefaces are created from assets on every bind, once each for the name and the
			// label.
			typeface = Typeface.createFromAsset(getAssets(),
					"Montserrat-Bold.ttf");
			holder.txtview.setTypeface(typeface);
			typeface = Typeface.createFromAsset(getAssets(),
					"Montserrat-Light.ttf");
			holder.idProductfree.setTypeface(typeface);
			holder.idProductfree.setTextColor(getResources().getColor(R.color.drawcolor));
			holder.idProductfree.setText("Free");

			holder.txtview.setText(horizontaltemplateList.get(i).getAppName());
			holder.txtview.setTextColor(getResources().getColor(R.color.black));
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final String appPackageName = horizontaltemplateList.get(i).getAppId();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appPackageName));
						context.startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			holder.imagelayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final String appPackageName = horizontaltemplateList.get(i).getAppId();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appPackageName));
						context.startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			holder.txtview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final String appPackageName = horizontaltemplateList.get(i).getAppId();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appPackageName));
						context.startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			holder.idProductfree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						final String appPackageName = horizontaltemplateList.get(i).getAppId();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appPackageName));
						context.startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

		}

		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row_itemsmoreapp, parent, false);
			ListViewHolder mh = new ListViewHolder(v);
			return mh;
		}

		public class ListViewHolder extends RecyclerView.ViewHolder {
			public TextView txtview, idProductfree;
			public SimpleDraweeView imageView;
			public RelativeLayout imagelayout;

			public ListViewHolder(View inflate) {
				super(inflate);
				imageView = inflate.findViewById(R.id.idProductImage);
				txtview = inflate.findViewById(R.id.idProductName);
				imagelayout = inflate.findViewById(R.id.imagelayout);
				idProductfree = inflate.findViewById(R.id.idProductfree);
			}
		}
	}

	/**
	 * Fills the exit dialog's grid from appGridData, with the same links as the more-apps strip.
	 * onBackPressed only shows this grid when the list is non-empty.
	 */
	public class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder> {


		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemLayoutView = getLayoutInflater().inflate(R.layout.exit_grid, parent, false);
			ViewHolder vh = new ViewHolder(itemLayoutView);
			return vh;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int listPosition) {
			if (appGridData.size() > 0) {
				try {
					holder.tv_exit.setText(appGridData.get(listPosition).getAppName());
					Picasso.with(MainActivity.this).load(appGridData.get(listPosition).getAppiconImage()).into(holder.iv_exit);

					holder.ll_exit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Reads the holder's position at click time, so the tap opens the
								// app currently shown in that cell.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appGridData.get(holder.getAdapterPosition()).getAppId()));
								startActivity(intent);
							} catch (IndexOutOfBoundsException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});


				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public int getItemCount() {
			return appGridData.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView iv_exit;
			public TextView tv_exit;
			public LinearLayout ll_exit;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);
				iv_exit = itemLayoutView.findViewById(R.id.iv_exit);
				tv_exit = itemLayoutView.findViewById(R.id.tv_exit);
				ll_exit = itemLayoutView.findViewById(R.id.ll_exit);
			}
		}
	}

	/**
	 * Shows one trending package's sub-packages as square tiles a third of the screen wide, 360 px
	 * on a 1080 px screen. Tapping a tile loads its sticker list by refCode and opens the preview
	 * under its main category.
	 */
	public class RecyclerViewHorizontalListthumbnail extends RecyclerView.Adapter<RecyclerViewHorizontalListthumbnail.ListViewHolder> {
		public Context context;
		public Typeface typeface;
		public TrendingPackage trendingPackage;
		private ArrayList<TrendingPackage.subPackages> horizontaltemplateList;

		public RecyclerViewHorizontalListthumbnail(ArrayList<TrendingPackage.subPackages> horizontaltemplateList, Context context, TrendingPackage trendingPackage) {
			this.horizontaltemplateList = horizontaltemplateList;
			this.context = context;
			this.trendingPackage = trendingPackage;
		}

		@Override
		public int getItemCount() {
			return horizontaltemplateList.size();
		}

		@SuppressLint({"SetTextI18n", "ResourceAsColor"})
		@Override
		public void onBindViewHolder(final ListViewHolder holder, @SuppressLint("RecyclerView") final int i) {
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			holder.imagelayout.setLayoutParams(mParams);
			if (horizontaltemplateList.get(i).getIcon() != null) {
				Picasso.with(MainActivity.this).load(horizontaltemplateList.get(i).getIcon()).into(holder.imageView);
			}

			typeface = Typeface.createFromAsset(getAssets(),
					"Montserrat-Bold.ttf");
			holder.txtview.setTypeface(typeface);
			holder.txtview.setText(horizontaltemplateList.get(i).getPackageName());
			holder.txtview.setTextColor(Color.WHITE);
			holder.imagelayout.setOnClickListener((new View.OnClickListener() {
				public void onClick(View v) {
					// Checks the network before querying, because the sticker list is always
					// downloaded and never cached.
					if (PictilesUtils.isNetworkAvailable(MainActivity.this)) {
						loadSubTrendingItems(horizontaltemplateList.get(i).getRefCode(),
								horizontaltemplateList.get(i).getMainCategoryId());
					} else {
						Toast.makeText(MainActivity.this, "Plz Check your internet connection", Toast.LENGTH_SHORT).show();
					}
				}

			}));
		}

		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tcategory_row_itemstrendingthumb, parent, false);
			ListViewHolder mh = new ListViewHolder(v);
			return mh;
		}

		public class ListViewHolder extends RecyclerView.ViewHolder {
			public TextView txtview;
			public ImageView imageView;
			public RelativeLayout imagelayout;
			public TextView left_text;

			public ListViewHolder(View inflate) {
				super(inflate);
				imageView = inflate.findViewById(R.id.idProductImagee);
				txtview = inflate.findViewById(R.id.idProductName);
				left_text = inflate.findViewById(R.id.left_text);
				imagelayout = inflate.findViewById(R.id.imagelayout);
			}
		}
	}

	/**
	 * Trending package grid. Each row holds the package name and a horizontal list of its
	 * sub-packages, and rows are reused through the view tag. The inner list is set up once per
	 * new row, while its adapter is replaced on every bind.
	 */
	public class TrendingGridViewAdapter extends ArrayAdapter<TrendingPackage> {
		private Context context;
		private int layoutResourceId;
		private ArrayList<TrendingPackage> bannerGridData;

		public TrendingGridViewAdapter(Context context, int layoutResourceId, ArrayList<TrendingPackage> bannerGridData) {
			super(context, layoutResourceId, bannerGridData);
			this.context = context;
			this.layoutResourceId = layoutResourceId;
			this.bannerGridData = bannerGridData;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			TrendingGridViewAdapter.ViewHolder holder = null;

			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();

				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new TrendingGridViewAdapter.ViewHolder();
				Typeface tf = Typeface.createFromAsset(getAssets(), "Montserrat-Light.ttf");
				holder.name = row.findViewById(R.id.name);
				holder.name.setTypeface(tf);
				holder.trendingtemplateRecyclerViewnew = row.findViewById(R.id.trendingtemplateRecyclerView);
                holder.trendingtemplateRecyclerViewnew = row.findViewById(R.id.trendingtemplateRecyclerView);
                // Overrides onDraw with nothing, so the divider keeps its spacing between tiles
                // but no line is drawn.
                holder.trendingtemplateRecyclerViewnew.addItemDecoration(new DividerItemDecoration(MainActivity.this, LinearLayoutManager.HORIZONTAL) {
					public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
					}
				});
				LinearLayoutManager HorizontalLayoutManager
						= new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
				holder.trendingtemplateRecyclerViewnew.setLayoutManager(HorizontalLayoutManager);


				row.setTag(holder);
			} else {
				holder = (TrendingGridViewAdapter.ViewHolder) row.getTag();
			}

			// Reads from the adapter's own list, which setGridData may have replaced after
			// construction.
			TrendingPackage item = bannerGridData.get(position);

			ArrayList<TrendingPackage.subPackages> templatethumbPojoNewTrendingArrayList = item.getSubPackages();
			settingAdapterthumbnai(templatethumbPojoNewTrendingArrayList, holder.trendingtemplateRecyclerViewnew, item);
			holder.name.setText(item.getName());

			return row;
		}

		/**
		 * Swaps in a new package list and asks the grid to redraw every row.
		 */
		public void setGridData(ArrayList<TrendingPackage> templatesArrayList2) {
			this.bannerGridData = templatesArrayList2;
			notifyDataSetChanged();
		}

		public class ViewHolder {
			public TextView name;
			public RecyclerView trendingtemplateRecyclerViewnew;
		}
	}

}
