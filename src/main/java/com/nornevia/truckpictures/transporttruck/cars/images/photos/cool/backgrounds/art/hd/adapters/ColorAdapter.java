/*
 * Lists colour swatches and tracks which ones the user has picked, by colour id. toggleSelection
 * adds or removes the id at a position and asks the RecyclerView to rebind that row.
 * onBindViewHolder then draws a white border and a tick for picked ids, or a transparent border
 * and no tick otherwise. getSelectedColors joins the picked ids into one comma-separated string.
 * The selection lives only in this adapter instance, kept in the order colours were picked.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.ColorItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    private ArrayList<ColorItem> colors;
    private WallpaperApi screenUtils;
    /**
     * Ids of picked colours in pick order; the contains check in toggleSelection keeps each id in
     * the list at most once.
     */
    private ArrayList<String> selectedColors;

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        super();
        this.selectedColors = new ArrayList<>();
        this.colors = colors;
        this.screenUtils = new WallpaperApi(context);
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_colors_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches set the border and the tick because a recycled holder may still show the
        // previous row's selection.
        if(this.selectedColors.contains(this.colors.get(position).getId())) {
            ((ColorViewHolder) holder).colorImage.setBorderColor(Color.WHITE);
            ((ColorViewHolder)holder).tickImage.setVisibility(View.VISIBLE);
        } else {
            ((ColorViewHolder)holder).colorImage.setBorderColor(Color.TRANSPARENT);
            ((ColorViewHolder)holder).tickImage.setVisibility(View.GONE);
        }

        ((ColorViewHolder)holder).colorImage.setColorFilter(Color.parseColor(this.colors.get(position).getColorCode()));
        // The swatch colour comes from the tint set just above, where Color.parseColor throws
        // IllegalArgumentException for a code it cannot parse; the same code string is then handed
        // to Picasso as the load path, with callbacks that do nothing.
        Picasso.get().load(this.colors
                .get(position).getColorCode()).placeholder(R.drawable.placeholder_cat).into(((ColorViewHolder)holder).colorImage, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        }

        );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With picked ids "3" and "7" this returns "3,7"; with one id it returns that id alone, and
     * with none it returns an empty string.
     */
    public String getSelectedColors() {
        String colors = "";
        if(this.selectedColors.size() > 0) {
            StringBuilder s = new StringBuilder(this.selectedColors.get(0));
            int i = 1;
            while (i < this.selectedColors.size()) {
                s.append(",");
                s.append(this.selectedColors.get(i));
                ++i;
            }

            colors = s.toString();
        }

        return colors;
    }

    public void toggleSelection(int position) {
        if(this.selectedColors.contains(this.colors.get(position).getId())) {
            this.selectedColors.remove(this.colors.get(position).getId());
        } else {
            this.selectedColors.add(this.colors.get(position).getId());
        }

        // Rebinding only this row refreshes its border and tick without redrawing the rest of the
        // list.
        notifyItemChanged(position);
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView colorImage;
        private RoundedImageView tickImage;

        private ColorViewHolder(View itemView) {
            super(itemView);
            this.colorImage = itemView.findViewById(R.id.iv_color);
            this.tickImage = itemView.findViewById(R.id.iv_color_tick);
        }

    }
}
