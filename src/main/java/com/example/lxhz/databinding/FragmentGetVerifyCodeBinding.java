/*
 * Binds the verification-code layout and keeps one bound value, a boolean that decides whether
 * btnRegister is enabled. setEnable, or setVariable with BR.enable, stores the value, sets dirty
 * bit 0x1 and requests a rebind, and executeBindings later copies the value to the button.
 * invalidateAll sets bit 0x2, and either bit makes executeBindings reapply the value. The other
 * three views are only looked up by id and exposed as fields.
 */
package com.example.lxhz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.example.lxhz.BR;
import com.example.lxhz.R;

public class FragmentGetVerifyCodeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only etPhone, etVerifyCode and checkView are found by id. btnRegister in slot 1 has no entry
     * because mapBindings locates it through its binding tag, being the one view the rebind writes
     * to.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.et_verify_code, 3);
        sViewsWithIds.put(R.id.check_view, 4);
    }
    // views
    @NonNull
    public final ActionProcessButton btnRegister;
    @NonNull
    public final ImageView checkView;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etVerifyCode;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private boolean mEnable;

    public FragmentGetVerifyCodeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnRegister = (com.dd.processbutton.iml.ActionProcessButton) bindings[1];
        // Clears the tag mapBindings used to find this button, now that its slot has been read.
        this.btnRegister.setTag(null);
        this.checkView = (android.widget.ImageView) bindings[4];
        this.etPhone = (android.widget.EditText) bindings[2];
        this.etVerifyCode = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x2 and schedules a rebind. mEnable is still false at that point, so
        // the first executeBindings disables btnRegister unless setEnable runs before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, kept apart from bit 0x1 for the enable value;
                // executeBindings treats either as a reason to update the button.
                mDirtyFlags = 0x2L;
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
        // Only BR.enable is accepted; any other id returns false so the caller learns this binding
        // has no such variable.
        switch(variableId) {
            case BR.enable: {
                // The value is cast to Boolean and unboxed, so passing null here throws
                // NullPointerException.
                setEnable(((Boolean) variable));
                return true;
            }
        }
        return false;
    }

    public void setEnable(boolean Enable) {
        this.mEnable = Enable;
        synchronized(this) {
            // Sets bit 0x1 so the next executeBindings updates btnRegister. notifyPropertyChanged
            // then informs listeners registered for BR.enable, and requestRebind schedules the
            // update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.enable);
        super.requestRebind();
    }

    public boolean getEnable() {
        return mEnable;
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
        boolean enable = mEnable;
        // Mask 0x3 covers both bits. After setEnable(true) the flags are 0x1; 0x1 & 0x3 is
        // nonzero, so the button is enabled. After only invalidateAll they are 0x2 and the current
        // value is reapplied. With flags at 0 the button is not touched.
        if ((dirtyFlags & 0x3L) != 0) {
                this.btnRegister.setEnabled(enable);
        }
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentGetVerifyCodeBinding>inflate(inflater, com.example.lxhz.R.layout.fragment_get_verify_code, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.example.lxhz.R.layout.fragment_get_verify_code, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGetVerifyCodeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_get_verify_code_0. Any other view, or a null
        // tag, throws RuntimeException instead of producing a binding.
        if (!"layout/fragment_get_verify_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGetVerifyCodeBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
