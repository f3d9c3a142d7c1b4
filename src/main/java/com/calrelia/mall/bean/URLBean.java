/*
 * Carries a flat set of switches, texts, image addresses, counts and one blind-box id that
 * configure several optional features, each as a String with its own getter and setter. Show and
 * open flags, counts and the id are all text, so callers compare flags with equals and parse
 * counts themselves. The class has no logic and no Serializable marker, so fields stay null until
 * set, and an instance cannot go through Java serialization.
 */
package com.calrelia.mall.bean;

public class URLBean {

    /**
     * Only stores whatever flag string was set; nothing in this class acts on it or ties it to the
     * risk texts below.
     */
    private String risk_is_open;
    /**
     * risk_tips and risk_tips2 are separate texts; nothing here chooses between them or joins
     * them.
     */
    private String risk_tips;
    private String risk_tips2;
    private String hw_tips;
    /**
     * ckgz and the short-named fields below keep their names as they stand; renaming one also
     * renames its getter and setter, and every caller must follow.
     */
    private String ckgz;
    //    必中
    private String wfjs;
    //    盲盒规则
    private String qlq;
    //    盲盒服务协议
    private String mfch;
    //    盲盒福利会
    private String chongchouka_is_show;
    //    重抽卡规则是否显示
    private String huishouka_is_show;
    //    回收卡
    private String lingyuan_is_show;
    //    零元起拍
    private String qiandao_is_show;
    //    签到
    private String qiandao_is_open;
    //    签到是否开启
    private String ly_manghe_id;
    //    零元参加盲盒的id
    private String lingyuan_img;
    //    零元战报图
    private String qiandao_img;
    //    签到战报图
    private String huishouka_img;
    //    回收卡图片
    private String chongchouka_img;
    //    重抽卡图片
    private String chongchouka_count;
    //    重抽卡提示
    private String chongchouka_user_count;
    //    用户重抽卡次数

    private String huishouka_count;
    //    用户回收卡次数
    private String youhuiquan_img;
    //    优惠券图片
    private String youhuiquan_is_show;
    //    优惠券显示
    private String youhuiquan_count;
    //    用户优惠券数量
    public String getHw_tips() {
        return hw_tips;
    }

    public void setHw_tips(String hw_tips) {
        this.hw_tips = hw_tips;
    }

    public String getRisk_tips() {
        return risk_tips;
    }

    public void setRisk_tips(String risk_tips) {
        this.risk_tips = risk_tips;
    }

    public String getRisk_tips2() {
        return risk_tips2;
    }

    public void setRisk_tips2(String risk_tips2) {
        this.risk_tips2 = risk_tips2;
    }

    public String getRisk_is_open() {
        return risk_is_open;
    }

    public void setRisk_is_open(String risk_is_open) {
        this.risk_is_open = risk_is_open;
    }

    public String getCkgz() {
        return ckgz;
    }

    public void setCkgz(String ckgz) {
        this.ckgz = ckgz;
    }

    public String getChongchouka_count() {
        return chongchouka_count;
    }

    /**
     * Stores the text as given; a blank or null count is kept as is and only causes trouble when a
     * caller parses it.
     */
    public void setChongchouka_count(String chongchouka_count) {
        this.chongchouka_count = chongchouka_count;
    }

    public String getHuishouka_img() {
        return huishouka_img;
    }

    public void setHuishouka_img(String huishouka_img) {
        this.huishouka_img = huishouka_img;
    }

    public String getHuishouka_count() {
        return huishouka_count;
    }

    public void setHuishouka_count(String huishouka_count) {
        this.huishouka_count = huishouka_count;
    }

    public String getLingyuan_img() {
        return lingyuan_img;
    }

    public void setLingyuan_img(String lingyuan_img) {
        this.lingyuan_img = lingyuan_img;
    }

    public String getQiandao_img() {
        return qiandao_img;
    }

    public void setQiandao_img(String qiandao_img) {
        this.qiandao_img = qiandao_img;
    }

    public String getLy_manghe_id() {
        return ly_manghe_id;
    }

    /**
     * The id is text, so matching it against another blind-box id must use equals, never ==, which
     * compares references.
     */
    public void setLy_manghe_id(String ly_manghe_id) {
        this.ly_manghe_id = ly_manghe_id;
    }

    public String getChongchouka_is_show() {
        return chongchouka_is_show;
    }

    /**
     * Each *_is_show flag is independent text; a feature counts as shown only where a caller's
     * string comparison says so, and null matches no expected value.
     */
    public void setChongchouka_is_show(String chongchouka_is_show) {
        this.chongchouka_is_show = chongchouka_is_show;
    }

    public String getHuishouka_is_show() {
        return huishouka_is_show;
    }

    public void setHuishouka_is_show(String huishouka_is_show) {
        this.huishouka_is_show = huishouka_is_show;
    }

    public String getLingyuan_is_show() {
        return lingyuan_is_show;
    }

    public void setLingyuan_is_show(String lingyuan_is_show) {
        this.lingyuan_is_show = lingyuan_is_show;
    }

    public String getQiandao_is_show() {
        return qiandao_is_show;
    }

    public void setQiandao_is_show(String qiandao_is_show) {
        this.qiandao_is_show = qiandao_is_show;
    }

    public String getQiandao_is_open() {
        return qiandao_is_open;
    }

    /**
     * The open flag is separate from qiandao_is_show, so a caller can find the sign-in entry shown
     * but not open, or the reverse, depending on how it reads both.
     */
    public void setQiandao_is_open(String qiandao_is_open) {
        this.qiandao_is_open = qiandao_is_open;
    }

    public String getChongchouka_img() {
        return chongchouka_img;
    }

    public void setChongchouka_img(String chongchouka_img) {
        this.chongchouka_img = chongchouka_img;
    }

    public String getWfjs() {
        return wfjs;
    }

    public void setWfjs(String wfjs) {
        this.wfjs = wfjs;
    }

    public String getQlq() {
        return qlq;
    }

    public void setQlq(String qlq) {
        this.qlq = qlq;
    }

    public String getMfch() {
        return mfch;
    }

    public void setMfch(String mfch) {
        this.mfch = mfch;
    }

    /**
     * Per-user counts such as this one and huishouka_count are strings; Integer.parseInt throws on
     * null or empty text, so check before converting.
     */
    public String getChongchouka_user_count() {
        return chongchouka_user_count;
    }

    public void setChongchouka_user_count(String chongchouka_user_count) {
        this.chongchouka_user_count = chongchouka_user_count;
    }

    public String getYouhuiquan_img() {
        return youhuiquan_img;
    }

    public void setYouhuiquan_img(String youhuiquan_img) {
        this.youhuiquan_img = youhuiquan_img;
    }

    public String getYouhuiquan_count() {
        return youhuiquan_count;
    }

    public void setYouhuiquan_count(String youhuiquan_count) {
        this.youhuiquan_count = youhuiquan_count;
    }

    public String getYouhuiquan_is_show() {
        return youhuiquan_is_show;
    }

    public void setYouhuiquan_is_show(String youhuiquan_is_show) {
        this.youhuiquan_is_show = youhuiquan_is_show;
    }
}
