package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

/**
 * One wallpaper as the API and the cache describe it. getImage is the thumbnail shown on grid
 * tiles; getImageUrl is the full image that the details screen shows and downloads.
 */
public class Wallpaper {
    private String id, catId, categoryName, image, thumb, colors, totalViews, totalRate, rateAvg, tagList, tags, type;

    public Wallpaper(String id, String catId, String categoryName, String image, String thumb, String colors,
                     String totalViews, String totalRate, String rateAvg, String tagList, String tags, String type) {
        this.id = id;
        this.catId = catId;
        this.categoryName = categoryName;
        this.image = image;
        this.thumb = thumb;
        this.colors = colors;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.rateAvg = rateAvg;
        this.tagList = tagList;
        this.tags = tags;
        this.type = type;
    }

    public String getId() { return id; }
    public String getCatId() { return catId; }
    public String getCategoryName() { return categoryName; }
    public String getImage() { return thumb; }
    public String getImageUrl() { return image; }
    public String getColors() { return colors; }
    public String getTotalViews() { return totalViews; }
    public String getTotalRate() { return totalRate; }
    public String getRateAvg() { return rateAvg; }
    public String getTagList() { return tagList; }
    public String getTags() { return tags; }
    public String getType() { return type; }
}
