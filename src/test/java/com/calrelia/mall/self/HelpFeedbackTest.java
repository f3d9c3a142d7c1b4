/*
 * Covers the question list, the customer-service dialog and the feedback form. feedback() opens
 * FeedbackActivity and waits for its four category cells, and choose() taps one of them by grid
 * position. One test checks that the service dialog's first row opens the server's kefu page in
 * WebViewActivity. Another stores a feedback with category position 1, padded text and one picked
 * picture, and expects category_id 2 and trimmed text. The last shows that a missing category or
 * blank text is refused with a toast and nothing is stored.
 */
package com.calrelia.mall.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.self.FeedbackActivity;
import com.calrelia.mall.ui.activity.self.QuestionActivity;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import stubserver.User;

/** Job: common questions, customer service and feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    /**
     * The categories load from the server after setup, so the helper waits until the grid has four
     * children.
     */
    static FeedbackActivity feedback() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        GridView cates = a.findViewById(R.id.gridview);
        Backend.await(() -> cates.getChildCount() == 4);
        return a;
    }

    /**
     * Clicks the ll_layout inside the cell; position counts grid children from 0, so it only
     * reaches cells that are laid out.
     */
    static void choose(FeedbackActivity a, int position) {
        ((ViewGroup) a.findViewById(R.id.gridview)).getChildAt(position).findViewById(R.id.ll_layout).performClick();
    }

    @Test
    public void questionsListAndCustomerServiceOpensTheChosenPage() {
        Backend.newUser();
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, new Intent()).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The stub server answers with four questions.
        Backend.await(() -> list.getAdapter().getCount() == 4);

        a.findViewById(R.id.kefuBtn).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof KeFuDialog);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.listLayout);
        // The dialog lists two service rows, and the first opens the online service page.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("在线客服", web.getStringExtra("title"));
        assertEquals(Backend.server.host() + "/api_v1/h5/kefu", web.getStringExtra("url"));

        // tsjy leads to FeedbackActivity.
        a.findViewById(R.id.tsjy).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithPicturesIsStored() {
        User u = Backend.newUser();
        FeedbackActivity a = feedback();
        // Position 1 is expected back as category_id 2.
        choose(a, 1);
        ((EditText) a.findViewById(R.id.contentEt)).setText("  开盒动画有点慢  ");

        // the add cell opens the picture picker; what it returns shows in the grid beside the add cell
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // gridview2 starts with only the add cell, at position 0; camera and storage are granted
        // beforehand so the tap opens the picker.
        GridView pics = a.findViewById(R.id.gridview2);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        Intent picker = shadowOf(a).getNextStartedActivity();
        LocalMedia photo = new LocalMedia();
        photo.setPath("/sdcard/DCIM/1.jpg");
        // PictureSelector.putIntentResult builds the result the picker would return, here holding
        // a single photo.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        // A count of 2 is the picked photo plus the add cell.
        assertEquals(2, pics.getAdapter().getCount());

        a.findViewById(R.id.commit).performClick();
        Backend.await(a::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Ui.lastToast());
        synchronized (Backend.server.store) {
            Map<String, Object> f = u.feedbacks.get(0);
            assertEquals("2", f.get("category_id"));
            // The text was entered with spaces around it, and the stored description is trimmed.
            assertEquals("开盒动画有点慢", f.get("description"));
        }
    }

    @Test
    public void feedbackAsksForACategoryThenForText() {
        User u = Backend.newUser();
        FeedbackActivity a = feedback();
        // On an empty form the category check comes first.
        a.findViewById(R.id.commit).performClick();
        assertEquals("请选择分类", Ui.lastToast());
        choose(a, 0);
        ((EditText) a.findViewById(R.id.contentEt)).setText("   ");
        // With a category chosen, text made only of spaces still counts as empty.
        a.findViewById(R.id.commit).performClick();
        assertEquals("请输入内容", Ui.lastToast());
        // settle gives any stray request time to land before checking that the screen stays open
        // and nothing is stored.
        Backend.settle();
        assertFalse(a.isFinishing());
        synchronized (Backend.server.store) {
            assertTrue(u.feedbacks.isEmpty());
        }
    }
}
