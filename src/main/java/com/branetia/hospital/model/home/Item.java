package com.branetia.hospital.model.home;

/**
 * A home tile: an image resource and its title.
 */
public class Item {

    private int mImage;
    private String mTitle;

    public Item(int image, String title) {
        mImage = image;
        mTitle = title;
    }

    public int getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }
}
