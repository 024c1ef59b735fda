/*
 * Runs a photo sticker editor: one background task loads a stored photo, a second finds the face
 * at index 0 of the detector's result with its nose base and eyes, and that data seeds a default
 * sticker and a pager of galleries. Stickers are NewStickerView children of mFlStickers tagged
 * with a key. addSticker reuses the view that holds a key or adds a new one placed from the face
 * data, and mMode decides which keys respond to touch. Bottom bar taps set mAdValue and go through
 * showad, which runs a category task or the save task. MainActivity.mode picks the row of every
 * two-row table.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.Addialogmain;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.Beauty_Activity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.EraseCropActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.FiltersActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MainActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MyApplication;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.PictilesUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.model.EyePosition;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.AddStickerListner;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MyUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.NewStickerView;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.google.android.material.tabs.TabLayout;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the AddStickerListner that gallery pages call through onStickerAdded, and as the
 * listener for both label and icon taps in the floating menu. Inner tasks, adapters and listeners
 * read and write its fields directly.
 */
public class NewHairActivity extends AppCompatActivity implements AddStickerListner, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Request code for the erase screen. onActivityResult acts on it only with RESULT_OK and an
     * "isStickerMode" extra set to true, and then swaps the selected sticker's bitmap for
     * EraseCropActivity.finalbitmap.
     */
    private static final int REQUEST_CODE_ERASE_CROP_ACTIVITY = 2;
    /**
     * Filled by bitmapinformation from another screen and shown in setImage when request 15
     * returns RESULT_OK. Because the field is static, the value outlives this activity and is
     * shared by every instance.
     */
    private static Bitmap receivedbitmap;
    /**
     * optionListHidden tracks whether the sub-option list is hidden: true means option_rv is
     * GONE. The touch handlers and page listeners flip it, so it must stay in step with
     * option_rv's visibility.
     */
    public boolean hairtypemode, beardtypemode, mustachetypemode, stylesmode, optionListHidden = false;
    /**
     * Face region cut out of myCurrentbitmap by scanFaces using the face box. It stays null when
     * no face is found or when the box reaches outside the image. Each gallery page is handed the
     * value this field holds at the moment the page is built.
     */
    public Bitmap croppedBmp;
    /**
     * selectedOption is the selected option row and the adapters compare it against each bound
     * position. mNb counts "beard" stickers in women mode, and it decides whether a second eye
     * sticker is mirrored.
     */
    public int selectedOption, mNb;
    /**
     * Face data from scanFaces, in bitmap pixels. x1,y1 is the top-left of the face box, and x2,y2
     * are its width and height, not a second corner. nosex1,nosey1 and beardx1,beardy1 both get
     * the nose base point, so mustache and beard stickers are placed from the same spot. All of
     * them stay 0 when no face or no nose landmark is found.
     */
    public float x1, y1, x2, y2, nosex1, nosey1, beardx1, beardy1;
    /**
     * Each table has one row per MainActivity.mode. AddArrayList copies the active row into tp1,
     * and tp1's size sets the hair pager's page count. The order of names must therefore match the
     * page order in SectionsPagerAdapter.getItem: the mode 0 row has seven names for cases 0 to 6,
     * and the mode 1 row has six.
     */
    public String[][] hairTypeOptions = {{"Designer", "Long", "Styles", "Party", "Short", "Spikes", "Teen"},
            {"BobCut", "Bridal", "Curly", "Long", "Straight", "Wavy"}};
    /**
     * Copied into tp2. The mode 1 row labels the eye pages, whose stickers are added under the
     * "beard" key. Its four names line up with the first four beard pages, and the mode 1 rows of
     * those pages hold eye images.
     */
    public String[][] beardTypeOptions = {{"Balbo", "Bandholz", "Chin", "Circle", "Designer", "Full", "Funny", "Royal"},
            {"Designer", "Party", "Scary", "Wedding"}};
    /**
     * Copied into tp3. The mode 1 row names the lip pages, whose stickers are stored under the
     * "mustache" key. There are four pages in each mode.
     */
    public String[][] mustacheTypeOptions = {{"Chevron", "Designer", "Funny", "Royal"},
            {"Colors", "Designer", "Scary", "Shinny"}};
    /**
     * Copied into tp4. Each row has five names, matching the five cases of
     * SectionsPagerAdapterStyle.
     */
    public String[][] stylesTypeOptions = {{"Scarf", "Sunglass", "Suits", "Turban", "Tattoo"},
            {"Crown", "Jewellery", "Suits", "Sunglass", "Tattoo"}};
    /**
     * Labels per mode. Indexes 0 to 3 name the floating menu items and the bottom bar buttons,
     * feed the "Plz Add ...!" toasts, and form the "New" label placed in front of a list for a
     * server page.
     */
    public String[][] buttonName = {{"Hairs", "Beards", "Mustache", "Styles", "Beauty", "BG"},
                                    {"Hairs", "Eyes", "Lips", "Styles", "Beauty", "BG"}};
    public String[][] categTypes = {{"hairs", "beard", "mustache"},{"hairs", "eyes", "lips"}};
    public RelativeLayout actionbar, type_layout;
    public LinearLayout showtypebar;
    public RelativeLayout setimageLayout;
    public ImageView setImage, mIvCartoon;
    public TextView option_text;
    /**
     * Category icons per mode, used in the same order by the floating menu items and the bottom
     * bar images.
     */
    public int[][] mButtonImage = {{R.drawable.hairstylebtn, R.drawable.beardbtn, R.drawable.mustachebtn, R.drawable.menstylebtn},
                                   {R.drawable.ic_wmn_hair, R.drawable.ic_wmn_eyes, R.drawable.ic_wmn_lips, R.drawable.ic_styles}};
    /**
     * One thumbnail per hair page. It is read from tpc1 at the page index and shown in mIvCartoon
     * next to the page's name from tp1, so each entry must stay at the same index as its name in
     * hairTypeOptions.
     */
    public int[][] mCartoonImage1 = {{R.drawable.ic_menhr_designer, R.drawable.ic_menhr_longhair, R.drawable.ic_menhr_stylehair, R.drawable.ic_menhr_partyhair, R.drawable.ic_menhr_shorthair, R.drawable.ic_menhr_spikeshair, R.drawable.ic_menhr_teenhair},
                                     {R.drawable.ic_wmenhr_bobcut, R.drawable.ic_wmenhr_bridaly, R.drawable.ic_wmenhr_curly, R.drawable.ic_wmenhr_long, R.drawable.ic_wmenhr_straight, R.drawable.ic_wmenhr_wavy}};
    /**
     * Thumbnails for the beard pages, copied into tpc2 and read at the same index as tp2. The mode
     * 1 row shows eye designs.
     */
    public int[][] mCartoonImage2 = {{R.drawable.ic_menbrd_balbo, R.drawable.ic_menbrd_bandholz, R.drawable.ic_menbrd_chin, R.drawable.ic_menbrd_circle, R.drawable.ic_menbrd_designer, R.drawable.ic_menbrd_fullbeard, R.drawable.ic_menbrd_funny, R.drawable.ic_menbrd_royal},
                                     {R.drawable.ic_weyes_designer, R.drawable.ic_weyes_party, R.drawable.ic_weyes_scary, R.drawable.ic_weyes_wedding}};
    /**
     * Thumbnails copied into tpc3. The mustache pager reads them at the page index, and that index
     * only reaches as far as tp3 has entries.
     */
    public int[][] mCartoonImage3 = {{R.drawable.ic_menmust_chevron, R.drawable.ic_menmust_designer, R.drawable.ic_menmust_funny, R.drawable.ic_menmust_royal},
                                    {R.drawable.ic_menbrd_balbo, R.drawable.ic_menbrd_bandholz, R.drawable.ic_menbrd_chin, R.drawable.ic_menbrd_circle, R.drawable.ic_menbrd_designer, R.drawable.ic_menbrd_fullbeard, R.drawable.ic_menbrd_funny, R.drawable.ic_menbrd_royal}};
    /**
     * Thumbnails for the styles pages, copied into tpc4 and read at the same index as tp4.
     */
    public int[][] mCartoonImage4 = {{R.drawable.ic_menstyles_scarf, R.drawable.ic_menstyles_sunglass, R.drawable.ic_menstyles_suits, R.drawable.ic_menstyles_turban, R.drawable.ic_menstyles_tatoos},
            {R.drawable.ic_wstyles_crown, R.drawable.ic_wstyles_jewelry, R.drawable.ic_wstyles_suits, R.drawable.ic_wstyles_sunglass, R.drawable.ic_wstyles_tatoo}};
    /**
     * Colour resource per mode. It fills option_rv's background and every option row except the
     * selected one.
     */
    public int[] mRvBgColor = {R.color.menrvcolor,R.color.womenrvcolor};
    /**
     * Label lists for the four category pagers. AddArrayList fills them, the page listeners read
     * them by index, and each pager's getCount returns the size of one of them. DetectFace may
     * insert a "New..." label at index 0 for a server page.
     */
    public ArrayList<String> tp1 = new ArrayList<>(), tp2 = new ArrayList<>(), tp3 = new ArrayList<>(), tp4 = new ArrayList<>();
    /**
     * Thumbnail ids kept parallel to tp1..tp4. Whenever a label is inserted at index 0, a
     * thumbnail is inserted there too, so the same index always gives a matching pair.
     */
    public ArrayList<Integer> tpc1 = new ArrayList<>(), tpc2 = new ArrayList<>(), tpc3 = new ArrayList<>(), tpc4 = new ArrayList<>();
    public List<Landmark> landmarkList;
    /**
     * The adapter currently in option_rv. A new one is made each time a category opens, and the
     * page listeners call notifyDataSetChanged on this field to move the highlight.
     */
    public OptionAdapter optionAdapter;
    @SuppressLint("StaticFieldLeak")
    public RecyclerView option_rv;
    /**
     * One pager per category. The preview tasks show one pager and hide the other three. The
     * hairtypemode, beardtypemode, mustachetypemode and stylesmode flags must name the same pager,
     * because option row taps move whichever pager those flags pick.
     */
    public ViewPager mViewPager, mViewPagerStyle, mViewPagerBeard, mViewPagerMustach;
    public LinearLayout hairstylesbtn, beardstylebtn, mustachestylesbtn, stylesbtn, beautybtn, backgroundbtn;
    public ImageView hairstylesimg, beardstyleimg, mustachestylesimg,stylesimg, beautyimg, backgroundimg;
    public TextView hairstylestext, beardstyletext, mustachestylestext, stylestext, beautytext, backgroundtext;
    public Addialogmain addialogmain;
    private RapidFloatingActionButton rfaBtn;
    public RapidFloatingActionLayout rfaLayout;
    public ImageView mIvSaveMe, mllShowseekll;
    /**
     * Whether ll_seeklayout is shown. The toggle in initViews flips this flag together with the
     * view's visibility and the arrow's rotation.
     */
    public boolean mllVisible;
    public int screenWidth,screenHeight;
    private RapidFloatingActionHelper rfabHelper;
    @SuppressLint("StaticFieldLeak")
    private FrameLayout mFlStickers;
    private RelativeLayout mRl_sbrotation,mRl_soption;
    private CircleSeekBar mSb_rotation, mSbStickerOpacity;
    private NewStickerView mStickerView;
    /**
     * Colour for every bottom bar icon and label that is not highlighted.
     */
    private int mDeactivatedColor;
    /**
     * Colour of the highlighted bottom bar item in setSelectedHeighlight.
     */
    private int mActivatedColor;
    /**
     * Colour of unselected option rows. It is the same mode colour as option_rv's background.
     */
    private int mActivatedColoroption;
    /**
     * Colour of the selected option row.
     */
    private int mActivatedColoroption2;
    /**
     * Action chosen by the last bottom bar tap. showad reads it either after the dialog closes or
     * at once: 1 to 4 open the hair, beard, mustache and styles categories, and 5 saves the image.
     * The value is read when the action runs, not when it is chosen, so a later tap before
     * dismissal changes what runs.
     */
    private int mAdValue;
    /**
     * Source photo loaded by RetrieveTask. It goes to face detection, is cropped into croppedBmp,
     * is saved into the "WallImage" preferences and is handed to every gallery page. If it is
     * null, nothing after RetrieveTask runs.
     */
    private Bitmap myCurrentbitmap;
    /**
     * Eye points filled by scanFaces: index 0 is read for the left eye and index 1 for the right.
     * The list is created in RetrieveTask just before detection starts. Both readers in this class
     * sit inside catch blocks, which handle the case where fewer than two eyes were found.
     */
    private ArrayList<EyePosition> eyePositions;
    /**
     * Key prefix that decides which stickers respond to touch: a sticker is selected only when its
     * key starts with this value. The menus set "hairs", "beard", "mustache" or "styles_". The
     * string "null" matches no key, so every sticker then ignores taps. While the field itself is
     * still null, startsWith throws and the listener's catch drops the tap.
     */
    private String mMode;
    /**
     * Hair gallery for page 0, Designer in mode 0 and BobCut in mode 1. Each table holds one row
     * of drawable ids per mode.
     */
    public int[][] hairdesigner = {{R.drawable.designer1, R.drawable.designer2, R.drawable.designer3, R.drawable.designer4,
            R.drawable.designer5, R.drawable.designer6, R.drawable.designer7, R.drawable.designer8,
            R.drawable.designer9, R.drawable.designer10, R.drawable.designer11, R.drawable.designer12,
            R.drawable.designer13, R.drawable.designer14},
                                    {R.drawable.bobcut1, R.drawable.bobcut2, R.drawable.bobcut3, R.drawable.bobcut4
                                            , R.drawable.bobcut5, R.drawable.bobcut6}};
    /**
     * Hair page 2: Styles in mode 0 and Curly in mode 1.
     */
    public int[][] hairstyles = {{R.drawable.styles1, R.drawable.styles2, R.drawable.styles3
            , R.drawable.styles4, R.drawable.styles5, R.drawable.styles6, R.drawable.styles7},
                                  {R.drawable.wcurl1,R.drawable.wcurl2,R.drawable.wcurl3,R.drawable.wcurl4,
                                          R.drawable.wcurl5,R.drawable.wcurl6,R.drawable.wcurl7,R.drawable.wcurl8}};
    /**
     * Hair page 1: Long in mode 0 and Bridal in mode 1.
     */
    public int[][] hairlong = {{R.drawable.long1, R.drawable.long2, R.drawable.long3,
            R.drawable.long4, R.drawable.long5, R.drawable.long6, R.drawable.long7},
                                {R.drawable.bridal1,R.drawable.bridal2,R.drawable.bridal3,R.drawable.bridal4,
                                        R.drawable.bridal5,R.drawable.bridal6,R.drawable.bridal7}};
    /**
     * Hair page 3: Party in mode 0 and Long in mode 1.
     */
    public int[][] hairparty = {{R.drawable.party1, R.drawable.party2, R.drawable.party3,
            R.drawable.party4, R.drawable.party5, R.drawable.party6,R.drawable.party7,R.drawable.party8,
            R.drawable.party9,R.drawable.party10},
                                 {R.drawable.wlong1,R.drawable.wlong2,R.drawable.wlong3
                                         ,R.drawable.wlong4,R.drawable.wlong5,R.drawable.wlong6,R.drawable.wlong7
                                         ,R.drawable.wlong8}};
    /**
     * Hair page 4: Short in mode 0 and Straight in mode 1.
     */
    public int[][] hairshort = {{R.drawable.short1, R.drawable.short2, R.drawable.short3
            , R.drawable.short4, R.drawable.short5, R.drawable.short6, R.drawable.short7},
                                 {R.drawable.wstraight1,R.drawable.wstraight2,R.drawable.wstraight3,
                                         R.drawable.wstraight4,R.drawable.wstraight5,
                                         R.drawable.wstraight6}};
    /**
     * Hair page 5: Spikes in mode 0 and Wavy in mode 1.
     */
    public int[][] hairspikes = {{R.drawable.spikes1, R.drawable.spikes2, R.drawable.spikes3
            , R.drawable.spikes4, R.drawable.spikes5, R.drawable.spikes6, R.drawable.spikes7, R.drawable.spikes8,
            R.drawable.spikes9},
                                  {R.drawable.wavy1,R.drawable.wavy2,
                                          R.drawable.wavy3,R.drawable.wavy4,R.drawable.wavy5,
                                          R.drawable.wavy6}};
    /**
     * A single row for the Teen page. Mode 1 lists six hair names, or seven with a server page,
     * and that is never enough to request this page there.
     */
    public int[] hairteen = {R.drawable.teen1, R.drawable.teen2, R.drawable.teen3, R.drawable.teen4, R.drawable.teen5
            , R.drawable.teen6, R.drawable.teen7, R.drawable.teen8, R.drawable.teen9, R.drawable.teen10};
    /**
     * Beard page 0: Balbo in mode 0. In mode 1 its row holds the Designer eye images.
     */
    public int[][] balboarray = {{R.drawable.balbo1, R.drawable.balbo2, R.drawable.balbo3, R.drawable.balbo4, R.drawable.balbo5,
            R.drawable.balbo6, R.drawable.balbo7, R.drawable.balbo8, R.drawable.balbo9,R.drawable.balbo10},
                                  {R.drawable.image_eye_designer1,R.drawable.image_eye_designer2,
                                          R.drawable.image_eye_designer3,R.drawable.image_eye_designer4,
                                          R.drawable.image_eye_designer5,R.drawable.image_eye_designer6,
                                          R.drawable.image_eye_designer7,R.drawable.image_eye_designer8,
                                          R.drawable.image_eye_designer9,R.drawable.image_eye_designer10,
                                          R.drawable.image_eye_designer11,R.drawable.image_eye_designer12,
                                          R.drawable.image_eye_designer13,R.drawable.image_eye_designer14,
                                          R.drawable.image_eye_designer15,R.drawable.image_eye_designer16,
                                          R.drawable.image_eye_designer17,R.drawable.image_eye_designer18,
                                          R.drawable.image_eye_designer19,R.drawable.image_eye_designer20,
                                          R.drawable.image_eye_designer21,R.drawable.image_eye_designer22}};
    /**
     * Beard page 1: Bandholz, or Party eyes in mode 1.
     */
    public int[][] bandholzarray = {{R.drawable.bandholz1, R.drawable.bandholz2, R.drawable.bandholz3, R.drawable.bandholz4
            , R.drawable.bandholz5, R.drawable.bandholz6, R.drawable.bandholz7, R.drawable.bandholz8,
            R.drawable.bandholz9,R.drawable.bandholz10,R.drawable.bandholz11},
                                     {R.drawable.image_eye_party1,R.drawable.image_eye_party2,R.drawable.image_eye_party3,R.drawable.image_eye_party4,
                                             R.drawable.image_eye_party5,R.drawable.image_eye_party6,R.drawable.image_eye_party7,R.drawable.image_eye_party8,
                                             R.drawable.image_eye_party9,R.drawable.image_eye_party10,R.drawable.image_eye_party11,R.drawable.image_eye_party12,
                                             R.drawable.image_eye_party13,R.drawable.image_eye_party14}};
    /**
     * Beard page 2: Chin, or Scary eyes in mode 1.
     */
    public int[][] bchinarray = {{R.drawable.chin1, R.drawable.chin2, R.drawable.chin3
            , R.drawable.chin4, R.drawable.chin5, R.drawable.chin6, R.drawable.chin7, R.drawable.chin8, R.drawable.chin9,
            R.drawable.chin10,R.drawable.chin11,R.drawable.chin12,R.drawable.chin13,R.drawable.chin14,R.drawable.chin15},
                                  {R.drawable.image_eye_scary1, R.drawable.image_eye_scary2,R.drawable.image_eye_scary3,R.drawable.image_eye_scary4,
                                          R.drawable.image_eye_scary5,R.drawable.image_eye_scary6,R.drawable.image_eye_scary7,R.drawable.image_eye_scary8,
                                          R.drawable.image_eye_scary9,R.drawable.image_eye_scary10}};
    /**
     * Beard page 3: Circle, or Wedding eyes in mode 1.
     */
    public int[][] bcirclearray = {{R.drawable.circle1, R.drawable.circle2, R.drawable.circle3
            , R.drawable.circle4, R.drawable.circle5, R.drawable.circle6, R.drawable.circle7, R.drawable.circle8, R.drawable.circle9,
            R.drawable.circle10,R.drawable.circle11,R.drawable.circle12,R.drawable.circle13,R.drawable.circle14
    },{R.drawable.image_eye_wedding1, R.drawable.image_eye_wedding2,R.drawable.image_eye_wedding3,R.drawable.image_eye_wedding4,
                                            R.drawable.image_eye_wedding5,R.drawable.image_eye_wedding6,R.drawable.image_eye_wedding7,R.drawable.image_eye_wedding8,
                                            R.drawable.image_eye_wedding9,R.drawable.image_eye_wedding10,R.drawable.image_eye_wedding11,R.drawable.image_eye_wedding12,
                                            R.drawable.image_eye_wedding13,R.drawable.image_eye_wedding14,R.drawable.image_eye_wedding15}};
    /**
     * Single-row galleries for beard pages 4 to 7 (Designer, Full, Funny, Royal). Mode 1 lists at
     * most five beard pages, so it never reaches them.
     */
    public int[] bdesignerarray = {R.drawable.bdesigner1, R.drawable.bdesigner2, R.drawable.bdesigner3
            , R.drawable.bdesigner4, R.drawable.bdesigner5, R.drawable.bdesigner6, R.drawable.bdesigner7, R.drawable.bdesigner8, R.drawable.bdesigner9,
            R.drawable.bdesigner10,R.drawable.bdesigner11,R.drawable.bdesigner12,R.drawable.bdesigner13,R.drawable.bdesigner14,R.drawable.bdesigner15,R.drawable.bdesigner16};
    public int[] bfullarray = {R.drawable.full1, R.drawable.full2, R.drawable.full3
            , R.drawable.full4, R.drawable.full5, R.drawable.full6, R.drawable.full7, R.drawable.full8, R.drawable.full9,
            R.drawable.full10,R.drawable.full11,R.drawable.full12};
    public int[] bfunnyarray = {R.drawable.funny1, R.drawable.funny2, R.drawable.funny3
            , R.drawable.funny4, R.drawable.funny5, R.drawable.funny6, R.drawable.funny7, R.drawable.funny8, R.drawable.funny9,
            R.drawable.funny10,R.drawable.funny11,R.drawable.funny12,R.drawable.funny13};
    public int[] broyalarray = {R.drawable.broyal1, R.drawable.broyal2, R.drawable.broyal3
            , R.drawable.broyal4, R.drawable.broyal5, R.drawable.broyal6, R.drawable.broyal7, R.drawable.broyal8, R.drawable.broyal9,
            R.drawable.broyal10,R.drawable.broyal11,R.drawable.broyal12};
    /**
     * Mustache page 0: Chevron in mode 0, Colors lips in mode 1.
     */
    public int[][] mchevron = {{R.drawable.mchevron1, R.drawable.mchevron2, R.drawable.mchevron3,
            R.drawable.mchevron4, R.drawable.mchevron5, R.drawable.mchevron6, R.drawable.mchevron7, R.drawable.mchevron8,
            R.drawable.mchevron9, R.drawable.mchevron10},
                                {R.drawable.image_lips_colors1,R.drawable.image_lips_colors2,R.drawable.image_lips_colors3,R.drawable.image_lips_colors4,
                                        R.drawable.image_lips_colors5,R.drawable.image_lips_colors6,R.drawable.image_lips_colors7,R.drawable.image_lips_colors8,
                                        R.drawable.image_lips_colors9,R.drawable.image_lips_colors10,R.drawable.image_lips_colors11,R.drawable.image_lips_colors12,
                                        R.drawable.image_lips_colors13,R.drawable.image_lips_colors14,R.drawable.image_lips_colors15}};
    /**
     * Mustache page 1: Designer, with designer lips in mode 1.
     */
    public int[][] mdesigner = {{R.drawable.mdesigner1, R.drawable.mdesigner2, R.drawable.mdesigner3,
            R.drawable.mdesigner4, R.drawable.mdesigner5, R.drawable.mdesigner6},
                                 {R.drawable.image_lips_dg1,R.drawable.image_lips_dg2,R.drawable.image_lips_dg3,R.drawable.image_lips_dg4,
                                         R.drawable.image_lips_dg5,R.drawable.image_lips_dg6,R.drawable.image_lips_dg7,R.drawable.image_lips_dg8,
                                         R.drawable.image_lips_dg9,R.drawable.image_lips_dg10,R.drawable.image_lips_dg11,R.drawable.image_lips_dg12,
                                         R.drawable.image_lips_dg13,R.drawable.image_lips_dg14,R.drawable.image_lips_dg15,R.drawable.image_lips_dg16,
                                         R.drawable.image_lips_dg17,R.drawable.image_lips_dg18,R.drawable.image_lips_dg19}};
    /**
     * Mustache page 2: Funny, or Scary lips in mode 1.
     */
    public int[][] mfunny = {{R.drawable.mfunny1, R.drawable.mfunny2, R.drawable.mfunny3,
            R.drawable.mfunny4, R.drawable.mfunny5, R.drawable.mfunny6},
                              {R.drawable.image_lips_scary1,R.drawable.image_lips_scary2,R.drawable.image_lips_scary3,R.drawable.image_lips_scary4,
                                      R.drawable.image_lips_scary5,R.drawable.image_lips_scary6,R.drawable.image_lips_scary7,R.drawable.image_lips_scary8,R.drawable.image_lips_scary9
                                      ,R.drawable.image_lips_scary10,R.drawable.image_lips_scary11,R.drawable.image_lips_scary12,R.drawable.image_lips_scary13}};
    /**
     * Mustache page 3: Royal, or the Shinny lip row in mode 1.
     */
    public int[][] mroyal = {{R.drawable.mroyal1, R.drawable.mroyal2, R.drawable.mroyal3,
            R.drawable.mroyal4, R.drawable.mroyal5, R.drawable.mroyal6, R.drawable.mroyal7, R.drawable.mroyal8, R.drawable.mroyal9,
            R.drawable.mroyal10,R.drawable.mroyal11},{R.drawable.image_lips_shiny1,R.drawable.image_lips_shiny2,R.drawable.image_lips_shiny3,R.drawable.image_lips_shiny4,
            R.drawable.image_lips_shiny5,R.drawable.image_lips_shiny6,R.drawable.image_lips_shiny7,R.drawable.image_lips_shiny8,
            R.drawable.image_lips_shiny9,R.drawable.image_lips_shiny10,R.drawable.image_lips_shiny11,R.drawable.image_lips_shiny12,
            R.drawable.image_lips_shiny13,R.drawable.image_lips_shiny14,R.drawable.image_lips_shiny15,R.drawable.image_lips_shiny16,
            R.drawable.image_lips_shiny17,R.drawable.image_lips_shiny18,R.drawable.image_lips_shiny19,R.drawable.image_lips_shiny20,
            R.drawable.image_lips_shiny21,R.drawable.image_lips_shiny22}};
    /**
     * Styles page 0, added under the key "styles_scarf": scarves in mode 0 and crowns in mode 1.
     */
    public int[][] scarfarray = {{R.drawable.mscarf1, R.drawable.mscarf2, R.drawable.mscarf3
            , R.drawable.mscarf4, R.drawable.mscarf5, R.drawable.mscarf6, R.drawable.mscarf7, R.drawable.mscarf8, R.drawable.mscarf9,
            R.drawable.mscarf10,R.drawable.mscarf11,R.drawable.mscarf12,R.drawable.mscarf13,R.drawable.mscarf14}
    ,{R.drawable.image_crown1, R.drawable.image_crown2
            , R.drawable.image_crown3, R.drawable.image_crown4, R.drawable.image_crown5, R.drawable.image_crown6, R.drawable.image_crown7, R.drawable.image_crown8, R.drawable.image_crown9,
            R.drawable.image_crown10,R.drawable.image_crown11,R.drawable.image_crown12,R.drawable.image_crown13,R.drawable.image_crown14,R.drawable.image_crown15,R.drawable.image_crown16,R.drawable.image_crown17,
            R.drawable.image_crown18,R.drawable.image_crown19,R.drawable.image_crown20,R.drawable.image_crown21,R.drawable.image_crown22,R.drawable.image_crown23,R.drawable.image_crown24,R.drawable.image_crown25
    }};
    /**
     * Styles page 1, key "styles_sunglass": sunglasses in mode 0 and jewellery in mode 1.
     */
    public int[][] msunglassarray = {{R.drawable.sunglass1, R.drawable.sunglass2, R.drawable.sunglass3
            , R.drawable.sunglass4, R.drawable.sunglass5, R.drawable.sunglass6, R.drawable.sunglass7,
            R.drawable.sunglass8, R.drawable.sunglass9, R.drawable.sunglass10,R.drawable.sunglass11,R.drawable.sunglass12,
            R.drawable.sunglass13,R.drawable.sunglass14,R.drawable.sunglass15,R.drawable.sunglass16,R.drawable.sunglass17,R.drawable.sunglass18
            ,R.drawable.boyssunglass1,R.drawable.boyssunglass2,R.drawable.boyssunglass3,
            R.drawable.boyssunglass4,R.drawable.boyssunglass5,R.drawable.boyssunglass6,R.drawable.boyssunglass7,R.drawable.boyssunglass8,
            R.drawable.boyssunglass9,R.drawable.boyssunglass10,R.drawable.kidssunglass1,R.drawable.kidssunglass2
            ,R.drawable.kidssunglass3,R.drawable.kidssunglass4,R.drawable.kidssunglass5,R.drawable.kidssunglass6,
            R.drawable.kidssunglass7,R.drawable.kidssunglass8,R.drawable.kidssunglass9,R.drawable.kidssunglass10
            ,R.drawable.kidssunglass11,R.drawable.kidssunglass12,R.drawable.kidssunglass13,R.drawable.kidssunglass14
            ,R.drawable.kidssunglass15},{R.drawable.image_jw1,R.drawable.image_jw2,R.drawable.image_jw3,R.drawable.image_jw4,
            R.drawable.image_jw5,R.drawable.image_jw6,R.drawable.image_jw7,R.drawable.image_jw8,
            R.drawable.image_jw9,R.drawable.image_jw10,R.drawable.image_jw11,R.drawable.image_jw12,
            R.drawable.image_jw13,R.drawable.image_jw14,R.drawable.image_jw15}};
    /**
     * Styles page 2, key "styles_suits", with one row for each mode.
     */
    public int[][] suitsarray = {{R.drawable.image_styles_mensuit1, R.drawable.image_styles_mensuit2
            , R.drawable.image_styles_mensuit3, R.drawable.image_styles_mensuit4, R.drawable.image_styles_mensuit5, R.drawable.image_styles_mensuit6, R.drawable.image_styles_mensuit7,
            R.drawable.image_styles_mensuit8, R.drawable.image_styles_mensuit9, R.drawable.image_styles_mensuit10,R.drawable.image_styles_mensuit11,
            R.drawable.image_styles_mensuit12,R.drawable.image_styles_mensuit13,R.drawable.image_styles_mensuit14,R.drawable.image_styles_mensuit15,R.drawable.image_styles_mensuit16,R.drawable.image_styles_mensuit17,R.drawable.image_styles_mensuit18
            ,R.drawable.image_styles_mensuit19,R.drawable.image_styles_mensuit20,R.drawable.image_styles_mensuit21}
    ,{R.drawable.image_styles_wmen_suits1, R.drawable.image_styles_wmen_suits2, R.drawable.image_styles_wmen_suits3
            , R.drawable.image_styles_wmen_suits4, R.drawable.image_styles_wmen_suits5, R.drawable.image_styles_wmen_suits6, R.drawable.image_styles_wmen_suits7,
            R.drawable.image_styles_wmen_suits8, R.drawable.image_styles_wmen_suits9, R.drawable.image_styles_wmen_suits10,R.drawable.image_styles_wmen_suits11,
            R.drawable.image_styles_wmen_suits12,R.drawable.image_styles_wmen_suits13,R.drawable.image_styles_wmen_suits14,R.drawable.image_styles_wmen_suits15,
            R.drawable.image_styles_wmen_suits16,R.drawable.image_styles_wmen_suits17,R.drawable.image_styles_wmen_suits18,R.drawable.image_styles_wmen_suits19,
            R.drawable.image_styles_wmen_suits20,R.drawable.image_styles_wmen_suits21,R.drawable.image_styles_wmen_suits22,R.drawable.image_styles_wmen_suits23}};
    /**
     * Styles page 3, added under the key "styles_tie". Mode 0 has turbans, and mode 1 uses the
     * same sunglass ids as msunglassarray's first row.
     */
    public int[][] mTurbanarray = {{R.drawable.image_men_turban1, R.drawable.image_men_turban2, R.drawable.image_men_turban3
            , R.drawable.image_men_turban4, R.drawable.image_men_turban5, R.drawable.image_men_turban6, R.drawable.image_men_turban7, R.drawable.image_men_turban8, R.drawable.image_men_turban9,
            R.drawable.image_men_turban10,R.drawable.image_men_turban11,R.drawable.image_men_turban12,R.drawable.image_men_turban13,
            R.drawable.image_men_turban14,R.drawable.image_men_turban15,R.drawable.image_men_turban16,R.drawable.image_men_turban17
            ,R.drawable.image_men_turban18},{R.drawable.sunglass1, R.drawable.sunglass2, R.drawable.sunglass3
            , R.drawable.sunglass4, R.drawable.sunglass5, R.drawable.sunglass6, R.drawable.sunglass7,
            R.drawable.sunglass8, R.drawable.sunglass9, R.drawable.sunglass10,R.drawable.sunglass11,R.drawable.sunglass12,
            R.drawable.sunglass13,R.drawable.sunglass14,R.drawable.sunglass15,R.drawable.sunglass16,R.drawable.sunglass17,R.drawable.sunglass18
            ,R.drawable.boyssunglass1,R.drawable.boyssunglass2,R.drawable.boyssunglass3,
            R.drawable.boyssunglass4,R.drawable.boyssunglass5,R.drawable.boyssunglass6,R.drawable.boyssunglass7,R.drawable.boyssunglass8,
            R.drawable.boyssunglass9,R.drawable.boyssunglass10,R.drawable.kidssunglass1,R.drawable.kidssunglass2
            ,R.drawable.kidssunglass3,R.drawable.kidssunglass4,R.drawable.kidssunglass5,R.drawable.kidssunglass6,
            R.drawable.kidssunglass7,R.drawable.kidssunglass8,R.drawable.kidssunglass9,R.drawable.kidssunglass10
            ,R.drawable.kidssunglass11,R.drawable.kidssunglass12,R.drawable.kidssunglass13,R.drawable.kidssunglass14
            ,R.drawable.kidssunglass15}};
    /**
     * Styles page 4, key "styles_tattoo", with one row for both modes. It is the one key that
     * addSticker stacks instead of replacing.
     */
    public int[] mtattooarray = {R.drawable.tattoo01, R.drawable.tattoo02, R.drawable.tattoo03
            , R.drawable.tattoo04, R.drawable.tattoo05, R.drawable.tattoo06, R.drawable.tattoo07
            , R.drawable.tattoo08, R.drawable.tattoo09, R.drawable.tattoo10, R.drawable.tattoo11
            , R.drawable.tattoo12, R.drawable.tattoo13, R.drawable.tattoo14, R.drawable.tattoo15
            , R.drawable.tattoo16, R.drawable.tattoo17, R.drawable.tattoo18, R.drawable.tattoo19
            , R.drawable.tattoo20,R.drawable.boytatto1,R.drawable.boytatto2,R.drawable.boytatto3,
            R.drawable.boytatto4,R.drawable.boytatto5,R.drawable.boytatto6,R.drawable.boytatto7,R.drawable.boytatto8,
            R.drawable.boytatto9,R.drawable.boytatto10,R.drawable.boytatto11,R.drawable.boytatto12,R.drawable.boytatto13,R.drawable.boytatto14
            ,R.drawable.kidstatto1,R.drawable.kidstatto2,R.drawable.kidstatto3,R.drawable.kidstatto4,R.drawable.kidstatto5,R.drawable.kidstatto6,
            R.drawable.kidstatto7,R.drawable.kidstatto8,R.drawable.kidstatto9,R.drawable.kidstatto10,R.drawable.kidstatto11,R.drawable.kidstatto12
            ,R.drawable.kidstatto13,R.drawable.kidstatto14};
    public int[] mSettingimage = {R.drawable.ic_fab_men, R.drawable.ic_fab_women};
    /**
     * Panel background per mode. It is applied to the sticker bar, the rotation panel, the save
     * and help buttons and the seek toggle.
     */
    public int[] mSeekBarll_bg = {R.drawable.circular_border_ll2,R.drawable.circular_border_ll1};
    /**
     * Loaded once in initViews. bottomup and bottomdown run when option_rv is shown or hidden, and
     * right_to_left and left_to_right run when ll_seeklayout is.
     */
    private Animation bottomup, bottomdown, left_to_right, right_to_left;
    /**
     * Bar of sticker tools. It appears when a sticker is selected by touch and is hidden by every
     * step that deselects stickers.
     */
    @SuppressLint("StaticFieldLeak")
    private LinearLayout ll_stickerbar;
    /**
     * ll_seeklayout slides in and out with mllShowseekll. The other views are the tool buttons,
     * whose handlers in onCreate act on mStickerView, the sticker last added or touched.
     */
    @SuppressLint("StaticFieldLeak")
    public  LinearLayout ll_seeklayout, ll_serase, ll_blend, ll_sflip, ll_srotate, ll_spaint, ll_sdelete;

    /**
     * Stores a bitmap handed over by another screen. It is shown only when request 15 comes back
     * with RESULT_OK.
     */
    public static void bitmapinformation(Bitmap receivedbitmap) {
        NewHairActivity.receivedbitmap = receivedbitmap;
    }

    /**
     * Builds the four-item floating menu from the current mode's names and icons. The setWrapper(n) index
     * of each item is the position that the onRFACItem*Click switches dispatch on.
     */
    private void floatingButtonAction() {

        // The content forwards label and icon taps, with the item's position, to this activity's
        // onRFACItemLabelClick and onRFACItemIconClick.
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(NewHairActivity.this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(NewHairActivity.this);
        List<com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem> items = new ArrayList<>();
        // Items are added in category order 0 to 3, and each takes its label and icon from the
        // same index of buttonName and mButtonImage. The click switches therefore map position 0
        // to hairs, 1 to beard, 2 to mustache and 3 to styles.
        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem()
                .setLabel(buttonName[MainActivity.mode][0])
                .setResId(mButtonImage[MainActivity.mode][0])
                .setIconNormalColor(Color.parseColor("#00bfff"))
                .setLabelColor(Color.BLACK)
                .setIconPressedColor(-4246004)
        .setWrapper(0));

        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem()
                .setLabel(buttonName[MainActivity.mode][1])
                .setResId(mButtonImage[MainActivity.mode][1])
                .setIconNormalColor(Color.parseColor("#00bfff"))
                .setIconPressedColor(-12703965)
                .setLabelColor(Color.BLACK)
                .setLabelSizeSp(14)
        .setWrapper(1));

        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem()
                .setLabel(buttonName[MainActivity.mode][2])
                .setResId(mButtonImage[MainActivity.mode][2])
                .setIconNormalColor(Color.parseColor("#00bfff"))
                .setIconPressedColor(-15903998)
                .setLabelColor(Color.BLACK)
        .setWrapper(2));

        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem()
                .setLabel(buttonName[MainActivity.mode][3])
                .setResId(mButtonImage[MainActivity.mode][3])
                .setIconNormalColor(Color.parseColor("#00bfff"))
                .setIconPressedColor(-15064194)
                .setLabelColor(Color.BLACK)
        .setWrapper(3));

        rfaContent
                .setItems(items)
                .setIconShadowColor(Color.GRAY)
        ;

        // The helper ties the layout, the button and the content together. It must exist before
        // collapseContent or toggleContent runs, and several callers catch NullPointerException
        // around those calls.
        rfabHelper = new RapidFloatingActionHelper(this, rfaLayout, rfaBtn, rfaContent).build();

        // Replaces the button's click handling. Before the helper toggles the menu, it hides the
        // category bars, the sticker bar and the option panel, and it clears the bottom bar
        // highlight.
        rfaBtn.setOnClickListener(v -> {
            actionbar.setVisibility(View.GONE);
            showtypebar.setVisibility(View.GONE);
            setSelectedHeighlight(-1);
            if (mRl_soption.getVisibility() == View.VISIBLE) {
                mRl_soption.setVisibility(View.GONE);
            }
            ll_stickerbar.setVisibility(View.GONE);
            rfabHelper.onRFABClick();
            // The string "null" matches no sticker key. While the menu is open, no sticker can be
            // selected by touch until a menu item sets a real prefix.
            mMode = "null";
            try {
                // Every child of mFlStickers must be a NewStickerView, because this loop and the
                // others like it cast each child without checking.
                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                    stickerview.setBorderVisibility(false);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Wires the sticker bar tools and seek bars after initViews has found the views and started
     * image loading. The editor fills in only after RetrieveTask and then DetectFace finish on the
     * main thread.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        // The pager pages get their stickers only through their constructors and cannot be
        // restored, so no saved state is handed on: the pages are built again after detection.
        super.onCreate(null);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_new_hair);


        initViews();
        // Needs mStickerView to be set, which happens when a sticker is added or touched. After
        // removal the field is cleared, so the tools that follow have no target.
        ll_sdelete.setOnClickListener(view -> {
            // Women eye stickers come in a pair under key "beard", so deleting one removes every
            // "beard" view. The loop runs backwards so removing a view shifts none still to visit.
            if (MainActivity.mode == 1 && mStickerView.getKeyValue().equals("beard")) {
                for (int i = mFlStickers.getChildCount() - 1; i >= 0; i--) {
                    NewStickerView child = (NewStickerView) mFlStickers.getChildAt(i);
                    if (child.getKeyValue().equals("beard")) {
                        mFlStickers.removeView(child);
                    }
                }
                ll_stickerbar.setVisibility(View.GONE);
                mStickerView = null;
                if (mRl_soption.getVisibility() == View.VISIBLE) {
                    mRl_soption.setVisibility(View.GONE);
                }
            } else {
                // Any other key removes only the selected view. Stickers of the same key stacked
                // beside it, such as tattoos, stay.
                ll_stickerbar.setVisibility(View.GONE);
                mFlStickers.removeView(mStickerView);
                mStickerView = null;
                if (mRl_soption.getVisibility() == View.VISIBLE) {
                    mRl_soption.setVisibility(View.GONE);
                }
            }
        });

        // Only closes the option panel; no blending is applied here.
        ll_blend.setOnClickListener(v -> {
            if (mRl_soption.getVisibility() == View.VISIBLE) {
                mRl_soption.setVisibility(View.GONE);
            }
        });

        // Hands the bitmap over through static fields before starting the screen. The result comes
        // back under REQUEST_CODE_ERASE_CROP_ACTIVITY.
        ll_serase.setOnClickListener(v -> {
            if (mStickerView != null) {
                EraseCropActivity.sStickerMode = true;
                EraseCropActivity.bitmapinformation(mStickerView.getBitmap());
                startActivityForResult(new Intent(this, EraseCropActivity.class)
                        .putExtra("isStickerMode", true), REQUEST_CODE_ERASE_CROP_ACTIVITY);
            } else {
                showToast("Please add stickers");
            }
        });

        // Flips the selected sticker in place and redraws it. mStickerView must be non-null here.
        ll_sflip.setOnClickListener(v -> {
            mStickerView.flipBitmap();
            mStickerView.invalidate();
        });
        // These views are looked up after initViews. The listeners that read them can run only
        // after onCreate returns, so the views are assigned in time.
        mRl_sbrotation = findViewById(R.id.rl_sbrotation);
        mRl_soption = findViewById(R.id.rl_soption);
        mSb_rotation = findViewById(R.id.sb_rotation);
        // Only shows the rotation panel. The seek bar below then rotates mStickerView.
        ll_srotate.setOnClickListener(v -> mRl_sbrotation.setVisibility(View.VISIBLE));
        // The paint screen reads and writes StickerPaintActivity.sBitmap, and request 1111 puts
        // the edited bitmap back on mStickerView.
        ll_spaint.setOnClickListener(v -> {
            Intent intent = new Intent(this, StickerPaintActivity.class);
            StickerPaintActivity.sBitmap = mStickerView.getBitmap();
            startActivityForResult(intent, 1111);
        });

        RelativeLayout rl = findViewById(R.id.rl_sticker_hide);
        mSbStickerOpacity = findViewById(R.id.sb_sticker_opacity);
        // Applies the mode background to four panels. A missing view throws NullPointerException,
        // which stops the rest of this block.
        try {
            rl.setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
            mRl_sbrotation.setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
            ll_stickerbar.setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
            findViewById(R.id.rlsave).setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        
        // The seek value goes straight in as the sticker's alpha. addSticker starts new stickers
        // at 255, or at 180 for mode 1 eye stickers. onTouch moves the knob back to the touched
        // sticker's alpha.
        mSbStickerOpacity.setOnSeekBarChangeListener((seekBar, curValue) -> {
            if (mStickerView != null) {
                mStickerView.setBitmapAlpha(curValue);
                mStickerView.invalidate();
            }
        });

        // Rotation comes from the seek value. onTouch resets the knob to the touched sticker's
        // rotation.
        mSb_rotation.setOnSeekBarChangeListener((seekBar, curValue) -> {
            if (mStickerView != null) {
                mStickerView.setRotationOfView(curValue);
            }
        });


        // hide or display SubOptionRecyclerView on click
        type_layout.setOnClickListener(v -> {
            // Each tap flips optionListHidden and animates option_rv the matching way, so the flag
            // and the view's visibility change together.
            if (optionListHidden == false) {
                optionListHidden = true;
                option_rv.startAnimation(bottomdown);
                option_rv.setVisibility(View.GONE);

            } else if (optionListHidden == true) {
                optionListHidden = false;
                option_rv.startAnimation(bottomup);
                option_rv.setVisibility(View.VISIBLE);


            }
        });
    }

    /**
     * Uses the application instance as context, so the toast holds no reference to this activity.
     */
    private void showToast(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the current mode's names and icon ids into tp1..tp4 and tpc1..tpc4. Lists are
     * appended, never cleared, so calling this twice duplicates every entry. It leaves
     * selectedOption at the length of the last list copied.
     */
    public void AddArrayList() {
        // selectedOption is borrowed as the loop counter for every copy. The page listeners later
        // overwrite it with a real selection.
        selectedOption = 0;
        while (selectedOption < hairTypeOptions[MainActivity.mode].length) {
            tp1.add(hairTypeOptions[MainActivity.mode][selectedOption]);
            selectedOption++;
        }

        selectedOption = 0;
        while (selectedOption < beardTypeOptions[MainActivity.mode].length) {
            tp2.add(beardTypeOptions[MainActivity.mode][selectedOption]);
            selectedOption++;
        }

        selectedOption = 0;
        while (selectedOption < mustacheTypeOptions[MainActivity.mode].length) {
            tp3.add(mustacheTypeOptions[MainActivity.mode][selectedOption]);
            selectedOption++;
        }

        selectedOption = 0;
        while (selectedOption < stylesTypeOptions[MainActivity.mode].length) {
            tp4.add(stylesTypeOptions[MainActivity.mode][selectedOption]);
            selectedOption++;
        }

        selectedOption = 0;
        // Thumbnail ids are appended in the same order as the names, so tpcN.get(i) belongs with
        // tpN.get(i).
        while (selectedOption < mCartoonImage1[MainActivity.mode].length) {
            tpc1.add(mCartoonImage1[MainActivity.mode][selectedOption]);
            selectedOption++;
        }
        selectedOption = 0;
        while (selectedOption < mCartoonImage2[MainActivity.mode].length) {
            tpc2.add(mCartoonImage2[MainActivity.mode][selectedOption]);
            selectedOption++;
        }
        selectedOption = 0;
        while (selectedOption < mCartoonImage3[MainActivity.mode].length) {
            tpc3.add(mCartoonImage3[MainActivity.mode][selectedOption]);
            selectedOption++;
        }
        selectedOption = 0;
        while (selectedOption < mCartoonImage4[MainActivity.mode].length) {
            tpc4.add(mCartoonImage4[MainActivity.mode][selectedOption]);
            selectedOption++;
        }
    }

    /**
     * Routes results by request code: 1111 from the paint screen, REQUEST_CODE_ERASE_CROP_ACTIVITY
     * from the erase screen and 15 from the beauty screen. A result other than RESULT_OK changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Puts the painted bitmap back on the selected sticker and keeps the sticker's
                // type. The face box values are passed as setBitmap's position and size.
                // mStickerView must still be set.
                case 1111:
                    mStickerView.setBitmap(StickerPaintActivity.sBitmap, (int) x1, (int) y1,(int) x2, (int) y2, mStickerView.getStickerType());
                    break;
            }
        }

        // data is read without a null check, so an OK result from the erase screen must carry an
        // intent. The bitmap swap also needs the sticker-mode flag and a selected sticker.
        if(requestCode == REQUEST_CODE_ERASE_CROP_ACTIVITY && resultCode == RESULT_OK) {
            if(data.getBooleanExtra("isStickerMode",false)) {
                if(mStickerView!=null)
                    mStickerView.setBitmap(EraseCropActivity.finalbitmap, (int) x1, (int) y1,(int) x2, (int) y2, mStickerView.getStickerType());
            }
        }
        // Shows the bitmap that the beauty screen stored through bitmapinformation. The stickers
        // are left as they were.
        if (requestCode == 15) {
            if (resultCode == RESULT_OK) {
                setImage.setImageBitmap(receivedbitmap);
            }
        }

    }

    /**
     * Places one sticker bitmap under the key what. It looks for the first view that already holds
     * the key, ignoring case. Depending on the key and the mode, it either reuses that view by
     * swapping its bitmap or creates a new view positioned from x, y, width and height. A null
     * bitmap adds nothing and only shows a toast.
     */
    public void addSticker(Bitmap cartoonBmp, String what, float x, float y, float width, float height) {
        if (cartoonBmp != null) {

                boolean flag_alreadyAdded = false;
                int mPositionOfTheViewInLayout=0;
                // mPositionOfTheViewInLayout stays 0 when no match is found, and it is read only
                // when a match was found.
                if (mFlStickers.getChildCount() > 0) {
                    try {
                        int childCount = mFlStickers.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                            // The match here ignores case, while the touch filter and the delete
                            // handler compare keys exactly.
                            if (stickerview.getKeyValue().equalsIgnoreCase(what)) {
                                flag_alreadyAdded = true;
                                mPositionOfTheViewInLayout=i;
                                break;
                            }
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
                // Decides reuse for a matched key. "hairs" and "mustache" always reuse.
                // "styles_tattoo" never does, so tattoos stack. Other "styles_" keys reach default
                // with the flag still true, so they reuse. "beard" reuses in mode 0; in mode 1 the
                // choice depends on mNb.
                if (flag_alreadyAdded) {
                    switch (what) {
                        case "hairs":
                            flag_alreadyAdded = true;
                            break;
                        case "beard":
                            if (MainActivity.mode == 0) {
                                flag_alreadyAdded = true;
                                break;
                            } else {
                                // mNb counts the existing "beard" views on top of its current
                                // value, and callers set it to 0 before adding a pair. Example:
                                // with no eye sticker, the switch is skipped and a new view is
                                // made. For the second eye one view is found, mNb becomes 1, and
                                // since 1 is not above 1 a second view is made and mirrored below.
                                // A third call without a reset makes mNb 3, so the first eye is
                                // reused.
                                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                                    final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                                    if (stickerview.getKeyValue().equals(what)) {
                                       mNb++;
                                       }
                                }
                                if (mNb > 1) {
                                    flag_alreadyAdded = true;
                                    break;
                                } else {
                                    flag_alreadyAdded = false;
                                    break;
                                }
                            }
                        case "mustache":
                            flag_alreadyAdded = true;
                            break;
                        case "styles_tattoo":
                            flag_alreadyAdded = false;
                            break;
                        default:
                            break;
                    }
                }
                // Reuse swaps the bitmap in the matched view. The view's on-screen placement, set
                // by setX and setY, is left unchanged.
                if (flag_alreadyAdded) {
                    NewStickerView targetNewStickerView = (NewStickerView) mFlStickers.getChildAt(mPositionOfTheViewInLayout);
                    targetNewStickerView.setBitmap(cartoonBmp, (int) x, (int) y,(int) width, (int) height, what);
                }
                else {
                    // A new sticker starts 10 pixels up and left of the given point, before the
                    // key-specific shifts below.
                    final float stickerX = x - 10.0f;
                    final float stickerY = y - 10.0f;
                    // Built with the application instance as context.
                    final NewStickerView sticker = new NewStickerView(MyApplication.getInstance());
                    sticker.setBitmap(cartoonBmp, (int) stickerX, (int) stickerY, (int) width, (int) height, what);

                    // Touch handler for this sticker, kept for as long as the sticker stays in
                    // mFlStickers.
                    sticker.setListener(new NewStickerView.StickerActionListener() {
                        @Override
                        public void onTouch(NewStickerView newStickerView) {
                            try {
                                // Selects only stickers of the active category. All borders are
                                // cleared first, so only the touched sticker shows one.
                                if (newStickerView.getKeyValue().startsWith(mMode)) {
                                    int childCount = mFlStickers.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                                        stickerview.setBorderVisibility(false);
                                    }
                                    newStickerView.setBorderVisibility(true);
                                    mStickerView = newStickerView;
                                    ll_stickerbar.setVisibility(View.VISIBLE);
                                    // Moves both knobs to this sticker's alpha and rotation, so
                                    // the next drag starts from its current values.
                                    mSbStickerOpacity.setCurProcess(mStickerView.getBitmapAlpha());
                                    mSb_rotation.setCurProcess(mStickerView.getRotationOfView());
                                    // Hides the option list and sets the flag at the same time,
                                    // keeping optionListHidden equal to option_rv being GONE.
                                    optionListHidden = true;
                                    option_rv.setVisibility(View.GONE);
                                    if (mRl_soption.getVisibility() == View.GONE) {
                                        mRl_soption.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Runs on every touch, whether or not the sticker was selected, so
                                // touching any sticker closes the floating menu.
                                try{
                                    rfabHelper.collapseContent();
                                }catch (NullPointerException ex){
                                    ex.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onDoubleTap(NewStickerView newStickerView) {

                        }
                    });

                    // Clears borders on the existing stickers. The new sticker is not given a
                    // border, yet it becomes mStickerView.
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);
                    }
                    // The key is set after setBitmap. The lookups above and the touch filter both
                    // match on this value.
                    sticker.setKeyValue(what);
                    sticker.setBitmapAlpha(255);
                    // Shifts the view by key and mode. Example in mode 0, "hairs" at x=200, y=300,
                    // width=400, height=400: stickerX is 190, X is 190-100=90, and Y is
                    // 290-120=170. In mode 1 the same input gives X=190-200=-10 and
                    // Y=290-133.3=156.7. Style keys match no case, so setX and setY are not called
                    // for them.
                    switch (what) {
                        case "hairs":
                            if (MainActivity.mode == 0) {
                                sticker.setX(stickerX - width / 4.0f);
                                sticker.setY(stickerY - height * 3.0f / 10.0f);
                            } else {
                                sticker.setX(stickerX - width / 2.0f);
                                sticker.setY(stickerY - height * 2.0f / 6.0f);
                            }

                            break;
                        case "beard":
                            // The break inside this branch skips the alpha change below, so mode 0
                            // beards stay at 255.
                            if (MainActivity.mode == 0) {
                                sticker.setX(stickerX - width / 2.0f);
                                sticker.setY(stickerY - height / 5.0f);
                                break;
                            } else {
                                // Both eyes also use width for the vertical shift. The second eye
                                // (mNb above 0) is mirrored by a horizontal scale of -1.
                                if (mNb == 0) {
                                    sticker.setX(stickerX - width / 2.0f);
                                    sticker.setY(stickerY - width / 2.0f);
                                } else {
                                    sticker.setX(stickerX - width / 2.0f);
                                    sticker.setY(stickerY - width / 2.0f);
                                    sticker.setScaleX(-1);
                                    sticker.setScaleY(1);
                                }
                            }

                            // Mode 1 eye stickers start partly transparent, at 180 of 255.
                            sticker.setBitmapAlpha(180);
                            break;
                        case "mustache":
                            if (MainActivity.mode == 0) {
                                sticker.setX(stickerX - width / 2.0f);
                                sticker.setY(stickerY - height / 5.0f);
                            } else {
                                // Mode 1 lips: X shifts by a quarter of height, and Y shifts by
                                // height/8 - height/40, a tenth of height. Example with
                                // height=400: the X offset is 100 and the Y offset is 50-10=40.
                                sticker.setX(stickerX - height / 4.0f);
                                sticker.setY(stickerY - (height / 8.0f - height / 2.0f * 5.0f / 100.0f));
                            }

                            break;
                    }
                    // Added last, so it draws on top, and it becomes the target of the sticker
                    // tools.
                    mFlStickers.addView(sticker);
                    mStickerView = sticker;
                    Log.e("vis", "visited");
                }
        } else {
                // A null bitmap leaves the stickers as they are. Unlike onStickerAdded, this path
                // does not close the activity.
                Toast.makeText(this, "Plz Release Some Momery!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Entry point for gallery pages. In mode 1, a "beard" (eye) pick replaces every eye sticker
     * with a fresh pair. All other picks go straight to addSticker. A null bitmap shows a toast
     * and closes the activity.
     */
    @Override
    public void onStickerAdded(Bitmap cartoonBmp, String what, float x, float y, float width, float height) {
        if (cartoonBmp != null) {
                // in women mode the "beard" category holds eye stickers, placed once per eye
                if (MainActivity.mode == 1 && what.equals("beard")) {
                    // Clears all eye stickers first, so the pair below always starts with mNb at 0
                    // and no existing match.
                    try {
                        for (int i = mFlStickers.getChildCount() - 1; i >= 0; i--) {
                            NewStickerView child = (NewStickerView) mFlStickers.getChildAt(i);
                            if (child.getKeyValue().equals("beard")) {
                                mFlStickers.removeView(child);
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        // A width and height of 0 mean no size came with the pick. The pair then
                        // goes at the fixed points (100,100) and (150,150), each 100 by 100.
                        if (width == 0 && height == 0) {
                            mNb = 0;
                            addSticker(cartoonBmp, what, 100f, 100f,100f, 100f);
                            addSticker(cartoonBmp, what, 150f, 150f,100f, 100f);
                        } else {
                            mNb = 0;
                            // Each eye gets three quarters of the given size: half plus half of
                            // that half. Example: width 200 and height 160 give 150 by 120.
                            float cartoonBmpWidthScaled = width / 2f;
                            float cartoonBmpHeightScaled = height / 2f;
                            // Index 0 holds the left eye and index 1 the right. With fewer than
                            // two eyes, get throws, the catch below ends the call, and any eye
                            // already added stays.
                            float fixed_x_lefteye = eyePositions.get(0).getLeftEyeXpos();
                            float fixed_y_lefteye = eyePositions.get(0).getLeftEyeYpos();
                            addSticker(cartoonBmp, what, fixed_x_lefteye,
                                    fixed_y_lefteye, cartoonBmpWidthScaled + cartoonBmpWidthScaled / 2f, cartoonBmpHeightScaled + cartoonBmpHeightScaled / 2f);
                            addSticker(cartoonBmp, what, eyePositions.get(1).getRifgtEyeXpos(),
                                    eyePositions.get(1).getRightEyeYpos(), cartoonBmpWidthScaled + cartoonBmpWidthScaled / 2f, cartoonBmpHeightScaled + cartoonBmpHeightScaled / 2f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other categories keep the coordinates that the page chose.
                    addSticker(cartoonBmp, what, x, y, width, height);
                }

        } else {
                // Closes the activity after the toast, unlike addSticker's null case.
                Toast.makeText(this, "Plz Release Some Momery!", Toast.LENGTH_SHORT).show();
                finish();

        }
    }

    /**
     * Label tap in the menu. It sets mMode for the tapped category and brings the first sticker of
     * that category to the front, or shows a "Plz Add" toast when there is none. It then closes
     * the menu.
     */
    @Override
    public void onRFACItemLabelClick(int position, com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem item) {
        // isFound is set only by the loop of the chosen case, and it decides whether the toast
        // appears.
        boolean isFound = false;
        switch (position) {
            case 0:
                mMode = "hairs";
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("hairs")) {
                            isFound = true;
                            // bringToFront moves the view to the end of mFlStickers' children. It
                            // then draws over the rest, and index-based loops visit it last.
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            case 1:
                mMode = "beard";
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("beard")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            case 2:
                mMode = "mustache";
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("mustache")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            // Styles match by prefix, so the first view whose key starts with "styles_" comes
            // forward, whichever style page added it.
            case 3:
                mMode = "styles_";
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().startsWith("styles_")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add Styles!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
        }
        // Closes the menu after every item, whether a sticker was found or not.
        rfabHelper.toggleContent();
    }

    /**
     * An icon tap does exactly what the label tap does for the same position, so a change to one
     * must be made to the other to keep them alike.
     */
    @Override
    public void onRFACItemIconClick(int position, com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem item) {
        boolean isFound = false;
        switch (position) {
            case 0:
                mMode = "hairs";
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("hairs")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            case 1:
                mMode = "beard";
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("beard")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            case 2:
                mMode = "mustache";
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("mustache")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add " + buttonName[MainActivity.mode][position] + "!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
            case 3:
                mMode = "styles_";
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().startsWith("styles_")) {
                            isFound = true;
                            stickerView.bringToFront();
                            break;
                        }
                    }
                    if (isFound == false) {
                        Toast.makeText(this, "Plz Add Styles!", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

                break;
        }
        rfabHelper.toggleContent();
    }

    /**
     * Back never leaves directly. A non-cancelable dialog asks first, and only "Yes" finishes the
     * activity; the "No" button is given no action.
     */
    @Override
    public void onBackPressed() {

        com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.Dialog_builder.with(this).
                setTitle("Exit").
                setMessage("Do you really want to exit?").
                setIconResource(R.drawable.ic_launcher).
                setHeaderBackgroundColor(R.color.grey2).
                setHeaderTextColor(R.color.white).
                setBodyBackgroundColor(R.color.selected_color).
                setMessageColor(R.color.selected_color).
                setPositiveTextColor(R.color.black).
                setNegativeTextColor(R.color.black).
                setPositiveButtonColor(R.color.white).
                isCancelable(false).
                setDialogAnimation(com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.DialogAnimation.ZOOM)
                .setPositive("Yes", () -> finish())
                .setNegative("No", null)
                .build().show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // addialogmain is created in initViews, so it exists here. A dialog still showing is
        // dismissed as the activity goes away.
        if (addialogmain.isShowing()) {
            addialogmain.dismiss();
        }

    }

    /**
     * Stores the photo in the "WallImage" preferences as Base64 PNG text, together with the face
     * box. apply writes in the background and returns at once. If encoding fails, the stored
     * string is null, which SharedPreferences treats as removing that key.
     */
    public void createSharePrefrence(Bitmap bitmap, float x1, float y1, float x2, float y2) {
        SharedPreferences sharedPref1 = getSharedPreferences("WallImage", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref1.edit();
        editor.putString("Wall_Image_Photo", encodeTobase64(bitmap));
        editor.putFloat("x1", x1);
        editor.putFloat("y1", y1);
        editor.putFloat("x2", x2);
        editor.putFloat("y2", y2);
        editor.apply();
    }


    /**
     * Encodes the bitmap as PNG and returns it as Base64 text. A null bitmap or a failure during
     * compression is caught and gives null.
     */
    public String encodeTobase64(Bitmap image) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] b = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded text.
            String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

            // Logs the full encoded image, which for a large photo is a very long string.
            Log.d("Image Log:", imageEncoded);
            return imageEncoded;
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Finds every view, sizes the bars from the screen width, fills the option lists, wires the
     * bottom bar and the image touch handler, then starts image loading and builds the floating
     * menu. It must run after setContentView and before the listeners set up in onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        // Screen size in pixels. A quarter of the width sets the action bar height and the widths
        // of type_layout and option_rv, for example 270 pixels on a screen 1080 pixels wide.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Created here and kept for the activity's life. showad shows it and onDestroy dismisses
        // it.
        addialogmain = new Addialogmain(this);
        addialogmain.setCancelable(false);
        mActivatedColor = androidx.core.content.ContextCompat.getColor(this, R.color.selectme);
        // Resolved once, so the colours follow the mode that was active when the activity started.
        mActivatedColoroption = androidx.core.content.ContextCompat.getColor(this, mRvBgColor[MainActivity.mode]);
        mActivatedColoroption2 = androidx.core.content.ContextCompat.getColor(this, R.color.selected_color);
        mDeactivatedColor = androidx.core.content.ContextCompat.getColor(this, R.color.white);
        // Fills tp1..tp4 and tpc1..tpc4 before any adapter or pager reads them.
        AddArrayList();
        bottomup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomdown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        left_to_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        right_to_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        mViewPagerStyle = findViewById(R.id.containerpager1);
        mViewPagerBeard = findViewById(R.id.containerpager2);
        mViewPagerMustach = findViewById(R.id.containerpager3);
        mViewPager = findViewById(R.id.containerpager);
        // bottom bar buttons
        hairstylesbtn = findViewById(R.id.hairstylesbtn);
        beardstylebtn = findViewById(R.id.beardstylebtn);
        mustachestylesbtn = findViewById(R.id.mustachestylesbtn);
        stylesbtn = findViewById(R.id.stylesbtn);
        beautybtn = findViewById(R.id.beautybtn);
        backgroundbtn = findViewById(R.id.backgroundbtn);
        // Retrieve the ImageView and TextView from the Linearlayout
        hairstylesimg = findViewById(R.id.hairstylesimg);
        beardstyleimg = findViewById(R.id.beardstyleimg);
        mustachestylesimg = findViewById(R.id.mustachestylesimg);
        stylesimg = findViewById(R.id.stylesimg);
        beautyimg = findViewById(R.id.beautyimg);
        backgroundimg = findViewById(R.id.backgroundimg);
        hairstylestext = findViewById(R.id.hairstylestext);
        beardstyletext = findViewById(R.id.beardstyletext);
        mustachestylestext = findViewById(R.id.mustachestylestext);
        stylestext = findViewById(R.id.stylestext);
        beautytext = findViewById(R.id.beautytext);
        backgroundtext = findViewById(R.id.backgroundtext);
        mllShowseekll = findViewById(R.id.showseekll);
        // Bottom bar labels and icons come from the same per-mode tables as the floating menu.
        hairstylestext.setText(buttonName[MainActivity.mode][0]);
        hairstylesimg.setImageResource(mButtonImage[MainActivity.mode][0]);
        beardstyletext.setText(buttonName[MainActivity.mode][1]);
        beardstyleimg.setImageResource(mButtonImage[MainActivity.mode][1]);
        mustachestylestext.setText(buttonName[MainActivity.mode][2]);
        mustachestylesimg.setImageResource(mButtonImage[MainActivity.mode][2]);
        stylesimg.setImageResource(mButtonImage[MainActivity.mode][3]);
        stylesimg.setImageResource(mButtonImage[MainActivity.mode][3]);
        actionbar = findViewById(R.id.actionbar);
        // The action bar gets a fixed height of a quarter of the screen width, set through
        // LinearLayout params.
        LinearLayout.LayoutParams lparamsdescription = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 4);
        actionbar.setLayoutParams(lparamsdescription);
        showtypebar = findViewById(R.id.showtypebar);
        setimageLayout = findViewById(R.id.setimageLayout);
        setImage = findViewById(R.id.setImage);
        option_text = findViewById(R.id.option_text);
        mIvCartoon = findViewById(R.id.cartooniv);
        type_layout = findViewById(R.id.type_layout);
        LinearLayout.LayoutParams linearparams2 = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
        type_layout.setLayoutParams(linearparams2);
        mFlStickers = findViewById(R.id.fl_stickers);
        ll_stickerbar = findViewById(R.id.ll_stickerbar);
        ll_serase = findViewById(R.id.ll_serase);
        ll_blend = findViewById(R.id.ll_blend);
        ll_sflip = findViewById(R.id.ll_sflip);
        ll_srotate = findViewById(R.id.ll_srotate);
        ll_spaint = findViewById(R.id.ll_spaint);
        ll_sdelete = findViewById(R.id.ll_sdelete);
        ll_seeklayout = findViewById(R.id.ll_seeklayout);
        mIvSaveMe = findViewById(R.id.iv_save_me);
        // A vertical list of option rows, a quarter of the screen wide, aligned to the bottom and
        // coloured for the mode.
        option_rv = findViewById(R.id.option_rv);
        option_rv.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, mRvBgColor[MainActivity.mode]));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        option_rv.setLayoutParams(params);
        option_rv.setLayoutManager(new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false));
        rfaLayout = findViewById(R.id.activity_main_rfal);
        rfaBtn = findViewById(R.id.activity_main_rfab);
        // The category buttons only record the chosen action; showad runs it either now or after
        // the dialog closes.
        hairstylesbtn.setOnClickListener(view -> {
            mAdValue = 1;
            showad();

        });
        beardstylebtn.setOnClickListener(view -> {
            mAdValue = 2;
            showad();

        });
        mustachestylesbtn.setOnClickListener(view -> {
            mAdValue = 3;
            showad();

        });
        stylesbtn.setOnClickListener(view -> {
            mAdValue = 4;
            showad();

        });
        // Beauty: deselects everything, takes a snapshot of setImage's drawing cache and sends the
        // copy to the beauty screen under request 15.
        beautybtn.setOnClickListener(v -> {
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }

            actionbar.setVisibility(View.GONE);
            showtypebar.setVisibility(View.GONE);
            setSelectedHeighlight(-1);
            if (mRl_soption.getVisibility() == View.VISIBLE) {
                mRl_soption.setVisibility(View.GONE);
            }
            ll_stickerbar.setVisibility(View.GONE);
            mMode = "null";
            try {

                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                    stickerview.setBorderVisibility(false);

                }
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }
            // The drawing cache is enabled only around the snapshot.
            setImage.setDrawingCacheEnabled(true);
            Beauty_Activity.bitmapPass(Bitmap.createBitmap(setImage.getDrawingCache()));
            setImage.setDrawingCacheEnabled(false);
            // Request 15 brings back the edited image. setImage is the shared element named
            // "Image" for the transition.
            startActivityForResult(new Intent(this,
                            Beauty_Activity.class),
                    15, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            setImage,
                            "Image").toBundle());

        });

        // Background: clears borders, takes a snapshot of setimageLayout for FreeCropActivity,
        // starts that screen and finishes this activity.
        backgroundbtn.setOnClickListener(v -> {
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }

            int childCount = mFlStickers.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                stickerview.setBorderVisibility(false);

            }
            // 0 matches no case, so every bottom bar item is shown without a highlight.
            setSelectedHeighlight(0);
            setimageLayout.setDrawingCacheEnabled(true);
            FreeCropActivity.sBitmap = Bitmap.createBitmap(setimageLayout.getDrawingCache());
            setimageLayout.destroyDrawingCache();
            startActivity(new Intent(this, FreeCropActivity.class));
            finish();

        });

        // Any touch on the image deselects all stickers and hides the sticker bar and the option
        // panel. Returning false leaves the event unconsumed, so the layout's own touch handling
        // still runs.
        setimageLayout.setOnTouchListener((v, event) -> {
            int childCount = mFlStickers.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                stickerview.setBorderVisibility(false);
            }
            ll_stickerbar.setVisibility(View.GONE);

            if (mRl_soption.getVisibility() == View.VISIBLE) {
                mRl_soption.setVisibility(View.GONE);
            }
            return false;
        });

        //call the image retrieval task
        new RetrieveTask().execute("MyImage");
        // Built after rfaLayout and rfaBtn are found, because the helper needs both.
        floatingButtonAction();
        // Save goes through showad with action 5.
        mIvSaveMe.setOnClickListener(view -> {
            mAdValue = 5;
            showad();

        });
        mllShowseekll.setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
        // Slides ll_seeklayout in or out, and turns the toggle 180 degrees to show the direction.
        mllShowseekll.setOnClickListener(view -> {
            if (!mllVisible) {
                // set the View from gone to visible
                ll_seeklayout.setVisibility(View.VISIBLE);
                ll_seeklayout.startAnimation(right_to_left);
                mllShowseekll.setRotation(180);
                mllVisible = true;
            } else {
                // set the View from visible to gone
                ll_seeklayout.setVisibility(View.GONE);
                ll_seeklayout.startAnimation(left_to_right);
                mllShowseekll.setRotation(0);
                mllVisible = false;
            }
        });
        (findViewById(R.id.rlhelp)).setBackgroundResource(mSeekBarll_bg[MainActivity.mode]);
        // Help: when the network is up, opens a fixed video address in a named app package. If
        // that app is missing, startActivity throws and the catch swallows the exception.
        findViewById(R.id.rlhelp).setOnClickListener(view -> {
            try {
                if (PictilesUtils.isNetworkAvailable(this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/Trw9NuQj9Fw"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } else {
                    Toast.makeText(NewHairActivity.this, "Plz Enable Internet Connection First!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Loads the saved photo off the main thread. Then, on the main thread, it sizes the image
     * layout to the photo and starts face detection. A missing photo ends the chain: no detection,
     * no pages and no default sticker.
     */
    @SuppressLint("StaticFieldLeak")
    public class RetrieveTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public Boolean doInBackground(String... strings) {
            // Reads the image stored under "MyImage". doInBackground always reports true, so a
            // failed load shows up as a null bitmap rather than as a false result.
            MyUtils utils = new MyUtils(NewHairActivity.this);
            myCurrentbitmap = utils.loadBitmapFromInternalStorage("MyImage");
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (myCurrentbitmap != null) {
                    // Created before detection starts, so scanFaces can append eye points to it.
                    eyePositions = new ArrayList<>();
                    // The layout takes the bitmap's pixel width and height and is centred in its
                    // parent. Face coordinates from scanFaces are in the same pixel units.
                    RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(myCurrentbitmap.getWidth()
                            , myCurrentbitmap.getHeight());
                    lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setimageLayout.setLayoutParams(lparams);
                    setImage.setImageBitmap(myCurrentbitmap);
                    // Detection runs on the same bitmap that is now on screen.
                    new DetectFace().execute(myCurrentbitmap);
                }
            } else {
                Toast.makeText(NewHairActivity.this, "Image Not Supported", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Saves the snapshot to internal storage as "MyImage", then opens FiltersActivity and finishes
     * this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public  class SaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Looked up when the task is built, which happens in showad on the main thread.
         */
        public LinearLayout ll_mSave = findViewById(R.id.saveloadbaritem);

        @Override
        public Boolean doInBackground(Bitmap... params) {
            MyUtils utils = new MyUtils(NewHairActivity.this);
            // params[0] is setimageLayout's drawing cache, passed by showad. It is written here
            // before onPostExecute destroys the cache.
            utils.saveImageToInternalStorage(params[0], "MyImage");
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ll_mSave.setVisibility(View.GONE);
                // The cache is destroyed only after the save has finished with it.
                setimageLayout.destroyDrawingCache();
                Intent savedIntent = new Intent(NewHairActivity.this
                        ,FiltersActivity.class);
                startActivity(savedIntent);
                finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ll_mSave.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs scanFaces in the background. Then, on the main thread, it stores the photo and the face
     * box, opens the first category and adds a default sticker. Which category opens depends on
     * the trending flag and type in the "Trending_Images" preferences.
     */
    @SuppressLint("StaticFieldLeak")
    public class DetectFace extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * Progress view found when the task is built. onPreExecute shows it and onPostExecute
         * hides it.
         */
        public LinearLayout progressBar = findViewById(R.id.loadbar);

        @Override
        public Boolean doInBackground(Bitmap... params) {
            // x1..y2, the nose point, croppedBmp and eyePositions are written on the worker
            // thread, and AsyncTask makes those writes visible to onPostExecute.
            scanFaces(params[0]);
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewHairActivity.this, "No Face Detected!", Toast.LENGTH_SHORT).show();
            }
            // Saved whether or not a face was found. Without a face, the box is saved as zeros.
            createSharePrefrence(myCurrentbitmap, x1, y1, x2, y2);
            SharedPreferences sharedPref = getSharedPreferences("Trending_Images", MODE_PRIVATE);
            boolean mTrending = sharedPref.getBoolean("Trending_Items", false);
            int mType = sharedPref.getInt("Trending_Type", 0);
            // A trending type opens its category with a server page first. A "New" label and a
            // thumbnail are inserted at index 0 of that category's lists, and the pager is built
            // with serverPageFirst true, so the count grows by one and every local page moves up
            // one. A type that matches no case only shows the bars.
            if (mTrending) {
                option_rv.startAnimation(bottomup);
                option_rv.setVisibility(View.VISIBLE);
                actionbar.setVisibility(View.VISIBLE);
                showtypebar.setVisibility(View.VISIBLE);
                switch (mType) {
                    case 326:
                        // Example in mode 0: tp1 grows from 7 to 8 entries, so the pager has pages
                        // 0 to 7. Page 0 is the server list and Designer moves to page 1. The
                        // inserted thumbnail is the second one of the hair row.
                        tp1.add(0, "New" + buttonName[MainActivity.mode][0]);
                        tpc1.add(0, mCartoonImage1[MainActivity.mode][1]);
                        // The hair mode flags are set right after the adapter, because
                        // OptionAdapter chooses the pager to move from them.
                        optionAdapter = new OptionAdapter(tp1);
                        option_rv.setAdapter(optionAdapter);
                        hairtypemode = true;
                        beardtypemode = false;
                        mustachetypemode = false;
                        stylesmode = false;
                        mViewPager.setVisibility(View.VISIBLE);
                        mViewPagerStyle.setVisibility(View.GONE);
                        mViewPagerBeard.setVisibility(View.GONE);
                        mViewPagerMustach.setVisibility(View.GONE);
                        // serverPageFirst true here matches the extra label just inserted.
                        // PreviewTask1 later rebuilds the pager under the same condition.
                        viewPagertabbedSetUp(new SectionsPagerAdapter(getSupportFragmentManager(), true));
                        setSelectedHeighlight(1);
                        if (MainActivity.mode == 0) {
                            // The default sticker is decoded with the face width requested for
                            // both sides and placed on the face box. Mode 0 and mode 1 use
                            // different drawables.
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.spikes1,(int) x2, (int) x2),
                                    "hairs", x1, y1, x2, y2);
                        } else {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bobcut1, (int)x2, (int) x2),
                                    "hairs", x1, y1, x2, y2);
                        }
                        // Setting mMode lets touches pick hair stickers, and the hair sticker
                        // comes to the front.
                        mMode = "hairs";
                        try {
                            int childCount = mFlStickers.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                                if (stickerView.getKeyValue().equals("hairs")) {
                                    stickerView.bringToFront();
                                    break;
                                }
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // The same steps as the case above, for the other hair code.
                    case 1368:
                        tp1.add(0, "New" + buttonName[MainActivity.mode][0]);
                        tpc1.add(0, mCartoonImage1[MainActivity.mode][1]);
                        optionAdapter = new OptionAdapter(tp1);
                        option_rv.setAdapter(optionAdapter);
                        hairtypemode = true;
                        beardtypemode = false;
                        mustachetypemode = false;
                        stylesmode = false;
                        mViewPager.setVisibility(View.VISIBLE);
                        mViewPagerStyle.setVisibility(View.GONE);
                        mViewPagerBeard.setVisibility(View.GONE);
                        mViewPagerMustach.setVisibility(View.GONE);
                        viewPagertabbedSetUp(new SectionsPagerAdapter(getSupportFragmentManager(), true));
                        setSelectedHeighlight(1);
                        if (MainActivity.mode == 0) {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.spikes1,(int) x2, (int) x2),
                                    "hairs", x1, y1, x2, y2);
                        } else {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bobcut1, (int)x2, (int) x2),
                                    "hairs", x1, y1, x2, y2);
                        }
                        mMode = "hairs";
                        try {
                            int childCount = mFlStickers.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                                if (stickerView.getKeyValue().equals("hairs")) {
                                    stickerView.bringToFront();
                                    break;
                                }
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // Both codes open the beard category, or the eye category in mode 1, with a
                    // server page first.
                    case 320:
                    case 1417:
                        tp2.add(0, "New" + buttonName[MainActivity.mode][1]);
                        tpc2.add(0, mCartoonImage2[MainActivity.mode][1]);
                        optionAdapter = new OptionAdapter(tp2);
                        option_rv.setAdapter(optionAdapter);
                        hairtypemode = false;
                        beardtypemode = true;
                        mustachetypemode = false;
                        stylesmode = false;
                        mViewPagerBeard.setVisibility(View.VISIBLE);
                        mViewPagerMustach.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        mViewPagerStyle.setVisibility(View.GONE);
                        viewPagertabbedSetUpBeard(new SectionsPagerAdapterBeard(getSupportFragmentManager(), true));
                        setSelectedHeighlight(2);
                        // Mode 0 places the beard from the nose base point in beardx1 and beardy1.
                        if (MainActivity.mode == 0) {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources()
                                            , R.drawable.bandholz1, (int)x2, (int) x2),
                                    "beard", beardx1, beardy1, x2, y2);
                        } else {
                            // Mode 1 adds an eye pair at the two eye points, each sized to three
                            // quarters of the face width and height. mNb is reset so the first eye
                            // is plain and the second mirrored. With too few eye points, the catch
                            // stops the pair.
                            try {
                                mNb = 0;
                                addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.image_eye_party1, (int) x2, (int) x2),
                                        "beard", (eyePositions.get(0).getLeftEyeXpos()),
                                        (eyePositions.get(0).getLeftEyeYpos()),
                                        x2 / 2f + x2 / 4f, y2 / 2f + y2 / 4f);
                                addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.image_eye_party1, (int) x2, (int) x2),
                                        "beard",
                                        (eyePositions.get(1).getRifgtEyeXpos()),
                                        (eyePositions.get(1).getRightEyeYpos()),
                                        x2 / 2f + x2 / 4f, y2 / 2f + y2 / 4f);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Selects the beard or eye category for touch and raises its first
                        // sticker.
                        mMode = "beard";
                        try {
                            int childCount = mFlStickers.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                                if (stickerView.getKeyValue().equals("beard")) {
                                    stickerView.bringToFront();
                                    break;
                                }
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }

                        break;
                    // Both codes open the mustache category, or the lip category in mode 1, with a
                    // server page first. The default sticker goes at the nose base.
                    case 324:
                    case 1404:
                        tp3.add(0, "New" + buttonName[MainActivity.mode][2]);
                        tpc3.add(0, mCartoonImage3[MainActivity.mode][1]);
                        optionAdapter = new OptionAdapter(tp3);
                        option_rv.setAdapter(optionAdapter);
                        hairtypemode = false;
                        beardtypemode = false;
                        mustachetypemode = true;
                        stylesmode = false;
                        mViewPagerBeard.setVisibility(View.GONE);
                        mViewPagerMustach.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        mViewPagerStyle.setVisibility(View.GONE);
                        viewPagertabbedSetUpMustache(new SectionsPagerAdapterMustache(getSupportFragmentManager(), true));
                        setSelectedHeighlight(3);
                        if (MainActivity.mode == 0) {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(),
                                            R.drawable.mroyal1, (int)x2, (int) x2),
                                    "mustache", nosex1, nosey1, x2, y2);
                        } else {
                            addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(),
                                            R.drawable.image_lips_colors4, (int)x2, (int) x2),
                                    "mustache", nosex1, nosey1, x2, y2);
                        }

                        mMode = "mustache";
                        try {
                            int childCount = mFlStickers.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                                if (stickerView.getKeyValue().equals("mustache")) {
                                    stickerView.bringToFront();
                                    break;
                                }
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                        break;

                }

            } else {
                // Without trending, the hair category opens with local pages only and a default
                // hair sticker.
                option_rv.startAnimation(bottomup);
                option_rv.setVisibility(View.VISIBLE);
                actionbar.setVisibility(View.VISIBLE);
                showtypebar.setVisibility(View.VISIBLE);
                optionAdapter = new OptionAdapter(tp1);
                option_rv.setAdapter(optionAdapter);
                hairtypemode = true;
                beardtypemode = false;
                mustachetypemode = false;
                stylesmode = false;
                // serverPageFirst false keeps the page count equal to tp1's seven or six names.
                viewPagertabbedSetUp(new SectionsPagerAdapter(getSupportFragmentManager(), false));
                setSelectedHeighlight(1);
                // When MainActivity.hairWallmode is set, its styleHair bitmap replaces the default
                // drawable. A null bitmap there reaches addSticker's null case and only shows a
                // toast.
                if(MainActivity.hairWallmode){
                    addSticker(MainActivity.styleHair,
                            "hairs", x1, y1, x2, y2);
                }
               else if (MainActivity.mode == 0) {
                    addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.designer1,(int) x2, (int) x2),
                            "hairs", x1, y1, x2, y2);
                } else {
                    addSticker(PictilesUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.bobcut1, (int)x2, (int) x2),
                            "hairs", x1, y1, x2, y2);
                }

                mMode = "hairs";
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                        if (stickerView.getKeyValue().equals("hairs")) {
                            stickerView.bringToFront();
                            break;
                        }
                    }

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }

        }

        /**
         * Runs on the main thread before the scan. Unless the activity is finishing, it clears the
         * bottom bar highlight and shows the progress view.
         */
        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                try {
                    setSelectedHeighlight(0);
                    progressBar.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the hair category. doInBackground does no work: onPreExecute shows the progress view,
     * and onPostExecute, in a later main thread step, rebuilds the category and hides it.
     */
    @SuppressLint("StaticFieldLeak")
    public class PreviewTask1 extends AsyncTask<Void, Void, Void> {
        public LinearLayout progressBar = findViewById(R.id.loadbaritem);

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        /**
         * Rebuilds the hair category from scratch: a new OptionAdapter on tp1, the hair mode
         * flags, only mViewPager visible and a new pager adapter.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }


            SharedPreferences sharedPref = getSharedPreferences("Trending_Images", MODE_PRIVATE);
            boolean mTrending = sharedPref.getBoolean("Trending_Items", false);
            int mType = sharedPref.getInt("Trending_Type", 0);

            option_rv.startAnimation(bottomup);
            option_rv.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.VISIBLE);
            showtypebar.setVisibility(View.VISIBLE);

            optionAdapter = new OptionAdapter(tp1);
            option_rv.setAdapter(optionAdapter);

            hairtypemode = true;
            beardtypemode = false;
            mustachetypemode = false;
            stylesmode = false;
            mViewPager.setVisibility(View.VISIBLE);
            mViewPagerStyle.setVisibility(View.GONE);
            mViewPagerBeard.setVisibility(View.GONE);
            mViewPagerMustach.setVisibility(View.GONE);
            setSelectedHeighlight(1);
            // Server mode needs the trending flag as well as a hair type, as in the beard and
            // mustache tasks.
            if (mTrending && (mType == 1368 || mType == 326)) {
                // Built with serverPageFirst true only in the case where DetectFace inserted the
                // extra hair label, so the page count and the shifted switch agree.
                viewPagertabbedSetUp(new SectionsPagerAdapter(getSupportFragmentManager(), true));
            } else {
                viewPagertabbedSetUp(new SectionsPagerAdapter(getSupportFragmentManager(), false));
            }
            progressBar.setVisibility(View.GONE);
            // From here on, touch selection follows hair stickers.
            mMode = "hairs";
            try {
                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                    if (stickerView.getKeyValue().equals("hairs")) {
                        stickerView.bringToFront();
                        break;
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the beard category, or the eye category in mode 1, in the same steps as PreviewTask1
     * but using tp2 and mViewPagerBeard.
     */
    @SuppressLint("StaticFieldLeak")
    public class PreviewTask2 extends AsyncTask<Void, Void, Void> {

        public LinearLayout progressBar = findViewById(R.id.loadbaritem);

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }


            SharedPreferences sharedPref = getSharedPreferences("Trending_Images", MODE_PRIVATE);
            boolean mTrending = sharedPref.getBoolean("Trending_Items", false);
            int mType = sharedPref.getInt("Trending_Type", 0);

            option_rv.startAnimation(bottomup);
            option_rv.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.VISIBLE);
            showtypebar.setVisibility(View.VISIBLE);

            optionAdapter = new OptionAdapter(tp2);
            option_rv.setAdapter(optionAdapter);

            hairtypemode = false;
            beardtypemode = true;
            mustachetypemode = false;
            stylesmode = false;
            mViewPagerBeard.setVisibility(View.VISIBLE);
            mViewPagerMustach.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mViewPagerStyle.setVisibility(View.GONE);
            setSelectedHeighlight(2);
            // Uses the same codes as DetectFace's beard case, which inserted the server label into
            // tp2.
            if (mTrending && (mType == 320 || mType == 1417)) {
                viewPagertabbedSetUpBeard(new SectionsPagerAdapterBeard(getSupportFragmentManager(), true));
            } else {
                viewPagertabbedSetUpBeard(new SectionsPagerAdapterBeard(getSupportFragmentManager(), false));
            }
            progressBar.setVisibility(View.GONE);
            mMode = "beard";
            try {
                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                    if (stickerView.getKeyValue().equals("beard")) {
                        stickerView.bringToFront();
                        break;
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the mustache category, or the lip category in mode 1, using tp3 and mViewPagerMustach.
     */
    @SuppressLint("StaticFieldLeak")
    public class PreviewTask3 extends AsyncTask<Void, Void, Void> {
        public LinearLayout progressBar = findViewById(R.id.loadbaritem);

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }


            SharedPreferences sharedPref = getSharedPreferences("Trending_Images", MODE_PRIVATE);
            boolean mTrending = sharedPref.getBoolean("Trending_Items", false);
            int mType = sharedPref.getInt("Trending_Type", 0);

            option_rv.startAnimation(bottomup);
            option_rv.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.VISIBLE);
            showtypebar.setVisibility(View.VISIBLE);

            optionAdapter = new OptionAdapter(tp3);
            option_rv.setAdapter(optionAdapter);

            hairtypemode = false;
            beardtypemode = false;
            mustachetypemode = true;
            stylesmode = false;
            mViewPagerBeard.setVisibility(View.GONE);
            mViewPagerMustach.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mViewPagerStyle.setVisibility(View.GONE);
            setSelectedHeighlight(3);
            // Uses the same codes as DetectFace's mustache case.
            if (mTrending && (mType == 324 || mType == 1404)) {
                viewPagertabbedSetUpMustache(new SectionsPagerAdapterMustache(getSupportFragmentManager(), true));
            } else {
                viewPagertabbedSetUpMustache(new SectionsPagerAdapterMustache(getSupportFragmentManager(), false));
            }

            progressBar.setVisibility(View.GONE);
            mMode = "mustache";
            try {
                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                    if (stickerView.getKeyValue().equals("mustache")) {
                        stickerView.bringToFront();
                        break;
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {

                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the styles category. It has no server page, so no preferences are read.
     */
    @SuppressLint("StaticFieldLeak")
    public class PreviewTask4 extends AsyncTask<Void, Void, Void> {
        public LinearLayout progressBar = findViewById(R.id.loadbaritem);

        @Override
        public Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                rfabHelper.collapseContent();
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }

            option_rv.startAnimation(bottomup);
            option_rv.setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.VISIBLE);
            showtypebar.setVisibility(View.VISIBLE);

            optionAdapter = new OptionAdapter(tp4);
            option_rv.setAdapter(optionAdapter);

            hairtypemode = false;
            beardtypemode = false;
            mustachetypemode = false;
            stylesmode = true;
            mViewPager.setVisibility(View.GONE);
            mViewPagerStyle.setVisibility(View.VISIBLE);
            mViewPagerBeard.setVisibility(View.GONE);
            mViewPagerMustach.setVisibility(View.GONE);
            // A new adapter is made every time. Its pages use the face box and the style keys.
            viewPagertabbedSetUpStyle(new SectionsPagerAdapterStyle(getSupportFragmentManager()));
            setSelectedHeighlight(4);
            progressBar.setVisibility(View.GONE);
            mMode = "styles_";
            try {
                int childCount = mFlStickers.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    NewStickerView stickerView = (NewStickerView) mFlStickers.getChildAt(i);
                    if (stickerView.getKeyValue().startsWith("styles_")) {
                        stickerView.bringToFront();
                        break;
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }


        }

        @Override
        public void onPreExecute() {
            if (!isFinishing()) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Runs the action in mAdValue. When the network is up, it shows the ad dialog and the action
     * runs once that dialog is dismissed; otherwise the action runs at once. The two switches must
     * stay alike.
     */
    public void showad() {

        // Set on every call, replacing the previous dismiss listener. The listener reads mAdValue
        // only when it runs.
        addialogmain.setOnDismissListener(dialog -> {
            switch (mAdValue) {
                case 1:
                    new PreviewTask1().execute();
                    break;
                case 2:
                    new PreviewTask2().execute();
                    break;
                case 3:
                    new PreviewTask3().execute();
                    break;
                case 4:
                    new PreviewTask4().execute();
                    break;
                case 5:
                    try {
                        rfabHelper.collapseContent();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    // Sticker borders are hidden and the bottom bar highlight is cleared before
                    // the snapshot is taken.
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);

                    }
                    setSelectedHeighlight(0);
                    // Enabling the drawing cache makes getDrawingCache return a bitmap of the
                    // layout. SaveTask destroys the cache after saving.
                    setimageLayout.setDrawingCacheEnabled(true);
                    new SaveTask().execute(setimageLayout.getDrawingCache());
                    break;

            }
        });
        if (PictilesUtils.isNetworkAvailable(this)) {
            addialogmain.show();
        } else {
            // Offline path: the same actions, without the dialog.
            switch (mAdValue) {
                case 1:
                    new PreviewTask1().execute();
                    break;
                case 2:
                    new PreviewTask2().execute();
                    break;
                case 3:
                    new PreviewTask3().execute();
                    break;
                case 4:
                    new PreviewTask4().execute();
                    break;
                case 5:
                    try {
                        rfabHelper.collapseContent();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);
                    }
                    setSelectedHeighlight(0);
                    setimageLayout.setDrawingCacheEnabled(true);
                    new SaveTask().execute(setimageLayout.getDrawingCache());
                    break;
            }
        }
    }

    /**
     * Runs on DetectFace's worker thread. It sets up the face detector and, for the face at index
     * 0 of the result, stores the box, crops croppedBmp and reads the nose base and eye landmarks.
     * With no working detector or a null bitmap, it returns and leaves every field unchanged.
     */
    private void scanFaces(Bitmap mBitmap) {
        // Configured for a single still image: no tracking, all landmarks and accurate mode,
        // because nose and eye points are needed.
        FaceDetector detector = new FaceDetector.Builder(this)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();
        if (!detector.isOperational() || mBitmap == null) {
            System.out.println("Could not set up the detector!");
            return;
        }

        Bitmap detectingBitmap = null;
        // The photo is drawn into a new bitmap of the same size and config, and the detector reads
        // that copy.
        detectingBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());

        float densityScale = this.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 61, 61));
        int textSize = (int) (14 * densityScale);
        paint.setTextSize(textSize);
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);

        Canvas mCanvas = new Canvas(detectingBitmap);
        mCanvas.drawBitmap(mBitmap, 0, 0, paint);
        Frame mFrame = new Frame.Builder().setBitmap(detectingBitmap).build();
        SparseArray<Face> sparseArray = detector.detect(mFrame);
        // No face: croppedBmp is cleared and a toast is posted to the main thread, because this
        // method runs in the background.
        if (sparseArray.size() == 0) {
            System.out.println("Scan Failed: Found nothing to scan");
            croppedBmp = null;
            runOnUiThread(() -> Toast.makeText(NewHairActivity.this, "Face is not detected,Plz select proper image with Face!", Toast.LENGTH_SHORT).show());
        } else {
            int faceCount = 0;

            // The loop runs once, so only the face at index 0 is used even when several are found.
            for (faceCount = 0; faceCount < 1; ++faceCount) {
                Face mFace = sparseArray.valueAt(faceCount);
                x1 = mFace.getPosition().x;
                y1 = mFace.getPosition().y;
                // These are width and height, not a second corner, and every later use passes them
                // as a size.
                x2 = mFace.getWidth();
                y2 = mFace.getHeight();

                // mCenter is only printed.
                PointF mCenter = new PointF();
                // A face may come without landmarks; mCenter then stays at (0, 0).
                if (!mFace.getLandmarks().isEmpty()) mCenter = mFace.getLandmarks().get(faceCount).getPosition();
                System.out.println("HEREEEEEE" + mCenter);
                // Crops the face box. createBitmap throws when the box reaches past the image, for
                // example x1=700 with width 200 on a photo 800 pixels wide, and croppedBmp is then
                // null.
                try{
                    croppedBmp = Bitmap.createBitmap(myCurrentbitmap, (int) x1, (int) y1,(int) x2, (int) y2);
                }catch(Exception ex){
                    croppedBmp = null;
                }
                if (croppedBmp == null) {
                    runOnUiThread(() -> Toast.makeText(NewHairActivity.this, "Face is not detected,Plz select proper image with Face!", Toast.LENGTH_SHORT).show());
                }

                // Reads all landmarks of the chosen face. Only the nose base and the two eye types
                // are kept.
                for (Landmark landmark : mFace.getLandmarks()) {
                    int landmarkCx = (int) (landmark.getPosition().x);
                    int landmarkCy = (int) (landmark.getPosition().y);
                    paint.setTextSize(25);
                    // The nose base is stored twice, as the mustache point and as the beard point.
                    if (landmark.getType() == Landmark.NOSE_BASE) {
                        nosex1 = landmarkCx;
                        nosey1 = landmarkCy;
                        beardx1 = landmarkCx;
                        beardy1 = landmarkCy;
                    }

                    // Only the eye landmarks are added: type 10 goes to index 0 (read for the left
                    // eye) and type 4 after it (index 1, read for the right eye), in whatever order
                    // the detector lists them.
                    EyePosition mEyePosition = new EyePosition();

                    if (landmark.getType() == Landmark.RIGHT_EYE) {
                        mEyePosition.setLeftEyeXpos(landmarkCx);
                        mEyePosition.setLeftEyeYpos(landmarkCy);

                    }
                    if (landmark.getType() == Landmark.LEFT_EYE) {
                        mEyePosition.setRifgtEyeXpos(landmarkCx);
                        mEyePosition.setRightEyeYpos(landmarkCy);
                    }
                    if (landmark.getType() == Landmark.RIGHT_EYE) eyePositions.add(0, mEyePosition); else if (landmark.getType() == Landmark.LEFT_EYE) eyePositions.add(mEyePosition);
                }

            }

        }
    }

    /**
     * Resets all six bottom bar items to the inactive colour, then colours one of them: 1 hair, 2
     * beard, 3 mustache, 4 styles, 5 beauty. Any other value, such as 0 or -1, leaves every item
     * inactive.
     */
    private void setSelectedHeighlight(int selected) {
        hairstylesimg.setColorFilter(mDeactivatedColor);
        beardstyleimg.setColorFilter(mDeactivatedColor);
        mustachestylesimg.setColorFilter(mDeactivatedColor);
        stylesimg.setColorFilter(mDeactivatedColor);
        beautyimg.setColorFilter(mDeactivatedColor);
        backgroundimg.setColorFilter(mDeactivatedColor);
        hairstylestext.setTextColor(mDeactivatedColor);
        beardstyletext.setTextColor(mDeactivatedColor);
        mustachestylestext.setTextColor(mDeactivatedColor);
        stylestext.setTextColor(mDeactivatedColor);
        beautytext.setTextColor(mDeactivatedColor);
        backgroundtext.setTextColor(mDeactivatedColor);

        switch (selected) {
            case 1:
                hairstylesimg.setColorFilter(mActivatedColor);
                hairstylestext.setTextColor(mActivatedColor);
                break;
            case 2:
                beardstyleimg.setColorFilter(mActivatedColor);
                beardstyletext.setTextColor(mActivatedColor);
                break;
            case 3:
                mustachestylesimg.setColorFilter(mActivatedColor);
                mustachestylestext.setTextColor(mActivatedColor);
                break;
            case 4:
                stylesimg.setColorFilter(mActivatedColor);
                stylestext.setTextColor(mActivatedColor);
                break;
            case 5:
                beautyimg.setColorFilter(mActivatedColor);
                beautytext.setTextColor(mActivatedColor);
                break;
        }
    }

    /**
     * Installs a hair pager adapter and its listeners, then shows page 0.
     */
    public void viewPagertabbedSetUp(SectionsPagerAdapter mSectionsPagerAdapter) {

        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setOnPageChangeListener replaces the previous page listener. The tab listener below is
        // added with addOnPageChangeListener, which appends one more listener on every call.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);

                    }
                    ll_stickerbar.setVisibility(View.GONE);
                    // The work happens in onPageScrolled, which fires repeatedly during a swipe
                    // with the index of the left-hand page, so the label, thumbnail and row
                    // highlight follow the swipe. Showing option_rv also sets optionListHidden to
                    // false, keeping the two in step.
                    optionListHidden = false;
                    option_rv.setVisibility(View.VISIBLE);
                    // position indexes tp1 and tpc1. Both hold at least as many entries as the
                    // pager has pages, because getCount returns tp1's size and tpc1 gets an entry
                    // for each label.
                    option_rv.smoothScrollToPosition(position);
                    option_text.setText(tp1.get(position));
                    mIvCartoon.setImageResource(tpc1.get(position));
                    // On its next bind, the adapter highlights the row equal to selectedOption.
                    NewHairActivity.this.selectedOption = position;
                    optionAdapter.notifyDataSetChanged();
                    if (mRl_soption.getVisibility() == View.VISIBLE) {
                        mRl_soption.setVisibility(View.GONE);
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returns to the first page each time the pager is rebuilt.
        mViewPager.setCurrentItem(0, true);
        // The tab strip follows this pager's pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
    /**
     * The beard counterpart of the hair setup, reading tp2 and tpc2.
     */
    public void viewPagertabbedSetUpBeard(SectionsPagerAdapterBeard mSectionsPagerAdapter) {

        mViewPagerBeard.setAdapter(mSectionsPagerAdapter);
        mViewPagerBeard.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        mViewPagerBeard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);

                    }
                    ll_stickerbar.setVisibility(View.GONE);
                    // tpc2 matches tp2 index for index in both modes.
                    option_text.setText(tp2.get(position));
                    mIvCartoon.setImageResource(tpc2.get(position));
                    optionListHidden = false;
                    option_rv.setVisibility(View.VISIBLE);
                    option_rv.smoothScrollToPosition(position);
                    NewHairActivity.this.selectedOption = position;
                    optionAdapter.notifyDataSetChanged();
                    if (mRl_soption.getVisibility() == View.VISIBLE) {
                        mRl_soption.setVisibility(View.GONE);
                    }
                } catch (NullPointerException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPagerBeard.setCurrentItem(0, true);
        mViewPagerBeard.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
    /**
     * The mustache counterpart of the hair setup, reading tp3 and tpc3.
     */
    public void viewPagertabbedSetUpMustache(SectionsPagerAdapterMustache mSectionsPagerAdapter) {

        mViewPagerMustach.setAdapter(mSectionsPagerAdapter);
        mViewPagerMustach.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        mViewPagerMustach.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);

                    }
                    ll_stickerbar.setVisibility(View.GONE);
                    // Positions go only up to tp3's size, because the pager's getCount returns
                    // that size.
                    option_text.setText(tp3.get(position));
                    optionListHidden = false;
                    option_rv.setVisibility(View.VISIBLE);
                    mIvCartoon.setImageResource(tpc3.get(position));
                    option_rv.smoothScrollToPosition(position);
                    NewHairActivity.this.selectedOption = position;
                    optionAdapter.notifyDataSetChanged();
                    if (mRl_soption.getVisibility() == View.VISIBLE) {
                        mRl_soption.setVisibility(View.GONE);
                    }
                } catch (NullPointerException ex){
                    ex.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPagerMustach.setCurrentItem(0, true);
        mViewPagerMustach.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
    /**
     * The styles counterpart of the hair setup, reading tp4 and tpc4.
     */
    public void viewPagertabbedSetUpStyle(SectionsPagerAdapterStyle mSectionsPagerAdapter) {

        mViewPagerStyle.setAdapter(mSectionsPagerAdapter);
        mViewPagerStyle.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tabs);
        mViewPagerStyle.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {

                    int childCount = mFlStickers.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final NewStickerView stickerview = (NewStickerView) mFlStickers.getChildAt(i);
                        stickerview.setBorderVisibility(false);

                    }
                    ll_stickerbar.setVisibility(View.GONE);
                    optionListHidden = false;
                    option_rv.setVisibility(View.VISIBLE);
                    option_text.setText(tp4.get(position));
                    mIvCartoon.setImageResource(tpc4.get(position));
                    option_rv.smoothScrollToPosition(position);
                    NewHairActivity.this.selectedOption = position;
                    optionAdapter.notifyDataSetChanged();
                    if (mRl_soption.getVisibility() == View.VISIBLE) {
                        mRl_soption.setVisibility(View.GONE);
                    }
                }catch (NullPointerException ex){
                ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageSelected(int position) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPagerStyle.setCurrentItem(0, true);
        mViewPagerStyle.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    /**
     * Vertical list of category names. The row whose index equals NewHairActivity.selectedOption is
     * highlighted, and tapping a row moves whichever pager is active.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
        public ArrayList<String> tp;

        /**
         * Keeps the given list itself, not a copy.
         */
        public OptionAdapter(ArrayList<String> tp) {
            this.tp = tp;
        }

        /**
         * Each row uses the item_option_rv layout.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_option_rv, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Binds the label, installs a tap handler that moves the active pager, and colours the row
         * by whether its position equals selectedOption.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                holder.nameText.setText(tp.get(position));
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // The pager is chosen by the mode flags in the order hair, styles, mustache,
                // beard. When the page changes, that pager's listener updates the thumbnail and
                // the highlight.
                holder.ll.setOnClickListener(v -> {
                    if (hairtypemode) {
                        mViewPager.setCurrentItem(position);
                    } else if (stylesmode) {
                        mViewPagerStyle.setCurrentItem(position);
                    } else if (mustachetypemode) {
                        mViewPagerMustach.setCurrentItem(position);
                    } else if (beardtypemode) {
                        mViewPagerBeard.setCurrentItem(position);
                    }
                    option_text.setText(tp.get(position));
                    // Uses the holder's current adapter position, while the pager and the label
                    // use the position captured at bind time.
                    NewHairActivity.this.selectedOption = holder.getAdapterPosition();
                    notifyDataSetChanged();
                });
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The colour is set on every bind, so a recycled row drops an old highlight.
            holder.ll.setBackgroundColor(NewHairActivity.this.selectedOption == position ? mActivatedColoroption2 : mActivatedColoroption);
        }

        @Override
        public int getItemCount() {
            return tp.size();
        }

        /**
         * Row views: the label fills the row, centred, with a 10-pixel margin.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public LinearLayout ll;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.text_name);
                ll = view.findViewById(R.id.ll);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                params.setMargins(10, 10, 10, 10);
                nameText.setLayoutParams(params);
            }
        }
    }

    /**
     * Pages follow the order of tp1. With serverPageFirst true, page 0 is the server list and
     * the rest shift by one. Pages past the last case return null, so the page count must not
     * exceed the cases.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at construction. DetectFace and PreviewTask1 set it true only when the extra label
         * is also in tp1.
         */
        public boolean serverPageFirst;

        public SectionsPagerAdapter(FragmentManager fm, boolean serverPageFirst) {
            super(fm);
            this.serverPageFirst = serverPageFirst;
        }

        /**
         * Each call builds a new page from the values the activity holds at that moment: photo,
         * crop, face box, eye list and screen width.
         */
        @Override
        public Fragment getItem(int position) {
            if (!serverPageFirst) {
                switch (position) {
                    // Without a server page, position N gets the active mode's row for the Nth
                    // name of hairTypeOptions.
                    case 0:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairdesigner[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 1:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairlong[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 2:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairstyles[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 3:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairparty[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 4:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairshort[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 5:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairspikes[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    // Teen uses one row for both modes.
                    case 6:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairteen, screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                }

            } else {
                switch (position) {
                    // Page 0 shows MainActivity.subTrendingItemPOJOArrayList through
                    // SerVerFragmentItem, and each local page follows one position later.
                    case 0:
                        return new SerVerFragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                MainActivity.subTrendingItemPOJOArrayList, screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 1:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairdesigner[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 2:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairlong[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 3:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairstyles[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 4:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairparty[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 5:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairshort[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 6:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairspikes[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                    case 7:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "hairs",
                                hairteen, screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                }

            }
            // Reached for any position past the last case.
            return null;

        }


        /**
         * The page count follows tp1, which includes the inserted label in server mode.
         */
        @Override
        public int getCount() {
            return tp1.size();
        }


    }

    /**
     * Beard pages, all placed from the nose base in beardx1 and beardy1. In mode 1, tp2 has four
     * names, so without a server page only the first four cases, whose rows hold eye images, are
     * requested.
     */
    public class SectionsPagerAdapterBeard extends FragmentPagerAdapter {

        public boolean serverPageFirst;

        public SectionsPagerAdapterBeard(FragmentManager fm, boolean serverPageFirst) {
            super(fm);
            this.serverPageFirst = serverPageFirst;
        }

        /**
         * Same layout as the hair adapter: local pages 0 to 7, or, with serverPageFirst, the
         * server page at 0 and the rest shifted by one.
         */
        @Override
        public Fragment getItem(int position) {
            if (!serverPageFirst) {
                switch (position) {
                    case 0:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                balboarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 1:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bandholzarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 2:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bchinarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 3:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bcirclearray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 4:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bdesignerarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 5:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bfullarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 6:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bfunnyarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 7:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                broyalarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                }

            } else {
                switch (position) {
                    case 0:
                        return new SerVerFragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                MainActivity.subTrendingItemPOJOArrayList, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 1:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                balboarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 2:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bandholzarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 3:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bchinarray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 4:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bcirclearray[MainActivity.mode], screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 5:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bdesignerarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 6:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bfullarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 7:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                bfunnyarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                    case 8:
                        return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "beard",
                                broyalarray, screenWidth, beardx1, beardy1, x2, y2, eyePositions, NewHairActivity.this);
                }

            }
            return null;

        }


        /**
         * The page count follows tp2.
         */
        @Override
        public int getCount() {
            return tp2.size();
        }

    }

    /**
     * Mustache pages, or lip pages in mode 1, placed from the nose base. There are four local
     * pages in each mode, five with the server page.
     */
    public class SectionsPagerAdapterMustache extends FragmentPagerAdapter {

        public boolean serverPageFirst;

        public SectionsPagerAdapterMustache(FragmentManager fm, boolean serverPageFirst) {
            super(fm);
            this.serverPageFirst = serverPageFirst;
        }

        @Override
        public Fragment getItem(int position) {
            if (!serverPageFirst) {
                if (position == 0) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mchevron[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 1) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mdesigner[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 2) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mfunny[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 3) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mroyal[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                }

            } else {
                if (position == 0) {
                    return new SerVerFragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            MainActivity.subTrendingItemPOJOArrayList, screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 1) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mchevron[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 2) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mdesigner[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 3) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mfunny[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                } else if (position == 4) {
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "mustache",
                            mroyal[MainActivity.mode], screenWidth, nosex1, nosey1, x2, y2, eyePositions, NewHairActivity.this);
                }

            }
            // Returned for any position beyond the last page.
            return null;

        }


        @Override
        public int getCount() {
            return tp3.size();
        }

    }

    /**
     * Styles pages, placed from the face box. Each page has its own "styles_" key, which
     * addSticker uses to decide whether to reuse or stack.
     */
    public class SectionsPagerAdapterStyle extends FragmentPagerAdapter {


        public SectionsPagerAdapterStyle(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "styles_scarf",
                            scarfarray[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                case 1:
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "styles_sunglass",
                            msunglassarray[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                case 2:
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "styles_suits",
                            suitsarray[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                // The turban row is added under "styles_tie", and the lookups match only on that
                // key string.
                case 3:
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "styles_tie",
                            mTurbanarray[MainActivity.mode], screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
                // Tattoos use the one key that addSticker always stacks.
                case 4:
                    return new FragmentItem(myCurrentbitmap, croppedBmp, NewHairActivity.this, "styles_tattoo",
                            mtattooarray, screenWidth, x1, y1, x2, y2, eyePositions, NewHairActivity.this);
            }
            return null;
        }


        /**
         * The page count follows tp4: five in each mode, matching the five cases.
         */
        @Override
        public int getCount() {
            return tp4.size();
        }

    }

}
