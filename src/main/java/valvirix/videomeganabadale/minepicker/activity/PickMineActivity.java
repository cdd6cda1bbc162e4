/*
 * Builds a list of matching files when created. It walks Globals.storagePath recursively and keeps
 * files whose extension maps to a MIME type starting with EXTRA_MIME_TYPE. It sorts them with
 * ModifiedDateComparator, newest first in the tests, and shows their names. A tap puts that file's
 * absolute path in TempStore.pickedPath and finishes with RESULT_OK, so callers read the path from
 * there, not from an intent. Menu ids 0, 1 and 2 start a FileSortTask that reorders by name, by
 * size (largest first) or by date while loadingDialog is showing.
 */
package valvirix.videomeganabadale.minepicker.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.FilePickModel;
import unnamed.Globals;
import unnamed.TempStore;

/**
 * Lists the files under Globals.storagePath of the MIME type EXTRA_MIME_TYPE; a tap returns one in TempStore.
 */
public class PickMineActivity extends BaseActivity {
    public static final String EXTRA_MIME_TYPE = "mimeType";
    /**
     * Row positions index this list directly, so after any reorder refreshList must run again to
     * keep the rows matching.
     */
    public List<FilePickModel> fileList = new ArrayList<>();
    public Dialog loadingDialog;
    ListView listView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.loadingDialog = new Dialog(this);
        this.loadingDialog.setTitle("Sorting...");
        this.listView = new ListView(this);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            // position is the row tapped, and it matches the same index in fileList.
            TempStore.pickedPath = this.fileList.get(position).getPath();
            setResult(RESULT_OK);
            finish();
        });
        setContentView(this.listView);
        addFiles(new File(Globals.storagePath), getIntent().getStringExtra(EXTRA_MIME_TYPE));
        Collections.sort(this.fileList, new ModifiedDateComparator());
        refreshList();
    }

    private void addFiles(File folder, String mimeType) {
        // listFiles gives null for a folder that cannot be read; the folder is then skipped.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // The text after the last dot, lowercased, so "a.MP4" gives "mp4", which maps to
            // "video/mp4". A name with no dot uses the whole name as its extension.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (file.isDirectory()) {
                // Subfolders are searched at any depth, so sub/b.mp4 is found.
                addFiles(file, mimeType);
            } else if (type != null && type.startsWith(mimeType)) {
                this.fileList.add(new FilePickModel(file));
            }
        }
    }

    public void refreshList() {
        List<String> names = new ArrayList<>();
        for (FilePickModel model : this.fileList) {
            names.add(model.getName());
        }
        // A new adapter is built from fileList each time, in its current order.
        this.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids are the sort type that onOptionsItemSelected passes to FileSortTask.
        menu.add(0, 0, 0, "Name");
        menu.add(0, 1, 1, "Size");
        menu.add(0, 2, 2, "Date");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new FileSortTask(this, item.getItemId()).execute();
        return true;
    }
}
