/*
 * Shows a list of categories as rows with a bold name, an item count and a rounded image loaded by
 * Picasso. The RecyclerView drives it: getItemCount sizes the list from the categories given to
 * the constructor, onCreateViewHolder inflates one row layout, and onBindViewHolder fills that row
 * from the category at the given position. getCategoryIdAt reads the same list, so a position the
 * caller sees maps to the id of the row shown there.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private int spanCount;
    private ArrayList<Category> categories;
    private ArrayList<Category> filteredCategories;
    private Context context;
    private WallpaperApi screenUtils;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super();
        this.spanCount = 0;
        this.categories = categories;
        this.filteredCategories = categories;
        this.context = context;
        this.screenUtils = new WallpaperApi(context);
        // The column width comes from WallpaperApi with arguments 3 and 10 and is kept in
        // spanCount, so screenUtils must be built first.
        this.spanCount = this.screenUtils.getColumnWidth(3, 10);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder holderCat = (CategoryViewHolder) holder;
        // Passing the current typeface keeps the font family and changes only the weight.
        holderCat.titleText.setTypeface(holderCat.titleText.getTypeface(), Typeface.BOLD);
        holderCat.titleText.setText(this.categories.get(position).getName());
        // A category whose count is 12 shows "Items (12)".
        holderCat.countText.setText("Items (" + this.categories.get(position).getCount() + ")");
        // Spaces in the image path become %20 before the path and the categories string resource
        // go to getImageUrl, so "big rigs.jpg" is passed as "big%20rigs.jpg"; the placeholder
        // shows until Picasso finishes loading.
        Picasso.get().load(this.screenUtils.getImageUrl(this.categories.get(position).getImage().replace(" ", "%20"),
                this.context
                .getString(R.string.categories))).placeholder(R.drawable.placeholder_cat).into(holderCat.categoryImage);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it names a position rather than a category and changes if
        // the list is reordered.
        return position;
    }

    public String getCategoryIdAt(int position) {
        return this.categories.get(position).getId();
    }

    /**
     * Finds the row's views once per inflated layout so each rebind reuses them instead of
     * searching the view tree.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView countText;
        private RoundedImageView categoryImage;
        private RelativeLayout rootLayout;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rl_cat);
            this.categoryImage = itemView.findViewById(R.id.iv_cat);
            this.titleText = itemView.findViewById(R.id.tv_cat_title);
            this.countText = itemView.findViewById(R.id.tv_cat_number);
        }

    }
}
