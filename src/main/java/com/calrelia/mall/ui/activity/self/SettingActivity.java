/*
 * Settings screen that shows the app version and routes taps to the agreement pages, account
 * deletion or logout. Both agreement entries open WebViewActivity with a title and a URL. Account
 * deletion first asks for confirmation in DelTipDialog, then posts to /User/cancellation, and on
 * code 200 runs the same logout step. Logout removes the token, secret and user id keys from
 * SpUtils, blanks the matching Constants fields and closes the screen.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.BuildConfig;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.HttpUrl;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

/**
 * 设置：版本号、协议、注销账号、退出登录。
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public String getPageName() {
        return "设置";
    }

    @Override
    protected void initView() {
        setTitle("设置");
        TextView versionTv = findViewById(R.id.versionTv);
        // Prefixes the build's version name with V, so 1.2.0 shows as V1.2.0.
        versionTv.setText("V" + BuildConfig.VERSION_NAME);
        findViewById(R.id.yhxy).setOnClickListener(this);
        findViewById(R.id.yszc).setOnClickListener(this);
        findViewById(R.id.zhuxiao).setOnClickListener(this);
        findViewById(R.id.logoutBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Handles taps from the four views registered in initView, told apart by id.
     */
    @Override
    public void onNoDoubleClick(View v) {
        if (v.getId() == R.id.yhxy) {
            toWeb("用户协议", HttpUrl.yhxy);
        } else if (v.getId() == R.id.yszc) {
            toWeb("隐私政策", HttpUrl.yszc);
        } else if (v.getId() == R.id.zhuxiao) {
            new DelTipDialog(this, "注销账号", "注销后账号的全部信息将被删除且无法恢复，确定注销吗？", "取消", "确定注销", new DelTipDialog.OperationIF() {
                @Override
                public void cancal() {
                }

                @Override
                public void comfirm() {
                    // The request is sent only after the user confirms; cancelling the dialog does
                    // nothing.
                    cancellation();
                }
            }).show();
        } else if (v.getId() == R.id.logoutBtn) {
            logout();
        }
    }

    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 注销账号，成功后同退出登录
     */
    private void cancellation() {
        HttpSender sender = new HttpSender("/User/cancellation", "注销账号", new HashMap<String, String>(), new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // The server message is toasted whatever the code, but only code 200 clears the
                // local login.
                AppUtils.showToast(msg);
                if (code == 200) {
                    logout();
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * 清除保存的登录信息
     */
    private void logout() {
        // Both the stored keys and the in-memory Constants fields are cleared; clearing only one
        // would leave the other still holding the login.
        SpUtils.getInstance().removeKey("oauthToken");
        SpUtils.getInstance().removeKey("oauthTokenSecret");
        SpUtils.getInstance().removeKey("user_id");
        Constants.oauthToken = "";
        Constants.oauthTokenSecret = "";
        Constants.user_id = "";
        finish();
    }
}
