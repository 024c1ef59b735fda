/*
 * Shows a horizontal strip of sticker thumbnails for one sticker category and reports the sticker
 * the user taps to an AddStickerListner. The constructor takes the photo bitmaps, the category
 * string, an array of drawable resource ids and the placement coordinates. From the cropped
 * bitmap, or the full bitmap when there is no crop, it works out the size of a thumbnail
 * container. onCreateView puts a GalleryAdapterCategory over the id array. Each holder lays out
 * its cell from that container size, the category and the static MainActivity.mode, and
 * onBindViewHolder fills the cell through Picasso and sets its tap handler. The container fields
 * must be set before views are created, because every holder reads them.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.PictilesUtils;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.R;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.model.EyePosition;
import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.AddStickerListner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentItem extends Fragment {
    /**
     * Drawable resource ids, one for each cell; both the adapter and the bind code index this same
     * array by adapter position.
     */
    public int[] itemsArraylist;
    /**
     * Category string: "hairs", "mustache" and "beard" get face-preview cells and send a decoded
     * resource on tap, while any other value sends a bitmap loaded through a Picasso target.
     */
    public String mode;
    public Bitmap bitmap, croppedBitmap;
    public Context context;
    /**
     * x1, y1, x2 and y2 go unchanged to onStickerAdded, and x2 also serves as the requested decode
     * width and height. scaleX and scaleY are set only by the constructor.
     */
    public float x1, y1, x2, y2,scaleX,scaleY;
    public int screenWidth;
    public AddStickerListner addStickerListner;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<EyePosition> eyePositions ;
    /**
     * Thumbnail container width and height in pixels; both stay 0 when the constructor gets two
     * null bitmaps.
     */
    public int newcontainerwidth = 0;
    public int newcontainerheight = 0;
    // Picasso holds a target only weakly, so the tapped sticker's target is kept here until it loads.
    private Target mTarget;

    /**
     * Copies every argument into the fields, then sizes the thumbnail container from whichever
     * bitmap is available.
     */
    @SuppressLint("ValidFragment")
    public FragmentItem(Bitmap bitmap,Bitmap cropbitmap, Context context, String mode, int[] items, int screenWidth, float x1, float y1, float x2, float y2,ArrayList<EyePosition> eyePositions, AddStickerListner addStickerListner) {
        this.bitmap = bitmap;
        this.croppedBitmap = cropbitmap;
        this.context = context;
        this.mode = mode;
        this.itemsArraylist = items;
        this.screenWidth = screenWidth;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.eyePositions = eyePositions;
        this.addStickerListner = addStickerListner;
        // Thumbnail container fits a quarter of the screen width, keeping the bitmap's aspect ratio
        if (cropbitmap != null) {
            if (croppedBitmap.getWidth() == croppedBitmap.getHeight()) {
                scaleX = screenWidth/4.0F / croppedBitmap.getWidth();
                scaleY = screenWidth/4.0F / croppedBitmap.getHeight();
                newcontainerwidth = screenWidth/4;
                newcontainerheight = screenWidth/4;
            } else if (croppedBitmap.getWidth() < croppedBitmap.getHeight()) {
                // Portrait example with screenWidth 1080 and a 300x600 bitmap: ratio 0.5, scaleX =
                // 270*0.5/300 = 0.45, scaleY = 270/600 = 0.45, container 135 by 270. In every
                // branch scaleX equals scaleY, a quarter of the screen width over the longer side.
                float ratio = (float) croppedBitmap.getWidth()/ croppedBitmap.getHeight();
                scaleX = (screenWidth/4.0F*ratio) / croppedBitmap.getWidth();
                scaleY = screenWidth/4.0F / croppedBitmap.getHeight();
                newcontainerwidth = (int)(screenWidth/4*ratio);
                newcontainerheight = screenWidth/4;
            } else if (croppedBitmap.getWidth() > croppedBitmap.getHeight()) {
                // Landscape example with a 600x300 bitmap: ratio 0.5, scaleX = 270/600 = 0.45,
                // scaleY = 270*0.5/300 = 0.45, container 270 by 135.
                float ratio = (float) croppedBitmap.getHeight()/ croppedBitmap.getWidth();
                scaleX = (screenWidth/4.0F) / croppedBitmap.getWidth();
                scaleY = (screenWidth / 4.0F*ratio) / croppedBitmap.getHeight();
                newcontainerwidth = screenWidth/4;
                newcontainerheight = (int)(screenWidth/4*ratio);
            }
        }else if(bitmap != null){
            if (bitmap.getWidth() == bitmap.getHeight()) {
                scaleX = screenWidth/4.0F / bitmap.getWidth();
                scaleY = screenWidth/4.0F / bitmap.getHeight();
                newcontainerwidth = screenWidth/4;
                newcontainerheight = screenWidth/4;
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                float ratio = (float) bitmap.getWidth()/ bitmap.getHeight();
                scaleX = (screenWidth/4.0F*ratio) / bitmap.getWidth();
                scaleY = screenWidth/4.0F / bitmap.getHeight();
                newcontainerwidth = (int)(screenWidth/4*ratio);
                newcontainerheight = screenWidth/4;
            } else if (bitmap.getWidth() > bitmap.getHeight()) {
                float ratio = (float) bitmap.getHeight()/ bitmap.getWidth();
                scaleX = (screenWidth/4.0F) / bitmap.getWidth();
                scaleY = (screenWidth / 4.0F*ratio) / bitmap.getHeight();
                newcontainerwidth = screenWidth/4;
                newcontainerheight = (int)(screenWidth/4*ratio);
            }
        }

    }

    /**
     * Leaves every field at its default, so itemsArraylist is null, getItemCount returns 0 and the
     * strip shows nothing.
     */
    public FragmentItem() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // A horizontal, non-reversed layout manager lays the thumbnails out left to right in one
        // row.
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        // The adapter gets the same array and mode held by this fragment, so the cell count
        // matches the ids read in onBindViewHolder.
        GalleryAdapterCategory galleryAdapterCategory = new GalleryAdapterCategory(itemsArraylist, mode);
        recyclerView.setAdapter(galleryAdapterCategory);
        return rootView;
    }

    /**
     * Binds one sticker per cell. Cell geometry is fixed when the holder is constructed and images
     * are attached at bind time, so both steps depend on the outer fragment's fields.
     */
    public class GalleryAdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int[] mRecyclerViewItems;
        private String stickerType;

        public GalleryAdapterCategory(int[] items, String stickerType) {
            mRecyclerViewItems = items;
            this.stickerType = stickerType;
        }

        @Override
        public int getItemCount() {
            // If the item array is null, reading its length throws, and the list is empty.
            try {
                return mRecyclerViewItems.length;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Fills a recycled cell and replaces its click listener. Each call fixes that listener to
         * the current position, so a recycled holder never keeps an old position.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            try {
                try {
                    // The three face-preview categories draw the sticker over the user's photo, so
                    // the thumbnail shows the sticker in place.
                    if (stickerType.equals("hairs") || stickerType.equals("mustache") || stickerType.equals("beard")) {
                        // With no crop the image view keeps whatever the layout gave it, and only
                        // the sticker overlay is loaded.
                        if (croppedBitmap != null)
                            ((MyViewHolder) holder).imageView.setImageBitmap(croppedBitmap);
                        // For a beard with nonzero mode, one resource goes into both hair_position
                        // and the mirrored mEyesPos that the holder set up, so the two halves form
                        // one beard.
                        if (MainActivity.mode != 0 ) {
                            if (stickerType.equals("beard")  ){
                                Picasso.with(context).load(itemsArraylist[position]).into(((MyViewHolder) holder).hair_position);
                                Picasso.with(context).load(itemsArraylist[position]).into(((MyViewHolder) holder).mEyesPos);
                            }else{
                                Picasso.with(context).load(itemsArraylist[position]).into(((MyViewHolder) holder).hair_position);
                            }
                        } else
                        Picasso.with(context).load(itemsArraylist[position]).into(((MyViewHolder) holder).hair_position);
                        ((MyViewHolder) holder).imageView.setOnClickListener(v -> {
                                addStickerListner.onStickerAdded(PictilesUtils.decodeSampledBitmapFromResource(context.getResources(), itemsArraylist[position], (int) x2, (int) x2), stickerType, x1, y1,x2,y2);
                        });
                    } else {
                        // Other categories show the sticker alone in the cell.
                        Picasso.with(context).load(itemsArraylist[position]).into(((MyViewHolder) holder).hair_position);
                        ((MyViewHolder) holder).imageView.setOnClickListener(v -> {
                            // The load is asynchronous and the listener hears only of a success.
                            // Each tap replaces mTarget, so only the latest pending load keeps a
                            // strong reference.
                            Picasso.with(context).load(itemsArraylist[position]).
                                    into(mTarget = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            // The size sent is the loaded bitmap's own width and
                                            // height, where the face-preview path sends x2 and y2.
                                            addStickerListner.onStickerAdded(bitmap, stickerType, x1, y1,bitmap.getWidth(),bitmap.getHeight());
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                        }
                                    });
                        });
                    }
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    indexOutOfBoundsException.printStackTrace();
                }
            } catch (Exception e) {
                // Any other failure, such as a null stickerType or a holder view that was never
                // found, is shown as a short toast with the exception message.
                Toast.makeText(MyApplication.getInstance(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adpater_view, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Keeps the views of one cell. Which fields get assigned depends on the branch taken, so
         * mEyesPos and mrlEyes2 can stay null; bind reads mEyesPos only for a beard with nonzero
         * mode, the same case that assigns it when a crop exists.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView hair_position;
            public ImageView mEyesPos;
            public RelativeLayout hair_container;
            public RelativeLayout viewpaget_humbnail;
            public RelativeLayout mrlEyes2;

            /**
             * Picks a layout from three things: whether a cropped bitmap exists, the category, and
             * whether MainActivity.mode is zero. In every branch the thumbnail frame gets the
             * container size.
             */
            public MyViewHolder(View view) {
                super(view);
                RelativeLayout.LayoutParams params;
                try {
                    if (croppedBitmap != null) {
                        // A switch on a null string throws NullPointerException, which the catch
                        // below prints, leaving the holder's views unassigned.
                        switch (stickerType) {
                            case "mustache":
                                if (MainActivity.mode != 0 ) {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(params1);
                                    // Example container 270 by 270: padding is -135 left and right
                                    // and 135+13 = 148 on top. The negative sides widen the
                                    // children's area past the container, and the large top pushes
                                    // the sticker into the lower half.
                                    hair_container.setPadding(-newcontainerwidth/2, newcontainerheight/2+(newcontainerheight*5)/100, -newcontainerwidth/2, 0);
                                } else {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(params1);
                                    // Half the height on top and a negative quarter at the bottom
                                    // let the sticker sit lower and run past the container's
                                    // bottom edge.
                                    hair_container.setPadding(0, newcontainerheight/2 , 0, -newcontainerheight/4);
                                }
                                break;
                            case "beard":
                                if (MainActivity.mode != 0 ) {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    // Alpha 150 out of 255 makes the overlay partly see-through,
                                    // so the photo shows beneath it.
                                    hair_position.setImageAlpha(150);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(params1);
                                    // Example 270 by 270: top and bottom are 67 and right is
                                    // 135-45 = 90, which squeezes this half toward the left.
                                    // mrlEyes2 below gets the mirror image, 90 on the left.
                                    hair_container.setPadding(0, newcontainerheight/4, newcontainerwidth/2-newcontainerwidth/6, newcontainerheight/4);
                                    mrlEyes2 = view.findViewById(R.id.eyes2_container);
                                    mEyesPos = view.findViewById(R.id.eye2_position);
                                    mEyesPos.setImageAlpha(150);
                                    // A horizontal scale of -1 mirrors the image, so one beard
                                    // resource draws the opposite half.
                                    mEyesPos.setScaleX(-1);
                                    mEyesPos.setScaleY(1);
                                    mrlEyes2.setVisibility(View.VISIBLE);
                                    // Shares params1 with hair_container, so both overlays fill
                                    // the same bottom-aligned area and differ only in padding.
                                    mrlEyes2.setLayoutParams(params1);
                                    mrlEyes2.setPadding(newcontainerwidth/2-newcontainerwidth/6, newcontainerheight/4, 0, newcontainerheight/4);
                                } else {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    hair_container.setLayoutParams(params1);
                                    hair_container.setPadding(0, newcontainerheight/2, 0, -newcontainerheight/4);
                                }
                                break;
                            case "hairs":
                                // Unlike the other cases this one tests for mode equal to zero,
                                // and the frame is centred rather than bottom-aligned.
                                if (MainActivity.mode == 0 ) {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    // Negative padding on every side but the bottom lets the hair
                                    // run past the sides and top of the container.
                                    hair_container.setPadding(-newcontainerwidth/4, -newcontainerheight/2, -newcontainerwidth/4, 0);
                                } else {
                                    viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                    params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    viewpaget_humbnail.setLayoutParams(params);
                                    imageView = view.findViewById(R.id.imageStickers);
                                    hair_position = view.findViewById(R.id.hair_position);
                                    hair_container = view.findViewById(R.id.hair_container);
                                    hair_position.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // FIT_XY stretches the drawable across the image view's
                                    // content area, and the negative padding grows that area past
                                    // the view, most of all downward.
                                    hair_position.setPadding(-newcontainerwidth/2, -newcontainerheight/6, -newcontainerwidth/2, -newcontainerheight);
                                }
                                break;
                            // Categories without a face preview centre both the frame and the
                            // sticker container in the cell at container size.
                            default:
                                viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                                params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                viewpaget_humbnail.setLayoutParams(params);
                                imageView = view.findViewById(R.id.imageStickers);
                                hair_position = view.findViewById(R.id.hair_position);
                                hair_container = view.findViewById(R.id.hair_container);
                                hair_container.setLayoutParams(params);
                                break;
                        }
                    } else {
                        // With no crop every category, face-preview ones included, gets this
                        // centred layout, and the mirrored mEyesPos overlay is always made
                        // visible.
                        viewpaget_humbnail = view.findViewById(R.id.viewpaget_humbnail);
                        params = new RelativeLayout.LayoutParams(newcontainerwidth, newcontainerheight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        viewpaget_humbnail.setLayoutParams(params);
                        imageView = view.findViewById(R.id.imageStickers);
                        hair_position = view.findViewById(R.id.hair_position);
                        hair_container = view.findViewById(R.id.hair_container);
                        hair_container.setLayoutParams(params);
                        mrlEyes2 = view.findViewById(R.id.eyes2_container);
                        mEyesPos = view.findViewById(R.id.eye2_position);
                        mEyesPos.setScaleX(-1);
                        mEyesPos.setScaleY(1);
                        mrlEyes2.setVisibility(View.VISIBLE);
                        mrlEyes2.setLayoutParams(params);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
