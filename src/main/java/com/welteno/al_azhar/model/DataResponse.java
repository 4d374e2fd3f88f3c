/*
 * Gson-mapped server response carrying a result code, a description, a login session and lists of
 * categories, contents, Berita and Pengumuman items and sections. saveCat writes the whole
 * response as JSON under the "DATA_CAT" preference. getPrefCat and getPrefSection both read that
 * same key back, so saved sections come from whichever response was last passed to saveCat.
 */
package com.welteno.al_azhar.model;

import android.content.Context;

import com.welteno.al_azhar.mrCatzBaseClass.Pref;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataResponse {
    @SerializedName("Rc")
    @Expose
    private String rc;
    @SerializedName("Description")
    @Expose
    private String text;
    @SerializedName("LoginSession")
    @Expose
    private String LoginSession;
    /**
     * List fields start empty, so a response whose JSON lacks the key returns an empty list rather
     * than null.
     */
    @SerializedName("dataCat")
    @Expose
    private ArrayList<Category> dataCat = new ArrayList<>();
    @SerializedName("DataContent")
    @Expose
    private ArrayList<Content> dataContent = new ArrayList<>();
    @SerializedName("Content")
    @Expose
    private Content content;
    @SerializedName("Berita")
    @Expose
    private ArrayList<Content> dataBerita = new ArrayList<>();
    @SerializedName("Pengumuman")
    @Expose
    private ArrayList<Content> dataPengumuman = new ArrayList<>();
    @SerializedName("Section")
    @Expose
    private ArrayList<Section> sections = new ArrayList<>();

    /**
     * Returns true only when rc is exactly "00". A response with no Rc key leaves rc null, and
     * then this call throws a NullPointerException.
     */
    public Boolean getStatus() {
        if (rc.equals("00")) {
            return true;
        } else {
            return false;
        }
    }

    public String getText() {
        return text;
    }

    public String getLoginSession() {
        return LoginSession;
    }

    public ArrayList<Category> getDataCat() {
        return dataCat;
    }

    /**
     * Serializes this whole object, not only dataCat, so the Section list is stored alongside the
     * categories.
     */
    public void saveCat(Context context) {
        Pref.setString(context, "DATA_CAT", new Gson().toJson(this));
    }

    /**
     * Rebuilds a full DataResponse from the JSON that saveCat stored and returns only its category
     * list.
     */
    public static ArrayList<Category> getPrefCat(Context context) {
        String resultPref = Pref.getString(context, "DATA_CAT");
        DataResponse responses = new Gson().fromJson(resultPref, DataResponse.class);
        return responses.getDataCat();
    }

    /**
     * Reads the same "DATA_CAT" entry as getPrefCat, so sections exist only if the saved response
     * carried a Section array.
     */
    public static ArrayList<Section> getPrefSection(Context context) {
        String resultPref = Pref.getString(context, "DATA_CAT");
        DataResponse responses = new Gson().fromJson(resultPref, DataResponse.class);
        return responses.getSections();
    }

    public ArrayList<Content> getDataContent() {
        return dataContent;
    }

    public Content getContent() {
        return content;
    }

    public ArrayList<Content> getDataBerita() {
        return dataBerita;
    }

    public ArrayList<Content> getDataPengumuman() {
        return dataPengumuman;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }
}
