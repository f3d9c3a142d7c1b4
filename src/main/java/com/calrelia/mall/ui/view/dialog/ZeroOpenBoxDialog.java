/*
 * Result dialog for a zero-price box opening. The first BoxOpenGoodsBean fills a large card with
 * its name, price, cover and a rarity icon. Up to nine more items appear as thumbnails, while a
 * light image rotates behind them. Building the dialog plays a sound and sends the isRefreshHeGui
 * broadcast. Clicks may open MainActivity at index 3 with the yuanqiNum and popup extras, and
 * every handled click dismisses.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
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
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.PlayingAssetsUtil;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

/**
 * 功能: 0元开盒弹窗
 **/
public class ZeroOpenBoxDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	private ArrayList<BoxOpenGoodsBean> beans;
	private RelativeLayout llLayout;
	private ImageView shanguang;
	private LinearLayout contentLayout;
	private CustomRoundAngleImageView picIv;
	private ImageView typeIv;
	private TextView nameTv;
	private TextView priceTv;
	/**
	 * Thumbnail slots filled in order from beans index 1; with nine slots, beans may hold at most
	 * ten items.
	 */
	private RelativeLayout[] picLayouts = new RelativeLayout[9];
	private ImageView[] picIvs = new ImageView[9];
	private TextView btn2;
	private ImageView closeIv;
	private LinearLayout tip;
	private TextView tipTv2;
	/**
	 * Only 1 and 2 make btn2 open MainActivity before closing; any other value makes btn2 just
	 * close.
	 */
	private int boxType;
	/**
	 * Passed through unchanged as the yuanqiNum extra whenever MainActivity is opened.
	 */
	private String yuanqiNum;
	private int type;
	



	public interface OpenPayDialog {
		void openDialog(int type);
	}
	private OpenPayDialog openPayDialog;

	public ZeroOpenBoxDialog(Activity context, int type, int boxType, String yuanqiNum, int isOpenBox, String isCstip,ArrayList<BoxOpenGoodsBean> beans, OpenPayDialog openPayDialog) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
		this.type = type;
		this.beans = beans;
		this.boxType = boxType;
		this.openPayDialog = openPayDialog;
		this.yuanqiNum = yuanqiNum;
		this.numprize = isOpenBox;
		this.cstip = isCstip;
		// This runs at construction, before show(), so the sound plays and the broadcast goes out
		// even if the dialog is never shown.
		new PlayingAssetsUtil().playMusic(context, "ok_music2.mp3");
		Intent intent = new Intent();
		intent.setAction("isRefreshHeGui");
		context.sendBroadcast(intent);//通知刷新盒柜
	}
	int numprize;
	String cstip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zero_open_box);
		// A tap outside the window dismisses this dialog.
		setCanceledOnTouchOutside(true);
		initView();
	}


	private void initView() {
		llLayout = (RelativeLayout)findViewById(R.id.ll_layout);
		shanguang = (ImageView)findViewById(R.id.shanguang);
		contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		picIv = (CustomRoundAngleImageView)findViewById(R.id.picIv);
		typeIv = (ImageView)findViewById(R.id.typeIv);
		nameTv = (TextView)findViewById(R.id.nameTv);
		priceTv = (TextView)findViewById(R.id.priceTv);
		
		
		picLayouts[0] = (RelativeLayout)findViewById(R.id.priceLayout2);
		picIvs[0] = (ImageView)findViewById(R.id.picIv2);
		picLayouts[1] = (RelativeLayout)findViewById(R.id.priceLayout3);
		picIvs[1] = (ImageView)findViewById(R.id.picIv3);
		picLayouts[2] = (RelativeLayout)findViewById(R.id.priceLayout4);
		picIvs[2] = (ImageView)findViewById(R.id.picIv4);
		picLayouts[3] = (RelativeLayout)findViewById(R.id.priceLayout5);
		picIvs[3] = (ImageView)findViewById(R.id.picIv5);
		picLayouts[4] = (RelativeLayout)findViewById(R.id.priceLayout6);
		picIvs[4] = (ImageView)findViewById(R.id.picIv6);
		picLayouts[5] = (RelativeLayout)findViewById(R.id.priceLayout7);
		picIvs[5] = (ImageView)findViewById(R.id.picIv7);
		picLayouts[6] = (RelativeLayout)findViewById(R.id.priceLayout8);
		picIvs[6] = (ImageView)findViewById(R.id.picIv8);
		picLayouts[7] = (RelativeLayout)findViewById(R.id.priceLayout9);
		picIvs[7] = (ImageView)findViewById(R.id.picIv9);
		picLayouts[8] = (RelativeLayout)findViewById(R.id.priceLayout10);
		picIvs[8] = (ImageView)findViewById(R.id.picIv10);

		closeIv = (ImageView)findViewById(R.id.closeIv);
		btn2 = (TextView)findViewById(R.id.btn2);
		tip = (LinearLayout)findViewById(R.id.tip);
		tipTv2 = (TextView)findViewById(R.id.tipTv2);

		// 设置旋转动画
		RotateAnimation animation =new RotateAnimation(360,0, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
		// The rotation goes from 360 to 0 degrees around the view's centre, one full turn every
		// 6000 ms. A repeat count of -1 is Animation.INFINITE, and the linear interpolator keeps
		// the speed even across restarts.
		animation.setDuration(6000);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		animation.setInterpolator(new LinearInterpolator());
		shanguang.startAnimation(animation);
		
		// beans must hold at least one item: index 0 fills the large card and the rest become
		// thumbnails.
		BoxOpenGoodsBean bean = beans.get(0);
		setType(bean.getMarks());
		nameTv.setText(bean.getGoods_name());
		// The amount string is shown as it comes, after the ¥ sign and with no number formatting.
		priceTv.setText("¥"+bean.getGoods_amount());
		priceTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
		GlideLoadUtils glideLoadUtils = new GlideLoadUtils(context);
		glideLoadUtils.loadImage(bean.getGoods_cover(), picIv, false);
		
		// The loop starts at 1 because item 0 is already shown, and item i goes into slot i-1. For
		// example, three beans make slots 0 and 1 visible and leave slots 2 to 8 as the layout
		// sets them.
		for(int i = 1;i<beans.size();i++){
			picLayouts[i-1].setVisibility(View.VISIBLE);
			glideLoadUtils.loadImage(beans.get(i).getGoods_cover(), picIvs[i-1], false);
		}
		
		// Only these three views are routed to onClick here.
		tipTv2.setOnClickListener(this);
		btn2.setOnClickListener(this);
		closeIv.setOnClickListener(this);

		// The <u> tag is turned into an underline span by fromHtml.
		tipTv2.setText(Html.fromHtml("<u>盒柜中查看</u>"));
	}

	/**
	 * Unknown or null marks leave typeIv with whatever the layout gives it; calling equals on the
	 * literal keeps null from throwing.
	 */
	private void setType(String types) {
		if("1".equals(types)){
			typeIv.setImageResource(R.mipmap.icon_zhizun);
		}else if("2".equals(types)){
			typeIv.setImageResource(R.mipmap.icon_xiyou);
		}else if("3".equals(types)){
			typeIv.setImageResource(R.mipmap.icon_yincang);
		}else if("4".equals(types)){
			typeIv.setImageResource(R.mipmap.icon_putong);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens MainActivity at index 3 with yuanqiNum, and with isPopup and isZero both true,
		// then dismisses.
		if(v.getId()==R.id.btn1||v.getId()==R.id.tipTv2){
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("index",3);
			intent.putExtra("yuanqiNum",yuanqiNum);
			intent.putExtra("isPopup",true);
			intent.putExtra("isZero",true);
			context.startActivity(intent);
			dismiss();
		}else if(v.getId()==R.id.btn2){
			// The same intent as above, but only for boxType 1 or 2; every type still ends in
			// dismiss().
			if(boxType==1||boxType==2){
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("index",3);
				intent.putExtra("yuanqiNum",yuanqiNum);
				intent.putExtra("isPopup",true);
				intent.putExtra("isZero",true);
				context.startActivity(intent);
			}
			dismiss();
		}else if(v.getId()==R.id.closeIv){
			dismiss();
		}

	}

	@Override
	public void show() {
		// As in the other full-screen dialogs, the window is changed after super.show(): top
		// gravity, MATCH_PARENT both ways and no decor padding.
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(params);
	}
}
