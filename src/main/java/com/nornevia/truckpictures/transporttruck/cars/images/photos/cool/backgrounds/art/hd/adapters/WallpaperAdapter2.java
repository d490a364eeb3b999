/*
 * Binds a list of Wallpaper items into RecyclerView cells that all use one layout: an image, a
 * category title, a bottom overlay and a like button. The constructor works out one cell width and
 * height from the orientation string, and every bind reuses those sizes. A like or unlike adds the
 * item to, or removes it from, the CacheHelper favourites store and shows a snackbar through
 * WallpaperApi. An image tap passes the holder's current adapter position to the
 * PositionClickListener. images and allImages start out as the same list reference.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import java.util.ArrayList;

public class WallpaperAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Wallpaper> images;
    private String orientation;
    private Context context;
    private final int viewType = 1;
    private CacheHelper favourites;
    private WallpaperApi helper;
    private ArrayList<Wallpaper> allImages;
    private int width = 0, height = 0;
    private PositionClickListener listener;

    public WallpaperAdapter2(Context context, String orientation, ArrayList<Wallpaper> images, PositionClickListener listener) {
        super();

        this.images = images;
        // This copies the reference, not the list, so changes made through images are also seen
        // through allImages.
        this.allImages = images;
        this.context = context;
        this.orientation = orientation;
        favourites = new CacheHelper(context);
        helper = new WallpaperApi(context);

        computeSize(orientation);
        this.listener = listener;
    }

    /**
     * Picks the cell size from the orientation. An empty string or the portrait resource gives a
     * tall cell three columns wide, the landscape resource gives a wide cell two columns wide, and
     * any other value gives a square. For example, if getColumnWidth(3, 3) returned 300, portrait
     * height would be (int) (1.55 * 300) = 465; a landscape width of 500 would give (int) (0.54 *
     * 500) = 270.
     */
    private void computeSize(String orientation) {

        // orientation must not be null, because equals is called on it.
        if( orientation.equals("") || orientation.equals(context.getString(R.string.portrait)) ) {

            width = helper.getColumnWidth(3, 3);
            height = (int) (1.55 * width);

        } else if( orientation.equals(context.getString(R.string.landscape)) ) {

            width = helper.getColumnWidth(2, 3);
            height = (int) (0.54 * width);

        } else {

            width = helper.getColumnWidth(3, 3);
            height = width;

        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the constant 1, so onCreateViewHolder can ignore its viewType
        // argument.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_image_wall, parent, false);
        return new WallpaperViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates WallpaperViewHolder
        // instances.
        final WallpaperViewHolder holder = (WallpaperViewHolder) genericHolder;

        // Holders are recycled, so the liked state and the title are set again on every bind;
        // otherwise a reused cell would show the previous item's values.
        holder.likeButton.setLiked( favourites.isFavourite(images.get(position).getId()) );
        holder.titleView.setText(images.get(position).getCategoryName());

        // The overlay is as wide as the cell, 40% of its height and pinned to the bottom, so a
        // 465-pixel cell gets a 186-pixel overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (0.4 * height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.overlayView.setLayoutParams(layoutParams);

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setLayoutParams( new RelativeLayout.LayoutParams(width, height) );

        // WallpaperApi builds the URL from the item's image value and the orientation, and the Uri
        // is handed to the SimpleDraweeView.
        holder.imageView.setImageURI( Uri.parse(helper.getImageUrl(images.get(position).getImage(), orientation)));

        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The current adapter position is read when the click happens, not the bind-time
                // position, because items may have moved since this cell was bound.
                favourites.addFavourite(images.get(genericHolder.getAdapterPosition()));
                helper.showSnackbar(holder.rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                favourites.removeFavourite(images.get(genericHolder.getAdapterPosition()).getId());
                helper.showSnackbar(holder.rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As in the like listener, the position is looked up at tap time.
                listener.onPositionClick(genericHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow the position, not the identity of the item.
        return position;
    }

    /**
     * Reads from the current images list, so the position must be valid for that list.
     */
    public String getImageId(int position) {
        return images.get(position).getId();
    }

    /**
     * Looks up each child view once when a cell is inflated, and keeps it for every later bind of
     * that cell.
     */
    private class WallpaperViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View overlayView;
        private RelativeLayout rootLayout;
        private LikeButton likeButton;
        private SimpleDraweeView imageView;

        private WallpaperViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_wall_cat);
            overlayView = v.findViewById(R.id.view_wall);
            rootLayout = v.findViewById(R.id.rootlayout);
            likeButton = v.findViewById(R.id.button_wall_fav);
            imageView = v.findViewById(R.id.my_image_view);
        }
    }
}
