/*
 * Shows the user's blind boxes as a paged list, lets one row be selected and opened, and handles
 * what the open screen returns. getData loads a page into the list that the adapter shares, and it
 * also rechecks the guide-video button through getXrVideo. Pull-to-refresh resets the page and the
 * selection, load-more advances the page, and a failed load rolls the page back. Opening goes
 * through openBox: it plays a sound and shows an animation dialog, and only when the animation
 * finishes does it post the open request and start OpenBoxActivity for a result. onActivityResult
 * then either forwards the result and closes, or reloads the list and may chain a card-claim
 * request before the recycle dialog.
 */
package com.calrelia.mall.ui.activity.box;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxKuBean;
import com.calrelia.mall.bean.BoxKuListBean;
import com.calrelia.mall.bean.BoxOpenResultBean;
import com.calrelia.mall.bean.CCKSucBean;
import com.calrelia.mall.bean.H5OrderBean;
import com.calrelia.mall.bean.VideoBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.adapter.BoxKuAdapter;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.CCKSucDialog;
import com.calrelia.mall.ui.view.dialog.HuiShouSucDialog;
import com.calrelia.mall.ui.view.dialog.NewsVideoDialog;
import com.calrelia.mall.ui.view.dialog.OpenBoxAnimDialog;
import com.calrelia.mall.ui.view.dialog.ZheXiangYouLiDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.PlayingAssetsUtil;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter gets this activity as its OperationIF, so a per-row open action lands in open()
 * below.
 */
public class BoxKuActivity extends BaseActivity implements BoxKuAdapter.OperationIF{

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 response arrives, so
     * a failed refresh keeps the old rows.
     */
    private ArrayList<BoxKuBean> beans=new ArrayList<>();
    /**
     * One-based page number. onLoadMore increments it before the request, and getData's callbacks
     * decrement it again if that request fails.
     */
    private int page=1;
    private int limit=10;
    BoxKuAdapter adapter;
    private View xsBtn;
    ImageView openBtn;
    View noData;
    ImageView nodataIv;
    TextView nodataTv;
    /**
     * Position of the selected row in beans, with -1 meaning nothing is selected. Refresh and
     * returns from the open screen reset it, but load-more keeps it because appended rows do not
     * shift existing positions.
     */
    private int index=-1;

    OpenBoxAnimDialog dialog;

