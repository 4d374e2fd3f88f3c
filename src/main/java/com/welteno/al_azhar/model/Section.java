/*
 * Gson-mapped section entry holding a display name and an image value from the Name and Image JSON
 * keys. It also exposes two fixed section names as constants.
 */
package com.welteno.al_azhar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Section {
    public static final String HOME = "Home";
    public static final String SARAN = "Saran Dan Masukan";

    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Image")
    @Expose
    private String Image;

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getImage() {
        return Image;
    }
}
