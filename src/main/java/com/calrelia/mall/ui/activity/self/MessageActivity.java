/*
 * Shows the system message list. initView binds a MessageAdapter to the shared beans list and sets
 * up the empty-state image and text. initData posts once to the message endpoint and refills that
 * list. After each successful load the empty-state view is shown or hidden depending on whether
 * the list ended up empty. On a non-200 reply only a toast appears, and the list keeps what it
 * held before.
 */
package com.calrelia.mall.ui.activity.self;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.MessageBean;
import com.calrelia.mall.bean.MessageListBean;
import com.calrelia.mall.ui.adapter.MessageAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseActivity {


    @Override
    public String getPageName() {
        return "系统消息";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_message_list;
    }

    MessageAdapter adapter;
    private ListView listView;
    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<MessageBean> beans = new ArrayList<>();
    ImageView nodataIv;
    View noData;
    TextView nodataTv;


    @Override
    protected void initView() {
        setTitle("系统消息");

        nodataIv = (ImageView) findViewById(R.id.nodataIv);
        nodataTv = (TextView) findViewById(R.id.nodataTv);
        noData = (View) findViewById(R.id.noData);

        // The empty-state content is set once here; whether it is visible is decided after each
        // load in initData.
        nodataIv.setImageResource(R.mipmap.noxiaoxi);
        nodataTv.setText("暂无消息");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MessageAdapter(this, beans);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender mHttpSender = new HttpSender("/Personal/systemMessage", "系统消息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String httpUrl, int reqCode, String msg, String data) {
                if (reqCode == 200) {
                    // The reply is parsed into a MessageListBean, and its getData items replace
                    // the current contents of beans before the adapter is notified.
                    MessageListBean bean = GsonUtil.getInstance().json2Bean(data, MessageListBean.class);
                    beans.clear();
                    beans.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // For example, zero items shows the noData view, and one or more hides it with
                    // GONE.
                    if (beans.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String httpUrl) {
            }
        }, false);
        mHttpSender.setContext(this);
        mHttpSender.sendPost();
    }

}
