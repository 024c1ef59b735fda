/*
 * Shows a horizontal strip of sticker previews, each drawn over the user's photo, and passes the
 * tapped sticker's full image to an AddStickerListner. The constructor stores the photo bitmaps,
 * coordinates and listener, and derives a thumbnail size whose longer side is a quarter of
 * screenWidth. onCreateView then builds GalleryAdapterCategory over the item list and the mode
 * string. Each MyViewHolder lays out its thumbnail, sticker container and optional mirrored copy
 * from that size, the sticker type and the static MainActivity.mode, so the size fields must be
 * set before any holder is created. onBindViewHolder loads each item's image with Picasso into
 * those views, and a tap loads it again into a Target whose callback hands on the bitmap, the type
 * and the stored x1, y1, x2, y2.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MainActivity;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.MyApplication;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.SubTrendingItemPOJO;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.model.EyePosition;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.AddStickerListner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is silenced because the class also has a constructor with arguments.
 * When the system recreates the fragment it uses the empty constructor, which leaves every field
 * below at its default.
 */
@SuppressLint("ValidFragment")
public class SerVerFragmentItem extends Fragment {

    private RecyclerView recyclerView;
    /**
     * The items to show. onCreateView hands this same list to the adapter, and binding and tap
     * loading read it by position.
     */
    public ArrayList<SubTrendingItemPOJO> itemsArraylist;
    /**
     * Scale factors from photo pixels to thumbnail pixels. Both come out equal, so the photo's
     * aspect ratio is kept.
     */
    public float scaleX, scaleY;
    /**
     * A quarter of this value becomes the thumbnail's longer side.
     */
    public int screenWidth;
    public float y2;
    /**
     * croppedBitmap takes priority for sizing and is shown as each row's background. bitmap is
     * only used for sizing when croppedBitmap is null.
     */
    public Bitmap bitmap, croppedBitmap;
    /**
     * Sticker type string given to the adapter as stickerType. It is separate from the static
     * MainActivity.mode.
     */
    public String mode;
    /**
     * Context used for every Picasso load.
     */
    public Context context;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public AddStickerListner addStickerListner;
    /**
     * Forwarded unchanged with each added sticker.
     */
    public float x1, x2, y1;

    public ArrayList<EyePosition> eyePositions;
    /**
     * Thumbnail size in pixels. It is 0 until the argument constructor runs, and stays 0 when both
     * bitmaps are null.
     */
    public int newcontainerwidth = 0, newcontainerheight = 0;
    // Picasso holds a target only weakly, so the tapped sticker's target is kept here until it loads.
    private Target mTarget;

