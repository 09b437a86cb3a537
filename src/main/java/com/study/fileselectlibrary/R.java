package com.study.fileselectlibrary;

/**
 * The resources of this library live in the app's own res/, so its R names the app's ids.
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int list_directory_item = net.drarorel.okms_hz.R.layout.list_directory_item;
        public static final int list_file_item = net.drarorel.okms_hz.R.layout.list_file_item;
        public static final int item_okcs_file_layout = net.drarorel.okms_hz.R.layout.item_okcs_file_layout;
        public static final int dialog_network_tips = net.drarorel.okms_hz.R.layout.dialog_network_tips;
    }

    public static final class id {
        public static final int iv = net.drarorel.okms_hz.R.id.iv;
        public static final int cb = net.drarorel.okms_hz.R.id.cb;
        public static final int tv_name = net.drarorel.okms_hz.R.id.tv_name;
        public static final int tv_size = net.drarorel.okms_hz.R.id.tv_size;
        public static final int tv_time = net.drarorel.okms_hz.R.id.tv_time;
        public static final int net_warning_cancelBtn = net.drarorel.okms_hz.R.id.net_warning_cancelBtn;
        public static final int net_warning_sureBtn = net.drarorel.okms_hz.R.id.net_warning_sureBtn;
        public static final int net_warning_text = net.drarorel.okms_hz.R.id.net_warning_text;
    }

    public static final class drawable {
        public static final int okms_word = net.drarorel.okms_hz.R.drawable.okms_word;
        public static final int okms_ppt = net.drarorel.okms_hz.R.drawable.okms_ppt;
        public static final int okms_pdf = net.drarorel.okms_hz.R.drawable.okms_pdf;
        public static final int okms_caj = net.drarorel.okms_hz.R.drawable.okms_caj;
        public static final int okms_txt = net.drarorel.okms_hz.R.drawable.okms_txt;
        public static final int okms_xls = net.drarorel.okms_hz.R.drawable.okms_xls;
        public static final int okms_mp3 = net.drarorel.okms_hz.R.drawable.okms_mp3;
        public static final int okms_mp4 = net.drarorel.okms_hz.R.drawable.okms_mp4;
        public static final int okms_zip = net.drarorel.okms_hz.R.drawable.okms_zip;
        public static final int okms_png = net.drarorel.okms_hz.R.drawable.okms_png;
        public static final int okms_gif = net.drarorel.okms_hz.R.drawable.okms_gif;
        public static final int okms_other = net.drarorel.okms_hz.R.drawable.okms_other;
        public static final int type_doc = net.drarorel.okms_hz.R.drawable.type_doc;
        public static final int type_ppt = net.drarorel.okms_hz.R.drawable.type_ppt;
        public static final int type_txt = net.drarorel.okms_hz.R.drawable.type_txt;
        public static final int type_other = net.drarorel.okms_hz.R.drawable.type_other;
    }

    public static final class style {
        public static final int RemindDialog = net.drarorel.okms_hz.R.style.RemindDialog;
    }
}
