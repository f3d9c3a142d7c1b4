/*
 * Holds the server addresses used by the app's HTTP code as static String fields, with no methods.
 * Most fields are relative endpoint paths that start with / and carry neither a host nor the
 * /api_v1 prefix held in server. The last group of fields are absolute H5 page URLs. Each one
 * joins host, a literal /api_v1 and a page name. CustomXmlConfig passes two of them to the one-key
 * login page as its privacy links. Log_Flag is a constant false flag.
 */
package com.calrelia.mall.utils.http;

public class HttpUrl {

    /**
     * 是不是打印日志
     **/
    public static final boolean Log_Flag = false;

    /**
     * Not final. The system property calrelia.host, when set, overrides the default address. The
     * H5 URLs below read this value once, when the class is initialised. Assigning host later
     * leaves them pointing at the old address.
     */
    public static String host = System.getProperty("calrelia.host", "https://api.mall-service.example");

    /**
     * Not final, unlike the paths below. The H5 URLs at the end also do not read it, because they
     * write /api_v1 out themselves, so reassigning server leaves them unchanged.
     */
    public static String server = "/api_v1";


    /**
     * Each relative path from here on is a final String literal, which makes it a compile-time
     * constant. A class that reads one keeps its own copy of the text, so an edited path only
     * reaches that class once it is rebuilt.
     */
    public static final String act = "/banner/activity";

    /**
     * 获取新人专享盲盒
     **/
    public static final String new_person = "/banner/new_person";

    /**
     * 手机号+验证码登录/注册
     **/
    public static final String codeLogin = "/login/index";

    /**
     * 微信登录/注册
     **/
    public static final String wxLogin = "/login/third_login";

    /**
     * 绑定手机号
     **/
    public static final String bindPhone = "/login/bind_phone";


    /**
     * 获取微信token
     **/
    public static final String wxToken = "/weixin/get_access_token";

    /**
     * 一键登录
     **/
    public static final String onekeyLogin = "/Umeng/mobileVerify";

    /**
     * app版本更新
     **/
    public static final String gengxin = "/version/index";


    /**
     * 获取分类
     **/
    public static final String getCate = "/substitutionShop/cate";
    /**
     * V2 counterpart of getCate. Both stay defined, so the caller chooses a version by picking the
     * constant.
     */
    public static final String getCate2 = "/substitutionShopV2/cate";
    /**
     * Maps to /recommend/index, which is a different path from the /recommend/lists held in
     * recommendgetlists.
     */
    public static final String tjrecommendgetlists = "/recommend/index";
    /**
     * 获取分类商品
     **/
    public static final String getGoods = "/substitutionShop/index";

    /**
     * Spelled with an upper-case S in SubstitutionShopV2, while getCate2 and cateGoodsList use
     * substitutionShopV2; each constant keeps its own spelling.
     */
    public static final String getGoods2 = "/SubstitutionShopV2/index";

    /**
     * Shares the upper-case SubstitutionShopV2 prefix of getGoods2.
     */
    public static final String getChildCate = "/SubstitutionShopV2/moreCate";


    /**
     * 获取分类商品列表
     **/
    public static final String cateGoodsList = "/substitutionShopV2/cateGoodsList";

    /**
     * payPrice, cashPayConfirm, cashPay, exchange and purchase all sit under the same upper-case
     * SubstitutionShopV2 segment.
     */
    public static final String payPrice = "/SubstitutionShopV2/payPrice";
    public static final String cashPayConfirm = "/SubstitutionShopV2/cashPayConfirm";
    public static final String cashPay = "/SubstitutionShopV2/cashPay";
    public static final String exchange = "/SubstitutionShopV2/exchange";
    public static final String purchase = "/SubstitutionShopV2/purchase";
    /**
     * 商品详情
     **/
    public static final String getGoodsDetail = "/substitutionShop/detail";

    /**
     * 获取商品规格
     **/
    public static final String goodsSpec = "/manghe/goodsSpec";

    /**
     * 下单预览
     **/
    public static final String orderPreview = "/Order/preview";

    /**
     * 提交订单
     **/
    public static final String orderconfirm = "/Order/confirm";

    /**
     * Order/pay_info
     **/
    public static final String orderpay_info = "/Order/pay_info";

    public static final String orderpaid = "/Order/paid";

    /**
     * 立即支付
     **/
    public static final String orderPay = "/Order/pay_type";

    /**
     * 商品下单预览
     **/
    public static final String goodOrderPreview = "/substitutionShop/orderPreview";
    /**
     * Pairs with goodOrderPreview; both live under /substitutionShop rather than /Order.
     */
    public static final String goodOrderConfirm = "/substitutionShop/orderConfirm";
    /**
     * Uses a lower-case /order/ segment, as do orderTryYourLuck and orderOpen, while orderpaid and
     * orderPay use /Order/.
     */
    public static final String pay_status_query = "/order/pay_status_query";

