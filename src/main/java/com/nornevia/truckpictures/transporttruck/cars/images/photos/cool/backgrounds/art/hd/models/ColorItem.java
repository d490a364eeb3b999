/*
 * Pairs an id with a colour code string; both are set once in the constructor and only read
 * afterwards.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class ColorItem {
    private String id, colorCode;

    public ColorItem(String id, String colorCode) {
        this.id = id;
        this.colorCode = colorCode;
    }

    public String getId() { return id; }
    public String getColorCode() { return colorCode; }
}
