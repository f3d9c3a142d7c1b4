/*
 * Bottom-sheet dialog for choosing one option per spec group from a list passed in with a goods
 * code, with no quantity or price. Each pick from GuiGeAdapter goes through choice(GuiGeBean,
 * GuiGeChildBean); once every group is picked, getKucun posts the code and the joined spec to
 * /manghe/goodsSpec, shows the stock and sets the button background by it. Tapping btn hands a
 * readable label and a GuiGeCommitBean carrying the variant id to ChoiceIF.choice, then dismisses.
 * A counter makes sure only the newest stock reply is applied.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GuiGeBean;
import com.calrelia.mall.bean.GuiGeChildBean;
import com.calrelia.mall.bean.GuiGeCommitBean;
import com.calrelia.mall.bean.KuCunBean;
import com.calrelia.mall.ui.adapter.GuiGeAdapter;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GuiGeDialog extends Dialog implements View.OnClickListener, GuiGeAdapter.OperateIF {
    private View llLayout;
    private TextView kucunTv, btn;
    private Activity context;
    private ImageView iv;
    private LinearLayout bottomLayout;
    private ListView listView;
    private GuiGeAdapter adapter;
    private ImageView closeIv;
    /**
     * ggid comes from the latest stock reply and is null while a lookup is pending; code is the
     * goods code sent with every lookup.
     */
    private String ggid, code;
    KuCunBean bean;
    /**
     * Incremented for each lookup; replies carrying an older number are ignored.
     */
    private int kucunSeq;
    private ChoiceIF choiceIF;
    /**
     * Spec groups handed to the adapter; the choice field of each entry holds its current pick.
     */
    ArrayList<GuiGeBean> spec;

    public GuiGeDialog(Activity context, String code, ArrayList<GuiGeBean> spec, ChoiceIF choiceIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.choiceIF = choiceIF;
        this.spec = spec;
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        llLayout = findViewById(R.id.ll_layout);
        kucunTv = (TextView) findViewById(R.id.kucunTv);
        btn = (TextView) findViewById(R.id.btn);
        iv = (ImageView) findViewById(R.id.iv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new GuiGeAdapter(context, spec, this);
        listView.setAdapter(adapter);


        closeIv.setOnClickListener(this);
        findViewById(R.id.ll_layout).setOnClickListener(this);
        btn.setOnClickListener(this);

        // No branch in onClick matches bottomLayout, so taps on it do nothing.
        bottomLayout.setOnClickListener(this);
        ArrayList<String> arrayList = new ArrayList<>();
        for (GuiGeBean guiGeBean : spec) {
            if (!TextUtils.isEmpty(guiGeBean.choice))
                arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
        }
        // The lookup runs on open only when every group already has a choice; otherwise it waits
        // for choice(GuiGeBean, GuiGeChildBean).
        if (arrayList.size() < spec.size())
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
        } else if (v.getId() == R.id.btn) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (GuiGeBean guiGeBean : spec) {
                if (!TextUtils.isEmpty(guiGeBean.choice))
                    arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
            }
            // A commit is refused, with only a log line, when a group is unpicked, no stock reply
            // is held yet, or stock is "0".
            if (arrayList.size() < spec.size() || bean == null || "0".equals(bean.getStock_total())) {
                AppUtils.showLog("请选择规格");
                return;
            }
            String spec = "";
            String specName = "";
            // Every group is picked here, so index i matches this.spec; the code writes this.spec
            // because the local String spec shadows the field. Color=Red and Size=M give specName
            // "Red,M" and spec "Color:Red;Size:M".
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == 0) {
                    specName += this.spec.get(i).choice;
                    spec += arrayList.get(i);
                } else {
                    specName += "," + this.spec.get(i).choice;
                    spec += ";" + arrayList.get(i);
                }
            }
            GuiGeCommitBean guiGeCommitBean = new GuiGeCommitBean();
            guiGeCommitBean.id = ggid;
            guiGeCommitBean.spec = spec;
            choiceIF.choice(specName, guiGeCommitBean);
            dismiss();
        }
    }


    @Override
    public void show() {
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
        bean.choice = childBean.getName();

        ArrayList<String> arrayList = new ArrayList<>();
        for (GuiGeBean guiGeBean : spec) {
            if (!TextUtils.isEmpty(guiGeBean.choice))
                arrayList.add(guiGeBean.getName() + ":" + guiGeBean.choice);
        }
        if (arrayList.size() < spec.size())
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

    private void getKucun(String spec) {
        // Clearing these first keeps btn refusing until this request's own reply arrives.
        ggid = null;
        bean = null;
        final int seq = ++kucunSeq;
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("spec", spec);
        HttpSender httpSender = new HttpSender("/manghe/goodsSpec", "商品库存详情", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String currentFunction, int resultCode, String hintMsg, String returnJson) {
                // Stale-reply check: after two quick picks, only the reply to the second one
                // updates the view.
                if (seq != kucunSeq)
                    return;

                if (resultCode == 200) {
                    bean = GsonUtil.getInstance().json2Bean(returnJson, KuCunBean.class);
                    // Stock "0" is shown as is here. The button uses bg_jianbian_red_5 for nonzero
                    // stock and bg_gray_5 for "0".
                    kucunTv.setText("库存:" + bean.getStock_total());
                    ggid = bean.getId();
                    if (!"0".equals(bean.getStock_total())) {
                        btn.setBackgroundResource(R.drawable.bg_jianbian_red_5);
                    } else {
                        btn.setBackgroundResource(R.drawable.bg_gray_5);
                    }
                } else {
                    ToastUtil.showTextToast(hintMsg);
                }
            }

            @Override
            public void onError(String currentFunction) {
            }
        }, false);
        httpSender.setContext(context);
        httpSender.sendPost();
    }

    /**
     * Receives a readable label such as "Red,M" and the commit bean holding the variant id and the
     * "name:choice" spec string.
     */
    public interface ChoiceIF {
        void choice(String spec, GuiGeCommitBean guiGeCommitBean);
    }

}
