/*
 * Wraps a two-field form layout and drives the hints of its two TextInputLayouts from the hint1
 * and hint2 variables. Each setter stores its string, sets its own dirty bit (0x1 or 0x2),
 * notifies listeners and schedules a rebind. executeBindings then copies only the hints whose own
 * bit, or the full-invalidate bit 0x4, is set. The constructor maps the root, two tagged layouts
 * and four id'd views into seven slots, then invalidates so the first pass writes both hints, null
 * until a setter runs.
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

import com.example.lxhz.BR;
import com.example.lxhz.R;

/**
 * Binds the password / security-code form; hint1 and hint2 are the hints of the two text input
 * layouts in slots 1 and 2.
 */
public class ActivityModifyPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids take indexes 3 to 6. Indexes 1 and 2 belong to the tagged TextInputLayouts, which
     * have no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.et_text1, 4);
        sViewsWithIds.put(R.id.et_text2, 5);
        sViewsWithIds.put(R.id.btn_save, 6);
    }
    // views
    @NonNull
    public final android.widget.Button btnSave;
    @NonNull
    public final android.support.design.widget.TextInputEditText etText1;
    @NonNull
    public final android.support.design.widget.TextInputEditText etText2;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView1;
    @NonNull
    private final android.support.design.widget.TextInputLayout mboundView2;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private java.lang.String mHint1;
    @Nullable
    private java.lang.String mHint2;

    public ActivityModifyPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0, the two layouts at 1 and 2, and the ids at 3 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnSave = (android.widget.Button) bindings[6];
        this.etText1 = (android.support.design.widget.TextInputEditText) bindings[4];
        this.etText2 = (android.support.design.widget.TextInputEditText) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The binding owns this layout's hint. A hint set on it directly is overwritten by the
        // next pass that carries bit 0x1 or 0x4.
        this.mboundView1 = (android.support.design.widget.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.support.design.widget.TextInputLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both hint tests include 0x4, so a full invalidate rewrites both hints.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false, and a non-String value for either hint throws
        // ClassCastException in the cast.
        switch(variableId) {
            case BR.hint1: {
                setHint1((java.lang.String) variable);
                return true;
            }
            case BR.hint2: {
                setHint2((java.lang.String) variable);
                return true;
            }
        }
        return false;
    }

    public void setHint1(@Nullable java.lang.String Hint1) {
        this.mHint1 = Hint1;
        synchronized(this) {
            // ORing in 0x1 keeps a pending hint2 bit or full-invalidate bit.
            mDirtyFlags |= 0x1L;
        }
        // Observers are told before the view changes, because requestRebind only schedules the
        // pass.
        notifyPropertyChanged(BR.hint1);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getHint1() {
        return mHint1;
    }

    public void setHint2(@Nullable java.lang.String Hint2) {
        this.mHint2 = Hint2;
        synchronized(this) {
            // 0x2 is hint2's bit; the notify-then-rebind order is the same as in setHint1.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hint2);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getHint2() {
        return mHint2;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both values are read after the flags are cleared. A setter that lands after the swap
        // sets its bit again, and a later pass writes its value.
        java.lang.String hint1 = mHint1;
        java.lang.String hint2 = mHint2;

        // For example, setHint1("Old") leaves the flags at 0x1. Since 0x1 & 0x5 = 0x1, index 1
        // gets the hint; since 0x1 & 0x6 = 0, index 2 keeps its current hint.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setHint(hint1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setHint(hint2);
        }
    }

    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityModifyPasswordBinding>inflate(inflater, R.layout.activity_modify_password, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_modify_password, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityModifyPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_modify_password passes. A root that is already bound has
        // a null tag and throws.
        if (!"layout/activity_modify_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModifyPasswordBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hint1
        flag 1 (0x2L): hint2
        flag 2 (0x4L): null
    flag mapping end*/
}
