/*
 * Connects the fragment_register layout to its single variable, phone, and gives typed access to
 * the input fields and the register button. setPhone or setVariable stores the value, raises flag
 * 0x1 and schedules a rebind. executeBindings then copies the stored phone into the text view in
 * slot 1. invalidateAll uses flag 0x2 instead, so a full refresh and a phone change both pass the
 * same 0x3 mask. The inflate and bind paths match those of the layouts that have no variables, and
 * bind checks the root tag first.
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
 * Binds the second registration step; the phone variable is shown in the untagged-id text view of
 * slot 1.
 */
public class FragmentRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 5 go to the views with ids; slot 1 is the bound text view, which has no id
        // entry here.
        sViewsWithIds.put(R.id.et_verify_code, 2);
        sViewsWithIds.put(R.id.et_password, 3);
        sViewsWithIds.put(R.id.et_confirm_password, 4);
        sViewsWithIds.put(R.id.btn_register, 5);
    }
    // views
    @NonNull
    public final com.dd.processbutton.iml.ActionProcessButton btnRegister;
    @NonNull
    public final android.support.design.widget.TextInputEditText etConfirmPassword;
    @NonNull
    public final android.support.design.widget.TextInputEditText etPassword;
    @NonNull
    public final android.support.design.widget.TextInputEditText etVerifyCode;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private java.lang.String mPhone;

    public FragmentRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, the bound text view at 1 and the four id views at 2 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRegister = (com.dd.processbutton.iml.ActionProcessButton) bindings[5];
        this.etConfirmPassword = (android.support.design.widget.TextInputEditText) bindings[4];
        this.etPassword = (android.support.design.widget.TextInputEditText) bindings[3];
        this.etVerifyCode = (android.support.design.widget.TextInputEditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // The bound text view is found during mapping by its own tag, which is cleared after
        // mapping just as the root's is.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, kept apart from the phone bit 0x1 so that either
                // one alone is enough to make executeBindings refresh the text.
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
        switch(variableId) {
            // The value is cast to String, so any other type for this id throws
            // ClassCastException; every other id falls through and returns false.
            case BR.phone: {
                setPhone((java.lang.String) variable);
                return true;
            }
        }
        return false;
    }

    public void setPhone(@Nullable java.lang.String Phone) {
        this.mPhone = Phone;
        synchronized(this) {
            // ORs in the phone bit so that a pending 0x2 from invalidateAll is kept. Example: 0x2
            // | 0x1 gives 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for BR.phone before the rebind is queued; the view itself
        // changes only in executeBindings.
        notifyPropertyChanged(BR.phone);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getPhone() {
        return mPhone;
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
        // Read after the flags are taken, so the text shows the latest stored phone, which may be
        // null.
        java.lang.String phone = mPhone;

        // Mask 0x3 covers both bits. Example: after construction the flags are 0x2, and 0x2 & 0x3
        // = 2, so the text is set even if setPhone was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, phone);
        }
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRegisterBinding>inflate(inflater, R.layout.fragment_register, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_register, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not inflated from fragment_register throws here, before the constructor casts any
        // slot.
        if (!"layout/fragment_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRegisterBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): phone
        flag 1 (0x2L): null
    flag mapping end*/
}
