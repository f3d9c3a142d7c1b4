/*
 * Shows an image from a URL in a dialog that closes when the image or the area outside it is
 * tapped. The constructor only stores the activity and URL. onCreate sets the layout before
 * initView, which loads the image through GlideLoadUtils and attaches the click listener.
 */
package com.calrelia.mall.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;

public class PicDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private String url;
    private ImageView iv;

    public PicDialog(Activity context,String url) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context=context;
        this.url=url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // A Dialog looks views up in its content view, so this lookup needs setContentView to have
        // run first in onCreate.
        iv = findViewById(R.id.iv);
        new GlideLoadUtils(context).loadImage(url,iv,0,false);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
