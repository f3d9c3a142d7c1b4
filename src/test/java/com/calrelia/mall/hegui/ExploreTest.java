package com.calrelia.mall.hegui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void explore() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            Won.add(u, "14");
            Won.add(u, "12");
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup()) {
            Backend.settle();
            StringBuilder sb = new StringBuilder();
            collectText(c.get().getWindow().getDecorView(), sb);
            System.out.println("== SHOWS: " + sb);
        }
    }
}
