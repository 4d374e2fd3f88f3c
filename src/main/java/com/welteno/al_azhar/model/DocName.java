/*
 * Gson-mapped media record whose fields each bind to a snake_case JSON key of the same name,
 * exposed through plain getters and setters that neither check nor convert anything.
 */
package com.welteno.al_azhar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocName {
    /**
     * Every field is a String, so identifiers, sizes, flags and dates arrive as raw text, and any
     * numeric or date meaning must be parsed by whoever reads them.
     */
    @SerializedName("media_id")
    @Expose
    private String media_id;
    /**
     * These identifiers are strings, so code comparing them must use equals rather than ==.
     */
    @SerializedName("section_id")
    @Expose
    private String section_id;
    @SerializedName("data_id")
    @Expose
    private String data_id;
    @SerializedName("media_name")
    @Expose
    private String media_name;
    @SerializedName("media_alias")
    @Expose
    private String media_alias;
    @SerializedName("media_desc")
    @Expose
    private String media_desc;
    @SerializedName("media_type")
    @Expose
    private String media_type;
    @SerializedName("media_value")
    @Expose
    private String media_value;
    /**
     * media_size is text, not a number, so sorting or summing sizes needs an explicit parse that
     * can fail on malformed input.
     */
    @SerializedName("media_size")
    @Expose
    private String media_size;
    /**
     * media_primary and media_status are kept verbatim, and no value set is enforced here.
     */
    @SerializedName("media_primary")
    @Expose
    private String media_primary;
    @SerializedName("media_status")
    @Expose
    private String media_status;
    /**
     * The creation date is stored unparsed, and its format depends entirely on what the server
     * sends.
     */
    @SerializedName("media_create_date")
    @Expose
    private String media_create_date;

    public String getMedia_id() {
        return media_id;
    }

    /**
     * Setters assign directly with no null or format checks, so any value, including null, is
     * accepted and later returned unchanged by the matching getter.
     */
    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_alias() {
        return media_alias;
    }

    public void setMedia_alias(String media_alias) {
        this.media_alias = media_alias;
    }

    public String getMedia_desc() {
        return media_desc;
    }

    public void setMedia_desc(String media_desc) {
        this.media_desc = media_desc;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getMedia_value() {
        return media_value;
    }

    public void setMedia_value(String media_value) {
        this.media_value = media_value;
    }

    public String getMedia_size() {
        return media_size;
    }

    public void setMedia_size(String media_size) {
        this.media_size = media_size;
    }

    public String getMedia_primary() {
        return media_primary;
    }

    public void setMedia_primary(String media_primary) {
        this.media_primary = media_primary;
    }

    public String getMedia_status() {
        return media_status;
    }

    public void setMedia_status(String media_status) {
        this.media_status = media_status;
    }

    public String getMedia_create_date() {
        return media_create_date;
    }

    public void setMedia_create_date(String media_create_date) {
        this.media_create_date = media_create_date;
    }
}
