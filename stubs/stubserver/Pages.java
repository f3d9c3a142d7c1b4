/* Part of the replacement backend (see StubServer): the H5 pages (agreements, rules) as plain HTML, and the one Lottie
 animation an answer links to (the newcomer welfare badge, json_path). */
package stubserver;

final class Pages {
    private Pages() {
    }

    static String page(String name) {
        if (name.endsWith(".json")) {
            // 一个空白的小动画
            return "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":120,\"h\":120,\"layers\":[]}";
        }
        String title;
        switch (name) {
            case "xieyi": title = "用户协议"; break;
            case "buyers": title = "买家须知"; break;
            case "yinsi": title = "隐私政策"; break;
            case "wfjs": title = "玩法介绍"; break;
            case "mfch": title = "免费拆盒"; break;
            case "qlq": title = "去领券"; break;
            case "fuwu": title = "服务协议"; break;
            case "rough": title = "喜豆说明"; break;
            case "problem": title = "常见问题"; break;
            case "platform": title = "平台服务协议"; break;
            case "wallet": title = "钱包说明"; break;
            case "kefu": title = "在线客服"; break;
            case "qywx": title = "企业微信"; break;
            case "logistics": title = "物流详情"; break;
            case "pay": title = "收银台"; break;
            default: title = name; break;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "（本地服务器的示例页面）</p></body></html>";
    }
}
