/*
 * Feeds a wallpaper grid whose tile shape depends on the category, plus one extra trailing row
 * that shows a progress spinner while more items load. Each position below items.size() is an
 * image tile bound from the list; the position equal to items.size() is the loading row, chosen
 * through isLoadingItem and getItemViewType. Tiles show the category name, a like button backed by
 * CacheHelper favourites, and a click that reports the tile's position to the
 * PositionClickListener. hideProgress lets the caller hide the spinner once loading ends.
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
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class WallAdapter extends RecyclerView.Adapter {
    /**
     * Tile size in pixels, set once by computeItemSize and reused for every image and divider
     * layout.
     */
    private int columnWidth = 0;
    private int itemHeight = 0;
    private String category;

    private final int viewTypeImage = 1;
    private final int viewTypeProgress = 0;
    private ArrayList<Wallpaper> items;
    private ArrayList<String> likedIds = new ArrayList<>();
    private CacheHelper favoritesDb;
    private Context context;
    private WallpaperApi screenUtils;
    private PositionClickListener listener;

    public WallAdapter(Context context, String category, ArrayList<Wallpaper> items, PositionClickListener listener) {
        super();
        this.items = items;
        this.context = context;
        this.category = category;
        this.favoritesDb = new CacheHelper(context);
        this.screenUtils = new WallpaperApi(context);
        // computeItemSize reads context and screenUtils, so it must run after both are assigned; a
        // null category throws NullPointerException there.
        this.computeItemSize(category);
        this.listener = listener;
    }

    /**
     * With a column width of 300, portrait or an empty category gives a 300 by 465 tile and any
     * other non-landscape category gives a square; landscape takes its width from
     * getColumnWidth(2, 3) and a height of 0.54 times it, so 162 if that width is 300.
     */
    private void computeItemSize(String category) {
        if(category.equals("") || category.equals(this.context.getString(R.string.portrait))) {
            this.columnWidth = this.screenUtils.getColumnWidth(3, 3);
            this.itemHeight = (int) (this.columnWidth * 1.55);
        } else if(category.equals(this.context.getString(R.string.landscape))) {
            this.columnWidth = this.screenUtils.getColumnWidth(2, 3);
            this.itemHeight = (int) (this.columnWidth * 0.54);
        } else {
            this.columnWidth = this.screenUtils.getColumnWidth(3, 3);
            this.itemHeight = this.columnWidth;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the item list for the loading row, so an empty list still yields a count
        // of 1.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 wallpapers, positions 0 to 4 are image tiles and position 5 is the progress row.
        return this.isLoadingItem(position) ? viewTypeProgress : viewTypeImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == viewTypeImage) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false));
        } else {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ImageViewHolder) {
            ((ImageViewHolder)holder).likeButton.setLiked(this.favoritesDb.isFavourite(this.items.get(position).getId()));
            ((ImageViewHolder)holder).titleText.setText(this.items.get(position).getCategoryName());
            // The divider spans the tile's width and 40% of its height at the bottom, so a
            // 465-pixel tile gets a 186-pixel divider.
            RelativeLayout.LayoutParams lpImageDivider = new RelativeLayout.LayoutParams(this.columnWidth,
                    (int) (this.itemHeight * 0.4));
            lpImageDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((ImageViewHolder)holder).divider.setLayoutParams(lpImageDivider);
            ((ImageViewHolder)holder).imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ImageViewHolder)holder).imageView.setLayoutParams(new RelativeLayout.LayoutParams
                        (this.columnWidth, this.itemHeight));

            ((ImageViewHolder)holder).imageView.setImageURI(Uri.parse(this.screenUtils
                    .getImageUrl(this.items.get(position).getImage(), this.category)));

            ((ImageViewHolder)holder).likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Saves the whole wallpaper at the position captured when this row was bound,
                    // then confirms with a snackbar on the tile's root layout.
                    favoritesDb.addFavourite(items.get(position));
                    screenUtils.showSnackbar(((ImageViewHolder)
                                    holder).rootLayout, context.getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Removal goes by id only, unlike adding, which stores the whole wallpaper.
                    favoritesDb.removeFavourite(items.get(position)
                            .getId());

                    screenUtils.showSnackbar(((ImageViewHolder)
                                    holder).rootLayout, context.getString(R.string.removed_from_fav));
                }
            });

            ((ImageViewHolder)holder).imageView.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time rather than the
                    // one it was bound with.
                    listener.onPositionClick(holder.getAdapterPosition());
                }
            });
        } else if(this.getItemCount() == 1) {
            // Reached only for the loading row of an empty list, where the count is 1, and hides
            // the spinner there.
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void hideProgress() {
        // Because progressBar is static, this hides the bar of the most recently created progress
        // holder.
        ProgressViewHolder.progressBar.setVisibility(View.GONE);
    }

    public boolean isLoadingItem(int position) {
        return position == this.items.size();
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by all ProgressViewHolder instances; each new holder overwrites it with its own
         * bar.
         */
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View divider;
        private RelativeLayout rootLayout;
        private SimpleDraweeView imageView;
        private LikeButton likeButton;

        private ImageViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rootlayout);
            this.imageView = itemView.findViewById(R.id.my_image_view);
            this.likeButton = itemView.findViewById(R.id.button_wall_fav);
            this.titleText = itemView.findViewById(R.id.tv_wall_cat);
            this.divider = itemView.findViewById(R.id.view_wall);
        }
    }

}
