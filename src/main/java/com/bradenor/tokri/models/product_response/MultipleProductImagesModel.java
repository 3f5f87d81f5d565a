/*
 * Holds one image's references at three sizes as plain strings, each with a getter and setter and
 * no checks, so any of them may be null. Implementing Serializable lets it travel inside the SKU
 * records that keep lists of it.
 */
package com.bradenor.tokri.models.product_response;

import java.io.Serializable;

public class MultipleProductImagesModel implements Serializable {
    private String small_image;
    private String medium_image;
    private String big_image;

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }
}
