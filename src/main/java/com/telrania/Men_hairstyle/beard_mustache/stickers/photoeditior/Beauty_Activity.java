/*
 * An editing screen for one bitmap, which must be handed in through bitmapPass before the activity
 * is created. onCreate sizes a container to that bitmap and wires six tool buttons. Foundation and
 * hair colour fill a horizontal list whose picks set the drawing overlay's pattern; erase and zoom
 * switch touch handling on the container. Blemish and whitening run AmniXSkinSmooth on a
 * background task whenever the slider is released. Done captures the container's rendered view,
 * passes it to NewHairActivity.bitmapinformation, and finishes with RESULT_OK. The handlers share
 * the selected row in pos, the active array in commonAdapter, and the hairclrmode and beauty
 * flags.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities.NewHairActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils.MultiTouchListener;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.CircleImageView;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.ContainerLayout;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.view.DrawView;
import com.squareup.picasso.Picasso;

public class Beauty_Activity extends AppCompatActivity
{
    /**
     * Single adapter used by both the foundation and hair tabs; the tab handlers swap its
     * arrayList in place instead of creating a new adapter.
     */
    public CommonAdapter commonAdapter;
    public  RecyclerView recyclerView;
    private static float mX;
    private static float mY;
    private static float mWidth;
    private static float mHeight;
    public LinearLayout zoom,foundationbtn,hairclrbtn,remove,blemishbtn,whitninigbtn;
    public ContainerLayout containerlayout;
    public  MultiTouchListener mtl;
    public  ImageButton done;
    public  ImageView original;
    public ImageView removeimg,hairclrimg,zoomimg,foundationimg,back_image,blemishimg,whitningimg;
    public  TextView removetext,hairclrtext,zoomtext,foundationtext,blemishtext,whitningtext;
    /**
     * Blue marks the active tool and white the others; both are read in initViews and applied by
     * sethighlight.
     */
    private int activeColor;
    private int deactiveColor;
    public SeekBar beutybar;
    private DrawView drawingView;
    public Typeface typeface;
    private LinearLayout loadbaritem;
    public RelativeLayout rootview;
    /**
     * Written in doInBackground and read in onPostExecute by whichever skin task ran last; null
     * there means the library returned no bitmap.
     */
    private Bitmap processed;
    /**
     * Thumbnails for the hair tab; index 0 is the "none" entry, and each index pairs with the same
     * index in hairfullarray (26 entries each).
     */
    public  int[] haircolorarray={ R.drawable.none,R.drawable.hair01,R.drawable.hair02,R.drawable.hair03,R.drawable.hair04,R.drawable.hair05,R.drawable.hair06,R.drawable.hair07,R.drawable.hair08,R.drawable.hair09,R.drawable.hair10,R.drawable.hair11,R.drawable.hair12,R.drawable.hair13,R.drawable.hair14,R.drawable.hair15,R.drawable.hair16,R.drawable.hair17,R.drawable.hair18,R.drawable.hair19,R.drawable.hair20,R.drawable.hair21,R.drawable.hair22,R.drawable.hair23,R.drawable.hair24,R.drawable.hair25 };
    public  int[] hairfullarray={R.drawable.none,R.drawable.hairfull01,R.drawable.hairfull02,R.drawable.hairfull03,R.drawable.hairfull04,R.drawable.hairfull05,R.drawable.hairfull06,R.drawable.hairfull07,R.drawable.hairfull08,R.drawable.hairfull09,R.drawable.hairfull10,R.drawable.hairfull11,R.drawable.hairfull12,R.drawable.hairfull13,R.drawable.hairfull14,R.drawable.hairfull15,R.drawable.hairfull16,R.drawable.hairfull17,R.drawable.hairfull18,R.drawable.hairfull19,R.drawable.hairfull20,R.drawable.hairfull21,R.drawable.hairfull22,R.drawable.hairfull23,R.drawable.hairfull24,R.drawable.hairfull25};
    /**
     * The foundation tab uses these drawables both as thumbnails and as the drawn pattern; index 0
     * is "none".
     */
    public  int[] foundationfullarray={R.drawable.none,R.drawable.blushfull1,R.drawable.blushfull2,R.drawable.blushfull3,R.drawable.blushfull4,R.drawable.blushfull5,R.drawable.blushfull6,R.drawable.blushfull7,R.drawable.blushfull8,R.drawable.blushfull9,R.drawable.blushfull10,R.drawable.blushfull11,R.drawable.blushfull12,R.drawable.blushfull13,R.drawable.blushfull14,R.drawable.blushfull15,R.drawable.blushfull16,R.drawable.blushfull17,R.drawable.blushfull18,R.drawable.blushfull19,R.drawable.blushfull20,R.drawable.blushfull21,R.drawable.blushfull22,R.drawable.blushfull23,R.drawable.blushfull24,R.drawable.blushfull25};
    /**
     * When true, a row click takes its pattern from hairfullarray rather than from the adapter's
     * own array.
     */
    public Boolean hairclrmode=false;
    public Context context;
    /**
     * Index of the row showing the tick image; -1 means no row is marked.
     */
    public int pos=-1;
    /**
     * Static source image; every skin task and the Original button start from it, and it is never
     * replaced by a result. Effects therefore do not stack: whitening after smoothing starts again
     * from the unedited image.
     */
    private  static Bitmap beautybitmap;
    private final AmniXSkinSmooth amniXSkinSmooth= AmniXSkinSmooth.getInstance();
    /**
     * Routes a slider release: true runs smoothing, false runs whitening.
     */
    public boolean beauty = false;
    /**
     * Must be called before this activity starts; otherwise onCreate hits a NullPointerException
     * reading the size and finishes.
     */
    public static void bitmapPass(Bitmap beauty) {
        beautybitmap=beauty;
    }
    @SuppressLint({"StaticFieldLeak", "SetTextI18n"})
    public void BeutifySetUp(float beautySmooth) {
        if (beautybitmap == null) return;
        loadbaritem.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The call order is kept as written: load the source, init, set the two levels
                // through the three start calls, read the result, then release with unInitSdk.
                amniXSkinSmooth.storeBitmap(beautybitmap, false);
                amniXSkinSmooth.initSdk();
                amniXSkinSmooth.startFullBeauty(beautySmooth, 0f);
                amniXSkinSmooth.startSkinSmoothness(beautySmooth);
                amniXSkinSmooth.startSkinWhiteness(0f);
                // The null check in onPostExecute covers a null result from this call.
                processed=amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;
            }

            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadbaritem.setVisibility(View.GONE);
                if (processed != null) {
                    back_image.setImageBitmap(processed);
                } else {
                    Toast.makeText(Beauty_Activity.this, "Process Failed!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    @SuppressLint({"StaticFieldLeak", "SetTextI18n"})
    public void WhitningSetUp(float whiteness) {
        if (beautybitmap == null) return;
        loadbaritem.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                amniXSkinSmooth.storeBitmap(beautybitmap, false);
                amniXSkinSmooth.initSdk();
                amniXSkinSmooth.startFullBeauty(0f,whiteness);
                amniXSkinSmooth.startSkinSmoothness(0f);
                amniXSkinSmooth.startSkinWhiteness(whiteness);
                processed=amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;
            }
            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                loadbaritem.setVisibility(View.GONE);
                if (processed != null) {
                    back_image.setImageBitmap(processed);
                } else {
                    Toast.makeText(Beauty_Activity.this, "Process Failed!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
    @SuppressLint("ClickableViewAccessibility")
    public void initViews()
    {
        original=findViewById(R.id.original);
        context=Beauty_Activity.this;
        done=findViewById(R.id.done);
        foundationbtn=findViewById(R.id.foundationbtn);
        hairclrbtn=findViewById(R.id.hairclrbtn);
        remove=findViewById(R.id.removebtn);
        zoom=findViewById(R.id.zoombtn);
        blemishbtn=findViewById(R.id.blemishbtn);
        whitninigbtn=findViewById(R.id.whitningbtn);
        back_image=findViewById(R.id.back_image);
        foundationimg=findViewById(R.id.foundationimg);
        hairclrimg=findViewById(R.id.hairclrimg);
        removeimg=findViewById(R.id.removeimg);
        zoomimg=findViewById(R.id.zoomimg);
        blemishimg=findViewById(R.id.blemishimg);
        whitningimg=findViewById(R.id.whitningimg);
        foundationtext=findViewById(R.id.foundationtext);
        hairclrtext=findViewById(R.id.hairclrtext);
        removetext=findViewById(R.id.removetext);
        zoomtext=findViewById(R.id.zoomtext);
        blemishtext=findViewById(R.id.blemishtext);
        whitningtext=findViewById(R.id.whitningtext);
        loadbaritem=findViewById(R.id.loadbaritem);
        beutybar=findViewById(R.id.beutybar);
        activeColor = getResources().getColor(R.color.blue);
        deactiveColor = getResources().getColor(R.color.white);
        typeface = Typeface.createFromAsset(this.getAssets(), "Montserrat-Regular.ttf");
        mtl=new MultiTouchListener();
        drawingView=findViewById(R.id.drawview);
        recyclerView=findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        containerlayout=findViewById(R.id.setImage);
        containerlayout.setOnTouchListener(mtl);

    }
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Locks the screen to portrait, so rotation does not recreate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_beauty);
        // Catches the NullPointerException thrown when no bitmap was passed
        // (beautybitmap.getWidth()) and closes the screen instead of crashing.
        try
        {

            rootview=findViewById(R.id.rootview);
            initViews();
            commonAdapter = new CommonAdapter(foundationfullarray);
            back_image.setImageBitmap(beautybitmap);
            // The container is sized to the bitmap's pixel width and height. back_image and the
            // drawing view then share one LayoutParams object, so both cover exactly the same
            // area.
            ViewGroup.LayoutParams params= containerlayout.getLayoutParams();
            params.width=beautybitmap.getWidth();
            params.height=beautybitmap.getHeight();
            containerlayout.setLayoutParams(params);
            back_image.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
            drawingView.setLayoutParams(back_image.getLayoutParams());

            recyclerView.setAdapter(commonAdapter);
            commonAdapter.notifyDataSetChanged();
            // Starts in the foundation tab with blushfull1 preselected; pos=1 matches its index in
            // foundationfullarray, so that row is bound with the tick.
            drawingView.setPatern(BitmapFactory.decodeResource(context.getResources(), R.drawable.blushfull1));
            drawingView.setAlpha(100);
            pos=1;


            setfontforchilds(rootview);
            // sethighlight also disables container touch, so panning starts off.
            sethighlight(1);
            beutybar.setVisibility(View.GONE);
            // Switching tabs swaps the array, then setup() clears the pattern, the tick and the
            // recycled rows before showing the list again.
            foundationbtn.setOnClickListener(v->{
                sethighlight(1);
                hairclrmode=false;
                beutybar.setVisibility(View.GONE);

                original.setVisibility(View.GONE);
                commonAdapter.arrayList=foundationfullarray;
                setup();
            });

            hairclrbtn.setOnClickListener(v->{
                sethighlight(2);
                beutybar.setVisibility(View.GONE);

                original.setVisibility(View.GONE);
                hairclrmode=true;

                commonAdapter.arrayList=haircolorarray;
                setup();
            });
            // Hides the list and disables container touch, then hands the unedited bitmap to the
            // drawing view's seterase.
            remove.setOnClickListener(v->{
                sethighlight(3);

                recyclerView.setVisibility(View.GONE);
                original.setVisibility(View.GONE);
                containerlayout.enableTouch(false);
                beutybar.setVisibility(View.GONE);
                drawingView.seterase(beautybitmap);
            });
            // The only tool that re-enables container touch, which is needed because
            // sethighlight(4) has just turned it off.
            zoom.setOnClickListener(v->{
                sethighlight(4);
                recyclerView.setVisibility(View.GONE);
                original.setVisibility(View.GONE);
                containerlayout.enableTouch(true);
                beutybar.setVisibility(View.GONE);
            });

            // Setting max and progress here starts no task, since onProgressChanged is empty;
            // processing waits for the first release.
            blemishbtn.setOnClickListener(v->{
                recyclerView.setVisibility(View.GONE);
                containerlayout.enableTouch(false);
                original.setVisibility(View.VISIBLE);
                beutybar.setVisibility(View.VISIBLE);
                sethighlight(5);
                beutybar.setMax(1000);
                beutybar.setProgress(500);
                beauty=true;
            });
            whitninigbtn.setOnClickListener(v->{
                recyclerView.setVisibility(View.GONE);
                original.setVisibility(View.VISIBLE);
                containerlayout.enableTouch(false);
                beutybar.setVisibility(View.VISIBLE);
                sethighlight(6);
                beauty=false;
                // The whitening slider runs 0..20 and starts at 5.
                beutybar.setMax(20);
                beutybar.setProgress(5);

            });

            // Shows the unedited bitmap and hides the slider but leaves the tool flags as they
            // are, so the next slider use still follows the last tool chosen.
            original.setOnClickListener(v->{
                beutybar.setVisibility(View.GONE);
                back_image.setImageBitmap(beautybitmap);
            });
            beutybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Runs once per drag, when the finger lifts, rather than on every progress step,
                // so each gesture starts a single background task.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(beauty)
                    {
                        BeutifySetUp((float) seekBar.getProgress());
                    }
                    else
                    {
                        WhitningSetUp((float) seekBar.getProgress());
                    }
                }
            });
            // sethighlight(-1) matches no case, so all six tools turn white. The drawing cache
            // captures the container as rendered, image and overlay together, and the bitmap is
            // handed on before the cache is destroyed.
            done.setOnClickListener(v->{
                sethighlight(-1);
                beutybar.setVisibility(View.GONE);
                containerlayout.setDrawingCacheEnabled(true);
                NewHairActivity.bitmapinformation(Bitmap.createBitmap(containerlayout.getDrawingCache()));
                containerlayout.destroyDrawingCache();
                setResult(RESULT_OK,new Intent());
                supportFinishAfterTransition();
            });
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            finish();
        }

    }
    /**
     * Depth-first walk that sets the typeface on every TextView leaf, Buttons included since they
     * extend TextView. Each recursive call has its own try, so an exception only skips that
     * child's subtree and the parent loop goes on.
     */
    public void setfontforchilds(View view)
    {
        try {
            if (view instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setfontforchilds(viewGroup.getChildAt(i));
                }
            }
            else if (view instanceof TextView)
            {
                ((TextView) view).setTypeface(typeface);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets all six tools to inactive and then colours one: 1 foundation, 2 hair colour, 3 erase,
     * 4 zoom, 5 blemish, 6 whitening. Any other value, such as -1, leaves all six inactive. It
     * always disables container touch first.
     */
    public void sethighlight(int i)
    {
        containerlayout.enableTouch(false);
        removeimg.setColorFilter(deactiveColor);
        hairclrimg.setColorFilter(deactiveColor);
        zoomimg.setColorFilter(deactiveColor);
        foundationimg.setColorFilter(deactiveColor);
        blemishimg.setColorFilter(deactiveColor);
        whitningimg.setColorFilter(deactiveColor);

        removetext.setTextColor(deactiveColor);
        hairclrtext.setTextColor(deactiveColor);
        zoomtext.setTextColor(deactiveColor);
        foundationtext.setTextColor(deactiveColor);
        blemishtext.setTextColor(deactiveColor);
        whitningtext.setTextColor(deactiveColor);
        switch (i)
        {
            case 1:
                foundationimg.setColorFilter(activeColor);
                foundationtext.setTextColor(activeColor);
                break;
            case 2:
                hairclrimg.setColorFilter(activeColor);
                hairclrtext.setTextColor(activeColor);
                break;
            case 3:
                removeimg.setColorFilter(activeColor);
                removetext.setTextColor(activeColor);
                break;
            case 4:
                zoomimg.setColorFilter(activeColor);
                zoomtext.setTextColor(activeColor);
                break;
            case 5:
                blemishimg.setColorFilter(activeColor);
                blemishtext.setTextColor(activeColor);
                break;
            case 6:
                whitningimg.setColorFilter(activeColor);
                whitningtext.setTextColor(activeColor);
                break;
        }
    }
    /**
     * Clears the selection (pos=-1) and swaps in the transparent pattern. Dropping the recycled
     * view pool before notifyDataSetChanged makes rows rebind against the newly assigned array.
     */
    public void setup()
    {
        pos=-1;
        drawingView.setPatern(BitmapFactory.decodeResource(context.getResources(), R.drawable.transparent));
        drawingView.setAlpha(100);
        recyclerView.getRecycledViewPool().clear();
        commonAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Its array is reassigned by the tab handlers; a row's index is both the thumbnail's index and
     * the pattern's index.
     */
    public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.ViewHolder>
    {
        public int[] arrayList;
        public CommonAdapter(int[] array)
        {
            this.arrayList=array;
        }
        @Override
        public int getItemCount()
        {
            return arrayList.length;
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position)
        {
            // Each bind loads the thumbnail. If this row is the selected one, the tick image
            // loaded at the end of this method replaces it, so the tick load must come after this line.
            Picasso.with(Beauty_Activity.this).load(arrayList[viewHolder.getAdapterPosition()]).resize(60,60).into(viewHolder.beautyitem);
            // The listener is replaced on every bind and reads the adapter position when clicked,
            // so it follows the row even after rebinding.
            viewHolder.beautyitem.setOnClickListener(v->{
                try
                {
                    // The path and pattern are reset first; index 0 ("none") then skips the branch
                    // and leaves only the transparent pattern.
                    drawingView.clearPath();
                    drawingView.setPatern(BitmapFactory.decodeResource(getResources(), R.drawable.transparent));
                    if((viewHolder.getAdapterPosition())!=0)
                    {
                        Bitmap pattern;
                        // In hair mode, index 3 shows hair03 as the thumbnail but draws
                        // hairfull03. In foundation mode, the clicked drawable itself is the
                        // pattern.
                        if(hairclrmode)
                            pattern= BitmapFactory.decodeResource(context.getResources(), hairfullarray[viewHolder.getAdapterPosition()]);
                        else
                            pattern= BitmapFactory.decodeResource(context.getResources(), arrayList[viewHolder.getAdapterPosition()]);
                        drawingView.setPatern(pattern);
                        drawingView.setAlpha(100);
                    }
                    // Rebinding all rows puts the thumbnail back on the previously ticked row and
                    // the tick on the newly chosen one.
                    pos=viewHolder.getAdapterPosition();
                    notifyDataSetChanged();
                }catch (NullPointerException e)
                {
                    e.printStackTrace();
                }catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
            // Compares against the bind position, so only the row at pos gets the tick image.
            if(pos==position)
            {
                Picasso.with(context).load(R.drawable.tickhighlight2).into(viewHolder.beautyitem);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType)
        {
            LayoutInflater inflater = Beauty_Activity.this.getLayoutInflater();
            return new ViewHolder(inflater.inflate(R.layout.blushitem, viewGroup, false));
        }
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public CircleImageView beautyitem;
            public ViewHolder(View itemView) {
                super(itemView);
                beautyitem=itemView.findViewById(R.id.itemblush);
            }
        }
    }
}
