/*
 * Builds outgoing chat messages and sends each by type. Text, location and notice messages go
 * straight to the socket manager, and image-text messages go through MQTT. Images and voice are
 * uploaded over HTTP first. Files and video are first checked by MD5 against the server and
 * uploaded only when the server lacks them. Uploads and checks run on a pooled background thread;
 * on success, msg is replaced by the server's returned content, the message is sent through the
 * socket manager, and the single registered listener is notified.
 */
package net.drarorel.okms_hz.chat.chat.helper;

import android.util.Log;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.MQTT.MQTTManager;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.utils.FileUtil;
import net.drarorel.okms_hz.utils.ThreadManager;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 执行消息的发送操作，并通过监听回调发送结果
 */

public class SendMessageHelper {
    /**
     * volatile so that a thread in the double-checked getInstance sees a fully built instance, not
     * a half-initialised one.
     */
    private static volatile SendMessageHelper mInstnce;
    private OnMessageBackListener onMessageBackListener;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static SendMessageHelper getInstance() {
        if (mInstnce == null) {
            synchronized (SendMessageHelper.class) {
                if (mInstnce == null) {
                    mInstnce = new SendMessageHelper();
                }
            }
        }
        return mInstnce;
    }

    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    public void setOnMessageBackListener(OnMessageBackListener onMessageBackListener) {
        this.onMessageBackListener = onMessageBackListener;
    }

    /**
     * Makes a new message from the current user with a random 32-hex-character id1 (a UUID with
     * its dashes removed), the fixed id0 "1000", a timestamp to the second and cleared summary,
     * quote and topic fields; msgtype and msg are left for a send method to fill.
     */
    public ImMsgModel getImMsgModel(String touid, String torealname, boolean isgroup) {
        ImMsgModel imMsgModel = new ImMsgModel();
        imMsgModel.fromuid = HZconfig.getInstance().user.getUserId();
        imMsgModel.touid = touid;
        imMsgModel.fromrealname = HZconfig.getInstance().user.getRealName();
        imMsgModel.torealname = torealname;
        imMsgModel.id1 = UUID.randomUUID().toString().replaceAll("-", "");
        imMsgModel.id0 = "1000";
        // The time is formatted from whole seconds, and showTime is parsed back from that same
        // string so the two always agree.
        imMsgModel.msgtime = TimeTools.TimeStamp2Date((System.currentTimeMillis() / 1000), "yyyy/MM/dd HH:mm:ss");
        imMsgModel.showTime = TimeTools.getStringToDate(imMsgModel.msgtime, "yyyy/MM/dd HH:mm:ss");
        imMsgModel.isgroup = isgroup ? 1 : 0;
        imMsgModel.isSummary = 0;
        imMsgModel.success = 0;
        imMsgModel.subjectId = "";
        imMsgModel.subjectTitle = "";
        imMsgModel.quoteId = 0;
        imMsgModel.quoteContent = "";
        // Records id1 in the shared sendSetIds collection at creation, before any send is
        // attempted.
        HZconfig.getInstance().sendSetIds.add(imMsgModel.id1);
        return imMsgModel;
    }

