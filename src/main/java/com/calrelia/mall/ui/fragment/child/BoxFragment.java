/*
 * Shows boxes for one category in a two-column grid, using data fetched from the server. The
 * category id comes from the fragment arguments. When that id is "0", a second request loads
 * recommended boxes, which appear as header rows above the category list. The adapter wrapper
 * stores only placeholder type entries. Its bind methods read the real beans from tjBeans and list
 * by position, so each response callback refills its list, rebuilds the matching placeholders and
 * then calls notifyDataSetChanged. An empty-state view appears whenever the category list comes
 * back empty.
 */
package com.calrelia.mall.ui.fragment.child;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.FenLeiBoxBean;
import com.calrelia.mall.bean.FenLeiBoxListBean;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.base.BaseFragment;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.ui.view.GridDividerItemDecoration2;
import com.calrelia.mall.ui.view.GridDividerItemDecoration3;
import com.calrelia.mall.ui.view.recycle.HeaderAndFooterWrapper;
import com.calrelia.mall.ui.view.recycle.MyViewHolder;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxFragment extends BaseFragment {

    /**
     * Image loader bound to the host activity, shared by both bind methods to load each cover
     * image.
     */
    private GlideLoadUtils utils;
    /**
     * Checked in the list callback to decide whether to replace or append, but getListData sends
     * the literal "1" rather than this value.
     */
    private int page = 1;
    private int limit = 10;
    private MyHeaderAndFooterWrapper adapter;
    /**
     * Recommended beans, read by onBindHeaderViewHolder by header position; filled only when
     * cate_id is "0".
     */
    private ArrayList<FenLeiBoxBean> tjBeans = new ArrayList<>();
    /**
     * Category beans, read by onBindGeneralViewHolder by position; its size must equal the number
     * of general placeholders in the adapter.
     */
    private ArrayList<FenLeiBoxBean> list = new ArrayList<>();
    private RecyclerView recyclerView3;
    private String cate_id = "0";
    /**
     * Kept in a field, unlike the other decoration, because getTjListData later tells it how many
     * header rows there are.
     */
    private GridDividerItemDecoration2 gridDividerItemDecoration2;
    ImageView nodataIv;
    TextView nodataTv;
    View noData;

    @Override
    public void initView() {
        // Views are looked up in order here, so the fields used by the HTTP callbacks must be
        // assigned before any response is handled.
        utils = new GlideLoadUtils(getActivity());

        // Arguments must have been set before this runs. If "cate_id" is missing, cate_id becomes
        // null, which does not equal "0" and so takes the plain-category branch.
        cate_id = getArguments().getString("cate_id");

        recyclerView3 = view.findViewById(R.id.recyclerView3);

        adapter = new MyHeaderAndFooterWrapper(getActivity());

        // Two columns, so each header and each general item takes one cell. Two recommended beans
        // fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView3.setLayoutManager(gridLayoutManager);
        // 获取参数
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView3.getLayoutParams();
        // 修改
        params.setMargins(0, AppUtils.dp2px(7), 0, 0);


        // With cate_id "0", this branch adds the header-aware decoration and starts the
        // recommendation request. With any other id, for example "5", it adds
        // GridDividerItemDecoration3 and shows only the category list.
        if ("0".equals(cate_id)) {
            // The spacing is 7dp in a transparent colour, so the decoration adds gaps between
            // cells rather than visible lines.
            gridDividerItemDecoration2 = new GridDividerItemDecoration2(true, AppUtils.dp2px(7), getResources().getColor(R.color.transparent));

            recyclerView3.addItemDecoration(gridDividerItemDecoration2);
            recyclerView3.setAdapter(adapter);
            // Must run only in this branch, because its callback dereferences
            // gridDividerItemDecoration2, which is assigned only here.
            getTjListData();
        } else {
            AppUtils.showLog("其他=" + cate_id);
            recyclerView3.addItemDecoration(new GridDividerItemDecoration3(false, AppUtils
                    .dp2px(7), getResources().getColor(R.color.transparent)));
            recyclerView3.setAdapter(adapter);
        }


        // 最后别忘了重新赋值
        recyclerView3.setLayoutParams(params);


        // Runs for every category, including "0", so the recommended headers and the category list
        // are two separate requests that may finish in either order.
        getListData();
        setListener();
        nodataIv = view.findViewById(R.id.nodataIv);
        nodataTv = view.findViewById(R.id.nodataTv);
        // Must be found before any list response arrives, because the getListData callback toggles
        // its visibility.
        noData = view.findViewById(R.id.noData);
        nodataIv.setImageResource(R.mipmap.nomanghe);
        nodataTv.setText("暂无盲盒");
    }

    public void getListData() {
        // Sends page "1" and limit "100" as fixed strings, so at most what the server returns for
        // one page of up to 100 is shown and no further pages are requested.
        HashMap params = new HashMap();
        params.put("cate_id", cate_id);
        params.put("page", "1");
        params.put("limit", "100");
        HttpSender httpSenderSafe = new HttpSender("/recommend/lists", "按分类获取盲盒列表", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String from, int status, String desc, String json) {
                if (status == 200) {
                    FenLeiBoxListBean fenLeiBoxListBean = (FenLeiBoxListBean) GsonUtil.getInstance().json2List(json, FenLeiBoxListBean.class);
                    // page keeps its initial 1 here, so each successful response clears the old
                    // items and placeholders first and replaces the list instead of appending to
                    // it.
                    if (page == 1) {
                        adapter.clearItem();
                        list.clear();
                    }
                    // A null bean or null data leaves list empty, which then shows the empty-state
                    // view instead of failing.
                    if (fenLeiBoxListBean != null && fenLeiBoxListBean.getData() != null) {
                        list.addAll(fenLeiBoxListBean.getData());
                    }
                    AppUtils.showLog(list.size() + "全部列表数据");
                    // Adds one general placeholder of type 0 per bean. onBindGeneralViewHolder
                    // indexes list with generalPos, so 3 beans give placeholders 0 to 2 that bind
                    // list.get(0) to list.get(2).
                    for (int i = 0; i < list.size(); i++) {
                        adapter.addGeneral(0);
                    }
                    // Only the category list decides the empty state; recommended headers do not
                    // count, so "0" can show the empty view under visible headers.
                    if(list.size()==0){
                        noData.setVisibility(View.VISIBLE);
                    }else {
                        noData.setVisibility(View.GONE);
                    }
                    // A full refresh, because the placeholders were rebuilt rather than changed
                    // item by item.
                    adapter.notifyDataSetChanged();
                } else {
                    // Any status other than 200 shows the server's description and leaves the
                    // current items unchanged.
                    AppUtils.showToast(desc);
                }
            }

            // Network failures are ignored here, so the previous items and empty-state visibility
            // stay as they were.
            @Override
            public void onError(String from) {
            }
        }, false);
        // The context is set before sendPost so the sender has the activity when the request runs.
        httpSenderSafe.setContext(getActivity());
        httpSenderSafe.sendPost();
    }

    private void getTjListData() {
        // The recommendation endpoint takes no parameters and is not filtered by cate_id.
        HashMap params = new HashMap();
        HttpSender httpSenderSafe = new HttpSender("/recommend/index", "推荐盲盒2个", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String from, int status, String desc, String json) {
                if (status == 200) {
                    FenLeiBoxListBean fenLeiBoxListBean = (FenLeiBoxListBean) GsonUtil.getInstance().json2List(json, FenLeiBoxListBean.class);
                    // Cleared before adding, so a repeated response replaces the headers rather
                    // than duplicating them.
                    tjBeans.clear();
                    if (fenLeiBoxListBean != null && fenLeiBoxListBean.getData() != null) {
                        tjBeans.addAll(fenLeiBoxListBean.getData());
                    }
                    // The header placeholders are rebuilt to match tjBeans one to one, because
                    // onBindHeaderViewHolder reads tjBeans.get(headerPos).
                    adapter.clearHeader();
                    for (int i = 0; i < tjBeans.size(); i++) {
                        adapter.addHeader(0);
                    }

                    // Tells the decoration how many leading cells are headers. Two beans give a
                    // header count of 2, which fills the first grid row.
                    gridDividerItemDecoration2.setHeaderCount(tjBeans.size());

                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(desc);
                }
            }

            @Override
            public void onError(String from) {
            }
        }, false);
        httpSenderSafe.setContext(getActivity());
        httpSenderSafe.sendPost();
    }

    @Override
    public void onClick(View view) {
        // Only delegates to BaseFragment; no view in this class is routed through it.
        super.onClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_box;
    }

    @Override
    public String getPageName() {
        return "推荐-分类-盲盒";
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the hidden flag with the category id; showing the fragment again does not
        // reload data.
        AppUtils.showLog("显示吗=" + hidden + cate_id);

    }

    private void setListener() {
    }

    //  主main列表适配
    class MyHeaderAndFooterWrapper extends HeaderAndFooterWrapper {
        /**
         * Adapter wrapper whose header, general and footer sections map to tjBeans, list and an
         * empty spacer. Positions passed to the bind methods are relative to each section.
         */
        public MyHeaderAndFooterWrapper(Context context) {
            super(context);
        }

        @Override
        public MyViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            // Every header, whatever its headerType, uses the recommended-item layout and a
            // MyHeadViewHolder, which the header bind method casts to.
            return new MyHeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_boxtj_item, parent, false));
        }

        @Override
        public MyViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
            // Builds a footer as a blank TextView, 400 pixels tall and full width; no footer
            // placeholder is added anywhere in this class.
            TextView textView = new TextView(parent.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 400);
            textView.setLayoutParams(layoutParams);
            return MyViewHolder.createViewHolder(parent.getContext(), textView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent, int generalType) {
            // Must return MyViewHolder1, because onBindGeneralViewHolder casts the holder to that
            // type.
            return new MyViewHolder1(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_flbox_item, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPos) {
            final FenLeiBoxBean bean = tjBeans.get(headerPos);
            String localPrice = bean.getPrice();
            String localName = bean.getName();
            String localShort_name = bean.getSubheading();
            String localSales_price = bean.getPrice_selling();

            MyHeadViewHolder headViewHolder = (MyHeadViewHolder) holder;
            headViewHolder.tvName.setText(localName);
            headViewHolder.tipTv.setText(localShort_name);
            headViewHolder.bfb.setText(bean.getTips_name_prefix());
            headViewHolder.tipTv2.setText(bean.getTips_name());
            headViewHolder.tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
            // setFlags replaces all paint flags with these two, giving the market price
            // anti-aliased strike-through text.
            headViewHolder.tvPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            headViewHolder.tvPrice1.setText(localPrice);

            // Only the first header keeps the padding from the layout of cc. Every later header
            // has it set to zero. Because holders are recycled, the first header restores the
            // padding that the holder read from the layout.
            if (headerPos >= 1) {
                headViewHolder.cc.setPadding(0, 0, 0, 0);
            } else {
                headViewHolder.cc.setPadding(headViewHolder.ccPadLeft, headViewHolder.ccPadTop, headViewHolder.ccPadRight, headViewHolder.ccPadBottom);
            }
            // The market price gets a "¥" prefix here, while the other price strings are shown as
            // the server sent them.
            headViewHolder.tvPrice2.setText("¥" + bean.getPrice_market());
            headViewHolder.priceTv.setText(localSales_price);
            headViewHolder.numTv.setText(bean.getSales_count() + "人已购");
            utils.loadImage(bean.getCover(), headViewHolder.ivGoodsImg, true);
            // Only the attribute string "1" shows the tip badge. Null or any other value hides it,
            // and both cases are set because holders are reused.
            if ("1".equals(bean.getAttribute())) {
                headViewHolder.tipLayout.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.tipLayout.setVisibility(View.GONE);
            }
            headViewHolder.hotTv.setText(bean.getHot_tips());
            headViewHolder.hotTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            headViewHolder.gbTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            // A new listener is set on each bind, so the recycled holder always opens the detail
            // screen for the bean now bound to it.
            headViewHolder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPos) {
        }

        @Override
        public void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int generalPos) {
            // generalPos indexes list directly, which is valid only while list and the general
            // placeholders have the same size.
            final FenLeiBoxBean bean = list.get(generalPos);
            String localPrice = bean.getPrice();
            String localName = bean.getName();
            String localShort_name = bean.getSubheading();
            String localSales_price = bean.getPrice_selling();
            MyViewHolder1 myholder = (MyViewHolder1) holder;
            myholder.tvName.setText(localName);
            myholder.tvContent.setText(localShort_name);
            if ("1".equals(bean.getAttribute())) {
                myholder.tipLayout.setVisibility(View.VISIBLE);
            } else {
                myholder.tipLayout.setVisibility(View.GONE);
            }
            myholder.bfb.setText(bean.getTips_name_prefix());

            myholder.priceTv.setText(localSales_price);
            myholder.tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
            myholder.tvPrice1.setText(localPrice);
            myholder.tvPrice2.setText("¥" + bean.getPrice_market());
            // Same flag replacement as in the header: the market price is drawn with
            // strike-through.
            myholder.tvPrice2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

            myholder.numTv.setText(bean.getSales_count() + "人已购");
            // An empty or null mark name hides the mark badge with INVISIBLE, which keeps its
            // space so the card heights stay aligned. When the badge is hidden, the old mark texts
            // are left in place.
            if (TextUtils.isEmpty(bean.getMarks_name())) {
                myholder.tipLayout2.setVisibility(View.INVISIBLE);
            } else {
                myholder.tipLayout2.setVisibility(View.VISIBLE);
                myholder.tipTv3.setText(bean.getMarks_name());
                myholder.tipTv4.setText(bean.getMarks_en_name());
            }

            utils.loadImage(bean.getCover(), myholder.ivGoodsImg, true);
            myholder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BoxDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Extends MyViewHolder because onCreateHeaderViewHolder must return that type. It reads the
     * recommended-item layout once per inflated view.
     */
    class MyHeadViewHolder extends MyViewHolder {

        LinearLayout rlLayout;
        LinearLayout llLayout;
        View tipLayout;
        View tipLayout2;
        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        RelativeLayout priceLayout;
        ImageView yy;
        TextView tipTv;
        TextView tipTv2;
        TextView priceTv;
        TextView rmb;
        TextView tvPrice1;
        TextView tvPrice2;
        TextView numTv;
        RelativeLayout cc;
        TextView bfb;
        TextView hotTv;
        TextView gbTv;
        int ccPadLeft, ccPadTop, ccPadRight, ccPadBottom;

        public MyHeadViewHolder(View itemView) {
            super(itemView);
            tipLayout = itemView.findViewById(R.id.tipLayout);
            tipLayout2 = itemView.findViewById(R.id.tipLayout2);
            llLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            ivGoodsImg = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);

            tipTv = itemView.findViewById(R.id.tipTv);
            hotTv = itemView.findViewById(R.id.hotTv);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            yy = itemView.findViewById(R.id.yy);
            bfb = (TextView) itemView.findViewById(R.id.bfb);
            tipTv2 = itemView.findViewById(R.id.tipTv2);
            priceTv = itemView.findViewById(R.id.priceTv);
            rmb = itemView.findViewById(R.id.rmb);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            numTv = itemView.findViewById(R.id.numTv);
            gbTv = itemView.findViewById(R.id.gbTv);
            cc = (RelativeLayout) itemView.findViewById(R.id.cc);
            // The padding of cc is read at construction, before any bind can zero it, so the first
            // header can restore the layout's original values.
            ccPadLeft = cc.getPaddingLeft();
            ccPadTop = cc.getPaddingTop();
            ccPadRight = cc.getPaddingRight();
            ccPadBottom = cc.getPaddingBottom();

        }
    }

    /**
     * A plain RecyclerView.ViewHolder is enough here, because onCreateGeneralViewHolder returns
     * that base type.
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView ivGoodsImg;
        private LinearLayout rlLayout;
        private RelativeLayout llLayout;
        private RelativeLayout tipLayout2;

        private TextView bfb, tvContent;

        private RelativeLayout priceLayout;

        private RelativeLayout tipLayout;
        private ImageView yy;
        private TextView tipTv;
        private TextView tipTv2;
        private TextView tipTv3;
        private TextView tipTv4;
        private TextView tvPrice1;
        private TextView tvPrice2;
        private TextView numTv;
        private TextView priceTv;
        private TextView rmb;
        private TextView tvName;

        MyViewHolder1(View itemView) {
            super(itemView);
            rlLayout = itemView.findViewById(R.id.rl_layout);
            llLayout = itemView.findViewById(R.id.ll_layout);
            tipLayout2 = itemView.findViewById(R.id.tipLayout2);
            tipLayout = itemView.findViewById(R.id.tipLayout);
            tipTv = itemView.findViewById(R.id.tipTv);
            // The typeface is set once when the holder is created, not on each bind, since it
            // never changes with the bean.
            tipTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            ivGoodsImg = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);

            priceLayout = itemView.findViewById(R.id.priceLayout);
            yy = itemView.findViewById(R.id.yy);

            bfb = itemView.findViewById(R.id.bfb);
            tipTv2 = itemView.findViewById(R.id.tipTv2);
            tipTv3 = itemView.findViewById(R.id.tipTv3);
            tipTv4 = itemView.findViewById(R.id.tipTv4);


            priceTv = itemView.findViewById(R.id.priceTv);
            rmb = itemView.findViewById(R.id.rmb);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            numTv = itemView.findViewById(R.id.numTv);
            // Both mark texts get their typeface once here; onBindGeneralViewHolder sets only
            // their text.
            tipTv3.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            tipTv4.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        }
    }
}
