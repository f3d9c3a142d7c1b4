package com.calrelia.mall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.login.LoginJobsTest;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.box.OpenBoxActivity;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.ui.activity.self.MyBoxActivity;
import com.calrelia.mall.ui.view.dialog.ActDialog;
import com.calrelia.mall.ui.view.dialog.DuanNeiPayDialog;
import com.calrelia.mall.ui.view.dialog.FxTipDialog;
import com.calrelia.mall.ui.view.dialog.MangHeDkDialog;
import com.calrelia.mall.ui.view.dialog.PrivacyAgreementDialog;
import com.calrelia.mall.ui.view.dialog.UpdateDialog;
import com.calrelia.mall.ui.view.dialog.YhqDialog;
import com.calrelia.mall.ui.view.dialog.ZheXiangYouLiDialog;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpUrl;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;

import stubserver.J;
import stubserver.User;

/**
 * The start-up pop-ups of MainActivity (jobs.md job 1): the privacy agreement on the first start, then the chain of
 * pop-ups that the server's state calls for, each shown after the one before closes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPopupsTest {

    @Before
    public void firstStart() {
        Backend.start();
        // a new install (SpUtils keeps one SharedPreferences for the whole run): nothing stored, nobody logged in,
        // nothing shown yet in this process
        SpUtils.getInstance().removeAll();
        Constants.oauthToken = "";
        Constants.oauthTokenSecret = "";
        Constants.user_id = "";
        MainActivity.isShow = false;
        Constants.isShowAct = true;
        Constants.isShowYhq = true;
        Constants.isShowDuanNei = true;
        // the risk tip's 不再提示, which its button saves and BaseApplication read before the store was emptied
        Constants.noshowFxTip = false;
    }

    private static void close(Dialog d, int id) {
        d.findViewById(id).performClick();
        Backend.settle();
        assertFalse(d.isShowing());
    }

    @Test
    public void agreeingLeadsIntoTheSeedsPopups() {
        // a newer version than the seed's, with no app market on the machine: its package is downloaded
        JsonObject version = Backend.server.store.seed.getAsJsonObject("version");
        JsonObject seedVersion = version.deepCopy();
        version.addProperty("android_code", "99");
        version.addProperty("app_url", HttpUrl.host + "/api_v1/h5/logistics");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Dialog privacy = Ui.dialog(PrivacyAgreementDialog.class);
            close(privacy, R.id.btn2);
            assertTrue(SpUtils.getInstance().getBoolean("isAgree", false));
            Dialog update = Ui.dialog(UpdateDialog.class);
            update.findViewById(R.id.bt_queren).performClick();
            // downloaded into the app's own folder, which no other app can change before it is installed
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(new File(c.get().getCacheDir(), "calrelia.apk").length() > 0);
            ShadowDialog.getLatestDialog().dismiss();
            close(update, R.id.noupdateTv);
            // a new install: the seed's activity banner, the welcome coupons, the newcomer welfare, the risk tip;
            // no unopened box (nobody logged in)
            close(Ui.dialog(ActDialog.class), R.id.closeIv);
            close(Ui.dialog(YhqDialog.class), R.id.closeIv);
            close(Ui.dialog(MangHeDkDialog.class), R.id.closeIv);
            Dialog tip = Ui.dialog(FxTipDialog.class);
            close(tip, R.id.btn);
            Backend.settle();
            assertEquals(tip, ShadowDialog.getLatestDialog());
            assertFalse(c.get().isFinishing());
        } finally {
            Backend.server.store.seed.add("version", seedVersion);
        }
    }

    @Test
    public void aPaidUnopenedBoxIsRemindedAndAnOldCustomerGetsNoWelfare() {
        User u = Backend.newUser();
        synchronized (Backend.server.store) {
            // a box bought on the H5 shop, then one in the app
            u.boxOrders.add(J.obj("id", "2", "order_no", "MH2", "type", "4", "status", "3", "is_open", "0", "manghe_id", "1",
                    "chance_id", "1", "quantity", "1", "prizes", new ArrayList<String>(), "scene", "h5"));
            u.boxOrders.add(J.obj("id", "1", "order_no", "MH1", "type", "4", "status", "3", "is_open", "0",
                    "manghe_id", "2", "chance_id", "0", "scene", "app"));
        }
        // the user logs in by SMS code; the answer's open_box tells of the H5 order
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        String code = LoginJobsTest.askCode(login, u.mobile);
        login.findViewById(R.id.ll_xieyi).performClick();
        LoginJobsTest.enterCode(login, code);
        Backend.await(login::isFinishing);
        // started on the 我的 tab, before the box machine has loaded its boxes
        Intent self = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, self).setup()) {
            close(Ui.dialog(ActDialog.class), R.id.closeIv);
            close(Ui.dialog(YhqDialog.class), R.id.closeIv);
            Dialog duannei = Ui.dialog(DuanNeiPayDialog.class);
            close(duannei, R.id.btn);
            // the box machine shows the reminded box
            TextView price = c.get().findViewById(R.id.priceTv);
            Backend.await(() -> "¥69.00".equals(price.getText().toString()));
            close(Ui.dialog(FxTipDialog.class), R.id.btn);
            // last, 我的盲盒 with the gift dialog, which opens the H5 order's box
            Intent mine = Ui.started(c.get());
            assertEquals(MyBoxActivity.class.getName(), mine.getComponent().getClassName());
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            try (ActivityController<MyBoxActivity> box = Robolectric.buildActivity(MyBoxActivity.class, mine).setup()) {
                Ui.dialog(ZheXiangYouLiDialog.class).findViewById(R.id.btn).performClick();
                assertEquals(OpenBoxActivity.class.getName(), Ui.started(box.get()).getComponent().getClassName());
                synchronized (Backend.server.store) {
                    assertEquals("1", u.boxOrders.get(0).get("is_open"));
                }
            }
        }
    }

    @Test
    public void disagreeingFinishesTheApp() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            close(Ui.dialog(PrivacyAgreementDialog.class), R.id.btn1);
            assertTrue(c.get().isFinishing());
            assertFalse(SpUtils.getInstance().getBoolean("isAgree", false));
        }
    }
}
