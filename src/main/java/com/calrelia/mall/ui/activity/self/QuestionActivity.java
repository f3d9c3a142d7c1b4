/*
 * Shows a question list loaded from /Personal/problem and offers two entry points, customer
 * service and feedback. The intent extra "type" (default 0) only chooses between two titles in
 * getPageName and initView; the loaded data does not depend on it. initData fills the beans list
 * shared with the adapter. The service button fetches /Personal/customer and then either lets the
 * user pick an entry in KeFuDialog or opens the only entry directly in WebViewActivity. The
 * feedback text starts FeedbackActivity.
 */
package com.calrelia.mall.ui.activity.self;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.KeFuBean;
import com.calrelia.mall.bean.QuestionBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.adapter.QuestionAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.KeFuDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionActivity extends BaseActivity {
    private TextView tsjy;
    private ListView listView;
    QuestionAdapter adapter;
    private ArrayList<QuestionBean> beans = new ArrayList<>();

    @Override
    public String getPageName() {
        // A missing extra reads as 0 and gives the first title; any other value gives the second.
        if (getIntent().getIntExtra("type", 0) == 0) {
            return "常见问题";
        } else {
            return "投诉建议";
        }

    }

    @Override
    protected void initView() {
        if (getIntent().getIntExtra("type", 0) == 0) {
            setTitle("常见问题");
        } else {
            setTitle("投诉建议");
        }
        tsjy = findViewById(R.id.tsjy);
        listView = findViewById(R.id.listView);
        // The adapter shares beans; initData refills that same instance in place.
        adapter = new QuestionAdapter(this, beans);
        listView.setAdapter(adapter);
        // Each tap sends a fresh customer-service request; nothing from an earlier tap is cached.
        findViewById(R.id.kefuBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeFuData();
            }
        });
        tsjy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getKeFuData() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender sender = new HttpSender("/Personal/customer", "客服信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                if (code == 200) {
                    // This local list shadows the question-list field and holds customer-service
                    // entries only.
                    ArrayList<KeFuBean> beans = (ArrayList<KeFuBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<KeFuBean>>() {
                    }.getType());
                    // An empty list does nothing. Non-200 codes and transport errors are also
                    // silent here, with no toast.
                    if (beans.size() > 0) {
                        // Several entries open a chooser dialog. Exactly one entry skips the
                        // dialog and opens its link, with its title, in WebViewActivity.
                        if (beans.size() > 1) {
                            new KeFuDialog(QuestionActivity.this, beans).show();
                        } else {
                            Intent intent = new Intent(QuestionActivity.this, WebViewActivity.class);
                            intent.putExtra("title", beans.get(0).getTitle());
                            intent.putExtra("url", beans.get(0).getLink());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender sender = new HttpSender("/Personal/problem", "常见问题", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String name, int code, String msg, String data) {
                if (code == 200) {
                    // Parsed into a local list that shadows the field.
                    ArrayList<QuestionBean> beans = (ArrayList<QuestionBean>) GsonUtil.getInstance().json2List(data, new TypeToken<List<QuestionBean>>() {
                    }.getType());
                    // The field is therefore reached through the outer instance: it is cleared and
                    // refilled so the adapter's list reflects the reply, and a non-200 code shows
                    // the server message instead.
                    QuestionActivity.this.beans.clear();
                    QuestionActivity.this.beans.addAll(beans);
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_question_list;
    }
}