    public void sendMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        // With a map, the type comes from its "type" entry, which must be present and numeric or
        // parseInt throws; with a null map, the model's own msgtype is used and the model is sent
        // as already filled.
        int type=map!=null?Integer.parseInt(map.get("type")):imMsgModel.msgtype;
        switch (type) {
            case 0:
                sendTextMessage(imMsgModel, map);
                break;
            case 1:
                sendImageMessage(imMsgModel, map);
                break;
            case 2:
                sendFileMessage(imMsgModel, map);
                break;
            case 3:
                sendGRAPHICMessage(imMsgModel, map);
                break;
            case 4:
                sendVoiceMessage(imMsgModel, map);
                break;
            case 5:
                sendLocationMessage(imMsgModel, map);
                break;
            // Type 6, type 8 and any other value match no case, so nothing is sent; notice
            // messages (type 8) go through sendNoticeMessage directly.
            case 7:
                sendVideoMessage(imMsgModel, map);
                break;
        }
    }

    /**
     * 发送文本消息
     *
     * @param imMsgModel
     */
    public void sendTextMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 0;
            imMsgModel.msg = map.get("content");
            if (map.get("isSummary") == null) {
                imMsgModel.isSummary = 0;
            } else {
                imMsgModel.isSummary = Integer.parseInt(map.get("isSummary"));
            }
            // quoteId must be present and numeric in the map, or parseInt throws before anything
            // is sent.
            imMsgModel.quoteId = Integer.parseInt(map.get("quoteId"));
            imMsgModel.quoteContent = map.get("quoteContent");
        }

        SocketChatMannager.getInstance().sendMessageToFriend(imMsgModel);
    }

    /**
     * 发送图片消息
     *
     * @param imMsgModel
     */
    public void sendImageMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 1;
            imMsgModel.msg = map.get("content");
        }
        // The image is not sent here: it is uploaded first and sent only after the server replies
        // with its content.
        uploadIMGorVol(imMsgModel);
    }

    /**
     * 发送图文消息
     *
     * @param imMsgModel
     * @param map
     */
    public void sendGRAPHICMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 3;
            imMsgModel.msg = map.get("content");
            List<String> list = new ArrayList<>();
            // "[**]" is a regex character class that matches one asterisk, so "a**b" splits into
            // "a", "", "b", and trailing empty parts are dropped.
            String strList[] = map.get("imageList").split("[**]");
            list.addAll(Arrays.asList(strList));
            imMsgModel.imglist = list;
            if (map.get("topicid") == null) {
                imMsgModel.subjectId = "";
            } else {
                imMsgModel.subjectId = map.get("topicid");
            }
            if (map.get("topictitle") == null) {
                imMsgModel.subjectTitle = "";
            } else {
                imMsgModel.subjectTitle = map.get("topictitle");
            }
            if (map.get("isSummary") == null) {
                imMsgModel.isSummary = 0;
            } else {
                imMsgModel.isSummary = Integer.parseInt(map.get("isSummary"));
            }
            imMsgModel.quoteId = Integer.parseInt(map.get("quoteId"));
            imMsgModel.quoteContent = map.get("quoteContent");
            Log.d("sendGRAPHICMessage", "sendGRAPHICMessage: " + imMsgModel.msg);
        }
        // Image-text messages go through MQTT, unlike the socket route used for text.
        MQTTManager.getInstance().sendGRFMessageToFriend(imMsgModel);
    }

    /**
     * 发送文件消息
     *
     * @param imMsgModel
     */
    public void sendFileMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            // content is "name;path". The suffix is taken after the last dot of the name; for
            // example "photo.JPG;/sdcard/x.jpg" gives "JPG", which lowercases to "jpg", so content
            // becomes "/sdcard/x.jpg" and the message is re-sent as an image.
            String file = map.get("content").split(";")[0];
            String suffix;
            if (file != null) {
                String strArray[] = file.split("\\.");
                if (strArray != null && strArray.length > 0) {
                    suffix = strArray[strArray.length - 1];
                    //图片后缀判断
                    if (Arrays.asList("png", "jpg", "jpeg", "gif", "bmp").contains(suffix.toLowerCase(Locale.ROOT))) {
                        map.put("content", map.get("content").split(";")[1]);
                        sendImageMessage(imMsgModel, map);
                        return;
                    }

                }
            }
            // Files that are not images keep the name part in filename and the path part in msg; a
            // "duration" entry must be present and numeric.
            imMsgModel.msg = map.get("content");
            Log.e("fileString", imMsgModel.msg);
            imMsgModel.msgtype = 2;
            imMsgModel.filename = imMsgModel.msg.split(";")[0];
            Log.e("filename", imMsgModel.filename);
            imMsgModel.msg = imMsgModel.msg.split(";")[1];
            Log.e("imMsgModel.msg", imMsgModel.msg);
            imMsgModel.duration = Integer.parseInt(map.get("duration"));

        }
        // The MD5 is computed on the calling thread, as an argument, before fileMD5check hands
        // work to the pool.
        fileMD5check(FileUtil.getFileMD5(new File(imMsgModel.msg)), imMsgModel);
    }

    /**
     * 发送语音消息
     *
     * @param imMsgModel
     */
    public void sendVoiceMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 4;
            imMsgModel.msg = map.get("content");
            imMsgModel.duration = Integer.parseInt(map.get("duration"));
        }
        uploadIMGorVol(imMsgModel);
    }

    /**
     * 发送位置信息
     *
     * @param imMsgModel
     */
    public void sendLocationMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 5;
            // content is "label;a;b[;map]". For example "Park;30.1;120.2" sets msg "Park",
            // filename "30.1,120.2" and mapString "Park", since there is no fourth part. With
            // fewer than three parts the fields stay as they were, but the message is still sent.
            String locationStr[] = map.get("content").split(";");
            if (locationStr.length > 2) {
                imMsgModel.msg = locationStr[0];
                imMsgModel.filename = locationStr[1] + "," + locationStr[2];
                imMsgModel.mapString = locationStr.length > 3 && locationStr[3] != null ? locationStr[3] : imMsgModel.msg;
            }
        }
        SocketChatMannager.getInstance().sendMessageToFriend(imMsgModel);
    }

    /**
     * 发送视频信息
     *
     * @param imMsgModel
     */
    public void sendVideoMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 7;
            imMsgModel.msg = map.get("content");
            // Video content uses the same "name;path" layout as files: filename takes the name and
            // msg takes the local path.
            imMsgModel.filename = imMsgModel.msg.split(";")[0];
            Log.e("filename", imMsgModel.filename);
            imMsgModel.msg = imMsgModel.msg.split(";")[1];
            Log.e("imMsgModel.msg", imMsgModel.msg);
            imMsgModel.duration = Integer.parseInt(map.get("duration"));
        }
        fileMD5check(FileUtil.getFileMD5(new File(imMsgModel.msg)), imMsgModel);
    }

    /**
     * 发送公告消息
     *
     * @param imMsgModel
     * @param map
     */
    public void sendNoticeMessage(ImMsgModel imMsgModel, HashMap<String, String> map) {
        if (map != null) {
            imMsgModel.msgtype = 8;
            imMsgModel.msg = map.get("content");
        }
        SocketChatMannager.getInstance().sendMessageToFriend(imMsgModel);
    }


    /**
     * 上传图片还有声音的
     *
     * @param imMsgModel
     */
    public void uploadIMGorVol(ImMsgModel imMsgModel) {
        // Runs on the long-task pool, because OkHttp's execute blocks until the response arrives.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String url;
                String mediaType;
                String fileType;
                String mediaTypeImgVod = "image/jpg";
                // Every branch posts to the same upload path and differs only in media type and
                // extension. Voice uses "mp3"/".mp3", files take the type from filename, video
                // takes it from the msg path, and anything else uses "image/jpg" with ".png".
                if (imMsgModel.msgtype == 4) {
                    url = HZconfig.getInstance().user.getServerIP() + "/hzimapi/file/upload";
                    mediaType = "mp3";
                    fileType = ".mp3";
                } else if (imMsgModel.msgtype == 2) {
                    url = HZconfig.getInstance().user.getServerIP() + "/hzimapi/file/upload";
                    mediaType = FileUtil.selectFileType(imMsgModel.filename);
                    fileType = "." + mediaType;
                } else if (imMsgModel.msgtype == 7) {
                    url = HZconfig.getInstance().user.getServerIP() + "/hzimapi/file/upload";
                    mediaType = FileUtil.selectFileType(imMsgModel.msg);
                    fileType = "." + mediaType;
                } else {
                    url = HZconfig.getInstance().user.getServerIP() + "/hzimapi/file/upload";
                    mediaType = mediaTypeImgVod;
                    fileType = ".png";
                }
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part is named with the current seconds since the epoch plus the extension;
                // when msg is the literal "zhuanfa", the file is read from the path held in
                // filename instead.
                builder.addFormDataPart("file",
                        (int) (System.currentTimeMillis() / 1000) + fileType,
                        RequestBody.create(MediaType.parse(mediaType), new File("zhuanfa".equals(imMsgModel.msg) ? imMsgModel.filename : imMsgModel.msg)));
                builder.addFormDataPart("touid", imMsgModel.touid);
                builder.addFormDataPart("userId", imMsgModel.fromuid);
                builder.addFormDataPart("isgroup", "" + imMsgModel.isgroup);
                try {
                    Log.e("上传前-----", imMsgModel.msg);
                    Request request = new Request.Builder()
                            .header("ignore-identity", "true")
                            .header("accesstoken", Util.getOAuthAccessToken())
                            .url(url)
                            .post(builder.build())
                            .build();
                    // A new client is built for each upload, with 120-second connect, read and
                    // write timeouts.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(120, TimeUnit.SECONDS)
                            .readTimeout(120, TimeUnit.SECONDS)
                            .writeTimeout(120, TimeUnit.SECONDS)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        try {
                            String jsonString = response.body().string();
                            Log.e("解析前", jsonString);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // The server's content replaces the local path in msg before sending,
                            // so the message sent out carries the server's value rather than a
                            // device path.
                            if (jsonObject.optBoolean("success")) {
                                Log.e("上传后-----", jsonObject.optString("content"));
                                imMsgModel.msg = jsonObject.optString("content");

                                SocketChatMannager.getInstance().sendMessageToFriend(imMsgModel);
                                if (onMessageBackListener != null) {
                                    onMessageBackListener.notifyTOhome(imMsgModel);
                                }
                            } else {
                                // A reply marked not successful shows a toast and the message is
                                // not sent; a non-2xx HTTP status sends nothing and shows nothing.
                                HZconfig.showToast("发生错误！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadManager.getLongPool().execute(runnable);
    }


    /**
     * 文件md5查重，服务器没有该文件时再上传
     */

    public void fileMD5check(String md5, ImMsgModel imMsgModel) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the file name is URL-encoded (UTF-8); the MD5 goes into the query as
                    // given.
                    String url = HZconfig.getInstance().user.getServerIP() + "/hzimapi/file/check?md5=" + md5 + "&fileName=" + URLEncoder.encode(imMsgModel.filename, "UTF-8");
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(120, TimeUnit.SECONDS)
                            .readTimeout(120, TimeUnit.SECONDS)
                            .writeTimeout(120, TimeUnit.SECONDS)
                            .build();
                    Request request = new Request.Builder()
                            .header("ignore-identity", "true")
                            .header("accesstoken", Util.getOAuthAccessToken())
                            .url(url)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        try {
                            String jsonString = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonString);
                            Log.e("上传后-----", jsonObject.optString("content"));
                            // Success means the server already has the file, so its content is
                            // used as msg and no upload happens; otherwise uploadIMGorVol queues a
                            // second pool task to upload.
                            if (jsonObject.optBoolean("success")) {
                                imMsgModel.msg = jsonObject.optString("content");
                                SocketChatMannager.getInstance().sendMessageToFriend(imMsgModel);
                                if (onMessageBackListener != null) {
                                    onMessageBackListener.notifyTOhome(imMsgModel);
                                }
                            } else {
                                uploadIMGorVol(imMsgModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike the upload path, a failure to parse the check response shows
                            // the error toast.
                            HZconfig.showToast("发生错误！");
                        }
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadManager.getLongPool().execute(runnable);
    }


    /**
     * notifyTOhome is called from a pool thread, not the UI thread, after a send that the server
     * confirmed.
     */
    public interface OnMessageBackListener {
        /**
         * 设置一个返回话题对象的接口，用以刷新讨论图标
         */
        public void setNewTopicBack(ChatTopicModel model);

        public void notifyDataSetChanged();

        public void notifyTOhome(ImMsgModel imMsgModel);

    }
}