    /**
     * Copies its arguments into fields, then sizes the thumbnail from croppedBitmap, or from
     * bitmap when croppedBitmap is null. If both are null, the scale and container fields keep
     * their defaults.
     */
    @SuppressLint("ValidFragment")
    public SerVerFragmentItem(Bitmap bitmap, Bitmap croppedBitmap, Context context, String mode, ArrayList<SubTrendingItemPOJO> itemsArraylist, int screenWidth, float x1, float y1, float x2, float y2, ArrayList<EyePosition> eyePositions, AddStickerListner addStickerListner) {
        this.bitmap = bitmap;
        this.croppedBitmap = croppedBitmap;
        this.context = context;
        this.mode = mode;
        this.itemsArraylist = itemsArraylist;
        this.screenWidth = screenWidth;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.eyePositions = eyePositions;
        this.addStickerListner = addStickerListner;
        if (croppedBitmap != null) {

            // A square image maps to a quarter-screen square: with screenWidth 1080 that is
            // 270x270, and for a 540x540 photo the scale is 0.5.
            if (croppedBitmap.getWidth() == croppedBitmap.getHeight()) {

                scaleX = (screenWidth / 4f) / croppedBitmap.getWidth();
                scaleY = ((float) screenWidth / 4) / croppedBitmap.getHeight();
                newcontainerwidth = screenWidth / 4;
                newcontainerheight = screenWidth / 4;

            } else if (croppedBitmap.getWidth() < croppedBitmap.getHeight()) {
                // Taller than wide: with a 270 quarter, a 400x800 photo gives ratio 0.5, scaleY =
                // 270/800 = 0.3375 and scaleX = 0.5*270/400 = 0.3375, so the container is 135x270.
                float ratio = (float) croppedBitmap.getWidth() / croppedBitmap.getHeight();
                scaleY = ((float) screenWidth / 4) / croppedBitmap.getHeight();
                scaleX = ratio * ((float) screenWidth / 4) / croppedBitmap.getWidth();
                // screenWidth / 4 is integer division before the multiply. For screenWidth 1082
                // the container uses 270 while the scale uses 270.5.
                newcontainerwidth = (int) (screenWidth / 4 * ratio);
                newcontainerheight = screenWidth / 4;
            } else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
                // Wider than tall is the mirror case: an 800x400 photo gives a 270x135 container
                // and the same 0.3375 scales.
                float ratio = (float) croppedBitmap.getHeight() / croppedBitmap.getWidth();
                scaleY = ratio * ((float) screenWidth / 4) / croppedBitmap.getHeight();
                scaleX = ((float) screenWidth / 4) / croppedBitmap.getWidth();


                newcontainerwidth = screenWidth / 4;
                newcontainerheight = (int) (screenWidth / 4 * ratio);

            }

        } else if (bitmap != null) {

            // The same sizing applied to the uncropped photo. It is only reached when no cropped
            // version was given.
            if (bitmap.getWidth() == bitmap.getHeight()) {

                scaleX = (screenWidth / 4f) / bitmap.getWidth();
                scaleY = ((float) screenWidth / 4) / bitmap.getHeight();
                newcontainerwidth = screenWidth / 4;
                newcontainerheight = screenWidth / 4;

            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                scaleY = ((float) screenWidth / 4) / bitmap.getHeight();
                scaleX = ratio * ((float) screenWidth / 4) / bitmap.getWidth();
                newcontainerwidth = (int) (screenWidth / 4 * ratio);
                newcontainerheight = screenWidth / 4;
            } else if (bitmap.getWidth() > bitmap.getHeight()) {
                float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
                scaleY = ratio * ((float) screenWidth / 4) / bitmap.getHeight();
                scaleX = ((float) screenWidth / 4) / bitmap.getWidth();


                newcontainerwidth = screenWidth / 4;
                newcontainerheight = (int) (screenWidth / 4 * ratio);

            }
        }
    }

    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn at the origin and bmp2
     * drawn 10 pixels to the right on top of it. Any part of bmp2 past bmp1's bounds is clipped.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 10, 0, null);
        return bmOverlay;
    }

    /**
     * Constructor the framework uses to recreate the fragment. It sets nothing, so the item list
     * stays null and the adapter reports no items.
     */
    public SerVerFragmentItem() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Horizontal and not reversed, so items run left to right from position 0.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        // The adapter receives the same list object that binding reads through itemsArraylist, and
        // mode becomes its stickerType.
        GalleryAdapterCategory mAdapter = new GalleryAdapterCategory(itemsArraylist, mode);
        recyclerView.setAdapter(mAdapter);

        return rootView;

    }

    /* Adapter for recycler view images and stickers Begin*/

    public class GalleryAdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Only used for the item count.
         */
        private ArrayList<SubTrendingItemPOJO> mRecyclerViewItems;
        /**
         * Compared against "hairs", "mustache" and "beard". It picks the holder layout and decides
         * whether a beard image is also loaded into the mirrored view.
         */
        private String stickerType;

        /**
         * The outer catch shows any exception's message as a short Toast. The inner catch only
         * prints an IndexOutOfBoundsException from a position past the list's end. A null
         * stickerType, for example, fails at equals and reaches the Toast.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                final MyViewHolder mViewHolder = (MyViewHolder) holder;
                try {
                    // Each row shows the cropped photo under the sticker preview. Without a
                    // cropped photo, this code sets no image here.
                    if (croppedBitmap != null)
                        ((MyViewHolder) holder).imageView.setImageBitmap(croppedBitmap);

                    // When the static mode is 0, only the single sticker view is filled, whatever
                    // the type.
                    if (MainActivity.mode == 0) {
                        Picasso.with(context)
                                .load(itemsArraylist.get(position).getImage())
                                .into(mViewHolder.hair_position);
                    } else {

                        // For beard in the other mode, the same image also goes into mEyesPos. The
                        // holder flipped that view with scaleX -1, which gives a left and a right
                        // copy.
                        if (stickerType.equals("beard")) {
                            Picasso.with(context)
                                    .load(itemsArraylist.get(position).getImage())
                                    .into(mViewHolder.hair_position);
                            Picasso.with(context)
                                    .load(itemsArraylist.get(position).getImage())
                                    .into(mViewHolder.mEyesPos);
                        } else {
                            Picasso.with(context)
                                    .load(itemsArraylist.get(position).getImage())
                                    .into(mViewHolder.hair_position);
                        }
                    }

                    // The listener is replaced on each bind and uses the position this holder was
                    // bound with. A tap loads the item's image afresh rather than reading the
                    // preview view.
                    mViewHolder.imageView.setOnClickListener(view -> {
                        // Each tap overwrites mTarget, so this fragment only holds the latest
                        // tap's target.
                        mTarget = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                // The bitmap parameter here is the downloaded sticker and hides
                                // the fragment's bitmap field. The coordinates go out exactly as
                                // the constructor received them.
                                addStickerListner.onStickerAdded(bitmap, stickerType, x1, y1, x2, y2);
                            }

                            // A failed load adds no sticker and shows no message.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }
                        };

                        Picasso.with(context)
                                .load(itemsArraylist.get(position).getImage())
                                .into(mTarget);


                    });
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // The application instance supplies the Context, so the Toast does not depend on
                // the context field.
                Toast.makeText(MyApplication.getInstance(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            try {
                // If the list is null, the lookup throws and the list is empty.
                return mRecyclerViewItems.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates adpater_view without attaching it. MyViewHolder then sizes its parts.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adpater_view, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * Stores the list and type as given. A null list yields zero items, and a null type only
         * fails once a holder or a bind reads it.
         */
        public GalleryAdapterCategory(ArrayList<SubTrendingItemPOJO> arrayList, String mode) {
            mRecyclerViewItems = arrayList;
            stickerType = mode;
        }

        /**
         * Every view field is looked up in the constructor. Which fields get set depends on the
         * branch taken.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * Mirrored second sticker view. It is only set in the beard branch of the non-zero
             * mode, or when no cropped photo exists.
             */
            public ImageView mEyesPos;
            /**
             * Shows the cropped photo and receives the tap that adds the sticker.
             */
            public ImageView imageView;

            /**
             * Container for the mirrored copy, made visible only where mEyesPos is set.
             */
            public RelativeLayout mrlEyes2;

            /**
             * Main sticker preview, filled by Picasso on bind.
             */
            public ImageView hair_position;
            public RelativeLayout hair_container;
            public RelativeLayout viewpaget_humbnail;


            /**
             * Runs once per created holder, before any bind, and reads croppedBitmap, stickerType
             * and the container sizes from the fragment and the adapter.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                try {
                    // Only with a cropped photo does the layout depend on the sticker type.
                    // Otherwise the else branch gives every type one centered layout.
                    if (croppedBitmap != null) {

                        // The string maps to an index: hairs 0, mustache 1, beard 2, and any other
                        // non-null value -1. A null type throws at the switch and lands in the
                        // catch below.
                        int typeIndex;
                        switch (stickerType) {
                            case "hairs":
                                typeIndex = 0;
                                break;
                            case "mustache":
                                typeIndex = 1;
                                break;
                            case "beard":
                                typeIndex = 2;
                                break;
                            default:
                                typeIndex = -1;
                        }

                        switch (typeIndex) {
                            case 0:
                                // Hair in mode 0 centers the thumbnail. For a 270x270 container
                                // the hair container padding is left -67, top -135, right -67,
                                // bottom 0, because -270/4 truncates to -67.
                                if (MainActivity.mode == 0) {
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);
                                    hair_container.setPadding(-newcontainerwidth / 4, -newcontainerheight / 2, -newcontainerwidth / 4, 0);
                                } else {
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);
                                    // In the other mode the hair image is stretched with FIT_XY,
                                    // and the padding goes on the image itself: -135, -45, -135,
                                    // -270 for a 270x270 container.
                                    hair_position.setScaleType(ImageView.ScaleType.FIT_XY);
                                    hair_position.setPadding(-newcontainerwidth / 2, -newcontainerheight / 6, -newcontainerwidth / 2, -newcontainerheight);
                                }
                                break;
                            case 1:
                                // Mustache in the non-zero mode: the thumbnail and the sticker
                                // container are both bottom aligned at container size.
                                if (MainActivity.mode != 0) {
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);

                                    RelativeLayout.LayoutParams layoutParams1
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    hair_container.setLayoutParams(layoutParams1);
                                    // The side padding uses the height, and the top adds 5
                                    // percent. For a 270 high container that is left -135, top 135
                                    // + 13 = 148, right -135, bottom 0.
                                    hair_container.setPadding(-newcontainerheight / 2, (newcontainerheight / 2 + 5 * newcontainerheight / 100), -newcontainerheight / 2, 0);
                                } else {
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);

                                    RelativeLayout.LayoutParams layoutParams1
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    hair_container.setLayoutParams(layoutParams1);
                                    // Mustache in mode 0: for a 270 high container the padding is
                                    // 0, 135, 0, -67.
                                    hair_container.setPadding(0, (newcontainerheight / 2), 0, -newcontainerheight / 4);
                                }
                                break;
                            case 2:
                                // Beard in the non-zero mode: two bottom-aligned containers share
                                // one LayoutParams object. The original keeps the left part and
                                // the mirrored copy the right.
                                if (MainActivity.mode != 0) {
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);

                                    RelativeLayout.LayoutParams layoutParams1
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(layoutParams1);
                                    // For 270x270 the right padding is 135 - 45 = 90, with top and
                                    // bottom 67. That leaves the original 180 wide on the left.
                                    hair_container.setPadding(0, (newcontainerheight / 4), newcontainerwidth / 2 - newcontainerwidth / 6, (newcontainerheight / 4));

                                    mrlEyes2 = itemView.findViewById(R.id.eyes2_container);


                                    // second copy of the sticker, mirrored horizontally
                                    mEyesPos = itemView.findViewById(R.id.eye2_position);
                                    mEyesPos.setScaleX(-1);
                                    mEyesPos.setScaleY(1);

                                    mrlEyes2.setVisibility(View.VISIBLE);

                                    mrlEyes2.setLayoutParams(layoutParams1);
                                    // The mirror's padding swaps the sides: left 90, top 67, right
                                    // 0, bottom 67. The copies span 0 to 180 and 90 to 270, so
                                    // they overlap in the middle 90 pixels.
                                    mrlEyes2.setPadding(newcontainerwidth / 2 - newcontainerwidth / 6, newcontainerheight / 4, 0, newcontainerheight / 4);

                                } else {
                                    // Beard in mode 0 gets no mirrored copy, and the same padding
                                    // as the mode 0 mustache.
                                    viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                    RelativeLayout.LayoutParams layoutParams
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(layoutParams);
                                    imageView = itemView.findViewById(R.id.imageStickers);
                                    hair_position = itemView.findViewById(R.id.hair_position);
                                    hair_container = itemView.findViewById(R.id.hair_container);
                                    RelativeLayout.LayoutParams layoutParams1
                                            = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(layoutParams1);
                                    hair_container.setPadding(0, (newcontainerheight / 2), 0, -newcontainerheight / 4);
                                }
                                break;
                            default: {
                                // Unknown types center the thumbnail. The sticker container is
                                // given the very same LayoutParams object.
                                viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                                RelativeLayout.LayoutParams layoutParams
                                        = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                viewpaget_humbnail.setLayoutParams(layoutParams);
                                imageView = itemView.findViewById(R.id.imageStickers);
                                hair_position = itemView.findViewById(R.id.hair_position);
                                hair_container = itemView.findViewById(R.id.hair_container);
                                hair_container.setLayoutParams(layoutParams);
                                break;
                            }
                        }

                    } else {
                        // Without a cropped photo, every type gets the centered layout and the
                        // mirrored container is shown. The sizes come from the uncropped bitmap,
                        // or are 0 if that is null too. Bind fills the mirror only for beard in
                        // the non-zero mode.
                        viewpaget_humbnail = itemView.findViewById(R.id.viewpaget_humbnail);
                        RelativeLayout.LayoutParams layoutParams
                                = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        viewpaget_humbnail.setLayoutParams(layoutParams);
                        imageView = itemView.findViewById(R.id.imageStickers);
                        hair_position = itemView.findViewById(R.id.hair_position);
                        hair_container = itemView.findViewById(R.id.hair_container);
                        hair_container.setLayoutParams(layoutParams);

                        mrlEyes2 = itemView.findViewById(R.id.eyes2_container);


                        mEyesPos = itemView.findViewById(R.id.eye2_position);
                        mEyesPos.setScaleX(-1);
                        mEyesPos.setScaleY(1);

                        mrlEyes2.setVisibility(View.VISIBLE);

                        mrlEyes2.setLayoutParams(layoutParams);
                    }

                } catch (NullPointerException e) {
                    // A failed lookup is only printed, and any field not yet assigned stays null.
                    // Bind's later use of such a field then ends in its Toast.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }


}
