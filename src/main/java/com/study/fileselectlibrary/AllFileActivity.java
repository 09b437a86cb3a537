/*
 * Lets the user walk a folder tree below one root and pick files, with all state kept in the
 * activity. items is the visible listing that show rebuilds for each folder. selected, keyed by
 * absolute path, outlives those rebuilds, so checks come back when a folder is shown again.
 * onCreate either returns early with a preset file, or builds the views in code, wires the list
 * and confirm handlers and shows the root. The handlers and onBackPressed call show again, and
 * results leave only through EventBus posts followed by finish.
 */
package com.study.fileselectlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.fileselectlibrary.adapter.LvAdapter;
import com.study.fileselectlibrary.bean.FileItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * File picker. Lists the folders and files under the external storage (or the folder in the
 * "path" extra); tapping a folder opens it, tapping a file checks it, at most "max" files. The
 * confirm button posts the checked files over EventBus as an ArrayList&lt;FileItem&gt; and closes;
 * back at the top folder posts "AllFileActivityOnBackPressed" and closes. The "file" extra holds
 * files checked before.
 * A run or a test can name the file to pick, as the extra or the system property
 * "okms.pick.file" (a path): that file is posted at once, without the list.
 */
public class AllFileActivity extends AppCompatActivity {
    /**
     * Key shared by the intent extra and the system property; the extra wins when both are set.
     */
    public static final String PICK_FILE = "okms.pick.file";

    private final List<FileItem> items = new ArrayList<>();
    /**
     * Checked files by absolute path, in insertion order, so the posted list starts with earlier
     * picks from the "file" extra and then follows the order of checking.
     */
    private final Map<String, FileItem> selected = new LinkedHashMap<>();
    private LvAdapter adapter;
    private TextView pathView;
    /**
     * Top folder: back presses climb no higher than this, and pressing back here leaves the
     * screen.
     */
    private File root;
    private File current;
    /**
     * Upper bound on selected.size(); it is 1 when the extra is absent.
     */
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        max = intent.getIntExtra("max", 1);

        String pick = intent.getStringExtra(PICK_FILE);
        if (pick == null) {
            pick = System.getProperty(PICK_FILE);
        }
        // A preset path that is missing or names a folder is ignored, and the normal list opens.
        if (pick != null && new File(pick).isFile()) {
            ArrayList<FileItem> result = new ArrayList<>();
            result.add(new FileItem(new File(pick)));
            // The subscriber gets a one-element list whose item is unchecked and holds the size
            // and time read at this moment.
            EventBus.getDefault().post(result);
            finish();
            return;
        }

        // Earlier picks count toward max from the start: with max 1 and one file passed in, every
        // other tap shows the limit toast until that file is unchecked in its folder.
        ArrayList<FileItem> before = intent.getParcelableArrayListExtra("file");
        if (before != null) {
            for (FileItem item : before) {
                selected.put(item.getPath(), item);
            }
        }
        String path = intent.getStringExtra("path");
        // A missing path, or one that is not a folder, falls back to external storage.
        root = path != null && new File(path).isDirectory() ? new File(path) : Environment.getExternalStorageDirectory();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        layout.addView(pathView);
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list fill the space left between the path line and the
        // button.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(confirm);
        setContentView(layout);

        adapter = new LvAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = items.get(position);
                // Folders are entered rather than checked, by rebuilding items through show.
                if (!item.isFile()) {
                    show(new File(item.getPath()));
                } else if (item.isChecked()) {
                    item.setChecked(false);
                    selected.remove(item.getPath());
                    adapter.notifyDataSetChanged();
                } else if (selected.size() >= max) {
                    Toast.makeText(AllFileActivity.this, "最多选择" + max + "个文件", Toast.LENGTH_SHORT).show();
                } else {
                    item.setChecked(true);
                    selected.put(item.getPath(), item);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(AllFileActivity.this, "请选择文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is a new ArrayList, so later changes to selected do not reach the
                // subscriber; it holds the map's FileItem objects, which may not be the ones in
                // items.
                EventBus.getDefault().post(new ArrayList<>(selected.values()));
                finish();
            }
        });
        // Runs last, once adapter and pathView exist, because show writes to both.
        show(root);
    }

    /** Lists folder: folders first, then files, each by name; hidden ones left out. */
    private void show(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        items.clear();
        // listFiles returns null for an unreadable folder, which is then shown as empty.
        File[] files = folder.listFiles();
        if (files != null) {
            List<File> list = new ArrayList<>(Arrays.asList(files));
            // Example: with folders A and c and files b.txt and .x, the order is A, c, .x, b.txt,
            // and the loop below then drops .x.
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : list) {
                if (file.getName().startsWith(".")) {
                    continue;
                }
                FileItem item = new FileItem(file);
                // The check state comes from selected, not from the new FileItem, so a file
                // checked here earlier shows as checked again.
                item.setChecked(selected.containsKey(item.getPath()));
                items.add(item);
            }
        }
        // Called even for an empty or unreadable folder, so the previous listing is cleared from
        // the screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // File.equals compares paths, so each press climbs one folder until current equals root; a
        // null parent also ends the climb.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
            return;
        }
        // Reaching here means leaving without confirming, and subscribers get this string instead
        // of a list.
        EventBus.getDefault().post("AllFileActivityOnBackPressed");
        super.onBackPressed();
    }
}
