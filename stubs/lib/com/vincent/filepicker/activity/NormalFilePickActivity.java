package com.vincent.filepicker.activity;

import android.os.Environment;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.MemoryCacheHandler;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the file picker's NormalFilePickActivity: picks files of the external-storage tree
 * whose extension is in the Constant.SUFFIX extra (all files without it), skipping hidden ones.
 * The folders found are kept in MemoryCacheHandler.
 */
public class NormalFilePickActivity extends BasePickActivity<NormalFile> {
    @Override
    protected List<NormalFile> loadFiles() {
        List<Directory<NormalFile>> dirs = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), getIntent().getStringArrayExtra(Constant.SUFFIX), dirs);
        MemoryCacheHandler cache = MemoryCacheHandler.getInstance();
        cache.clear();
        cache.setCacheNormalFileList(dirs);
        List<NormalFile> files = new ArrayList<>();
        for (Directory<NormalFile> dir : cache.getCacheNormalFileList()) files.addAll(dir.getFiles());
        return files;
    }

    /**
     * Walks the external-storage folders directly. The library's NormalFilePickActivity instead
     * queries MediaStore for matching MIME types, so it lists only files the media index knows.
     */
    private static void scan(File dir, String[] suffix, List<Directory<NormalFile>> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Directory<NormalFile> directory = null;
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, suffix, out);
            } else if (matches(f.getName(), suffix)) {
                if (directory == null) out.add(directory = new Directory<>(dir.getName(), dir.getPath()));
                NormalFile file = new NormalFile();
                file.setName(f.getName());
                file.setPath(f.getPath());
                directory.addFile(file);
            }
        }
    }

    private static boolean matches(String name, String[] suffix) {
        if (suffix == null) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String s : suffix) {
            if (s != null && lower.endsWith("." + s.replaceFirst("^\\.", "").toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    @Override
    protected NormalFile newFile() {
        return new NormalFile();
    }

    @Override
    protected String resultKey() {
        return Constant.RESULT_PICK_FILE;
    }
}
