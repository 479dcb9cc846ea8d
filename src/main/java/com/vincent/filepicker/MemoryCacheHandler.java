/*
 * Keeps one shared in-memory list of directories of normal files, reached through a single
 * instance, which callers grow by appending and empty with clear.
 */
package com.vincent.filepicker;

import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.ArrayList;
import java.util.List;

public class MemoryCacheHandler {

    private static final MemoryCacheHandler ourInstance = new MemoryCacheHandler();
    private List<Directory<NormalFile>> mCacheNormalFileList = new ArrayList<>();

    public static MemoryCacheHandler getInstance() {
        return ourInstance;
    }

    private MemoryCacheHandler() {
    }

    /**
     * Returns the live list itself, so changes made by the caller change the cache.
     */
    public List<Directory<NormalFile>> getCacheNormalFileList() {
        return mCacheNormalFileList;
    }

    // Appends to the cached list; null is ignored
    public void setCacheNormalFileList(List<Directory<NormalFile>> cacheNormalFileList) {
        if (cacheNormalFileList != null) {
            // Entries are not deduplicated, so passing the same directories twice stores them
            // twice.
            mCacheNormalFileList.addAll(cacheNormalFileList);
        }
    }

    public void clear() {
        // Empties the same list object, so references returned earlier also see it empty.
        this.mCacheNormalFileList.clear();
    }
}
