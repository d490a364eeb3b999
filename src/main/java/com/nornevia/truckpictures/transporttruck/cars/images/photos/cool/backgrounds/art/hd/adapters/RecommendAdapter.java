/*
 * Shows recommended images, each in a Fresco view whose height follows the image's own shape.
 * onBindViewHolder first starts a Picasso load into the view, then runs an AsyncTask that fetches
 * the same image as a Bitmap off the main thread to read its width and height. When the task ends
 * on the main thread, it checks the holder still shows the same row, sizes the view to the aspect
 * ratio and gives it a Fresco controller for the image URL with animations set to play. Each bind
 * starts its own task, so fast scrolling can leave several running at once.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.RecommendItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import java.io.IOException;
import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<RecommendItem> items;
    private WallpaperApi screenUtils;

    public RecommendAdapter(Context context, ArrayList<RecommendItem> items) {
        super();
        this.context = context;
        this.items = items;
        this.screenUtils = new WallpaperApi(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Picasso.get().load(this.items.get(position).getImage()).placeholder(R.drawable.placeholder_cat).into(((RecommendViewHolder)holder).recommendImage);
        // Measures the image in the background, then sizes the view to its aspect ratio
        new AsyncTask() {
            // Results of loadBitmap for this task only, read later by displayImage; they stay 0 if
            // the fetch throws IOException.
            float ratio;
            float width;
            float height;

            // Picasso's get() blocks until the bitmap arrives, which is why this runs from
            // doInBackground; a 1080 by 1920 image gives a ratio of 0.5625. The position string
            // passed to execute is returned unchanged as the task result.
            protected String loadBitmap(String... urls) {
                try {
                    Bitmap resource = Picasso.get()
                            .load(items.get(position)
                            .getImage().replace(" ", "%20")).get();

                    width = resource.getWidth();
                    height = resource.getHeight();
                    ratio = width / height;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return urls[0];
            }

            // Runs on the main thread after loading finishes. A holder bound to another row by now
            // is left to that row's own task.
            protected void displayImage(String result) {
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                // Full width with wrap-content height lets setAspectRatio decide the height, about
                // 1.78 times the width for a ratio of 0.5625.
                RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpImage.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RecommendViewHolder) holder).recommendImage.setLayoutParams(lpImage);
                ((RecommendViewHolder) holder).recommendImage.setAspectRatio(ratio);
                Uri uri = Uri.parse(items.get(position).getImage());
                // Setting this controller replaces what the earlier Picasso load drew, and
                // setAutoPlayAnimations starts animated images such as GIFs once they load.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true).build();
                ((RecommendViewHolder) holder).recommendImage.setController(controller);
                super.onPostExecute(result);
            }

            // The AsyncTask is used without type arguments, so these overrides take Object and
            // pass a cast value to the typed helpers.
            @Override
            protected void onPostExecute(Object result) {
                this.displayImage(((String)result));
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return this.loadBitmap(((String[])params));
            }
        }

       .execute(new String[]{String.valueOf(position)});
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView recommendImage;

        private RecommendViewHolder(View itemView) {
            super(itemView);
            this.recommendImage = itemView.findViewById(R.id.iv_recom);
        }
    }

}
