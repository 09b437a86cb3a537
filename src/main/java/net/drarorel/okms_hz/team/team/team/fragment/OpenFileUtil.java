/*
 * Routes a file to a viewer by its extension and turns a loose type string into a dotted
 * extension. open compares fileType exactly against dotted, case-sensitive extensions. Images go
 * to the image viewer activity, and a fixed set of archive and other formats only get a toast.
 * Everything else is wrapped in a file bean and handed to the loading activity. getFileTypeString
 * returns dotted extensions in the same form that open compares against.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.chat.chat.activity.LoadingGetAndPostFileActivity;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;

public class OpenFileUtil {
    /**
     * Does nothing when fileType or fileName is null; filePath and the other arguments are not
     * checked here. Matching is exact, so ".PNG", or "png" without the dot, falls through to the
     * last branch.
     */
    public static void open(Context context, int meetingNoteType, String fileType, String filePath, String fileName,
                            String fileId, String parentGuid,String modifiedTime,long creationDataTime) {
        if (fileType != null && fileName != null){
            if (fileType.equals(".png") || fileType.equals(".jpg") || fileType.equals(".jpeg")){
                // The viewer takes an array of URLs plus a start index, so the single path is
                // wrapped in a one-element array and index 0 selects it.
                List<String> listFileUrl1 = new ArrayList<>();
                listFileUrl1.add(filePath);
                String[] savePicUrlData1 = listFileUrl1.toArray(new String[listFileUrl1.size()]);
                Intent chatIntent1 = new Intent(context, ShowChatImgActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putStringArray("chatImgArray", savePicUrlData1);
                bundle1.putInt("setSelectIndex", 0);
                chatIntent1.putExtras(bundle1);
                context.startActivity(chatIntent1);
            }else if (fileType.equals(".rar") || fileType.equals(".zip") || fileType.equals(".caj") || fileType.equals(".7z") || fileType.equals(".exe") || fileType.equals(".xmind")){
                // These six extensions stop here with a short toast and start no activity.
                Toast.makeText(context, "暂不支持打开该文件", Toast.LENGTH_SHORT).show();
            }else{
                Intent chatIntent1 = new Intent(context, LoadingGetAndPostFileActivity.class);
                // Every other extension lands here, including ones getFileTypeString never
                // returns. Fixed string literals fill the constructor slots that open has no value
                // for, and the bean travels as a Serializable extra under the key fileContenBean.
                PostAndGetFileModel.ContentBean fileBean = new PostAndGetFileModel.ContentBean(fileName,fileId,
                        filePath,creationDataTime,parentGuid,"111","11","11",
                        "11",modifiedTime,meetingNoteType,fileType);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("fileContenBean", fileBean);
                chatIntent1.putExtras(bundle1);
                context.startActivity(chatIntent1);
            }
        }

    }

    /**
     * Tests substrings in a fixed order and returns the first match, or "" when nothing matches. A
     * null argument throws NullPointerException at the first contains call.
     */
    public static String getFileTypeString(String fileTypeString) {
        String file_end = "";
        // Longer names are tested before their prefixes. "report.docx" also contains "doc", so
        // testing "doc" first would yield ".doc"; the same holds for pptx/ppt and xlsx/xls.
        if (fileTypeString.contains("docx")) {
            file_end = ".docx";
        } else if (fileTypeString.contains("doc")) {
            file_end = ".doc";
        } else if (fileTypeString.contains("pptx")) {
            file_end = ".pptx";
        } else if (fileTypeString.contains("ppt")) {
            file_end = ".ppt";
        } else if (fileTypeString.contains("pdf")) {
            file_end = ".pdf";
        } else if (fileTypeString.contains("xlsx")) {
            file_end = ".xlsx";
        } else if (fileTypeString.contains("xls")) {
            file_end = ".xls";
        }else if (fileTypeString.contains("exe")) {
            file_end = ".exe";
        }else if (fileTypeString.contains("txt")) {
            file_end = ".txt";
        }else if (fileTypeString.contains("rar")) {
            file_end = ".rar";
        }else if (fileTypeString.contains("zip")) {
            file_end = ".zip";
        }else if (fileTypeString.contains("caj")) {
            file_end = ".caj";
        }else if (fileTypeString.contains("7z")) {
            file_end = ".7z";
        }else if (fileTypeString.contains("xmind")) {
            file_end = ".xmind";
        }else if (fileTypeString.contains("apk")) {
            file_end = ".apk";
        }else if (fileTypeString.contains("png")) {
            file_end = ".png";
        }else if (fileTypeString.contains("jpg")) {
            file_end = ".jpg";
        }else if (fileTypeString.contains("jpeg")) {
            file_end = ".jpeg";
        }
        return file_end;
    }
}
