/*
 * Bottom-sheet dialog where a buyer picks one option per spec group of a GoodsBean, sets a
 * quantity, checks stock and chooses one of two payment routes. The adapter reports each pick back
 * through choice(GuiGeBean, GuiGeChildBean); once every group has a pick, getKucun posts the
 * joined spec string to /manghe/goodsSpec and keeps the returned KuCunBean and its id as the
 * current variant. Both buttons run choice(int), which rebuilds the spec string, checks that a
 * variant with nonzero stock is held, and hands the spec label, quantity and a GuiGeCommitBean to
 * ChoiceIF before dismissing. A counter matches stock replies to requests so only the latest one
 * is applied.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.bean.GuiGeBean;
import com.calrelia.mall.bean.GuiGeChildBean;
import com.calrelia.mall.bean.GuiGeCommitBean;
import com.calrelia.mall.bean.KuCunBean;
import com.calrelia.mall.ui.adapter.GoodsGuiGeAdapter;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsGuiGeDialog extends Dialog implements View.OnClickListener, GoodsGuiGeAdapter.OperateIF {
    private RelativeLayout llLayout;
    private TextView btn1, typeTv;
    private EditText numEt;
    private Activity context;
    private ImageView jia, jian;
    private ImageView iv;
    private TextView kucunTv;
    private LinearLayout bottomLayout;
    private ListView listView;
    private GoodsGuiGeAdapter adapter;
    /**
     * Quantity passed to the callbacks; it starts at 1 and changes only through the jia and jian
     * buttons, never going below 1.
     */
    private int num = 1;
    /**
     * Id of the variant from the last stock reply; cleared to null at the start of each lookup and
     * copied into GuiGeCommitBean.id on commit.
     */
    private String ggid;
    /**
     * Stock reply for the current full selection. It is null while a lookup is pending, after a
     * failed one, or when the goods are not spec-based; choice(int) treats null as no valid
     * variant.
     */
    KuCunBean bean;
    /**
     * Incremented by each getKucun call. A reply whose captured number no longer matches is
     * ignored, so only the newest request updates bean, ggid and kucunTv.
     */
    private int kucunSeq;
    private ChoiceIF choiceIF;
    String price_market;
    String data_type;
    GoodsBean orderPreviewBean;
    private TextView nameTv, xidou, tv_price, rmb;
    private TextView btn2;

    public GoodsGuiGeDialog(Activity context, String data_type, GoodsBean orderPreviewBean, String price_market, ChoiceIF choiceIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.choiceIF = choiceIF;
        this.price_market = price_market;
        this.data_type = data_type;
        this.orderPreviewBean = orderPreviewBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_goods);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        llLayout = (RelativeLayout) findViewById(R.id.ll_layout);
        numEt = (EditText) findViewById(R.id.numEt);
        typeTv = (TextView) findViewById(R.id.typeTv);
        typeTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        jian = (ImageView) findViewById(R.id.jian);
        jia = (ImageView) findViewById(R.id.jia);
        xidou = (TextView) findViewById(R.id.xidou);
        nameTv = (TextView) findViewById(R.id.nameTv);
        tv_price = (TextView) findViewById(R.id.tv_price);
        rmb = (TextView) findViewById(R.id.rmb);
        kucunTv = (TextView) findViewById(R.id.kucunTv);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        iv = (ImageView) findViewById(R.id.iv);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new GoodsGuiGeAdapter(context, orderPreviewBean.getSpec(), this);
        listView.setAdapter(adapter);


        findViewById(R.id.ll_layout).setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        // bottomLayout gets this listener, but onClick has no branch for its id, so a tap on it
        // does nothing.
        bottomLayout.setOnClickListener(this);
        AppUtils.showLog("ajfhsjhwdbf11111");
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);

        new GlideLoadUtils(context).loadImage(orderPreviewBean.getCover(), iv, true);
        nameTv.setText(orderPreviewBean.getName());
        xidou.setText(orderPreviewBean.getRough_price());
        xidou.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        tv_price.setText(price_market);
        tv_price.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        rmb.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        // data_type "2" labels the exchange currency 喜豆; every other value, including null, gets
        // 喜气.
        if ("2".equals(data_type)) {
            btn2.setText("喜豆兑换");
            typeTv.setText("喜豆");
        } else {
            btn2.setText("喜气兑换");
            typeTv.setText("喜气");
        }

        // Collects "name:choice" for each group that is already picked. If any group lacks a pick,
        // the lookup is skipped, so it runs on open only when every group is preselected;
        // Color=Red and Size=M give "Color:Red;Size:M".
        ArrayList<String> arrayList = new ArrayList<>();
        for (GuiGeBean guiGeBean : orderPreviewBean.getSpec()) {
            if (!TextUtils.isEmpty(guiGeBean.choice))
                arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
        }
        if (arrayList.size() < orderPreviewBean.getSpec().size())
            return;
        String spec = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                spec += arrayList.get(i);
            } else {
                spec += ";" + arrayList.get(i);
            }
        }
        getKucun(spec);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIv || v.getId() == R.id.ll_layout) {
            dismiss();
        } else if (v.getId() == R.id.btn1) {
            choice(0);
        } else if (v.getId() == R.id.btn2) {
            choice(1);
        } else if (v.getId() == R.id.jia) {
            AppUtils.showLog("ajfhsjhwdbf");
            num++;
            numEt.setText(num + "");
        } else if (v.getId() == R.id.jian) {
            // Floor at 1: with num at 1, the minus button leaves it at 1 and only rewrites the
            // field.
            if (num > 1) {
                num--;
            }
            numEt.setText(num + "");
        }
    }

    // type 0 走现金支付，其余走兑换支付
    private void choice(int type) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (GuiGeBean guiGeBean : orderPreviewBean.getSpec()) {
            if (!TextUtils.isEmpty(guiGeBean.choice))
                arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
        }

        // Refuses a commit when a group is unpicked, no stock reply is held, or stock is "0", and
        // shows a toast for goods with spec groups. Only an empty spec list pays directly, with an
        // empty label and a null commit bean, as for a spec-less item whose getKucun took the
        // local branch and left bean null.
        if (arrayList.size() < orderPreviewBean.getSpec().size() || bean == null || "0".equals(bean.getStock_total())) {
            if (orderPreviewBean.getSpec().size() > 0) {
                ToastUtil.showTextToast2("请选择商品规格");
                return;
            }
            if (type == 0) {
                choiceIF.xianJinPay("", num, null);
            } else {
                choiceIF.xidouPay("", num, null);
            }
            dismiss();

            return;
        }
        // Reached only with every group picked, so index i of arrayList lines up with index i of
        // getSpec(). With Color=Red and Size=M, spec becomes "Color:Red;Size:M" and specName
        // becomes "规格:Red,M".
        String spec = "";
        String specName = "规格:";
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                specName += orderPreviewBean.getSpec().get(i).choice;
                spec += arrayList.get(i);
            } else {
                specName += "," + orderPreviewBean.getSpec().get(i).choice;
                spec += ";" + arrayList.get(i);
            }
        }
        // ggid comes from the same stock reply that set bean, because getKucun clears and sets the
        // two together.
        GuiGeCommitBean guiGeCommitBean = new GuiGeCommitBean();
        guiGeCommitBean.id = ggid;
        guiGeCommitBean.spec = spec;

        if (type == 0) {
            choiceIF.xianJinPay(specName, num, guiGeCommitBean);
        } else {
            choiceIF.xidouPay(specName, num, guiGeCommitBean);
        }

        dismiss();
    }

    @Override
    public void show() {
        // Layout params change after super.show() so the window is already set up. Gravity BOTTOM
        // with full width, wrap height and zero decor padding makes a bottom sheet that spans the
        // screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void choice(GuiGeBean bean, GuiGeChildBean childBean) {
        // Stores the pick on the group object that the adapter passed in, then retries the stock
        // lookup, which runs only once every group has a non-empty choice.
        bean.choice = childBean.getName();

        ArrayList<String> arrayList = new ArrayList<>();
        for (GuiGeBean guiGeBean : orderPreviewBean.getSpec()) {
            if (!TextUtils.isEmpty(guiGeBean.choice))
                arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
        }
        if (arrayList.size() < orderPreviewBean.getSpec().size())
            return;
        String spec = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                spec += arrayList.get(i);
            } else {
                spec += ";" + arrayList.get(i);
            }
        }
        getKucun(spec);
    }

    // 规格（用分号隔开）-库存
    private void getKucun(String spec) {
        // Clearing bean and ggid first makes choice(int) refuse a spec-based commit until this
        // request's reply arrives.
        ggid = null;
        bean = null;
        // Example: picking Size=M (seq 3) and then Size=L (seq 4); if the reply for seq 3 lands
        // last, it sees kucunSeq 4 and is dropped.
        final int seq = ++kucunSeq;
        // Only goods whose is_specs is "1" ask the server; any others show the goods-level stock
        // and leave bean null.
        if ("1".equals(orderPreviewBean.getIs_specs())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("code", orderPreviewBean.getCode());
            map.put("spec", spec);
            HttpSender httpSender = new HttpSender("/manghe/goodsSpec", "商品库存详情", map, new MyOnHttpResListener() {
                @Override
                public void onComplete(String currentFunction, int resultCode, String hintMsg, String returnJson) {
                    if (seq != kucunSeq)
                        return;

                    if (resultCode == 200) {
                        bean = GsonUtil.getInstance().json2Bean(returnJson, KuCunBean.class);
                        ggid = bean.getId();
                        // A stock of "0" is shown as "--", and choice(int) also refuses that
                        // variant.
                        if (!"0".equals(bean.getStock_total())) {
                            kucunTv.setText("库存:" + bean.getStock_total());
                        } else {
                            kucunTv.setText("库存:--");
                        }

                    } else {
                        // On a non-200 result the server message is toasted; bean stays null, so
                        // the commit is refused until a good reply arrives.
                        ToastUtil.showTextToast(hintMsg);
                    }
                }

                @Override
                public void onError(String currentFunction) {
                }
            }, false);
            httpSender.setContext(context);
            httpSender.sendPost();
        } else {
            // Same rule for the goods-level stock: "0" is shown as "--".
            if (!"0".equals(orderPreviewBean.getStock_total())) {
                kucunTv.setText("库存:" + orderPreviewBean.getStock_total());
            } else {
                kucunTv.setText("库存:--");
            }
        }

    }

    /**
     * Receives the committed choice, with xianJinPay for btn1 and xidouPay for btn2. Both get the
     * spec label, the quantity and the commit bean; the label is empty and the bean null when the
     * goods have no spec groups.
     */
    public interface ChoiceIF {
        void xianJinPay(String spec, int num, GuiGeCommitBean guiGeCommitBean);

        void xidouPay(String spec, int num, GuiGeCommitBean guiGeCommitBean);
    }

}
