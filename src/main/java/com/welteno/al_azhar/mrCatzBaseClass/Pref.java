/*
 * Static helpers over a single private SharedPreferences file, always opened through the
 * application context, plus shared key names and constants. Getters fall back to an empty string,
 * false, 0 or an empty set when a key is missing. Lists are stored as string sets, so the list
 * helpers lose order and duplicates. clear wipes the file but writes the email history back, and
 * the autocomplete helpers save typed entries and feed them to an AutoCompleteTextView.
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Pref {
    private static final String prefName = "Absensi";
    public static final String PASS = "password";
    public static final String PHONE = "phone_number";
    public static final String EMAIL_HISTORY = "email_history";
    public static final String POST_CACHE = "post_cache";
    public static final String SALDO = "saldo";

    public static final int NOTIFICATION_ID = 761276127;
    public static final String PUSHER_KEY = "YOUR_PUSHER_KEY";
    public static final String CHANNEL = "android";

    public static final String MESSAGE_PROGRESS = "message_progress";

    public static final String LINK_CONTENT = "banudoyo";
    public static final String LINK_CONTENT_DETAIL = "detail";
    public static final String FCM = "fcm";

    /*file download alazhar*/
    public static final File ROOT_PATH = Environment.getExternalStorageDirectory();
    /**
     * Built once at class load by joining the external storage root's path with the folder suffix.
     */
    public static final String ALAZHAR_NOW_FILE_PATH = ROOT_PATH + "/download/AlAzhar/";

    public static final Boolean DEVELOPMENT=false;

    private static final SharedPreferences getPrefs(Context context) {
        // Using the application context means the same file is opened whichever Activity or
        // Service is passed in.
        return context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static String getString(Context c, String key) {
        return getPrefs(c).getString(key, "");
    }

    public static Boolean getBoolean(Context c, String key) {
        return getPrefs(c).getBoolean(key, false);
    }

    public static Integer getInt(Context c, String key) {
        return getPrefs(c).getInt(key, 0);
    }

    public static Set<String> getStringSet(Context c,String key){
        return getPrefs(c).getStringSet(key, new HashSet<String>());
    }

    public static void setString(Context c, String key, String value) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        edit.putString(key, value);
        // apply updates the in-memory values at once and writes them to disk in the background.
        edit.apply();
    }

    public static void setInt(Context c, String key, Integer value) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void setBoolean(Context c, String key, Boolean value) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void setStringSet(Context c, String key, Set<String> value) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    /**
     * Overload for a list: the entries are copied into a HashSet, so duplicates collapse; for
     * example, a, b, a is stored as a and b.
     */
    public static void setStringSet(Context c, String key, ArrayList<String> values) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        Set<String> mySet = new HashSet<String>();
        for(String value : values){
            mySet.add(value);
        }
        edit.putStringSet(key, mySet);
        edit.apply();
    }

    /*--------set---array---------*/
    public static ArrayList<String> getStringArray(Context c,String key){
        // The list follows HashSet iteration order, not the order in which the values were added.
        Set<String> mySet = getPrefs(c).getStringSet(key, new HashSet<String>());
        ArrayList<String> stringArray=new ArrayList<>();
        for(String value : mySet){
            stringArray.add(value);
        }
        return stringArray;
    }
    public static void setStringArray(Context c, String key, ArrayList<String> values) {
        SharedPreferences.Editor edit = getPrefs(c).edit();
        Set<String> mySet = new HashSet<String>();
        for(String value : values){
            mySet.add(value);
        }
        edit.putStringSet(key, mySet);
        // commit writes to disk before returning, unlike the apply used by the other setters.
        edit.commit();
    }
    public static void addStringArray(Context c,String key,String value){
        ArrayList<String> stringArray=getStringArray(c,key);
        // Adding a value that is already present changes nothing and skips the write.
        if(!stringArray.contains(value)){
            stringArray.add(value);
            setStringArray(c,key,stringArray);
        }
    }
    public static void removeStringArrayByValue(Context c,String key,String value){
        ArrayList<String> stringArray=getStringArray(c,key);
        // The values come from a set, so each appears at most once and a single removal is enough;
        // the list is written back even if the value was absent.
        for(int i=0;i<stringArray.size();i++){
            if(stringArray.get(i).equals(value)){
                stringArray.remove(i);
            }
        }
        setStringArray(c,key,stringArray);
    }

    private static final String KEY_CACHE_LOCATION = "key_cache_location";
    public static int getCacheLocation(Context c) {
        return getPrefs(c).getInt(KEY_CACHE_LOCATION, 0);
    }

    public void setCacheLocation(Context c, int type) {
        getPrefs(c).edit().putInt(KEY_CACHE_LOCATION, type).commit();
    }

    /*Untuk menghapus preference kecuali inputan-inputan email sebelumnya*/
    public static void clear(Context c){
        // The history is read before clearing and then written back; both edits reach the same
        // in-memory map in order, so the clear cannot erase the restored set.
        Set<String> history = getStringSet(c,EMAIL_HISTORY);
        SharedPreferences prefs = getPrefs(c);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
        setStringSet(c,EMAIL_HISTORY,history);
    }

    public static void addSearchInput(Context c, AutoCompleteTextView inputEmail, Set<String> history,String key){
        // The field's current text is added to the caller's history set, saved under key, and the
        // dropdown is rebuilt; text already in the history does nothing.
        if(!history.contains(inputEmail.getText().toString())){
            history.add(inputEmail.getText().toString());
            setStringSet(c, key,history);
            setAutoCompleteSource(c,inputEmail,history);
        }
    }

    public static void setAutoCompleteSource(Context c,AutoCompleteTextView inputEmail, Set<String> history){
        // The adapter gets a snapshot array of the set, so later changes to history show only
        // after this is called again.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(c,
                android.R.layout.simple_list_item_1,history.toArray(new String[history.size()]));
        inputEmail.setAdapter(adapter);
    }
}