    /**
     * Both H5Order paths share the /H5Order segment.
     */
    public static final String isH5Monitor = "/H5Order/isH5Monitor";
    public static final String H5Order = "/H5Order/h5OrderUnopened";

    /**
     * The /box/ paths here are separate from the /BoxV2/ and /boxV2/ paths further down.
     */
    public static final String boxDel = "/box/del";
    public static final String packageTips = "/box/packageTips";

    public static final String buttonPrompt = "/box/buttonPrompt";

    /**
     * boxHSPreview, boxHSPreviewDetail and boxHSConfirmRecovery form one group under /box/: two
     * preview paths and a confirm path.
     */
    public static final String boxHSConfirmRecovery = "/box/confirmRecovery";

    public static final String boxHSPreviewDetail = "/box/previewDetail";

    public static final String boxHSPreview = "/box/preview";

    public static final String boxpaid = "/box/paid";

    /**
     * Upper-case SubstitutionShop here, but lower-case substitutionShop in getGoodsDetail and
     * collectionGood.
     */
    public static final String getAd = "/SubstitutionShop/advert";

    /**
     * 收藏商品
     **/
    public static final String collectionGood = "/substitutionShop/collection";

    /**
     * Points at /balance/index; the field name and the path differ, so go by the path.
     */
    public static final String selfMsg = "/balance/index";

    public static final String orderTryYourLuck = "/order/tryYourLuck";

    /**
     * 盲盒兑换商品预览
     **/
    public static final String boxPreview = "/manghe/boxPreview";

    /**
     * 盲盒发货预览
     **/
    public static final String boxDeliverPreview = "/BoxV2/deliverPreview";

    /**
     * 盲盒兑换商品提交
     **/
    public static final String boxConfirm = "/BoxV2/confirm";

    /**
     * boxIndex and shopPE use a lower-case /boxV2/, against the /BoxV2/ used by boxDeliverPreview
     * and boxConfirm.
     */
    public static final String boxIndex = "/boxV2/index";
    public static final String shopPE = "/boxV2/shopPE";


    /**
     * Points at /box/activity, which is not the /banner/activity path held in act.
     */
    public static final String boxBanner = "/box/activity";


    /**
     * 开箱
     **/
    public static final String orderOpen = "/order/openbox";

    /**
     * 获取手机验证码
     **/
    public static final String getCode = "/login/getVerificationCode";

    /**
     * 搜索
     **/
    public static final String search = "/search/search";
    /**
     * The search paths are split: searchGroup is under /substitutionShop, while search and
     * searchTerms are under /search.
     */
    public static final String searchGroup = "/substitutionShop/searchGroup";
    public static final String searchTerms = "/search/searchTerms";

    /**
     * 签到记录
     **/
    public static final String sign_record = "/Qiandao/sign_record";
    public static final String sign_search = "/Qiandao/sign_search";

    /**
     * 签到
     **/
    public static final String sign = "/Qiandao/sign";
    public static final String signRule = "/Qiandao/signRule";
    /**
     * Lives under /recommend, not under /Qiandao like the other sign paths.
     */
    public static final String qiandaoLists = "/recommend/qiandaoLists";

    public static final String recommendgetCate = "/recommend/getCate";
    public static final String recommendgetlists = "/recommend/lists";


    /**
     * 获取优惠券弹框信息
     **/
    public static final String getcoupon = "/coupon/index";

    /**
     * 是否显示首页弹框
     **/
    public static final String welcome_open = "/coupon/welcome_open";

    /**
     * 立即领取优惠券
     **/
    public static final String lingquYhq = "/coupon/receive";
    /**
     * Points at /coupon/receiveCoupon, which is distinct from the /coupon/receive path held in
     * lingquYhq.
     */
    public static final String lingqu = "/coupon/receiveCoupon";

    /**
     * 获取优惠券列表
     **/
    public static final String getYhq = "/coupon/new_list_v2";

    /**
     * 获取优惠券列表弹框信息
     **/
    public static final String yhqList = "/coupon/couponActivity";

    /**
     * 冲抽卡弹框领取
     **/
    public static final String lingqucck = "/chongchouka/receive_v2";

    /**
     * 获取冲抽卡列表
     **/
    public static final String getcck = "/chongchouka/new_list";
    public static final String getMycck = "/chongchouka/my";

    /**
     * noviceWelfare, noviceReceive and hwopen all use the /coupon segment.
     */
    public static final String noviceWelfare = "/coupon/noviceWelfare";
    public static final String noviceReceive = "/coupon/noviceReceive";
    public static final String hwopen = "/coupon/hwopen";
    /**
     * 意见反馈
     **/
    public static final String feedback = "/Personal/feedback";

