/*
 * Centered coupon list dialog that keeps its own ArrayList of GetCouponBean, filled by the
 * constructor and later replaced by setData. It shows the list through a GeYhqAdapter built in
 * initView on that same list, and a noData view appears whenever the list is empty. Beans may
 * carry a CountDownTimer; setData and dismiss cancel every such timer before the beans are dropped
 * or the dialog closes. The caller's GeYhqAdapter.OperateIF is passed to the adapter unchanged.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GetCouponBean;
import com.calrelia.mall.ui.adapter.GeYhqAdapter;

import java.util.ArrayList;

public class GetYhqDialog extends Dialog {

    private Activity context;
    private GeYhqAdapter.OperateIF operateIF;
    private ListView listView;
    GeYhqAdapter adapter;
    private ArrayList<GetCouponBean> beans = new ArrayList<>();
    private ImageView closeIv;

    /**
     * Copies the incoming elements into the field list, so later changes to the caller's list are
     * not seen here. A null argument leaves the dialog empty.
     */
    public GetYhqDialog(Activity context, ArrayList<GetCouponBean> beans, GeYhqAdapter.OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.beans.clear();
        if (beans != null) {
            this.beans.addAll(beans);
        }
        this.operateIF = operateIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getyhq);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        adapter = new GeYhqAdapter(context, beans, operateIF);
        listView.setAdapter(adapter);

        // Zero beans makes noData visible; one or more beans hide it.
        if (beans.size() == 0) {
            findViewById(R.id.noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noData).setVisibility(View.GONE);
        }

        closeIv = findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Must run after the dialog has been shown, because the adapter and views are created in
     * onCreate. Old timers are cancelled first so that beans leaving the list stop ticking. The
     * same list object is then cleared and refilled, and the adapter built on it is notified.
     */
    public void setData(ArrayList<GetCouponBean> beans) {
        for (int i = 0; i < this.beans.size(); i++) {
            if (this.beans.get(i).timer != null) {
                this.beans.get(i).timer.cancel();
            }
        }

        this.beans.clear();
        if (beans != null) {
            this.beans.addAll(beans);
        }
        adapter.notifyDataSetChanged();

        if (this.beans.size() == 0) {
            findViewById(R.id.noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noData).setVisibility(View.GONE);
        }
    }

    private void setTimer(ArrayList<GetCouponBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            GetCouponBean bean = beans.get(i);
            if (!TextUtils.isEmpty(bean.getEnd_second())) {
                long time = Long.parseLong(bean.getEnd_second());
                bean.time = time;

                if (time > 0) {
                    bean.timer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long l) {
                            bean.time = bean.time - 1;
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    bean.timer.start();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Cancels every bean's timer before closing, so no countdown keeps firing after the dialog
        // is gone.
        for (int i = 0; i < this.beans.size(); i++) {
            GetCouponBean bean = this.beans.get(i);
            if (bean.timer != null) {
                bean.timer.cancel();
            }
        }
        super.dismiss();
    }
}
