/*
 * Record of one recommended entry: a type, an image, a package id and a link, each a string set in
 * the constructor and read through getters.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class RecommendItem {
    private String type, image, packageId, link;

    public RecommendItem(String type, String image, String packageId, String link) {
        this.type = type;
        this.image = image;
        this.packageId = packageId;
        this.link = link;
    }

    public String getType() { return type; }
    public String getImage() { return image; }
    public String getPackageId() { return packageId; }
    public String getLink() { return link; }
}
