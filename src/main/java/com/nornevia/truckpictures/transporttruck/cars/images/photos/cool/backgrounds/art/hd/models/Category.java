/*
 * Category record whose id, name, two image strings and count are all strings, set once in the
 * constructor and read through getters.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class Category {
    /**
     * count stays a string; CacheHelper stores it in the category table's total column.
     */
    private String id, name, image, thumb, count;

    public Category(String id, String name, String image, String thumb, String count) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
        this.count = count;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getThumb() { return thumb; }
    public String getCount() { return count; }
}
