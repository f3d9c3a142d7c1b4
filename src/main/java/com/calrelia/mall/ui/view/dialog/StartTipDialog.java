/*
 * A full-screen image popup. It loads imgUrl into the bg view and, when the close icon is tapped,
 * notifies the OperateIF callback before dismissing. Tapping outside does not close it. show()
 * stretches the window to full width and height at the top edge, with no decor padding.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;

public class StartTipDialog extends Dialog {
    private Activity context;
    private ImageView bg,closeIv;
    private OperateIF operateIF;
    private String imgUrl;

    /**
     * operateIF must be non-null, because the close handler calls it without a check.
     */
    public StartTipDialog(Activity context,String imgUrl,OperateIF operateIF){
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.operateIF = operateIF;
        this.imgUrl = imgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_tip);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        bg = findViewById(R.id.bg);
        closeIv = findViewById(R.id.closeIv);

        new GlideLoadUtils(context).loadImageNoDefaut(imgUrl,bg,false);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller is notified while the popup is
                // still showing. The close icon is the only view given a listener.
                operateIF.closeJlj();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Resized after the platform shows the window, so the image covers the whole screen from
        // the top edge.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public interface OperateIF{
        public void closeJlj();
    }
}
