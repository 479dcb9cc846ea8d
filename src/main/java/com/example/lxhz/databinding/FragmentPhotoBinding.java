/*
 * Gives the photo page a typed handle on its image view, built from the fragment_photo layout. The
 * static inflate and bind methods lead to the constructor, and bind first confirms the root tag.
 * The constructor maps the FrameLayout root and the image into a two-slot array and raises the one
 * dirty flag. executeBindings only resets that flag, because nothing in the layout is bound to
 * data.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;

/**
 * Binds the photo page: one image view.
 */
public class FragmentPhotoBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // iv_photo is slot 1; slot 0 is kept for the root, which needs no id entry.
        sViewsWithIds.put(R.id.iv_photo, 1);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivPhoto;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentPhotoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The length 2 is one more than the highest slot, so both the root and iv_photo fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Fields are filled by slot number, so the order of these assignments does not matter.
        this.ivPhoto = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag served only to find it during mapping, so it is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets, rather than ORs, the lone flag, because a full invalidate and any partial
                // change lead to the same empty pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any set bit, even one from the all-ones starting value, counts as pending work.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and its value dropped; no id is rejected.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only the flag reset is needed; there is no view to update.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for the new root.
        return DataBindingUtil.<FragmentPhotoBinding>inflate(inflater, R.layout.fragment_photo, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_photo, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPhotoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPhotoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of fragment_photo carries this tag; a mismatch, or a null tag, throws
        // before the constructor maps any view.
        if (!"layout/fragment_photo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPhotoBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
