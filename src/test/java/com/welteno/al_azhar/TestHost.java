/*
 * Records each broadcast and each fragment-stack change that the base activity reports into
 * reports, in arrival order, so tests can assert on them as strings.
 */
package com.welteno.al_azhar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welteno.al_azhar.mrCatzBaseClass.MrCatzActivity;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzFragment;

import java.util.ArrayList;
import java.util.List;

/** A caller of the base classes: a MrCatzActivity with the app's container, opted in to broadcasts. */
public class TestHost extends MrCatzActivity {
    public final List<String> reports = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public Boolean registerReceiver() {
        // Returning true opts this activity in to MrCatzActivity's broadcast receiver.
        return true;
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        reports.add("broadcast");
    }

    @Override
    public void onFragmentStackChange(MrCatzFragment fragment, String fragmentSection, int level) {
        // Each entry is the section name, a space, then the level.
        reports.add(fragmentSection + " " + level);
    }
}
