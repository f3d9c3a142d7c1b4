/*
 * A full-screen share panel. It sends text or a bitmap through ShareUtil to a WeChat chat or the
 * timeline, copies message to the clipboard, or hands the bitmap to a save callback. The
 * constructor used fixes the behaviour. The int constructor takes shareType from the caller and
 * leaves bmp, message and savePicIF unset. The bitmap constructor forces type 2 and stores all
 * three. initView passes message to GlideLoadUtils.loadImage for iv. The share, copy and save
 * branches each dismiss after acting.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.ShareUtil;
import com.calrelia.mall.utils.ToastUtil;

public class ShareDialog extends Dialog implements View.OnClickListener{
    private Activity context;
    private RelativeLayout llLayout;
    private LinearLayout bottomLayout;
    private ImageView closeIv,iv;
    private LinearLayout wxLayout,pyqLayout,qqLayout,copyLayout,saveLayout;
    private String imgurl;
    private ViewPager mViewPager;
    private int shareType;//shareType=1 是  链接和文字 shareType = 2 是 图片
    private Bitmap bmp;
    private String message;
    SavePicIF savePicIF;

    /**
     * Sets only shareType. bmp, message and savePicIF stay null, so the save branch skips its
     * callback and just dismisses.
     */
    public ShareDialog(Activity context,int shareType){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.shareType = shareType;
    }

    /**
     * Forces shareType 2, so both WeChat buttons share bmp. message is both the value loaded into
     * iv and the text that the copy button places on the clipboard.
     */
    public ShareDialog(Activity context, Bitmap bmp,String message,SavePicIF savePicIF){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.shareType = 2;
        this.bmp = bmp;
        this.message = message;
        this.savePicIF = savePicIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Unlike the sign-result dialogs, this one closes on an outside tap or the back key.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        llLayout = (RelativeLayout)findViewById(R.id.ll_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
        closeIv = (ImageView)findViewById(R.id.closeIv);
        wxLayout = (LinearLayout)findViewById(R.id.wxLayout);
        pyqLayout = (LinearLayout)findViewById(R.id.pyqLayout);
        qqLayout = (LinearLayout)findViewById(R.id.qqLayout);
        copyLayout = (LinearLayout)findViewById(R.id.copyLayout);

        iv = (ImageView)findViewById(R.id.iv);
        saveLayout = findViewById(R.id.saveLayout);

        new GlideLoadUtils(context).loadImage(message,iv,0,false);


        iv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        // The root layout also gets this listener, so a tap on the full-screen backdrop, rather
        // than on a child view, dismisses the panel just as the close icon does.
        findViewById(R.id.ll_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIv || v.getId() == R.id.ll_layout){
            dismiss();
        }else if (v.getId() == R.id.wxLayout){
            // shareType 1 sends fixed text through shareText, and 2 sends bmp through shareImg.
            // Any other value does nothing, and the panel stays open.
            if (shareType == 1){
                ShareUtil.shareText(context,"分享", SendMessageToWX.Req.WXSceneSession);
                dismiss();
            }else if (shareType == 2){
                ShareUtil.shareImg(context,bmp,SendMessageToWX.Req.WXSceneSession);
                dismiss();
            }

        }else if (v.getId() == R.id.pyqLayout){
            // Same split as wxLayout, but WXSceneTimeline posts to the timeline instead of a chat
            // session.
            if (shareType == 1){
                ShareUtil.shareText(context,"分享",SendMessageToWX.Req.WXSceneTimeline);
                dismiss();
            }else if (shareType == 2){
                ShareUtil.shareImg(context,bmp,SendMessageToWX.Req.WXSceneTimeline);
                dismiss();
            }
        }else if (v.getId() == R.id.qqLayout){

        }else if (v.getId() == R.id.copyLayout){
            // Builds a plain-text clip with an empty label and message as its text, then sets it
            // through the Activity's clipboard service.
            ClipData mClipData = ClipData.newPlainText("", message);
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(mClipData);
            ToastUtil.showTextToast("复制成功");
            dismiss();
        }else if (v.getId() == R.id.saveLayout){
            // savePicIF is set only by the bitmap constructor. Without it, this button just
            // dismisses.
            if (savePicIF != null){
                savePicIF.savePic(bmp);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // Resized after super.show() to fill the screen, centred, with the decor padding removed,
        // so the backdrop layout covers everything and catches the dismissing taps.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    //回调保存图片
    public interface SavePicIF{
        /**
         * Receives bmp as stored at construction. It is called before the panel dismisses.
         */
        public void savePic(Bitmap bmp);
    }
}
