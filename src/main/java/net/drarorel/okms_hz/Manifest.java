/*
 * Holds permission names as string constants so code can refer to each by field instead of
 * repeating the literal.
 */
package net.drarorel.okms_hz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Nested so each name reads as Manifest.permission.NAME.
     */
    public static final class permission {
        /**
         * Unlike the four below, this value does not begin with the package name.
         */
        public static final String okms_hz = "getui.permission.GetuiService.net.cnki.okms_hz";
        /**
         * The remaining constants all share the net.drarorel.okms_hz.permission prefix.
         */
        public static final String MIPUSH_RECEIVE = "net.drarorel.okms_hz.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "net.drarorel.okms_hz.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "net.drarorel.okms_hz.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "net.drarorel.okms_hz.permission.PUSH_WRITE_PROVIDER";
    }
}
