/*
 * Exercises MrCatzActivity through TestHost and MrCatzFragment through Screen. The areas covered
 * are fragment add, replace and pop by tag on both activity and child managers, the order in which
 * back presses are handled, toolbar and drawer setup, broadcasts, window helpers and a delayed
 * start. Fragment transactions, drawer closing and posted work are asynchronous, so tests run the
 * main looper between steps before reading back stacks. The assertions on activity.reports expect
 * entries such as "A 2", a Screen's section paired with its level, and "broadcast".
 */
package com.welteno.al_azhar.mrCatzBaseClass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.welteno.al_azhar.R;
import com.welteno.al_azhar.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 10 (MrCatzActivity) and 11 (MrCatzFragment). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Kept alongside the activity so a test can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<TestHost> controller;
    private TestHost activity;

    /** A screen with its own container for children, opted in to broadcasts. */
    public static class Screen extends MrCatzFragment {
        /**
         * Empty by default; screen() sets it so that report entries can tell the fragments apart.
         */
        public String section = "";
        /**
         * Collects one entry per broadcast delivered to this fragment.
         */
        public final List<String> heard = new ArrayList<>();

        @Override
        public String fragmentSection() {
            return section;
        }

        @Override
        public int fragmentLevel() {
            // This fixed 2 is the number that appears in every report entry, e.g. "B 2".
            return 2;
        }

        @Override
        public Boolean registerReceiver() {
            return true;
        }

        @Override
        public void onReceiveBroadcast(Context context, Intent intent) {
            heard.add("broadcast");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.activity_main, container, false);
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(TestHost.class).setup();
        activity = controller.get();
    }

    private static Screen screen(String section) {
        Screen screen = new Screen();
        screen.section = section;
        return screen;
    }

    private static void idle() {
        // Runs posted tasks plus any delayed ones that fall due within one second, which is enough
        // for commits and drawer animations to finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int stack() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * The first child becomes the content, and the second, with START gravity, the drawer. The
     * drawer is added to the activity's content so that it is attached to the window.
     */
    private DrawerLayout drawer(NavigationView nav) {
        DrawerLayout drawer = new DrawerLayout(activity);
        drawer.addView(new FrameLayout(activity));
        drawer.addView(nav, new DrawerLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        activity.addContentView(drawer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return drawer;
    }

    @Test
    public void anExistingTagIsPoppedBackToAndEachTopFragmentIsReported() {
        Screen first = screen("A");
        activity.addFragment("a", first);
        activity.addFragment("b", screen("B"));
        activity.addFragment("c", screen("C"));
        idle();
        // Adding the existing tag "a" pops back to the first "a" instead of adding X. The stack
        // drops from 3 entries to 1, and X never appears in the reports.
        activity.addFragment("a", screen("X"));
        idle();
        assertEquals(1, stack());
        assertSame(first, activity.getCurrentFragment());
        // Replacing puts D on top and destroys the view of the fragment beneath it. That fragment
        // stays on the back stack, giving 2 entries.
        activity.replaceFragment("d", screen("D"));
        idle();
        assertEquals(2, stack());
        assertNull(first.getView());
        assertEquals(List.of("A 2", "B 2", "C 2", "A 2", "D 2"), activity.reports);
    }

    @Test
    public void backClosesTheDrawerThenLetsTheChildGoThenPopsThenFinishes() {
        NavigationView nav = new NavigationView(activity);
        DrawerLayout drawer = drawer(nav);
        List<String> chosen = new ArrayList<>();
        // The listener form of setDrawerLayout forwards each selected menu item's title to chosen.
        activity.setDrawerLayout(drawer, nav, item -> chosen.add(item.getTitle().toString()));
        Toolbar toolbar = new Toolbar(activity);
        // A toolbar set after the drawer must still get the drawer toggle's navigation icon.
        activity.setToolbarWithDrawerLayout(toolbar, true, "Menu");
        assertNotNull(toolbar.getNavigationIcon());
        nav.getMenu().add(0, 7, 0, "Beranda");
        // performIdentifierAction fires the selection listener as a tap on item 7 would.
        nav.getMenu().performIdentifierAction(7, 0);
        assertEquals(List.of("Beranda"), chosen);

        Screen parent = screen("P");
        activity.addFragment("a", screen("A"));
        activity.addFragment("p", parent);
        idle();
        parent.addFragment("child", screen("C"));
        idle();
        // Opened without animation, so it is open at once. The first back press must close it and
        // leave the child stack at 1.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        idle();
        drawer.computeScroll(); // what drawing the next frames does: the slide ends
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());

        // The second back press pops the parent's child stack from 1 to 0 before the activity's
        // stack is touched.
        activity.onBackPressed();
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
        assertEquals(2, stack());
        // The third back press pops "p", leaving 1 entry. The fourth finishes the activity instead
        // of popping that last entry.
        activity.onBackPressed();
        idle();
        assertEquals(1, stack());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsOfferedToTheTopChildFirst() {
        Screen parent = screen("P");
        Screen top = screen("C2");
        activity.addFragment("p", parent);
        idle();
        parent.addFragment("c1", screen("C1"));
        parent.addFragment("c2", top);
        idle();
        top.addFragment("g", screen("G"));
        idle();
        // Back is handled by the deepest top fragment first: G is popped from C2's stack, while
        // the parent keeps both of its children.
        activity.onBackPressed();
        assertEquals(0, top.getChildFragmentManager().getBackStackEntryCount());
        assertEquals(2, parent.getChildFragmentManager().getBackStackEntryCount());
        // With C2's stack empty, the next back press pops C2 from the parent, leaving c1 as the
        // only entry.
        activity.onBackPressed();
        assertNotNull(parent.getChildFragmentManager().findFragmentByTag("c1"));
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void toolbarTitleBackButtonAndDrawerSetAfterTheToolbar() {
        Toolbar toolbar = new Toolbar(activity);
        activity.setToolbarWithDrawerLayout(toolbar, true, "Beranda");
        assertEquals("Beranda", toolbar.getTitle().toString());
        activity.setToolbarTitle("Profil");
        assertEquals("Profil", toolbar.getTitle().toString());
        activity.showBackButton(true);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // A drawer set after the toolbar must also install the navigation icon, so the two setters
        // work in either order.
        activity.setDrawerLayout(drawer(new NavigationView(activity)));
        assertNotNull(toolbar.getNavigationIcon());
    }

    @Test
    public void childFragmentsAreAddedReplacedAndPoppedByTag() {
        Screen parent = screen("P");
        activity.addFragment("p", parent);
        idle();
        parent.addFragment("x", screen("X"));
        parent.addFragment("y", screen("Y"));
        idle();
        // The existing tag "x" pops back to x instead of adding X2, so the stack drops from 2 to
        // 1.
        parent.addFragment("x", screen("X2"));
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());
        // Replace adds one entry, giving 2, and popBackFragment removes one, giving 1.
        parent.replaceFragment("z", screen("Z"));
        idle();
        assertEquals(2, parent.getChildFragmentManager().getBackStackEntryCount());
        parent.popBackFragment();
        idle();
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());

        // A pause and resume cycle comes before the broadcast. The counts of exactly one entry in
        // heard and in reports show that the broadcast is received once after the cycle, not
        // twice.
        controller.pause().resume();
        activity.sendBroadcast(MrCatzActivity.broadcastIntent());
        idle();
        assertEquals(List.of("broadcast"), parent.heard);
        assertEquals(1, Collections.frequency(activity.reports, "broadcast"));
    }

    @Test
    public void windowHelpersAndTheDelayedStartFromTheDrawer() {
        activity.setActivityFitStatusBar(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        activity.setActivityFitStatusBar(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        Button button = new Button(activity);
        inner.addView(button);
        outer.addView(inner);
        // setLayoutEnabled reaches nested groups, so outer, inner and the button inside inner are
        // all disabled, then re-enabled.
        activity.setLayoutEnabled(outer, false);
        assertFalse(button.isEnabled() || inner.isEnabled() || outer.isEnabled());
        activity.setLayoutEnabled(outer, true);
        assertTrue(button.isEnabled());

        activity.startActivityFromDrawer(new Intent("open.profile"));
        // After 499 ms nothing has started. One more millisecond, for 500 in total, makes the
        // delayed start happen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("open.profile", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
