/* Part of the replacement backend (see StubServer): the H5 pages (agreements, rules) as plain HTML. */
package stubserver;

final class Pages {
    private Pages() {
    }

    static String page(String name) {
        String title;
        switch (name) {
            case "xieyi": title = "用户协议"; break;
            case "buyers": title = "买家须知"; break;
            case "yinsi": title = "隐私政策"; break;
            default: title = name; break;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "（本地服务器的示例页面）</p></body></html>";
    }
}
