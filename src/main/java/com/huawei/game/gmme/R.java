package com.huawei.game.gmme;

/**
 * 资源ID
 */
public final class R {
    private R() {
    }

    /**
     * string
     */
    public static final class string {
        public static int app_name = 0x7f13008e;

        private string() {
        }
    }

    /**
     * mipmap
     */
    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;

        private mipmap() {
        }
    }

    /**
     * style
     */
    public static final class style {
        public static int dialog = 0x7f140441;

        private style() {
        }
    }
}
