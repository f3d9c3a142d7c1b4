/*
 * Drives the pay screen against the stub backend and checks that no pay channel moves a box order
 * out of unpaid. An order is confirmed through Ui.post, mapped by GsonUtil onto the bean
 * PayActivity reads, and handed to it in an Intent. The test waits for the pay info reply and taps
 * pay before any channel row is chosen. It then walks three further channel rows through their web
 * pay screens, answering each one with a cancelled result and then the DelTipDialog question. The
 * last answer routes back to MainActivity, and the user's first box order is read from the shared
 * store under its lock.
 */
package com.calrelia.mall.order;

import static com.calrelia.mall.hegui.Ui.dialog;
import static com.calrelia.mall.hegui.Ui.started;
import static com.calrelia.mall.hegui.Ui.toast;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.ui.activity.pay.WebViewPayActivity;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: pay for a box order. No payment provider is here: Alipay answers unpaid, the H5 pages take no money, and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void noChannelPaysTheOrder() {
        // newUser gives a fresh user on the stub server, and the order confirmed next is read back
        // from its boxOrders at the end.
        User u = Backend.newUser();
        // The confirm reply is turned back into a string so GsonUtil can map it onto
        // OrderConfirmBean; box 1 with chance 1 is the box whose price the next assertion expects
        // as ¥39.90.
        OrderConfirmBean order = GsonUtil.getInstance().json2Bean(
                Ui.post("/Order/confirm", "manghe_id", "1", "chance_id", "1", "scene", "1").toString(), OrderConfirmBean.class);
        // as the pay dialog's confirm step starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderConfirmBean", order);
        // Closing the controller at the end of the block tears the activity down even when an
        // assertion fails.
        try (ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup()) {
            assertEquals("¥39.90", Ui.text(c.get(), R.id.moneyTv));
            // the hint comes with the answer of /Order/pay_info
            Backend.await(() -> "订单提交后请尽快完成支付".equals(Ui.text(c.get(), R.id.tip3)));
            // Pay is tapped before any channel row is touched, so it goes through the first
            // channel, which the stub answers as unpaid, hence the 支付失败 toast.
            c.get().findViewById(R.id.btn).performClick();
            toast("支付失败");

            // the H5 channels (6, 10 and 7) open the server's pay page, which takes no money; back from it, the
            // 是否已完成支付 question follows, and 完成支付 hands the order to the box machine to check
            String page = Backend.server.host() + "/api_v1/h5/pay?order_no=" + order.getOrder_no();
            // The web channels sit at list positions 2, 3 and 4, so pass i taps position i + 2 and
            // the first two rows are never chosen here.
            RecyclerView channels = c.get().findViewById(R.id.listView);
            // Expected screen per pass: the first two web channels open WebViewPayActivity and the
            // third opens the plain WebViewActivity.
            Class<?>[] screens = {WebViewPayActivity.class, WebViewPayActivity.class, WebViewActivity.class};
            for (int i = 0; i < 3; i++) {
                channels.findViewHolderForAdapterPosition(i + 2).itemView.findViewById(R.id.mainlayout).performClick();
                // Pay is tapped again after each row choice, and started() returns the Intent that
                // tap launched.
                c.get().findViewById(R.id.btn).performClick();
                Intent web = started(c.get());
                assertEquals(screens[i].getName(), web.getComponent().getClassName());
                assertEquals(page, web.getStringExtra("url"));
                // Only pass i == 1 carries isWxH5Pay as true, and only pass i == 2 carries a
                // title.
                assertEquals(i == 1, web.getBooleanExtra("isWxH5Pay", false));
                assertEquals(i == 2 ? "银联在线支付" : null, web.getStringExtra("title"));
                // A RESULT_CANCELED result stands for coming back from the web page; the pay
                // screen answers it with the DelTipDialog question.
                shadowOf(c.get()).receiveResult(web, Activity.RESULT_CANCELED, null);
                Dialog done = dialog(DelTipDialog.class);
                assertEquals("是否已完成支付完成？", Ui.text(done, R.id.tipTv));
                // btn1 is tapped on the first two passes and btn2 on the last, so only the third
                // question is answered with 完成支付; that is the answer that starts MainActivity,
                // checked after the loop.
                done.findViewById(i < 2 ? R.id.btn1 : R.id.btn2).performClick();
            }
            Intent back = started(c.get());
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertEquals(order.getOrder_no(), back.getStringExtra("orderno"));
            // payMethod 7 is the channel chosen on the last pass.
            assertEquals("7", back.getStringExtra("payMethod"));
            // The store is written by the server thread, so it is read under its lock; status 0 is
            // the unpaid state the class comment promises.
            synchronized (Backend.server.store) {
                assertEquals("0", u.boxOrders.get(0).get("status"));
            }
        }
    }
}
