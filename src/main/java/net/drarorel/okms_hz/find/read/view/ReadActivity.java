/*
 * Hosts a reading screen whose buttons open catalogs, notes and references for one XML paper and
 * one PDF paper, each named by fixed request parameters. Two fetches started in onCreate fill
 * readPagerInfo and readPdfPagerInfo, which the catalog and reference buttons read when tapped.
 * The note buttons instead start their own request and open a ReadNoteDialog when the response
 * arrives. Every request goes through RetrofitUtils and WHYapis and is observed against this
 * activity's lifecycle. Each tap creates a fresh window or dialog and overwrites the matching
 * field.
 */
package net.drarorel.okms_hz.find.read.view;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.find.read.model.PagerNote;
import net.drarorel.okms_hz.find.read.model.ReadBibliographys;
import net.drarorel.okms_hz.find.read.model.ReadBottomDialogListModel;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfo;
import net.drarorel.okms_hz.find.read.model.ReadPagerInfoDetail;
import net.drarorel.okms_hz.find.read.model.ReadPdfPagerInfo;
import net.drarorel.okms_hz.find.read.model.ReadXmlPagerNoteModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReadActivity extends MyBaseActivity {

    /**
     * Buttons for the XML paper (list, note, literature) and, below, for the PDF paper (pdfList,
     * pdfNote).
     */
    private Button list,note,literature;
    /**
     * These hold only the most recently opened window or dialog; each tap replaces them.
     */
    private ReadCatalogWindow window;
    private ReadBottomListDialog dialog;
    private ReadPagerInfo readPagerInfo;
    private ReadPdfPagerInfo readPdfPagerInfo;
    private Button pdfList,pdfNote;
    private ReadNoteDialog noteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        initView();
        // Both requests start at launch. The list, literature and PDF-list handlers read
        // readPagerInfo and readPdfPagerInfo, so they do nothing until these responses arrive.
        getXmlDate();
        getPdfDate();
    }

    private void initView() {
        list = findViewById(R.id.read_list);
        note = findViewById(R.id.read_note);
        literature = findViewById(R.id.read_literature);
        pdfList = findViewById(R.id.read_list_pdf);
        pdfNote = findViewById(R.id.read_note_pdf);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readPagerInfo == null) return;
                // Catalog titles of the XML paper, shown in a window at the end edge.
                window = new ReadCatalogWindow(ReadActivity.this, readPagerInfo.getPaper().getTitles());
                window.showAtLocation(getLayoutInflater().inflate(R.layout.activity_read,null), Gravity.END,0,0);
            }
        });
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getXmlNote();
            }
        });
        literature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readPagerInfo == null) return;
                // References become bottom-list rows carrying title, id and English title; a null
                // reference list still opens the dialog, which then shows its empty state.
                List<ReadBibliographys> list = readPagerInfo.getPaper().getBibliographys();
                List<ReadBottomDialogListModel> modelList = new ArrayList<>();
                if (list != null){
                    for (int i = 0; i < list.size(); i++) {
                        ReadBottomDialogListModel dialogListModel = new ReadBottomDialogListModel();
                        dialogListModel.setItemName(list.get(i).getTitle());
                        dialogListModel.setItemId(list.get(i).getId());
                        dialogListModel.setItemEnglishName(list.get(i).getEnglishTitle());
                        modelList.add(dialogListModel);
                    }
                }
                dialog = new ReadBottomListDialog(ReadActivity.this,modelList);
                dialog.show();
            }
        });
        pdfList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readPdfPagerInfo == null) return;
                Log.d("pdfList", "pdfList: "+readPdfPagerInfo.getPdfCatalog());
                // The PDF catalog arrives as a JSON array inside a string, and each element is
                // turned into a PDFCatalog with Gson. A string that does not parse to a JSON array
                // makes getAsJsonArray throw.
                JsonArray catalogs = new JsonParser().parse(readPdfPagerInfo.getPdfCatalog()).getAsJsonArray();
                Gson gson = new Gson();
                List<ReadPdfPagerInfo.PDFCatalog> list = new ArrayList<>();
                for (JsonElement catalog : catalogs) {
                    //使用GSON，直接转成Bean对象
                    ReadPdfPagerInfo.PDFCatalog pdfCatalog = gson.fromJson(catalog, ReadPdfPagerInfo.PDFCatalog.class);
                    list.add(pdfCatalog);
                }
                Log.d("pdfList", "pdfList: "+readPdfPagerInfo.getPdfCatalog());
                List<ReadPagerInfoDetail.CatalogTitle> titles = new ArrayList<>();
                // Mapped into the CatalogTitle type the XML catalog uses, so the same
                // ReadCatalogWindow shows both; each entry gets an empty parentId.
                for (int i = 0; i < list.size(); i++) {
                    ReadPagerInfoDetail.CatalogTitle title = new ReadPagerInfoDetail.CatalogTitle();
                    title.setCataTitle(list.get(i).getName());
                    title.setParentId("");
                    titles.add(title);
                }
                window = new ReadCatalogWindow(ReadActivity.this, titles);
                window.showAtLocation(getLayoutInflater().inflate(R.layout.activity_read,null), Gravity.END,0,0);
            }
        });
        pdfNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPdfNote();
            }
        });
    }

    /**
     * Sends the XML paper's identifiers as a Gson-encoded JSON body; here taskId is a number,
     * while getPdfDate sends it as a string.
     */
    private void getXmlDate() {
        Map<String, Object> params = new HashMap<>();
        params.put("dbCode", "CJFD");
        params.put("fileName", "CMLT202101072");
        params.put("filePrimaryKey", "CMLT202101072");
        params.put("from", "");
        params.put("fsType", "1");
        params.put("tableName", "CJFDTOTAL");
        params.put("taskId", 0);
        Gson gson = new Gson();
        String result = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), result);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getReadPagerInfo(body).observe(this, new Observer<BaseBean<ReadPagerInfo>>() {
            @Override
            public void onChanged(BaseBean<ReadPagerInfo> model) {
                // A null model or null content keeps any earlier value of readPagerInfo.
                if (model == null)return;
                if (model.getContent() != null)
                    readPagerInfo = model.getContent();
            }
        });
    }

    /**
     * Unlike the other requests, these parameters go to getPdfPagerInfo as a map rather than a
     * JSON body; appId comes from HZconfig's current user.
     */
    private void getPdfDate() {
        Map<String, Object> params = new HashMap<>();
        params.put("filename", "SXCJ202102012");
        params.put("tablename", "CJFDTEMP");
        params.put("dbcode", "CJFD");
        params.put("topic", "");
        params.put("fileSourceType", "1");
        params.put("appId", HZconfig.getInstance().user.getAppId());
        params.put("taskId", "");
        params.put("from", "");
        params.put("groupid", "");
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPdfPagerInfo(params).observe(this, new Observer<BaseBean<ReadPdfPagerInfo>>() {
            @Override
            public void onChanged(BaseBean<ReadPdfPagerInfo> model) {
                if (model == null)return;
                if (model.getContent() != null)
                    readPdfPagerInfo = model.getContent();
            }
        });
    }

    /**
     * Runs on every tap of the note button. The dialog opens only when both the content and its
     * note list are non-null; otherwise nothing is shown.
     */
    private void getXmlNote(){
        Map<String, Object> params = new HashMap<>();
        params.put("appId", HZconfig.getInstance().user.getAppId());
        params.put("dbCode", "CJFD");
        params.put("filePrimaryKey", "CMLT202101072");
        params.put("filename", "CMLT202101072");
        params.put("from", "");
        params.put("fsType", "1");
        params.put("groupId", "");
        params.put("literatureId", "CJFD|CMLT202101072");
        params.put("taskId", 0);
        Gson gson = new Gson();
        String result = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), result);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getXmlPagerNote(body).observe(this, new Observer<BaseBean<ReadXmlPagerNoteModel>>() {
            @Override
            public void onChanged(BaseBean<ReadXmlPagerNoteModel> model) {
                if (model == null)return;
                if (model.getContent() != null && model.getContent().getXmlNotes() != null){
                    noteDialog = new ReadNoteDialog(ReadActivity.this,model.getContent().getXmlNotes());
                    noteDialog.show();
                }
            }
        });
    }

    /**
     * Same pattern for the PDF paper with a smaller JSON body; here the response content is itself
     * the note list handed to ReadNoteDialog.
     */
    private void getPdfNote(){
        Map<String, Object> params = new HashMap<>();
        params.put("appId", HZconfig.getInstance().user.getAppId());
        params.put("filePrimaryKey", "SXCJ202102012");
        params.put("groupId", "");
        params.put("literatureId", "CJFD|SXCJ202102012");
        Gson gson = new Gson();
        String result = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), result);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getPdfPagerNote(body).observe(this, new Observer<BaseBean<List<PagerNote>>>() {
            @Override
            public void onChanged(BaseBean<List<PagerNote>> model) {
                if (model == null)return;
                if (model.getContent() != null){
                    noteDialog = new ReadNoteDialog(ReadActivity.this,model.getContent());
                    noteDialog.show();
                }
            }
        });
    }
}
