/*
 * Turns an inflated settings layout into fields for its views. Either inflate path ends in a check
 * that the root carries this layout's tag. The constructor then has mapBindings fill a seven-slot
 * array from the id table and casts each slot to its field. It finishes by marking the binding
 * dirty. As the layout has no variables, a rebind only clears the single dirty flag, so no view
 * ever changes through this binding.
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
 * Binds the settings page: its five clickable rows and the version text; it has no variables.
 */
public class FragmentSettingBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings has nothing to expand.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to the view's index in the bindings array, slot 0 being the root; the
        // constructor's casts must use the same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_about_us, 1);
        sViewsWithIds.put(R.id.layout_rule, 2);
        sViewsWithIds.put(R.id.layout_report, 3);
        sViewsWithIds.put(R.id.layout_check_update, 4);
        sViewsWithIds.put(R.id.tv_version, 5);
        sViewsWithIds.put(R.id.layout_logout, 6);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout layoutAboutUs;
    @NonNull
    public final android.widget.LinearLayout layoutCheckUpdate;
    @NonNull
    public final android.widget.LinearLayout layoutLogout;
    @NonNull
    public final android.widget.LinearLayout layoutReport;
    @NonNull
    public final android.widget.LinearLayout layoutRule;
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    public final android.widget.TextView tvVersion;

    public FragmentSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count, one more than the highest index put in sViewsWithIds; the six ids
        // plus the root fill it exactly.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutAboutUs = (android.widget.LinearLayout) bindings[1];
        this.layoutCheckUpdate = (android.widget.LinearLayout) bindings[4];
        this.layoutLogout = (android.widget.LinearLayout) bindings[6];
        this.layoutReport = (android.widget.LinearLayout) bindings[3];
        this.layoutRule = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // The root is located by its layout tag, and the tag is cleared once the root is in its
        // slot.
        this.mboundView0.setTag(null);
        this.tvVersion = (android.widget.TextView) bindings[5];
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 stands for "everything", since there are no variables to
                // track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for every id but keeps nothing, because the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags happen under the same lock as invalidateAll, so a flag
        // set concurrently is either seen here or left for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_setting into root, attaching it only when attachToRoot is true.
        return DataBindingUtil.<FragmentSettingBinding>inflate(inflater, R.layout.fragment_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then sent through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_setting, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of fragment_setting carries this tag; any other view throws before a slot
        // is read.
        if (!"layout/fragment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
