/*
 * Base for the app's activities. onCreate sets the subclass layout, registers the activity in
 * Constants.activitys, styles the status bar and then calls initView and initData in that order;
 * onDestroy unregisters it. Clicks routed to onClick are throttled before reaching
 * onNoDoubleClick. A permission helper stores the requested array and a PermissionResultIF, asks
 * the system when needed, and reports the outcome either at once or later from
 * onRequestPermissionsResult. onResume and onPause report page start and end to Umeng analytics
 * under one name built from getPageName and the class name.
 */
package com.calrelia.mall.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.utils.AppUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since subclasses look up views there; initData
        // runs after initView so it can fill them.
        setContentView(initLayout());
        Constants.activitys.add(this);
        setStatusBar();
        initView();
        initData();
    }


    // 防双击相关
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last click let through. A dropped click does not update it, so the one-second
     * window always counts from the last accepted click.
     */
    private long lastClickTime = 0;
    /**
     * 布局
     */
    public abstract int initLayout();
    /**
     * 页面名称
     */
    public abstract String getPageName();
    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Data
     */
    protected abstract void initData();

    /**
     * Needs a layout with a TextView of id titleTv; findViewById returns null otherwise and
     * setText then fails.
     */
    protected void setTitle(String title){
        TextView titleTv=findViewById(R.id.titleTv);
        titleTv.setText(title);
    }



    /**
     * White status bar with dark icons; fitsSystemWindows keeps content below the bar. Subclasses
     * may override this for other styles.
     */
    protected void setStatusBar(){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor( R.color.white)
                .statusBarDarkFont( true )
                .init();
    }

    public void onBack(View view){
        finish();
    }

    /**
     * Hook for subclasses; onClick forwards here only the clicks that pass the throttle.
     */
    public void onNoDoubleClick(View v) {
        // 防双击

    }
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The gap must be strictly greater than 1000 ms. With lastClickTime 5000, clicks at 5800
        // (gap 800) and 6000 (gap 1000) are dropped; one at 6001 passes and becomes the new
        // reference.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }



    /**
     * 隐藏软键盘
     */
    public void hideInput() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window has no decor view yet; then there is no
        // token and nothing is hidden.
        View v = this.getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /****************************************权限相关  start********************************************/
    public static final int REQUEST_PERMISSON = 1;
    private String[] PERMISSIONS;
    private PermissionResultIF permissionResultIF;
    private boolean isShowDialog=true;
    protected boolean isToPermisson = false; //是否去权限设置界面获取权限

    /**
     * @param PERMISSIONS
     * @param permissionResultIF
     * @Title: verifyStoragePermissions
     */
    public boolean verifyStoragePermissions(String[] PERMISSIONS, PermissionResultIF permissionResultIF) {
        // State is reset before delegating, so each call replaces the previous array and callback.
        // Only the latest request's callback receives the system result.
        isShowDialog=true;
        this.permissionResultIF = permissionResultIF;
        this.PERMISSIONS = PERMISSIONS;
        return verifyStoragePermissions();
    }

    /**
     * 检测是否已有所需权限
     */

    private boolean verifyStoragePermissions() {
        AppUtils.showLog("权限3：");
        // Below API 23 permissions are granted at install time, so the callback fires at once with
        // true.
        if (Build.VERSION.SDK_INT < 23) {//6.0以下的
            permissionResultIF.permissionResult(true);
            return true;
        } else {
            AppUtils.showLog("权限4：");
            int result = 0;
            for (int i = 0; i < PERMISSIONS.length; i++) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // every permission is held. With three permissions and one missing, the sum is 0 +
                // -1 + 0 = -1 and the request path runs.
                result += ActivityCompat.checkSelfPermission(this, PERMISSIONS[i]);
            }
            if (result != PackageManager.PERMISSION_GRANTED) {
                AppUtils.showLog( "权限5：");
                // Asks for the whole array, not only the missing entries. The answer arrives
                // asynchronously in onRequestPermissionsResult under REQUEST_PERMISSON, and this
                // method returns false meanwhile.
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSON);
                return false;
            } else {
                AppUtils.showLog("权限6：");
                permissionResultIF.permissionResult(true);
                return true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSON) {
            // An empty result array occurs when the request is interrupted; no callback is made
            // then, so the caller hears nothing.
            if (grantResults.length == 0) {
                return;
            }
            // Only the first entry decides the outcome reported for the whole request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showLog( "权限7：");
                if (permissionResultIF != null) {
                    permissionResultIF.permissionResult(true);
                }
            } else {
                AppUtils.showLog( "权限8：");
                if (permissionResultIF != null) {
                    permissionResultIF.permissionResult(false);
                }
            }
        }
    }



    /**
     * 权限回调
     */
    public interface PermissionResultIF {
        /**
         * 权限认证结果
         * @param result
         */
        void permissionResult(boolean result);


    }


    /**
     * 当用户取消时提示
     */
    public void showPermissionTipDialog(String content) {
        // Reports false to the stored callback if one is set.
        AppUtils.showLog( "权限10：");
        if (permissionResultIF != null) {
            permissionResultIF.permissionResult(false);
        }
    }

    /**********************************************end*****************************************************/





    public String getParam(String key) {
        Intent intent = getIntent();
        String parm = intent.getStringExtra("param");
        Uri uri = Uri.parse(parm);
        return uri.getQueryParameter(key);
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same string is built in onPause, so analytics can pair each start with its end.
        MobclickAgent.onPageStart(getPageName()+getClass().getName()); //统计页面
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName()+getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Mirrors the add in onCreate so the shared list does not keep destroyed activities.
        Constants.activitys.remove(this);
        super.onDestroy();
    }
}
