package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static com.calrelia.mall.hegui.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.view.dialog.ChoiceBoxDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: the trial draw (试玩) from the box machine shows one prize that lands nowhere. */
@RunWith(RobolectricTestRunner.class)
public class TrialDrawTest {

    @Test
    public void trialShowsOnePrizeThenTheRealTiers() {
        User u = Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // a new user is offered the trial (the answer of /manghe/shiwanState shows the button)
            Ui.machine(c.get());
            View trial = c.get().findViewById(R.id.shiwanIv);
            Backend.await(() -> trial.getVisibility() == View.VISIBLE);
            trial.performClick();
            Dialog anim = dialog(OpenBoxAnimDialog.class);

            Intent shown = started(c.get());
            // the opening animation has closed, uncovering the box machine
            assertFalse(anim.isShowing());
            assertEquals("-1", shown.getStringExtra("boxType"));
            try (ActivityController<OpenBoxActivity> r = Robolectric.buildActivity(OpenBoxActivity.class, shown).setup()) {
                assertEquals(View.VISIBLE, r.get().findViewById(R.id.contentLayout1).getVisibility());
                assertTrue(Ui.text(r.get(), R.id.cstipTv).startsWith("试玩奖品不会发放"));
                String prize = Ui.text(r.get(), R.id.tv);
                assertTrue(prize, prize.length() > 0);
                synchronized (Backend.server.store) {
                    assertEquals(0, u.cabinet.size());
                    assertEquals(0, u.boxOrders.size());
                }
                assertEquals("立即开盒", Ui.text(r.get(), R.id.btn2));
                r.get().findViewById(R.id.btn2).performClick();
                shadowOf(c.get()).receiveResult(shown, shadowOf(r.get()).getResultCode(), shadowOf(r.get()).getResultIntent());
            }
            // back on the box machine, the tiers of the real box
            dialog(ChoiceBoxDialog.class);
            Backend.settle(); // the box machine's reload after the result
        }
    }
}
