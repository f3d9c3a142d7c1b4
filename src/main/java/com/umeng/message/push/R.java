package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_union_close = 2131165596;
        public static final int umeng_union_mark = 2131165597;

        private drawable() {
        }
    }

    public static final class id {
        public static final int notification_bar_image = 2131231339;
        public static final int u_push_notification_banner_image = 2131231850;
        public static final int u_push_notification_content = 2131231851;
        public static final int u_push_notification_icon = 2131231852;
        public static final int u_push_notification_title = 2131231853;
        public static final int u_push_notification_top = 2131231854;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131427618;
        public static final int upush_notification_banner = 2131427619;

        private layout() {
        }
    }

    public static final class style {
        public static final int UPushNotifyActivity = 2131755418;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689541;

        private string() {
        }
    }
}
