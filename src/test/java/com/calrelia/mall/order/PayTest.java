package com.calrelia.mall.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.OrderConfirmBean;
import com.calrelia.mall.ui.activity.pay.PayActivity;
import com.calrelia.mall.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Job: pay for a box order. No payment provider is here: Alipay answers unpaid and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void alipayAnswersUnpaid() {
        User u = Backend.newUser();
        OrderConfirmBean order = GsonUtil.getInstance().json2Bean(
                Ui.post("/Order/confirm", "manghe_id", "1", "chance_id", "1", "scene", "1").toString(), OrderConfirmBean.class);
        // as the pay dialog's confirm step starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderConfirmBean", order);
        try (ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup()) {
            assertEquals("¥39.90", Ui.text(c.get(), R.id.moneyTv));
            // the hint comes with the answer of /Order/pay_info
            Backend.await(() -> "订单提交后请尽快完成支付".equals(Ui.text(c.get(), R.id.tip3)));
            c.get().findViewById(R.id.btn).performClick();
            Ui.toast("支付失败");
            synchronized (Backend.server.store) {
                assertEquals("0", u.boxOrders.get(0).get("status"));
            }
        }
    }
}
