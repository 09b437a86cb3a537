package net.drarorel.okms_hz.net;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.login.model.UserManager;

/**
 * Server addresses and app credentials for the typed login name. A name ending in "@dev" selects
 * the development server and is sent without that suffix.
 */
public class ApiSet {
    public static final String SERVER_IP = "https://server.example";
    public static final String SERVER_IP_DEV = "http://km.dev.example";
    public static final String LOGIN_IP = "https://avatars.example";
    public static final String WENKU_IP = "https://wenku.docs.example";
    public static final String WEB_VIEW_PARA = "LID";
    public static final String APP_ID = "okms_hz_app";
    public static final String APP_KEY = "okms_hz_key";
    public static final int P_KEY = 1234;
    private static final String DEV = "@dev";

    /**
     * Sets appId, appkey, pkey, the hosts and webViewPara on the current user and stores the
     * loginIP and serverIP preferences.
     *
     * @return the login name without the "@dev" suffix
     */
    public static String initHost(String loginName) {
        String userName = loginName == null ? "" : loginName;
        boolean isDev = userName.contains(DEV);
        if (isDev) {
            userName = userName.substring(0, userName.indexOf(DEV));
        }
        String serverIP = isDev ? SERVER_IP_DEV : SERVER_IP;
        if (HZconfig.getInstance().user == null) {
            HZconfig.getInstance().user = new UserManager();
        }
        UserManager user = HZconfig.getInstance().user;
        user.setAppId(APP_ID);
        user.setAppkey(APP_KEY);
        user.setPkey(String.valueOf(P_KEY));
        user.setServerIP(serverIP);
        user.setLoginIP(LOGIN_IP);
        user.setWenkuIP(WENKU_IP);
        user.setCourseIP(serverIP);
        user.setTestJyfIp(serverIP);
        user.setWebViewPara(WEB_VIEW_PARA);
        HZconfig.setPre("loginIP", LOGIN_IP);
        HZconfig.setPre("serverIP", serverIP);
        return userName;
    }

    /**
     * The host for a Domain-Name header value, or the server when the name is unknown.
     */
    static String getDomainHost(String domainName) {
        UserManager user = HZconfig.getInstance().user;
        String host = null;
        String def = SERVER_IP;
        if ("login_name".equals(domainName)) {
            host = user == null ? null : user.getLoginIP();
            def = LOGIN_IP;
        } else if ("wen_ku".equals(domainName)) {
            host = user == null ? null : user.getWenkuIP();
            def = WENKU_IP;
        } else if ("HZ_TEST_FIND".equals(domainName)) {
            host = user == null ? null : user.getCourseIP();
        } else if ("HZ_TEST_DISCUSS".equals(domainName)) {
            host = user == null ? null : user.getTestJyfIp();
        } else {
            host = getServerHost();
        }
        return host == null || host.trim().length() == 0 ? def : host;
    }

    /**
     * The user's server, or the default one before initHost has run.
     */
    public static String getServerHost() {
        UserManager user = HZconfig.getInstance().user;
        String host = user == null ? null : user.getServerIP();
        return host == null || host.trim().length() == 0 ? SERVER_IP : host;
    }
}
