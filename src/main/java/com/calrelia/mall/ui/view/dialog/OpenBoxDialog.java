/*
 * Shows the result of opening a box as a full-screen dialog. The first item in beans gets the
 * large picture, name, price and rarity icon, and up to nine more items get small picture slots.
 * Building the dialog already plays a sound and sends a broadcast, but the views are bound only in
 * onCreate, so every field they read must be set by the constructor. The type and boxType values
 * decide which buttons show and what btn2 does when tapped: it can open MainActivity on index 3,
 * hand control back through OpenPayDialog, or just close the dialog.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.PlayingAssetsUtil;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class OpenBoxDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private TextView btn1, btn2, priceTv, tipTv, tipTv2, nameTv, cstipTv;
    private ImageView picIv, typeIv, shanguang;
    /**
     * Nine small slots, parallel to picLayouts; slot i shows beans.get(i + 1), so beans can hold
     * at most ten items.
     */
    private ImageView[] picIvs = new ImageView[9];
    private LinearLayout contentLayout, tip;
    private RelativeLayout llLayout;
    private RelativeLayout[] picLayouts = new RelativeLayout[9];
    private int type;
    private int boxType;
    private ArrayList<BoxOpenGoodsBean> beans;
    private OpenPayDialog openPayDialog;
    private String yuanqiNum;
    private View csTipLayout;
    /**
     * The sound and the isRefreshHeGui broadcast run here at construction, so they fire even if
     * show() is never called. numprize and cstip are assigned here although they are declared
     * below.
     */
    public OpenBoxDialog(Activity context , int type , int boxType , String yuanqiNum , int numprize ,String cstip , ArrayList<BoxOpenGoodsBean> beans , OpenPayDialog openPayDialog) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type = type;
        this.beans = beans;
        this.boxType = boxType;
        this.openPayDialog = openPayDialog;
        this.yuanqiNum = yuanqiNum;
        this.numprize = numprize;
        this.cstip = cstip;

        PlayingAssetsUtil playingAssetsUtil = new PlayingAssetsUtil();
        playingAssetsUtil.playMusic(context , "ok_music2.mp3");

        Intent intent = new Intent();
        intent.setAction("isRefreshHeGui");
        context.sendBroadcast(intent);
    }

    /**
     * Set only by the constructor and read once in initView.
     */
    String cstip ;
    int numprize ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_box);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llLayout = findViewById(R.id.ll_layout);
        shanguang = findViewById(R.id.shanguang);
        contentLayout = findViewById(R.id.contentLayout);
        picIv = findViewById(R.id.picIv);
        typeIv = findViewById(R.id.typeIv);
        nameTv = findViewById(R.id.nameTv);
        priceTv = findViewById(R.id.priceTv);
        csTipLayout = findViewById(R.id.csTipLayout);
        cstipTv = findViewById(R.id.cstipTv);
        cstipTv.setText(cstip);
        // Zero hides the whole tip block; any other count, including a negative one, shows it with
        // cstip as its text.
        if(numprize == 0){
            csTipLayout.setVisibility(View.GONE);
        }else{
            csTipLayout.setVisibility(View.VISIBLE);
        }

        picLayouts[0] = findViewById(R.id.priceLayout2);
        picIvs[0] = findViewById(R.id.picIv2);
        picLayouts[1] = findViewById(R.id.priceLayout3);
        picIvs[1] = findViewById(R.id.picIv3);
        picLayouts[2] = findViewById(R.id.priceLayout4);
        picIvs[2] = findViewById(R.id.picIv4);
        picLayouts[3] = findViewById(R.id.priceLayout5);
        picIvs[3] = findViewById(R.id.picIv5);
        picLayouts[4] = findViewById(R.id.priceLayout6);
        picIvs[4] = findViewById(R.id.picIv6);
        picLayouts[5] = findViewById(R.id.priceLayout7);
        picIvs[5] = findViewById(R.id.picIv7);
        picLayouts[6] = findViewById(R.id.priceLayout8);
        picIvs[6] = findViewById(R.id.picIv8);
        picLayouts[7] = findViewById(R.id.priceLayout9);
        picIvs[7] = findViewById(R.id.picIv9);
        picLayouts[8] = findViewById(R.id.priceLayout10);
        picIvs[8] = findViewById(R.id.picIv10);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        tipTv = findViewById(R.id.tipTv);
        tip = findViewById(R.id.tip);

        tipTv2 = findViewById(R.id.tipTv2);

        // Type 0 shows only btn2 and no tip. Any other type shows the tip, and boxType 1 or 2 also
        // hides btn1 so that btn2 is the only button.
        if(type == 0){
            btn1.setVisibility(View.GONE);
            btn2.setText("玩把真的");
            tipTv.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
        }else{
            if(boxType == 2 || boxType == 1){
                btn1.setVisibility(View.GONE);
                btn2.setText("开心收下");
            }else{
                btn1.setVisibility(View.VISIBLE);
                btn2.setText("再来一发");
            }
            tipTv.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
        }


        //旋转动画
        RotateAnimation rotate = new RotateAnimation( 360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn from 360 to 0 degrees, so counter-clockwise, every 6 seconds around the
        // view's centre, repeated with no end.
        rotate.setDuration(6000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setStartTime(Animation.START_ON_FIRST_FRAME);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        shanguang.startAnimation(rotate);

        // beans must not be empty; item 0 fills the main card.
        BoxOpenGoodsBean boxOpenGoodsBean = beans.get(0);
        setType(boxOpenGoodsBean.getMarks());
        nameTv.setText(boxOpenGoodsBean.getGoods_name());
        priceTv.setText("¥" + boxOpenGoodsBean.getGoods_amount());
        priceTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        GlideLoadUtils glideLoadUtils = new GlideLoadUtils(context);
        glideLoadUtils.loadImage(boxOpenGoodsBean.getGoods_cover() , picIv , false);

        // Item i goes to slot i - 1. For example, with four beans, slots 0 to 2 become visible and
        // the other six keep their layout visibility.
        for(int i = 1 ; i < beans.size() ; i++){
            picLayouts[i -1].setVisibility(View.VISIBLE);
            glideLoadUtils.loadImage(beans.get(i).getGoods_cover() , picIvs[i-1] , false);
        }

        btn1.setOnClickListener(this);
        tipTv2.setOnClickListener(this);
        btn2.setOnClickListener(this);
        tipTv2.setText(Html.fromHtml("<u>盒柜中查看</u>"));
    }

    /**
     * Picks the rarity icon for marks "1" to "4"; any other value, or null, leaves typeIv with
     * whatever the layout set.
     */
    private void setType(String marks) {
        if("1".equals(marks)){//臻品
            typeIv.setImageResource(R.mipmap.icon_zhizun);
        }else if("2".equals(marks)){//稀有
            typeIv.setImageResource(R.mipmap.icon_xiyou);
        }else if("3".equals(marks)){//隐藏
            typeIv.setImageResource(R.mipmap.icon_yincang);
        }else if("4".equals(marks)){//普通
            typeIv.setImageResource(R.mipmap.icon_putong);
        }
    }

    @Override
    public void onClick(View view) {
        // btn1 and the underlined tipTv2 link both open MainActivity with index 3, the yuanqiNum
        // value and isPopup set, and then close the dialog.
        if(view.getId() == R.id.btn1 || view.getId() == R.id.tipTv2){//盒柜中查看
            Intent intent = new Intent(context , MainActivity.class);
            intent.putExtra("index" , 3);
            intent.putExtra("yuanqiNum" , yuanqiNum);
            intent.putExtra("isPopup" , true);
            context.startActivity(intent);
            dismiss();
        }else if(view.getId() == R.id.btn2){//再来一发 开心收下
            // Only type 1 does anything extra. With boxType 1 or 2 it opens the same MainActivity
            // screen, and with other box types it asks the caller through openDialog(0). For any
            // other type the tap only closes the dialog.
            if(type == 1){
                if(boxType == 2 || boxType == 1){
                    Intent intent = new Intent(context , MainActivity.class);
                    intent.putExtra("index" , 3);
                    intent.putExtra("yuanqiNum" , yuanqiNum);
                    intent.putExtra("isPopup" , true);
                    context.startActivity(intent);
                }else{
                    openPayDialog.openDialog(0);
                }
            }

            dismiss();
        }
    }


    @Override
    public void show() {
        // Window attributes are changed after super.show() so that the window exists; they stretch
        // it to fill the screen from the top with no decor padding.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0,0,0,0);
        window.setAttributes(attributes);
    }

    /**
     * Callback to the host screen; this dialog always passes 0 as opentype.
     */
    public interface OpenPayDialog{
        void openDialog(int opentype);
    }
}
