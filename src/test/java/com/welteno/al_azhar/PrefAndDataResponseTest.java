/*
 * Robolectric tests that run on the application context. They cover typed Pref values and their
 * defaults for unknown keys, a string list that ignores duplicate adds, and clear sparing the
 * email history. They also cover the search history feeding an AutoCompleteTextView, and
 * DataResponse reading its Rc code and saving categories and sections.
 */
package com.welteno.al_azhar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.welteno.al_azhar.model.DataResponse;
import com.welteno.al_azhar.mrCatzBaseClass.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Jobs 20 (Pref) and 21 (DataResponse). */
@RunWith(RobolectricTestRunner.class)
public class PrefAndDataResponseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesReadBackAndMissingOnesGiveDefaults() {
        Pref.setString(context, Pref.PHONE, "0812");
        Pref.setInt(context, "count", 7);
        Pref.setBoolean(context, "seen", true);
        assertEquals("0812", Pref.getString(context, Pref.PHONE));
        assertEquals(Integer.valueOf(7), Pref.getInt(context, "count"));
        assertTrue(Pref.getBoolean(context, "seen"));
        // Keys that were never written read back as "", 0 and false rather than null.
        assertEquals("", Pref.getString(context, "none"));
        assertEquals(Integer.valueOf(0), Pref.getInt(context, "none"));
        assertFalse(Pref.getBoolean(context, "none"));
    }

    @Test
    public void stringArrayAddsOnceAndRemovesByValue() {
        Pref.addStringArray(context, "tags", "a");
        Pref.addStringArray(context, "tags", "b");
        // Adding "a" a second time changes nothing. The check compares sets because only
        // membership is asserted here, not order.
        Pref.addStringArray(context, "tags", "a");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(Pref.getStringArray(context, "tags")));
        Pref.removeStringArrayByValue(context, "tags", "a");
        // Removing by value leaves exactly the list ["b"].
        assertEquals(Arrays.asList("b"), Pref.getStringArray(context, "tags"));
    }

    @Test
    public void clearKeepsOnlyTheEmailHistory() {
        Pref.setStringSet(context, Pref.EMAIL_HISTORY, new HashSet<>(Arrays.asList("a@x.id")));
        Pref.setString(context, Pref.PASS, "secret");
        // clear wipes every key except EMAIL_HISTORY, so the stored password reads as empty while
        // the saved address survives.
        Pref.clear(context);
        assertEquals("", Pref.getString(context, Pref.PASS));
        assertEquals(new HashSet<>(Arrays.asList("a@x.id")), Pref.getStringSet(context, Pref.EMAIL_HISTORY));
    }

    @Test
    public void searchInputIsAddedToTheHistoryOnce() {
        AutoCompleteTextView input = new AutoCompleteTextView(context);
        Set<String> history = new HashSet<>();
        input.setText("b@x.id");
        Pref.addSearchInput(context, input, history, Pref.EMAIL_HISTORY);
        // Adding the same text twice yields a single adapter entry. Afterwards, what Pref stores
        // under EMAIL_HISTORY equals the caller's set.
        Pref.addSearchInput(context, input, history, Pref.EMAIL_HISTORY);
        assertEquals(1, input.getAdapter().getCount());
        assertEquals(history, Pref.getStringSet(context, Pref.EMAIL_HISTORY));
    }

    @Test
    public void savedCategoriesAndSectionsComeBack() {
        DataResponse response = new Gson().fromJson("{\"Rc\":\"00\",\"dataCat\":[{\"CatId\":\"1\",\"Name\":\"Berita\",\"Type\":\"list\"}],"
                + "\"Section\":[{\"Name\":\"Home\",\"Image\":\"h.png\"}]}", DataResponse.class);
        // Rc "00" makes getStatus true, and the last line shows that "01" makes it false.
        assertTrue(response.getStatus());
        // One saveCat call stores both the dataCat list and the Section list, and both read back
        // afterwards.
        response.saveCat(context);
        assertEquals("Berita", DataResponse.getPrefCat(context).get(0).getName());
        assertEquals("list", DataResponse.getPrefCat(context).get(0).getType());
        assertEquals("h.png", DataResponse.getPrefSection(context).get(0).getImage());
        assertFalse(new Gson().fromJson("{\"Rc\":\"01\"}", DataResponse.class).getStatus());
    }
}
