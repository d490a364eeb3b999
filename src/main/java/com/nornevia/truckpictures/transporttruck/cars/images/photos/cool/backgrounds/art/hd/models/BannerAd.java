/*
 * Empty model type with no fields or methods.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class BannerAd {
}
