/*
 * Gson-mapped content item: the list shows its title and date, the detail page its category,
 * share link and detail URL.
 */
package com.welteno.al_azhar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {
    @SerializedName("ContentId")
    @Expose
    private String id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("ShareLink")
    @Expose
    private String shareLink;
    @SerializedName("Detail")
    @Expose
    private String detail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getDetail() {
        return detail;
    }
}
