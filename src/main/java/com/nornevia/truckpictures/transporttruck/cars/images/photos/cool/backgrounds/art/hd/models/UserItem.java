/*
 * User record holding an id, name, email and phone; of these, only the name can be read back.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models;

public class UserItem {
    private String id, name, email, phone;

    public UserItem(String id, String name, String email, String phone) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getName() { return name; }
}
