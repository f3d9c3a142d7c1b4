/* Part of the replacement backend (see StubServer): SMS-code and WeChat login, binding a phone, account deletion. */
package stubserver;

final class LoginRoutes {
    private static final long CODE_LIFE = 5 * 60 * 1000;

    private LoginRoutes() {
    }

    static void register(StubServer s) {
        s.route("/login/getVerificationCode", LoginRoutes::sendCode);
        s.route("/login/index", req -> {
            String mobile = req.p("mobile");
            checkCode(req, mobile);
            User u = req.store.userByMobile(mobile);
            if (u == null) {
                u = req.store.newUser();
                u.mobile = mobile;
                u.nick_name = "用户" + mobile.substring(mobile.length() - 4);
            }
            req.msg = "登录成功";
            return req.store.login(u);
        });
        s.route("/weixin/get_access_token", req -> {
            if (req.p("code").isEmpty()) {
                throw ApiError.fail("微信授权失败");
            }
            // Any non-empty code passes here without a call to WeChat's OAuth service, which would
            // check the code. The token is random, and the openid is a hash of the code, so the
            // same code always gives the same openid.
            return J.obj("access_token", J.obj("access_token", Long.toHexString(req.store.random.nextLong()),
                    "openid", "o" + Integer.toHexString(req.p("code").hashCode())));
        });
        s.route("/login/third_login", req -> {
            req.msg = "登录成功";
            return req.store.login(wxUser(req));
        });
        s.route("/login/bind_phone", req -> {
            User u = wxUser(req);
            if ("1".equals(req.p("type"))) {
                String mobile = req.p("mobile");
                checkCode(req, mobile);
                User owner = req.store.userByMobile(mobile);
                if (owner != null && owner != u) {
                    // 手机号已有账号：微信并入该账号
                    owner.unionid = u.unionid;
                    req.store.logout(u);
                    req.store.users.remove(u.id);
                    u = owner;
                } else {
                    u.mobile = mobile;
                }
                req.msg = "绑定成功";
            }
            return req.store.login(u);
        });
        s.route("/Umeng/mobileVerify", req -> {
            // Every one-click number check is refused, so a client can only log in through the
            // SMS-code route or WeChat.
            throw ApiError.fail("本机号码一键登录暂不可用，请使用验证码登录");
        });
        s.route("/User/cancellation", req -> {
            User u = req.need();
            req.store.logout(u);
            req.store.users.remove(u.id);
            req.msg = "账号已注销";
            return null;
        });
    }

    /** Makes a 4-6 digit code for the mobile and prints it in place of an SMS. */
    private static Object sendCode(Req req) {
        String mobile = req.p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.fail("请输入正确的手机号");
        }
        int digits = 4 + req.store.random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(req.store.random.nextInt(10));
        }
        req.store.codes.put(mobile, code.toString());
        req.store.codeSent.put(mobile, System.currentTimeMillis());
        System.out.println("[SMS] " + mobile + " 验证码: " + code);
        req.msg = "发送成功";
        return null;
    }

    /** A code is good once, for 5 minutes, and only the last one sent to the mobile. */
    private static void checkCode(Req req, String mobile) {
        String code = req.store.codes.get(mobile);
        if (code == null || !code.equals(req.p("code"))) {
            throw ApiError.fail("验证码错误");
        }
        req.store.codes.remove(mobile);
        if (System.currentTimeMillis() - req.store.codeSent.remove(mobile) > CODE_LIFE) {
            throw ApiError.fail("验证码已过期，请重新获取");
        }
    }

    /** The user of a WeChat unionid, created on first sight. */
    private static User wxUser(Req req) {
        String unionid = req.p("bind_unionid");
        if (unionid.isEmpty()) {
            throw ApiError.fail("微信信息缺失");
        }
        for (User u : req.store.users.values()) {
            if (unionid.equals(u.unionid)) {
                return u;
            }
        }
        User u = req.store.newUser();
        u.unionid = unionid;
        u.nick_name = req.p("nick_name");
        u.avatar = req.p("avatar");
        return u;
    }
}
