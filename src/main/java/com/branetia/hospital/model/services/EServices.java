package com.branetia.hospital.model.services;

import com.branetia.hospital.model.items.Item;

/**
 * An e-service entry: a name and an icon resource, the same shape as a settings Item.
 */
public class EServices extends Item {

    public EServices(String name, int icon) {
        super(name, icon);
    }
}
