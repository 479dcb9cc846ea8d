/*
 * Binds the dialog_play_list_item layout to one PlayList and shows the value of its getSize() in
 * the text view mboundView1. setPlaylist sets dirty bit 0x1 and requests a rebind. executeBindings
 * takes and clears the bits under the lock, and rewrites that text when bit 0x1 or the
 * full-refresh bit 0x2 is set. tvTitle is only located by id and is never filled by this binding.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.BR;
import com.example.lxhz.R;
import com.example.lxhz.bean.pan.PlayList;

public class DialogPlayListItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // tv_title has an id but no bound expression. It sits at slot 2, after the root at 0 and
        // the bound text view at 1.
        sViewsWithIds.put(R.id.tv_title, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private PlayList mPlaylist;

    @SuppressWarnings("deprecation")
    public DialogPlayListItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots. Passing 0 to super means no observable fields are watched, so onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh and lies inside the 0x3 mask, so the first
                // pass always writes mboundView1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false. A value that is not a PlayList throws ClassCastException.
        if (BR.playlist == variableId) {
                setPlaylist((PlayList) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlaylist(@Nullable PlayList Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            // Marks the playlist as changed. Observers of BR.playlist are notified before the
            // rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.playlist);
        super.requestRebind();
    }
    @Nullable
    public PlayList getPlaylist() {
        return mPlaylist;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the setter's lock, so a change made during
            // this pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String playlistSize = null;
        com.example.lxhz.bean.pan.PlayList playlist = mPlaylist;

        // For example, after setPlaylist(p) the flags are 0x1, 0x1 & 0x3 is 1, so p.getSize() is
        // read. After setPlaylist(null) the string stays null, and the text view is given null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (playlist != null) {
                // read playlist.size
                playlistSize = playlist.getSize();
            }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, playlistSize);
        }
    }

    @NonNull
    public static DialogPlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogPlayListItemBinding>inflate(inflater, R.layout.dialog_play_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogPlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPlayListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_play_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static DialogPlayListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogPlayListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/dialog_play_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPlayListItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playlist
        flag 1 (0x2L): null
    flag mapping end*/
}
