/*
 * Maps a file description to an Android drawable resource id for file icons, with a large icon
 * set, a small icon set and a lookup by integer code. The two string methods test the input with
 * case-sensitive substring checks in a fixed order and stop at the first hit. A name that matches
 * several keys therefore gets the earliest one. Each method always returns a drawable id and falls
 * back to an "other" icon when nothing matches.
 */
package net.drarorel.okms_hz.team.team.team;

import net.drarorel.okms_hz.R;

public class FileIconUtils {

    /**
     * Returns the large icon for a type string. The checks run top to bottom, so "backup.zip.mp4"
     * yields the zip icon rather than the video one. "DOCX" falls through to the other icon,
     * because only pdf is also matched in upper case.
     */
    public static int selectFileIcon(String fileType) {
        int iconId = 0;
        if (fileType != null) {
            if (fileType.contains("doc")) {
                iconId = R.drawable.icon_team_word;
            } else if (fileType.contains("pdf") || fileType.contains("PDF")) {
                iconId = R.drawable.icon_team_pdf;
            } else if (fileType.contains("caj")) {
                iconId = R.drawable.icon_team_caj;
            } else if (fileType.contains("txt")) {
                iconId = R.drawable.icon_team_txt;
            } else if (fileType.contains("mp3")) {
                iconId = R.drawable.icon_team_music;
            } else if (fileType.contains("zip") || fileType.contains("rar") || fileType.contains("7z")) {
                iconId = R.drawable.icon_team_zip;
            } else if (fileType.contains("wps") || fileType.contains("doc")) {
                iconId = R.drawable.icon_team_word;
            } else if (fileType.contains("xls")) {
                iconId = R.drawable.icon_team_excel;
            } else if (fileType.contains("folder")) {
                iconId = R.drawable.icon_team_folder;
            } else if (fileType.contains("mp4")) {
                iconId = R.drawable.icon_team_video;
            } else if (fileType.contains("xml") || fileType.contains("epub")) {
                iconId = R.drawable.icon_team_xml;
            } else if (fileType.contains("png") || fileType.contains("jpg") || fileType.contains("gif")) {
                iconId = R.drawable.icon_team_jep;
            } else if (fileType.contains("xmind")) {
                iconId = R.drawable.icon_team_xmind;
            } else {
                iconId = R.drawable.icon_team_other;
            }
        }
        // A null input leaves iconId at 0, which is mapped here to the other icon. For any
        // non-null input the chain above has already assigned an R.drawable id, and Android
        // resource ids are never 0.
        return iconId == 0 ? R.drawable.icon_team_other : iconId;
    }
    /**
     * Small-icon variant with a slightly different key set: it recognises ppt but not 7z, folder,
     * epub or xmind. So "archive.7z" gets the small other icon here, while selectFileIcon gives it
     * the zip icon. Null goes straight to the other icon through the else branch.
     */
    public static int selectSmallFileIcon(String fileType) {
        int iconId = 0;
        if (fileType != null) {
            if (fileType.contains("doc")) {
                iconId = R.drawable.team_project_detail_world;
            } else if (fileType.contains("pdf") || fileType.contains("PDF")) {
                iconId = R.drawable.team_project_detail_pdf;
            } else if (fileType.contains("caj")) {
                iconId = R.drawable.team_project_detail_caj;
            } else if (fileType.contains("txt")) {
                iconId = R.drawable.team_project_detail_txt;
            } else if (fileType.contains("mp3")) {
                iconId = R.drawable.team_project_detail_music;
            } else if (fileType.contains("zip") || fileType.contains("rar")) {
                iconId = R.drawable.team_project_detail_zip;
            } else if (fileType.contains("wps") || fileType.contains("doc")) {
                iconId = R.drawable.team_project_detail_world;
            } else if (fileType.contains("xls")) {
                iconId = R.drawable.team_project_detail_excle;
            } else if (fileType.contains("mp4")) {
                iconId = R.drawable.team_project_detail_video;
            } else if (fileType.contains("xml")) {
                iconId = R.drawable.team_project_detail_xml;
            } else if (fileType.contains("png") || fileType.contains("jpg") || fileType.contains("gif")) {
                iconId = R.drawable.team_project_detail_jpg;
            } else if (fileType.contains("ppt")) {
                iconId = R.drawable.team_project_detail_ppt;
            } else {
                iconId = R.drawable.team_project_detail_other;
            }
        }else{
            iconId = R.drawable.team_project_detail_other;
        }

        return iconId;
    }

    /**
     * Looks up a large icon by integer code: 1 to 5 map to the xml, xmind, pdf, excel and word
     * icons. Any other value, including 0 and negatives, gets the other icon.
     */
    public static int selectFileIconByType(int type) {
        int icon;
        switch (type) {
            case 1:
                icon = R.drawable.icon_team_xml;
                break;
            case 2:
                icon = R.drawable.icon_team_xmind;
                break;
            case 3:
                icon = R.drawable.icon_team_pdf;
                break;
            case 4:
                icon = R.drawable.icon_team_excel;
                break;
            case 5:
                icon = R.drawable.icon_team_word;
                break;
            default:
                icon = R.drawable.icon_team_other;
                break;
        }
        return icon;
    }


}
