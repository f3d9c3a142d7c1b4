/*
 * Robolectric tests of the delivery address screens against the stub server. Each test gets a
 * logged-in user from Backend, opens the screens through Ui, and waits for the server's answers
 * with Backend.await or settle. A screen that finishes does not report back to the list by itself:
 * answer hands its result over by hand, which starts the list's reload. The store is read last,
 * under its lock, to check what the server kept.
 */
package com.calrelia.mall.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.hegui.Won;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.address.AddAdressActivity;
import com.calrelia.mall.ui.activity.address.AddressActivity;
import com.smarttop.library.widget.BottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.User;

/** Job: manage delivery addresses (收货地址) from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Sets the text directly, with no key events, so the field's content is all the screen sees
     * when its button is pressed.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Hands a screen's result back to the one that asked for it, and waits for its reload. */
    static void answer(Activity to, Intent asked, Activity from) {
        // The list only learns of the saved address through its result callback, so the finished
        // screen's code and intent are delivered by hand; settle then lets the list's reload
        // request answer.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Backend.settle();
    }

    /** Picks a row of the region picker's current level. */
    static void pick(BottomDialog d, String name) {
        // The first ListView found in the dialog's views is taken as the level now shown, so each
        // pick works on whatever level the last pick moved to.
        ListView levels = find(d.getWindow().getDecorView());
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            // Items are compared to the name with equals, so a row is found only if the adapter's
            // item is a String equal to it; the click passes no view, with the position as the id.
            if (name.equals(levels.getAdapter().getItem(i))) {
                levels.performItemClick(null, i, i);
                return;
            }
        }
        // A name not on the current level fails the test rather than leaving the picker on the
        // wrong level.
        throw new AssertionError(name + " not offered");
    }

    /**
     * Depth first over the child order; a view that is neither a ListView nor a ViewGroup skips
     * the loop and gives null.
     */
    static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addsWithTheRegionPickerAndEdits() {
        User u = Backend.newUser();
        Intent toList;
        // Index 4 opens the profile tab; the intent for the address list is read before the
        // controller closes at the end of the block.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup()) {
            Backend.settle();
            Fragment self = c.get().getSupportFragmentManager().findFragmentByTag("tab4");
            self.getView().findViewById(R.id.ll5).performClick();
            toList = Ui.started(c.get());
        }
        AddressActivity list = Ui.open(toList);
        assertEquals("地址管理", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        // no address yet: the empty list's answer shows the no-data view
        Backend.await(() -> list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

        // Pressing save on an empty form checks the name first and then the phone, each with its
        // own toast.
        Ui.click(list.findViewById(R.id.btn));
        Intent asked = Ui.started(list);
        AddAdressActivity add = Ui.open(asked);
        Ui.click(add.findViewById(R.id.btn));
        Ui.toast("请输入姓名");
        type(add, R.id.nameEt, "李雷");
        Ui.click(add.findViewById(R.id.btn));
        Ui.toast("请输入电话");
        type(add, R.id.phoneEt, "13800138000");
        // The region picker has three levels, province, city and district, each pick moving to the
        // next; the chosen names are joined with spaces into the address line.
        Ui.click(add.findViewById(R.id.addressLayout));
        BottomDialog region = Ui.dialog(BottomDialog.class);
        pick(region, "广东省");
        pick(region, "深圳市");
        pick(region, "南山区");
        assertEquals("广东省 深圳市 南山区", ((TextView) add.findViewById(R.id.addressTv)).getText().toString());
        type(add, R.id.addressEt, "科技园1号");
        Ui.click(add.findViewById(R.id.btn));
        // Saving waits for the server's answer, after which the screen finishes itself.
        Backend.await(add::isFinishing);
        answer(list, asked, add);

        ListView rows = list.findViewById(R.id.swipelistView);
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        // the first address is the default one
        assertTrue(Ui.text(Ui.row(rows, 0)), Ui.text(Ui.row(rows, 0)).startsWith("李雷|138****8000|默认|广东省深圳市南山区科技园1号"));

        // Editing reuses the add screen, titled for an edit, with the row's fields filled in.
        Ui.row(rows, 0).findViewById(R.id.editIv).performClick();
        asked = Ui.started(list);
        AddAdressActivity edit = Ui.open(asked);
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.titleTv)).getText().toString());
        type(edit, R.id.nameEt, "李雷雷");
        Ui.click(edit.findViewById(R.id.btn));
        Backend.await(edit::isFinishing);
        answer(list, asked, edit);
        Backend.await(() -> Ui.text(Ui.row(rows, 0)).startsWith("李雷雷|138****8000|默认|"));
        // The store is locked because the server's threads change it; a single address left shows
        // the edit replaced the first rather than adding another.
        synchronized (Backend.server.store) {
            assertEquals(1, u.addresses.size());
            assertEquals("南山区", u.addresses.get(0).get("area"));
        }
    }

    @Test
    public void theDefaultMovesWhenSetAndWhenItIsDeleted() {
        User u = Backend.newUser();
        // Both addresses are added through the server's API before the list opens, the first added
        // becoming the default.
        Won.call(u, "/User/addAddress", "name", "甲", "phone", "13800000001", "province", "北京市", "city", "北京市",
                "area", "东城区", "address", "一号", "type", "0");
        Won.call(u, "/User/addAddress", "name", "乙", "phone", "13800000002", "province", "浙江省", "city", "杭州市",
                "area", "西湖区", "address", "二号", "type", "0");
        // Opened with type 1, the list hands back the address chosen in it as its result, which
        // the end of this test checks.
        AddressActivity list = Ui.open(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("type", 1));
        ListView rows = list.findViewById(R.id.swipelistView);
        Backend.await(() -> rows.getAdapter().getCount() == 2);
        assertTrue(Ui.text(Ui.row(rows, 0)).startsWith("甲|138****0001|默认|"));

        // swipe 设为默认 on 乙: it leads the list, and 甲 is default no more
        Ui.withText(Ui.row(rows, 1), "设为默认").performClick();
        Ui.toast("修改成功");
        Backend.await(() -> Ui.text(Ui.row(rows, 0)).startsWith("乙|138****0002|默认|"));
        assertTrue(Ui.text(Ui.row(rows, 1)).startsWith("甲|138****0001|北京市"));

        // deleting the default, which was also chosen, leaves the other one as the default and hands back no choice
        rows.performItemClick(Ui.row(rows, 0), 0, 0);
        Ui.withText(Ui.row(rows, 0), "删除").performClick();
        Ui.toast("删除成功");
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        assertTrue(Ui.text(Ui.row(rows, 0)).startsWith("甲|138****0001|默认|"));
        list.finish();
        assertNull(shadowOf(list).getResultIntent().getSerializableExtra("address"));
        synchronized (Backend.server.store) {
            Map<String, Object> left = u.addresses.get(0);
            // In the store "1" in type marks the default, so the address left behind must carry
            // it.
            assertEquals("1", left.get("type"));
        }
    }
}