    /**
     * 意见反馈分类
     **/
    public static final String feedbackCate = "/Personal/feedbackCate";

    /**
     * 我的消息
     **/
    public static final String systemMessage = "/Personal/systemMessage";
    /**
     * Two separate banner sources: /banner/index and /substitutionShop/banner.
     */
    public static final String getBanner = "/banner/index";
    public static final String getBanner_shop = "/substitutionShop/banner";

    public static final String customer = "/Personal/customer";

    /**
     * 我的优惠券
     **/
    public static final String mycoupon = "/Personal/coupon";
    /**
     * Points at /coupon/my, a different path from the /Personal/coupon held in mycoupon.
     */
    public static final String choicecoupon = "/coupon/my";

    /**
     * noOpenBox sits under /banner, while choiceyfk sits under /BoxV2 and ends in the same my
     * suffix as choicecoupon.
     */
    public static final String noOpenBox = "/banner/noOpenBox";
    public static final String choiceyfk = "/BoxV2/my";

    /**
     * 我的收藏
     **/
    public static final String myCollection = "/Personal/myCollection";

    /**
     * 地址列表
     **/
    public static final String addressList = "/User/address";

    /**
     * 添加地址
     **/
    public static final String addAddress = "/User/addAddress";

    /**
     * 编辑地址
     **/
    public static final String editAddress = "/User/editAddress";


    /**
     * QA
     **/
    public static final String problem = "/Personal/problem";

    /**
     * Among the /manghe paths, only this one carries a _v2 suffix.
     */
    public static final String getMangHeList = "/manghe/hot_v2";
    public static final String getMangHeDetail = "/manghe/detail";
    public static final String getMangHeGoodsDetail = "/manghe/goodsDetail";

    /**
     * 新人福利
     **/
    public static final String getMangHeNew = "/manghe/newcomerWelfare";
    public static final String getMangHeDanMu = "/manghe/bulletChat";
    public static final String recommendBlindBox = "/manghe/recommendBlindBox";
    public static final String shiwanState = "/manghe/shiwanState";
    public static final String blindBoxCount = "/manghe/blindBoxCount";
    public static final String blindBoxLibrary = "/manghe/blindBoxLibrary";
    public static final String mangheShopImage = "/manghe/mangheShopImage";
    public static final String mangHeStatus = "/manghe/mangHeStatus";
    /**
     * Grouped with the /manghe paths but lives under /order.
     */
    public static final String use_chongchouka = "/order/use_chongchouka";
    public static final String qywx = "/manghe/enterpriseWechat";
    public static final String userMangheList = "/manghe/userMangheList";

    public static final String propRule = "/Personal/propRule";
    public static final String myYuanshi = "/Personal/rough";
    public static final String myYuanqi = "/Personal/rawGas";
    public static final String myYuanli = "/Personal/force";
    public static final String myYuanqirecord = "/Personal/record";
    public static final String myYuanqiexchangeGoods = "/Personal/exchangeGoods";
    public static final String myordercancellation = "/Personal/cancellation";
    public static final String myorder = "/Personal/order";
    /**
     * The V3 marker is part of the path text itself.
     */
    public static final String afreshCard = "/Personal/afreshCardV3";
    public static final String orderDetails = "/Personal/orderDetails";
    public static final String confirmReceipt = "/Personal/confirmReceipt";
    public static final String delAddress = "/User/delAddress";
    /**
     * Points at /User/cancellation, which is separate from the /Personal/cancellation held in
     * myordercancellation.
     */
    public static final String cancellation = "/User/cancellation";
    /**
     * The absolute H5 page URLs that follow are the only fields here that include scheme and host.
     * CustomXmlConfig passes yszc and mjxz to the login page as its two privacy links.
     */
    public static final String city_list = "/User/city_list";


    /**
     * 买家须知
     **/
    public static final String mjxz = host + "/api_v1/h5/buyers";

    /**
     * 服务协议
     **/
    public static final String hyfwxy = host + "/api_v1/h5/fuwu";

    /**
     * 原石说明
     **/
    public static final String ysssm = host + "/api_v1/h5/rough";

    /**
     * 常见问题
     **/
    public static final String cjwt = host + "/api_v1/h5/problem";

    /**
     * 平台服务协议
     **/
    public static final String ptfwxy = host + "/api_v1/h5/platform";

    /**
     * 用户协议
     **/
    public static final String yhxy = host + "/api_v1/h5/xieyi";

    /**
     * 钱包说明
     **/
    public static final String qbssm = host + "/api_v1/h5/wallet";


    /**
     * 隐私政策
     **/
    public static final String yszc = host + "/api_v1/h5/yinsi";


}
