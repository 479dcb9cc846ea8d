/*
 * Binds the upload_item layout to an UploadTask variable. The constructor maps the inflated view
 * tree into a five-slot array, using sViewsWithIds to put the icon and three text views in slots 1
 * to 4 and the root LinearLayout in slot 0. It then marks the binding dirty. Every static inflate
 * and bind overload ends at the constructor, either through DataBindingUtil or through bind, which
 * checks the root tag first. The task passed to setVariable or setUpload is held for getUpload,
 * and executeBindings only clears the dirty flags without writing to any view.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lxhz.BR;
import com.example.lxhz.R;
import com.example.lxhz.dto.upload.UploadTask;

public class UploadItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to the slot the constructor reads it from: iv_type to slot 1 and
        // tv_speed to slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_type, 1);
        sViewsWithIds.put(R.id.tv_path, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        sViewsWithIds.put(R.id.tv_speed, 4);
    }

    // views
    @NonNull
    public final ImageView ivType;
    @NonNull
    public final TextView tvPath;
    @NonNull
    public final TextView tvProgress;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private UploadTask mUpload;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to a single
     * bit.
     */
    private long mDirtyFlags = -1L;

    public UploadItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 covers the root slot plus the four id slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivType = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        this.tvPath = (TextView) bindings[2];
        this.tvProgress = (TextView) bindings[3];
        this.tvSpeed = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, so hasPendingBindings returns true until
            // executeBindings resets the flags to zero.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, which lets the caller see that this layout does not
        // declare that variable.
        if (BR.upload == variableId) {
            setUpload((UploadTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference for getUpload; it sets no dirty bit and requests no rebind.
     */
    public void setUpload(@Nullable UploadTask Upload) {
        this.mUpload = Upload;
    }

    @Nullable
    public UploadTask getUpload() {
        return mUpload;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the same lock the setters use, so no bit is lost
            // between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static UploadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UploadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<UploadItemBinding>inflate(inflater, R.layout.upload_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static UploadItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UploadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind so the root tag
        // is still checked.
        return bind(inflater.inflate(R.layout.upload_item, null, false), bindingComponent);
    }

    @NonNull
    public static UploadItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UploadItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root inflated from any other layout, or one with no tag, fails this equality check and
        // throws.
        if (!"layout/upload_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UploadItemBinding(bindingComponent, view);
    }
}
