/*
 * Keeps a per-user list of at most five recently opened articles. The list is stored as JSON in
 * preferences under a fixed prefix plus the user id, and is also held in a static cache.
 * addArticle and removeArticle rebuild the list from getAllArtcle, write it back and replace the
 * cache. getAllArtcle returns the cache when it is non-empty and otherwise reloads from
 * preferences. jump turns a saved article URL into an online reader URL and opens it.
 */
package net.drarorel.okms_hz.find.floatview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.utils.Util;

/**
 * 暂存阅读列表管理类
 **/

public class FloatingWindowUtil {

    public static final String FLOATING_WINDOW_KEY = "FloatingWindowUtilkey";
    /**
     * This cache is shared with the adapter and the floating bubble. When it is null or empty, the
     * next getAllArtcle call reads from preferences.
     */
    public static List<ArticleBean> currentArtcles;

    //返回根用户信息加拼接判断唯一的一个key
    public static String getKey(){
        return FLOATING_WINDOW_KEY + HZconfig.getInstance().user.getUserId();
    }

    // 文章顺序按时间排序填入
    public static void addArticle(String title, String url){
        if (title == null || url == null) return;
        // The list is kept newest first, with duplicates dropped by URL. With stored A,B,C,D,E,
        // adding F gives F,A,B,C,D. Adding B's URL again gives B,A,C,D,E, moving B to the front
        // with the new title. Entries with a null URL are always kept.
        List<ArticleBean> newArtcles = new ArrayList<ArticleBean>();
        List<ArticleBean> oldArticles = getAllArtcle();
        // 把刚刚添加的放到第一个位置
        newArtcles.add(new ArticleBean(title, url));
        if(oldArticles!= null){
            for (int i = 0 ; i < oldArticles.size(); i++){
                ArticleBean bean = oldArticles.get(i);
                if (bean.getUrl() == null || !TextUtils.equals(url, bean.getUrl())){
                    newArtcles.add(bean);
                }
            }
        }
        //只保留最新的5条记录
        if(newArtcles.size() > 5){
            newArtcles = newArtcles.subList(0,5);
        }
        String jsonStr = new Gson().toJson(newArtcles);
        HZconfig.setPre(getKey(), jsonStr);
        currentArtcles = newArtcles;
    }

    //删除文章
    public static void removeArticle(String title, String url){
        if (title == null || url == null) return;
        // Only the URL decides which entry is removed. The title is checked for null but never
        // compared.
        List<ArticleBean> newArtcles = new ArrayList<ArticleBean>();
        List<ArticleBean> oldArticles = getAllArtcle();
        if(oldArticles!= null){
            for (int i = 0 ; i < oldArticles.size(); i++){
                ArticleBean bean = oldArticles.get(i);
                if (bean.getUrl() == null || !TextUtils.equals(url, bean.getUrl())){
                    newArtcles.add(bean);
                }
            }
        }
        newArtcles.size();
        // An empty result is still written, as an empty JSON array, so both preferences and the
        // cache reflect the removal.
        String jsonStr = new Gson().toJson(newArtcles);
        HZconfig.setPre(getKey(), jsonStr);
        currentArtcles = newArtcles;
    }

    //获取文章列表
    public static List<ArticleBean> getAllArtcle(){
        // This never returns an empty list. An empty cache falls through to preferences, and an
        // empty stored array falls through to null, which callers treat as nothing to show.
        if(currentArtcles != null && currentArtcles.size() > 0){
            return currentArtcles;
        }
        String jsonStr = HZconfig.getPre(getKey(), "");
        List<ArticleBean> articles;
        if(jsonStr != null && jsonStr.trim().length() > 0){
            Gson gson = new Gson();
            Type targetType = new TypeToken<List<ArticleBean>>() {}.getType();
            articles = gson.fromJson(jsonStr, targetType);
            if(articles != null && articles.size() > 0){
                currentArtcles = articles;
                return articles;
            }
        }
        return null;
    }

    public static void removeAllArticle(){
        // Only the cache is cleared, so the next getAllArtcle call reloads the stored list from
        // preferences.
        currentArtcles = null;
    }

    public static boolean jump(Activity activity, String url, String title){
        if(url == null) return false;
        Map<String,String> urlParamsMap = new HashMap<>();
        if(!url.contains("?")) {
            return false;
        }
        //通过字符串获取对应的文档url参数
        String prams = url.substring(url.indexOf("?")+1);
        // The query is split into key=value pairs. For ?filename=abc&dbcode=X&flag the map gets
        // filename and dbcode, while flag is skipped because split leaves fewer than two parts; a
        // pair with an empty value is skipped the same way.
        String[] strArr = prams.split("&");
        for (String str : strArr) {
            String[] keyValue = str.split("=");
            if(keyValue!= null && keyValue.length > 1){
                // If a value itself contains "=", only the part before that "=" is kept.
                urlParamsMap.put(keyValue[0],keyValue[1]);
            }
        }
        //加载线上的路径文档
        Uri uri = Uri.parse(url);
        if(uri != null) {
            String contentUrl = "https://reader.example/read/readonline.ashx?";
            String type = "xml";
            // The reader type is pdf when the URL contains pdfTryReader, and xml otherwise.
            if(url.contains("pdfTryReader")){
                type = "pdf";
            }
            String filename = urlParamsMap.get("filename");
            String dbcoder = urlParamsMap.get("dbcode");
            String fileSourceType = urlParamsMap.get("fileSourceType");
            String tabelname = urlParamsMap.get("tablename");
            Uri.Builder builder = Uri.parse(contentUrl).buildUpon();
            builder.appendQueryParameter("filename",filename);
            builder.appendQueryParameter("tablename",tabelname);
            builder.appendQueryParameter("dbcode",dbcoder);
            builder.appendQueryParameter("topic","");
            builder.appendQueryParameter("fileSourceType",fileSourceType);
            builder.appendQueryParameter("taskId","");
            builder.appendQueryParameter("from","");
            builder.appendQueryParameter("groupid","");
            builder.appendQueryParameter("appId", "YOUR_APP_ID");
            builder.appendQueryParameter("filePrimaryKey", "RWZZ20201123000");
            String real_url = builder.toString();
            // Only filename, dbcode and fileSourceType are required. A missing tablename does not
            // stop the jump.
            if(fileSourceType == null || filename == null || dbcoder == null){
                return false;
            }
            // The user's web-view parameter name and the OAuth access token are appended without
            // encoding after the built query, followed by devtype=android.
            OPenDocumentUtil.openDocument(activity, "详情", real_url + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android", type, filename, dbcoder, fileSourceType, false,title , "", "","", tabelname);
            return true;
        }

        return false;
    }
}
