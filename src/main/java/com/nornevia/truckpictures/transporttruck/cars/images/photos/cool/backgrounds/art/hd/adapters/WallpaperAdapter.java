/*
 * Feeds a grid of GIF wallpapers in portrait tiles with a like button and a click callback. Every
 * row uses the same layout and view type; onBindViewHolder sizes the tile and divider from the
 * column width computed once in the constructor, loads the image URI into a Fresco view and wires
 * the like and click handlers. Likes go to CacheHelper's wallpaper favourites, and the
 * PositionClickListener receives the row's current position. getWallpaperIdAt maps a position back
 * to a wallpaper id from the same list that getItemCount counts.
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
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {
    private int columnWidth = 0;
    private int itemHeight = 0;
    /**
     * The only view type, returned for every position, so all rows share one holder class and
     * layout.
     */
    private final int viewType = 1;
    private ArrayList<GifItem> wallpapers;
    private ArrayList<GifItem> filteredWallpapers;
    private Context context;
    private CacheHelper favoritesDb;
    private WallpaperApi screenUtils;
    private PositionClickListener listener;

    public WallpaperAdapter(Context context, ArrayList<GifItem> wallpapers, PositionClickListener listener) {
        super();
        this.wallpapers = wallpapers;
        this.filteredWallpapers = wallpapers;
        this.context = context;
        this.favoritesDb = new CacheHelper(context);
        this.screenUtils = new WallpaperApi(context);
        this.columnWidth = screenUtils.getColumnWidth(3, 3);
        // Tiles are 1.55 times taller than wide, so a 300-pixel column gives a 465-pixel tile.
        this.itemHeight = (int) (this.columnWidth * 1.55);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false));
    }

    /**
     * The liked state is re-read from CacheHelper on every bind, so recycled holders show the
     * current favourite, not the last row's. The category text is set but hidden as INVISIBLE,
     * which keeps its space in the layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WallpaperViewHolder)holder).likeButton.setLiked(this.favoritesDb.isWallpaperFavourite(this
                .wallpapers.get(position).getId()));
        ((WallpaperViewHolder)holder).categoryText.setVisibility(View.INVISIBLE);
        ((WallpaperViewHolder)holder).categoryText.setText(this.wallpapers
                .get(position).getCategoryName());
        // The bottom divider is 40% of the tile height, 186 pixels for a 465-pixel tile, and spans
        // the full column width.
        RelativeLayout.LayoutParams lpImageDivider = new RelativeLayout.LayoutParams(this.columnWidth,
                (int) (this.itemHeight * 0.4));
        lpImageDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((WallpaperViewHolder)holder).divider.setLayoutParams(lpImageDivider);
        ((WallpaperViewHolder)holder).wallpaperImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((WallpaperViewHolder)holder).wallpaperImage.setLayoutParams(new RelativeLayout.LayoutParams
                    (this.columnWidth, this.itemHeight));

        ((WallpaperViewHolder)holder).wallpaperImage.setImageURI(Uri.parse(this.wallpapers
                .get(position).getImage()));

        ((WallpaperViewHolder)holder).likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The position is read from the holder when the like happens, so it follows the
                // row even if items moved after binding.
                favoritesDb.addWallpaperFavourite(wallpapers.get(holder
                        .getAdapterPosition()));
                screenUtils.showSnackbar(((WallpaperViewHolder)
                                holder).rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Removal passes only the id, while adding stores the whole GifItem.
                favoritesDb.removeWallpaperFavourite(wallpapers.get(holder
                        .getAdapterPosition()).getId());
                screenUtils.showSnackbar(((WallpaperViewHolder)
                                holder).rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        ((WallpaperViewHolder)holder).wallpaperImage.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reports the position at click time, the same way the like handlers look up their
               // item.
               listener.onPositionClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the same list as getItemCount, so valid positions run from 0 to getItemCount() minus
     * 1.
     */
    public String getWallpaperIdAt(int position) {
        return this.wallpapers.get(position).getId();
    }

    /**
     * Holds the tile's views, found once when the layout is inflated and reused each time the
     * holder is rebound.
     */
    private class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryText;
        private View divider;
        private RelativeLayout rootLayout;
        private LikeButton likeButton;
        private SimpleDraweeView wallpaperImage;

        private WallpaperViewHolder(View itemView) {
            super(itemView);
            this.categoryText = itemView.findViewById(R.id.tv_wall_cat);
            this.divider = itemView.findViewById(R.id.view_wall);
            this.rootLayout = itemView.findViewById(R.id.rootlayout);
            this.likeButton = itemView.findViewById(R.id.button_wall_fav);
            this.wallpaperImage = itemView.findViewById(R.id.my_image_view);
        }

    }

}