    @Override
    protected void initView() {
        // A missing or zero type extra picks the first title; any other value picks the second.
        if(getIntent().getIntExtra("type",0)==0){
            setTitle("盲盒");
        }else{
            setTitle("我的盲盒");
        }

        // When launched with isH5, a dialog for the passed order is shown first; its callback
        // opens that order with box type "0" and isSecondBuy false.
        if(getIntent().getBooleanExtra("isH5",false)){
            H5OrderBean h5OrderBean= (H5OrderBean) getIntent().getSerializableExtra("h5bean");
            ZheXiangYouLiDialog hliDialog=new ZheXiangYouLiDialog(this, h5OrderBean, new ZheXiangYouLiDialog.OperationIF() {
                @Override
                public void openBoxH5(H5OrderBean h5OrderBean) {
                    openBox(h5OrderBean.getOrder_no(),false,"0");
                }
            });
            hliDialog.show();
        }

        listView=findViewById(R.id.listView);
        refreshLayout=findViewById(R.id.refreshLayout);

        adapter=new BoxKuAdapter(this,beans,this);
        listView.setAdapter(adapter);
        xsBtn=findViewById(R.id.xsBtn);
        openBtn=findViewById(R.id.openBtn);
        nodataIv=findViewById(R.id.nodataIv);
        nodataTv=findViewById(R.id.nodataTv);
        noData=findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nomanghe);
        nodataTv.setText("暂无盲盒");
        // Page and selection are reset before reloading so that the page-1 response replaces the
        // whole list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                index=-1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; getData restores it if the load
                // fails.
                page++;
                getData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Exactly one row ends up marked: for example, tapping position 2 of 5 sets index
               // to 2, sets isChoice on beans[2] only, and clears the flag on the other four.
               index=i;
                openBtn.setImageResource(R.mipmap.boxku_open);
               for (int j=0;j<beans.size();j++){
                   if(j==i){
                       beans.get(j).isChoice=true;
                   }else {
                       beans.get(j).isChoice=false;
                   }
               }
                adapter.notifyDataSetChanged();
            }
        });

        // Both buttons use this activity as their click listener; onNoDoubleClick below tells them
        // apart by view id.
        openBtn.setOnClickListener(this);
        xsBtn.setOnClickListener(this);


    }

    @Override
    public int initLayout() {
        return R.layout.activity_box_ku;
    }

    @Override
    public String getPageName() {
        return "盲盒库";
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onNoDoubleClick(View v) {
       if(v.getId()==R.id.openBtn){
           // With no row selected, only a log line is written and no request is made.
           if(index==-1){
               AppUtils.showLog("您还没有选择盲盒");
               return;
           }
           openBox(beans.get(index).getOrder_no(),false,beans.get(index).getManghe_type_id());
       }else if(v.getId()==R.id.xsBtn){
              // The guide video needs storage read and write permission. If permission is refused,
              // a toast is shown instead of the video dialog.
              RxPermissions rxPermissions = new RxPermissions(this);
              rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                  if (aBoolean) {
                      // videoBean holds the latest getXrVideo result; the dialog passes tt == 1
                      // when this activity should close.
                      NewsVideoDialog dialog = new NewsVideoDialog(this, videoBean, new NewsVideoDialog.DissmissIF() {
                          @Override
                          public void dissmiss(int tt) {
                              if (tt == 1)
                                  finish();
                          }
                      });
                      dialog.show();
                  }else{
                      ToastUtil.showTextToast("没有获取到相关权限，播放失败");
                  }
              });

       }
        super.onNoDoubleClick(v);
    }

    private VideoBean videoBean;

    /**
     * Posts to the new-user guide endpoint on every getData call, so the button's visibility is
     * rechecked on each refresh and page load. The button is shown only when is_show equals "1".
     * Network errors are ignored.
     */
    private void getXrVideo() {
        HashMap<String,String> param=new HashMap<>();
        HttpSender httpSender= new HttpSender("/banner/new_person", "新人引导", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if(code==200){
                   videoBean= GsonUtil.getInstance().json2Bean(data,VideoBean.class);
                   if("1".equals(videoBean.getIs_show())){
                       xsBtn.setVisibility(View.VISIBLE);
                   }else {
                       xsBtn.setVisibility(View.GONE);
                   }
                }else {
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {

            }
        },false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public void open(BoxKuBean dataBean) {
        openBox(dataBean.getOrder_no(),false,dataBean.getManghe_type_id());
    }

    /**
     * Used by the selected-row button, the adapter row action and the H5 dialog; isSecondBuy and
     * boxType are not sent with the request and are only passed on to the result screen.
     */
    public void openBox(String orderno, boolean isSecondBuy, String boxType) {
        PlayingAssetsUtil util = new PlayingAssetsUtil();
        util.playMusic(this, "ok_music.mp3");
        // The open request is deferred to the animation dialog's finish callback, so the server
        // call starts only after the animation ends.
        dialog = new OpenBoxAnimDialog(this, new OpenBoxAnimDialog.FinishIF() {
            @Override
            public void finish() {
                HashMap<String, String> params = new HashMap<>();
                params.put("order_no", orderno);
                HttpSender httpSender = new HttpSender("/order/openbox", "开盒中奖列表", params, new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String tag, int code, String msg, String data) {
                        if (code == 200) {
                            BoxOpenResultBean boxOpenResultBean = GsonUtil.getInstance().json2Bean(data, BoxOpenResultBean.class);
                            // OpenBoxActivity is started only when the response has at least one
                            // prize entry; otherwise the dialog is just dismissed.
                            if (boxOpenResultBean != null && boxOpenResultBean.getData().size() > 0) {
                                Intent intent = new Intent(BoxKuActivity.this, OpenBoxActivity.class);
                                intent.putExtra("bean", boxOpenResultBean);
                                intent.putExtra("orderNo", orderno);
                                intent.putExtra("boxType", boxType);
                                intent.putExtra("isSecondBuy", isSecondBuy);
                                // The request code 2184 is matched in onActivityResult.
                                startActivityForResult(intent, 2184);
                            }
                        } else {
                            AppUtils.showToast(msg);
                        }
                        // The animation dialog is dismissed on every outcome: on success, on a
                        // non-200 code, and in onError.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String msg) {
                        dialog.dismiss();
                    }
                }, false);
                httpSender.setContext(BoxKuActivity.this);
                httpSender.sendPost();
            }
        });
        dialog.show();
        // Status-bar styling is applied to the dialog after it is shown.
        ImmersionBar.with(this, dialog)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes from the open screen: 1 passes the data back to this screen's caller and
        // closes. 2 reloads the first page, then shows the card or recycle dialog. Anything else
        // reloads the first page.
        if (requestCode == 2184) {
            if (resultCode == 1) {
                setResult(1, data);
                finish();
            } else if (resultCode == 2) {
                page = 1;
                index = -1;
                getData();
                // An id of "0" means there is no card to claim. Any other value goes to lingquCCK,
                // and so does a missing extra, because "0".equals(null) is false.
                String chongchouka_id = data.getStringExtra("chongchouka_id");
                if (!"0".equals(chongchouka_id)) {
                    lingquCCK(data, chongchouka_id);
                } else {
                    showHuiShouSucDialog(data);
                }
            } else {
                page = 1;
                index = -1;
                // initData only calls getData, so this reloads the same way as the result-code-2
                // branch but without showing any dialog.
                initData();
            }
        }
        // super runs for every request code, including ones not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each outcome ends in the recycle dialog. A 200 response first shows the card dialog and
     * opens the recycle dialog when that dialog is dismissed. A non-200 code goes straight to the
     * recycle dialog. onError does the same and also sets the global isShowYhq flag.
     */
    public void lingquCCK(Intent finalData, String chongchouka_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chongchouka_id", chongchouka_id);
        HttpSender httpSender = new HttpSender("/chongchouka/receive", "领取重抽卡", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                if (code == 200) {
                    CCKSucBean cckSucBean = GsonUtil.getInstance().json2Bean(data, CCKSucBean.class);
                    CCKSucDialog cckSucDialog = new CCKSucDialog(BoxKuActivity.this, cckSucBean, new CCKSucDialog.DissmissIF() {
                        @Override
                        public void afterDissmiss() {
                            showHuiShouSucDialog(finalData);
                        }
                    });
                    cckSucDialog.show();
                } else
                    showHuiShouSucDialog(finalData);

            }

            @Override
            public void onError(String msg) {
                showHuiShouSucDialog(finalData);
                Constants.isShowYhq = true;
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    public void showHuiShouSucDialog(Intent finalData) {
        // The result extras default to false, null and -1 when absent; the dialog's close callback
        // does nothing.
        boolean isZero = finalData.getBooleanExtra("isZero", false);
        String money = finalData.getStringExtra("money");
        int indexmy = finalData.getIntExtra("indexMy", -1);
        HuiShouSucDialog huiShouSucDialog = new HuiShouSucDialog(this, isZero, money, indexmy, new HuiShouSucDialog.OperateIF() {
            @Override
            public void close() {
            }
        });
        huiShouSucDialog.show();
    }

    private void getData(){

        getXrVideo();

        HashMap<String,String> param=new HashMap<>();
        param.put("page", page+"");
        param.put("limit", limit+"");
        HttpSender httpSender= new HttpSender("/manghe/blindBoxLibrary", "盲盒库", param, new MyOnHttpResListener() {
            @Override
            public void onComplete(String tag, int code, String msg, String data) {
                // One callback serves both refresh and load-more, so both indicators are stopped
                // on every response.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(code==200){
                    BoxKuListBean boxKuBeans=GsonUtil.getInstance().json2Bean(data, BoxKuListBean.class);
                    // Page 1 replaces the list and later pages append to it. For example, a third
                    // page of 10 rows grows beans from 20 to 30.
                    if(page==1){
                        beans.clear();
                    }
                    beans.addAll(boxKuBeans.getData());
                    adapter.notifyDataSetChanged();
                    // The empty view depends on the total list size, not on this page alone, so an
                    // empty later page still leaves the earlier rows visible.
                    if(beans.size()==0){
                        noData.setVisibility(View.VISIBLE);
                    }else {
                        noData.setVisibility(View.GONE);
                    }
                }else {
                    // Undoes the increment made in onLoadMore so the next load-more asks for the
                    // same page again. Page 1 is never decremented.
                    if(page>1){
                        page--;
                    }
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(page>1){
                    page--;
                }
            }
        },false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }
}
