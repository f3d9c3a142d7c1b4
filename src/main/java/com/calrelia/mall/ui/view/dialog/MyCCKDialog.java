/*
 * Lists the user's MyCCKBean cards in a ListView, with a no-data placeholder and a close icon. The
 * dialog keeps its own beans list, filled by copying from the constructor argument (null gives an
 * empty list), and hands that same list object to MyCckAdapter. Because of that, setData can
 * replace the contents in place and only needs to notify the adapter. Each bean may carry its own
 * CountDownTimer; setData and dismiss cancel every such timer before the list is replaced or the
 * window closes. Item actions go to the adapter's OperateIF, which is passed straight through.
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
import com.calrelia.mall.bean.MyCCKBean;
import com.calrelia.mall.ui.adapter.MyCckAdapter;

import java.util.ArrayList;

/**
 * 我的抄底卡
 */

public class MyCCKDialog extends Dialog {

    private Activity context;
    private ListView listView;
    private ImageView closeIv;

    private MyCckAdapter.OperateIF operateIF;
    MyCckAdapter adapter;
    /**
     * This list is shared with the adapter. It is never reassigned, only cleared and refilled, so
     * the adapter always sees the current data.
     */
    private ArrayList<MyCCKBean> beans = new ArrayList<>();

    public MyCCKDialog(Activity context, ArrayList<MyCCKBean> beans, MyCckAdapter.OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        if (null != beans) {
            this.beans.addAll(beans);
        }
        this.operateIF = operateIF;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mycck);
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        listView = findViewById(R.id.listView);
        adapter = new MyCckAdapter(context, beans, operateIF);
        listView.setAdapter(adapter);
        // The no-data view is decided here from the list as it was at creation, and again in setData.
        if (beans.size() == 0) {
            findViewById(R.id.noData).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noData).setVisibility(View.GONE);
        }
        closeIv = findViewById(R.id.closeIv);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setData(ArrayList<MyCCKBean> beans) {
        // The outgoing beans' timers are stopped before those beans are dropped, since nothing
        // else would be able to cancel them afterwards.
        for (int i = 0; i < this.beans.size(); i++) {
            if(this.beans.get(i).timer!=null) {
                this.beans.get(i).timer.cancel();
            }
        }
        this.beans.clear();
        // A null argument makes addAll throw NullPointerException after the old list has already
        // been cleared.
        this.beans.addAll(beans);
        // adapter is null until onCreate has run. Data set before that is only stored, and it
        // appears when initView builds the adapter from the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            findViewById(R.id.noData).setVisibility(this.beans.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    private void setTimer(ArrayList<MyCCKBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            final MyCCKBean bean = beans.get(i);
            if(!TextUtils.isEmpty(bean.getEnd_second())) {
                long time = Long.parseLong(bean.getEnd_second());
                bean.time = time;
                if(time>0) {
                    bean.timer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long l) {
                            bean.time -= 1;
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
        // Cancels each bean's timer so that none keeps running after the dialog closes.
        for (int i = 0; i < beans.size(); i++) {
            MyCCKBean bean = beans.get(i);
            if(bean.timer!=null) {
                bean.timer.cancel();
            }
        }
        super.dismiss();
    }

}
