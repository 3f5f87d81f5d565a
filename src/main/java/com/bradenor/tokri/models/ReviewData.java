package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One review, or one product link when url or link_name is set. rating is text and is parsed as a
 * float.
 */
public class ReviewData implements Serializable {

    @SerializedName("firstname")
    public String firstname;
    @SerializedName("review_date")
    public String review_date;
    @SerializedName("description")
    public String description;
    @SerializedName("rating")
    public String rating;
    @SerializedName("url")
    private String url;
    @SerializedName("link_name")
    private String link_name;

    public String getUrl() {
        return url;
    }

    public String getLink_name() {
        return link_name;
    }
}
