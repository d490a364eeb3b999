/*
 * GIF record set once in the constructor; CacheHelper writes every field to the gif_fav table and
 * reads each one back.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class GifItem {
    /**
     * Counts, rating and file size are kept as strings, matching gif_fav's TEXT columns, so any
     * arithmetic first needs them parsed.
     */
    private String id, image, totalViews, totalRate, rateAvg, categoryName, fileSize;

    public GifItem(String id, String image, String totalViews, String totalRate, String rateAvg, String categoryName, String fileSize) {
        this.id = id;
        this.image = image;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.categoryName = categoryName;
        this.fileSize = fileSize;
    }

    public String getId() { return id; }
    public String getImage() { return image; }
    public String getTotalViews() { return totalViews; }
    public String getTotalRate() { return totalRate; }
    public String getRateAvg() { return rateAvg; }
    public String getCategoryName() { return categoryName; }
    public String getFileSize() { return fileSize; }
}
