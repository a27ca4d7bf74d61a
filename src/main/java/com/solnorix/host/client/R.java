package com.solnorix.host.client;

public final class R {
    public static final class string {
        public static final int err_cannot_connect_server = 0x7f0a007d;
        public static final int err_cannot_connect_server_dns_error = 0x7f0a007e;
        public static final int err_connect_server_timeout_error = 0x7f0a007f;
        public static final int err_internal_error = 0x7f0a0080;
        public static final int err_server_internal_error = 0x7f0a0081;
        public static final int err_unknown_error = 0x7f0a0082;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
    }
}
