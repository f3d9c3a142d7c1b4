/*
 * Plays a short video from the bean's URL in a dialog laid over the activity, with a play button,
 * an action button and a close icon. The video does not start on its own: initView only sets the
 * URL, a MyController and the IJK player factory. The play button starts playback and hides
 * itself. Every close goes through dismiss, which releases the player and then tells DissmissIF
 * through the type field which way the dialog ended. Tapping outside cancels the dialog, which
 * also ends in dismiss.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.VideoBean;
import com.calrelia.mall.ui.view.video.MyController;

/**
 * 短视频弹窗
 */
public class NewsVideoDialog extends Dialog implements View.OnClickListener {
    Activity context;
    private RelativeLayout llParent;
    private RelativeLayout layout;
    private RelativeLayout video;
    private VideoView videoView;
    private ImageView playBtn;
    private ImageView btn;
    private ImageView closeIv;
    private VideoBean bean;
    /**
     * Exit code read by dismiss: 1 after the action button, 0 after the close icon. A dismiss from
     * any other source reports the value as last set, which starts at 0.
     */
    private int type = 0;
    DissmissIF dissmissIF;

    public NewsVideoDialog(Activity context, VideoBean bean, DissmissIF dissmissIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bean = bean;
        this.dissmissIF = dissmissIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newvideo);
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {
        llParent = findViewById(R.id.ll_parent);
        layout = findViewById(R.id.layout);
        video = findViewById(R.id.video);
        videoView = findViewById(R.id.videoView);
        playBtn = findViewById(R.id.playBtn);
        btn = findViewById(R.id.btn);
        closeIv = findViewById(R.id.closeIv);
        videoView.setUrl(bean.getVideo());
        MyController controller = new MyController(context);
        videoView.setVideoController(controller);

        videoView.setPlayerFactory(IjkPlayerFactory.create());
        playBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);


    }


    @Override
    public void dismiss() {
        videoView.release();
        if(dissmissIF!=null) {
            dissmissIF.dissmiss(type);
        }
        super.dismiss();
    }

    public interface DissmissIF{
        void dissmiss(int i);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.playBtn) {
            videoView.start();
            playBtn.setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn) {
            // type is set before dismiss because dismiss reads it when it calls the listener.
            type = 1;
            dismiss();
        } else if (view.getId()== R.id.closeIv) {
            type = 0;
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Plain assignment replaces every window flag with this one. FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window pass through to the windows behind it.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;


        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
//得到屏幕高度
        int mScreenHeight = metrics.heightPixels;
//得到不含statuebar的屏幕高度
        Rect outRect1 = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int contentTop = outRect1.top;
        // The height is the screen height minus the top of the activity's visible frame. For
        // example, a 2340-pixel screen with the frame starting at 80 gives a 2260-pixel window.
        attributes.height = mScreenHeight-contentTop;

        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);


        // A transparent background with no dim keeps the activity fully visible around the video.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setDimAmount(0);//去掉其背后的遮罩效果


        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 onward. These flags hide the
        // navigation bar, and a swipe shows it only briefly.
        if (Build.VERSION.SDK_INT >= 19) {
            llParent.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }
}
