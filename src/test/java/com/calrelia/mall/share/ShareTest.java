package com.calrelia.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.view.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: share a goods to WeChat through the WeChat SDK; this machine has no WeChat app, and the app says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharingToWeChatWithoutWeChatShowsTheAppsMessage() {
        Backend.newUser();
        BoxGoodsDetailActivity a = Robolectric.buildActivity(BoxGoodsDetailActivity.class,
                new Intent().putExtra("id", "21")).setup().get();
        Backend.settle();
        a.findViewById(R.id.rightIv).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wxLayout).performClick();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("您还没有安装微信哦～", message.getText().toString());
        assertFalse(share.isShowing());

        // 保存图片 closes the sheet; the goods screen hands it nothing to save with
        Ui.click(a.findViewById(R.id.rightIv));
        ShareDialog again = (ShareDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.saveLayout).performClick();
        assertFalse(again.isShowing());
    }
}
