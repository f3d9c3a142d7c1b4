/*
 * Runs MainActivity against the stub server on a screen fixed at 360 by 760 dp at xhdpi (a scale
 * of 2), so the screenshot is 720 by 1520 pixels. The first test checks that the box-machine tab
 * shows when no index is given. It then prints all visible text and writes target/start.png. The
 * second test opens each tab by its index and checks that the same tab comes back after the
 * activity is rebuilt from saved state.
 */
package com.calrelia.mall.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.ui.fragment.ChaiHeJiFragment;
import com.calrelia.mall.ui.fragment.HeGuiFragment;
import com.calrelia.mall.ui.fragment.MainFragment;
import com.calrelia.mall.ui.fragment.MallFragment;
import com.calrelia.mall.ui.fragment.SelfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Dtest=StartTest): MainActivity against the replacement server, its visible text
 * printed and a screenshot in target/start.png; then each tab by the extra "index".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartTest {

    /**
     * Order matters: TABS[i] is the fragment expected for extra "index" i, so the box machine is
     * index 2.
     */
    static final Class<?>[] TABS = {MainFragment.class, MallFragment.class, ChaiHeJiFragment.class,
            HeGuiFragment.class, SelfFragment.class};

    /** The one tab page that is shown. */
    static Class<?> shownTab(MainActivity activity) {
        // Returns null when no tab page is visible, and fails if two are.
        Class<?> shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only tab classes are counted, since the manager may hold other fragments. Hidden tab
            // pages are skipped, because the shown tab is the one not hidden.
            if (java.util.Arrays.asList(TABS).contains(f.getClass()) && !f.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with all its
     * children, and empty texts are left out. Each text goes on its own line.
     */
    static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startShowsTheBoxMachine() throws Exception {
        Backend.start();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Backend.settle();
            // With no "index" extra, the box machine tab is the one shown.
            assertEquals(ChaiHeJiFragment.class, shownTab(c.get()));
            View root = c.get().getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== MainActivity shows:\n" + text);
            // The size is the laid-out decor view; a width or height of zero makes createBitmap
            // throw IllegalArgumentException.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            // The path is relative to the working directory, and FileOutputStream throws
            // FileNotFoundException if target does not exist.
            try (FileOutputStream o = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value of 100 is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("== screenshot: target/start.png");
        }
    }

    @Test
    public void indexPicksTheTab() {
        Backend.start();
        for (int i = 0; i < TABS.length; i++) {
            Intent intent = new Intent().putExtra("index", i);
            try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
                Backend.settle();
                assertEquals(TABS[i], shownTab(c.get()));
                // rebuilt from its saved state (a rotation, a restored process) it keeps the tab
                Bundle saved = new Bundle();
                // The first instance saves its state and leaves the foreground before the second
                // is built from the same intent and bundle.
                c.saveInstanceState(saved).pause().stop();
                try (ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, intent).setup(saved)) {
                    Backend.settle();
                    assertEquals(TABS[i], shownTab(again.get()));
                }
            }
        }
    }
}
