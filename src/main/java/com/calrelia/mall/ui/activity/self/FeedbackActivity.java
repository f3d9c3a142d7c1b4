/*
 * Collects a feedback submission made of a category chosen from a server-loaded grid, a text body
 * and up to eight picked pictures. initData fills the shared beans list from the category
 * endpoint. The category grid's click handler stores the chosen index in type and marks only that
 * bean as chosen. commit then posts that bean's id together with the trimmed text. Pictures are
 * held in selectionMedia, which the second grid's adapter draws from; picker results in
 * onActivityResult add to it and deletePic removes from it, each followed by a notify so the grid
 * redraws.
 */
package com.calrelia.mall.ui.activity.self;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.FeedbackTypeBean;
import com.calrelia.mall.ui.adapter.FeedbackFenLeiGridViewAdapter;
import com.calrelia.mall.ui.adapter.MyPostGridAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.ChildGridView;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements MyPostGridAdapter.DeletePicImp {


    @Override
    public String getPageName() {
        return "问题反馈";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    TextView commit;
    private EditText contentEt;
    private ChildGridView gridview;
    private ChildGridView gridview2;
    FeedbackFenLeiGridViewAdapter adapter1;
    protected MyPostGridAdapter adapter2;
    /**
     * Shared by reference with adapter2 and with the AppUtils picker and preview calls, so it is
     * changed in place and never reassigned, which keeps the adapter showing the current list.
     */
    protected ArrayList<LocalMedia> selectionMedia = new ArrayList<>();
    ArrayList<FeedbackTypeBean> beans = new ArrayList<>();
    /**
     * Index into beans of the chosen category; -1 means none is chosen yet. It only changes
     * through a grid click, so it can only become valid once categories have loaded.
     */
    private int type = -1;

    @Override
    protected void initView() {
        setTitle("问题反馈");
        commit = findViewById(R.id.commit);
        gridview = findViewById(R.id.gridview);
        adapter1 = new FeedbackFenLeiGridViewAdapter(this, beans);
        gridview.setAdapter(adapter1);
        // Keeps a single selection. For example, tapping position 2 in a list of four sets type to
        // 2 and leaves only beans[2] with isChoice true before the grid redraws.
        adapter1.setOnItemClickListener(position -> {
            type = position;
            for (int i = 0; i < beans.size(); i++) {
                if (i == position) {
                    beans.get(position).isChoice = true;
                } else {
                    beans.get(i).isChoice = false;
                }
            }
            adapter1.notifyDataSetChanged();
        });
        contentEt = (EditText) findViewById(R.id.contentEt);
        gridview2 = (ChildGridView) findViewById(R.id.gridview2);
        adapter2 = new MyPostGridAdapter(this, selectionMedia, this);
        gridview2.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();
        // Every tap first requests camera and storage permissions and does nothing if they are
        // refused. A position equal to selectionMedia.size() is treated as the slot after the last
        // picture and opens the picker; any lower position previews the picture there.
        gridview2.setOnItemClickListener((parent, view, position, id) -> verifyStoragePermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultIF() {
            @Override
            public void permissionResult(boolean isAllow) {
                if (isAllow) {
                    if (position == selectionMedia.size()) {
                        // With eight pictures already present, tapping slot 8 only shows the limit
                        // toast and the picker never opens.
                        if (selectionMedia.size() >= 8) {
                            ToastUtil.showTextToast("最多只能上传8张照片");
                        } else {
                            // A second, camera-only permission check runs inside the first, and
                            // the picker opens only if it is also granted.
                            verifyStoragePermissions(new String[]{Manifest.permission.CAMERA}, new PermissionResultIF() {
                                @Override
                                public void permissionResult(boolean isAllow) {
                                    if (isAllow)
                                        // 进入相册
                                        AppUtils.choicePhoto(FeedbackActivity.this, selectionMedia);
                                }
                            });
                        }
                    } else {
                        AppUtils.lookPic(FeedbackActivity.this, position, selectionMedia);
                    }
                }
            }

        }));

        commit.setOnClickListener(v -> commit());
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map. A 200 reply's data is parsed as a JSON list of
        // FeedbackTypeBean; any other code only shows the server message.
        HttpSender mHttpSender = new HttpSender("/Personal/feedbackCate", "问题反馈分类", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String httpUrl, int reqCode, String msg, String data) {
                if (reqCode == 200) {
                    ArrayList<FeedbackTypeBean> list = (ArrayList<FeedbackTypeBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<FeedbackTypeBean>>() {
                    }.getType());
                    // Clears and refills the existing list instead of assigning a new one, because
                    // adapter1 holds this same list object.
                    beans.clear();
                    beans.addAll(list);
                    adapter1.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String httpUrl) {
            }
        }, false);
        mHttpSender.setContext(this);
        mHttpSender.sendPost();
    }

    /**
     * 提交反馈
     */
    protected void commit() {
        // Checks run in order, category first and then text. Each failing check shows a toast and
        // returns before any request is built.
        if (type == -1) {
            ToastUtil.showTextToast("请选择分类");
            return;
        }
        // Trimming means input made only of whitespace counts as empty and is rejected.
        String txt_contain = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(txt_contain)) {
            ToastUtil.showTextToast("请输入内容");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", beans.get(type).getId());
        map.put("description", txt_contain);
        HttpSender mHttpSender = new HttpSender("/Personal/feedback", "问题反馈", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String httpUrl, int reqCode, String msg, String data) {
                if (reqCode == 200) {
                    AppUtils.showToast(msg);
                    // The screen closes only on success; on any other code the message is shown
                    // and the input stays for another attempt.
                    finish();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String httpUrl) {
            }
        }, false);
        mHttpSender.setContext(this);
        mHttpSender.sendPost();
    }

    /**
     * 删除图片
     */
    @Override
    public void deletePic(int position) {
        // Removing shifts the later pictures down one place, so grid positions after this one now
        // refer to the next picture.
        selectionMedia.remove(position);

        adapter2.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; super still receives every result afterwards.
        if (resultCode == RESULT_OK) {
            // Case 909 appends the picked media to the current selection, 188 replaces the whole
            // selection, and 18 reports result 1 to the caller and closes this screen.
            switch (requestCode) {
                //		相册返回的标志
                case 909:
                    if (data == null) {
                        return;
                    }
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    selectionMedia.addAll(selectList);
                    adapter2.notifyDataSetChanged();
                    break;
                case 188:
                    if (data == null) {
                        return;
                    }
                    // 图片选择结果回调
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    // Clearing first makes this result replace the selection rather than add to
                    // it.
                    selectionMedia.clear();
                    selectionMedia.addAll(selectList2);
                    adapter2.notifyDataSetChanged();
                    break;
                case 18:
                    setResult(1);
                    finish();
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
