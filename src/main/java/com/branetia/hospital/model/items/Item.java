package com.branetia.hospital.model.items;

/**
 * A settings entry: a name and an icon resource. EServices has the same shape and extends it.
 */
public class Item {

    private String mItemName;
    private int mItemImage;

    public Item(String itemName, int itemImage) {
        mItemName = itemName;
        mItemImage = itemImage;
    }

    public String getItem_name() {
        return mItemName;
    }

    public int getItem_image() {
        return mItemImage;
    }
}
