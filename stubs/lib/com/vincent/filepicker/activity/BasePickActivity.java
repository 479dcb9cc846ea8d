package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the file picker's pick screens: lists the device's files of one kind, lets the
 * user tick up to the Constant.MAX_NUMBER extra (default 9), and on "确定" returns the ticked
 * ones as an ArrayList of Parcelables under resultKey(). The UI is built in code.
 */
public abstract class BasePickActivity<T extends BaseFile> extends Activity {
    private final List<T> mFiles = new ArrayList<>();
    private ListView mListView;

    protected abstract List<T> loadFiles();

    protected abstract T newFile();

    protected abstract String resultKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(Constant.MAX_NUMBER, 9);
        mFiles.addAll(loadFiles());
        List<String> names = new ArrayList<>();
        for (T f : mFiles) names.add(f.getName());
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListView.getCheckedItemCount() > max) {
                mListView.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            ArrayList<T> picked = new ArrayList<>();
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) picked.add(mFiles.get(checked.keyAt(i)));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey(), picked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    /** The MediaStore entries of a media collection, newest first. */
    @SuppressWarnings("deprecation")
    protected List<T> queryMedia(Uri collection) {
        List<T> files = new ArrayList<>();
        // Only the name and path of each file are set here; the picker library also fills in each
        // file's size and date.
        String[] columns = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        Cursor c = getContentResolver().query(collection, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c == null) return files;
        try {
            while (c.moveToNext()) {
                T f = newFile();
                f.setName(c.getString(0));
                f.setPath(c.getString(1));
                files.add(f);
            }
        } finally {
            c.close();
        }
        return files;
    }
}
