/*
 * Lists the user's redraw cards in a centred dialog that only the close icon can dismiss. It shows
 * a no-data view when the list is empty and an optional tip line. The adapter calls back into this
 * dialog to claim or use a card. Claiming posts to the server and on success notifies the owner,
 * shows a CCKSucDialog, then reloads the list so the adapter reflects the server's state. Using a
 * card is passed straight to the owner through OperateIF.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.CCKBean;
import com.calrelia.mall.bean.CCKResonpseBean;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.adapter.GeCckAdapter;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ChongChouKaDialog extends Dialog implements GeCckAdapter.OperateIF {
    private ListView listView;
    GeCckAdapter adapter;
    private ImageView closeIv;
    private Activity context;
    /**
     * Owned list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference and notifyDataSetChanged is enough.
     */
    private ArrayList<CCKBean> beans = new ArrayList<>();
    private OperateIF operateIF;
    private String tip;
    private TextView cckTip;

    public ChongChouKaDialog(Activity context, ArrayList<CCKBean> beans, String tip, OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.operateIF = operateIF;
        // The caller's entries are copied rather than kept, so later changes to the caller's list
        // do not affect this dialog; a null list leaves it empty.
        this.beans.clear();
        if (beans != null) {
            this.beans.addAll(beans);
        }
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cck);
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        cckTip = findViewById(R.id.cckTip);
        listView = findViewById(R.id.listView);
        adapter = new GeCckAdapter(context, beans, this);
        listView.setAdapter(adapter);
        // The empty-state and tip logic is repeated in getCCKData so the view stays consistent
        // after a reload.
        if (beans.size() == 0) {
            findViewById(R.id.noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noData).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip)) {
            cckTip.setText(tip);
            cckTip.setVisibility(View.VISIBLE);
        } else {
            cckTip.setVisibility(View.GONE);
        }
        closeIv = findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void lingquCCK(CCKBean bean) {
        HashMap parames = new HashMap<>();
        parames.put("chongchouka_id", bean.getId());
        parames.put("marketing_id", bean.getMarketing_id());
        HttpSender httpSender = new HttpSender("/chongchouka/receive_v2", "领取重抽卡", parames,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String s, int i, String s1, String result) {
                        AppUtils.showToast(s1);
                        // Only on status 200: the owner is told first, then the result JSON
                        // becomes the success dialog's bean, then the list is refetched.
                        if (i == 200) {
                            operateIF.lingquCCKSuc();
                            CCKSucBean sucBean = GsonUtil.getInstance().json2Bean(result, CCKSucBean.class);
                            // Passing null is allowed because CCKSucDialog.dismiss checks the
                            // callback before calling it.
                            new CCKSucDialog(context, sucBean, null).show(); //领取成功弹框
                            getCCKData();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        // A transport error sets the shared Constants.isShowYhq flag to true; a
                        // non-200 completion does not touch it.
                        Constants.isShowYhq = true;

                    }
                }, false);
        httpSender.setContext(context);
        httpSender.sendPost();
    }

    @Override
    public void useCCK(CCKBean bean) {
        operateIF.useCCK(bean);
    }

    /**
     * Reloads the card list, passing a fixed marketing id of "12" rather than the one on the
     * claimed card.
     */
    private void getCCKData() {
        HashMap parames = new HashMap<>();
        parames.put("marketing_id", "12");
        HttpSender httpSender = new HttpSender("/chongchouka/new_list", "重抽卡列表", parames,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String s, int i, String s1, String result) {
                        if (i == 200) {
                            CCKResonpseBean response = (CCKResonpseBean) GsonUtil.getInstance().json2List(result, CCKResonpseBean.class);
                            // The list is replaced whenever the response carries a data list.
                            // An empty result clears the entries and shows the no-data view.
                            if (response != null && response.getData() != null) {
                                beans.clear();
                                if (response.getData() != null) {
                                    beans.addAll(response.getData());
                                }
                                adapter.notifyDataSetChanged();
                                if (beans.size() == 0) {
                                    findViewById(R.id.noData).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.noData).setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(tip)) {
                                    cckTip.setText(tip);
                                    cckTip.setVisibility(View.VISIBLE);
                                } else {
                                    cckTip.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Failures show the server message, while transport errors are
                            // silently ignored and the current list is kept.
                            AppUtils.showToast(s1);
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                }, false);
        httpSender.setContext(context);
        httpSender.sendPost();
    }

    /**
     * Implemented by the dialog's owner: lingquCCKSuc fires after a successful claim and before
     * the list reload, and useCCK receives the card the user chose to use.
     */
    public interface OperateIF {
        void lingquCCKSuc();

        void useCCK(CCKBean bean);//使用
    }
}
