/*
 * Holds the app's shared runtime state as public static fields that any code can read and write:
 * server addresses, the current category, user and banner, the loaded wallpaper, category and
 * slider lists with their page counters, and flags for ads, premium and debug modes. The class has
 * no methods, so callers must keep the lists and counters consistent themselves.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.BannerAd;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.ColorItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.UserItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;

public class AppConfig implements Serializable {

    public static String apiUrl = "http://wallpaper-host.example/ULTRA-Truck/api.php";
    public static String adsRequestUrl = "http://wallpaper-host.example/request_ads.php?package=";

    public static Category currentCategory;
    public static BannerAd bannerAd;
    public static UserItem currentUser;
    public static Uri downloadUri;
    public static File cacheFile;


    /**
     * Computed once when the class loads, by stripping "api.php" from apiUrl and appending
     * "images/", which gives the "images/" folder beside the API script. Reassigning apiUrl later
     * does not change this value.
     */
    public static final String imagesUrl = apiUrl.replace("api.php", "") + "images/";
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public static ArrayList<GifItem> categories = new ArrayList<>();
    public static ArrayList<ColorItem> sliders = new ArrayList<>();
    /**
     * Paging counters for the wallpaper and category lists; they start at 0 and nothing in this
     * class advances or resets them.
     */
    public static int wallpaperPage = 0;
    public static int categoryPage = 0;
    public static Boolean isLoading = false;
    public static String selectedCategoryId = "";
    public static String selectedCategoryName = "";
    public static Boolean isPremium = false;
    public static Boolean isRated = false;

    public static Boolean showAds = true;
    public static Boolean showInterstitial = true;
    public static Boolean showBanner = true;
    public static Boolean showNative = true;
    public static Boolean showSliders = true;

    public static String consentPublisherId = "";
    public static String privacyPolicyUrl = "";
    public static String shareText = "";

    /**
     * Both start here (5 and 0), but nothing in this class reads or updates them.
     */
    public static int adFrequency = 5;
    public static int adCounter = 0;
    public static Boolean isAdEnabled = false;

    public static Boolean isDebug = false;
    public static Boolean isTestMode = false;
    public static Boolean isFirstRun = true;


}
