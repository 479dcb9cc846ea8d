/*
 * Maps the activity_first_login_qq views into fields and keeps one String variable, password, in
 * two-way sync with etPassword. setPassword marks bit 0x1 and requests a rebind, after which
 * executeBindings writes the value into etPassword. Bit 0x2, set only by invalidateAll, also
 * installs a text watcher whose listener reads the field back and calls setPassword, so typing
 * updates mPassword. All inflate and bind overloads reach bind(View, component), which checks the
 * root tag before four slots are mapped.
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
 * Binds the first QQ sign-in screen; the password variable is bound both ways to etPassword
 * (@={password}), so getPassword() returns what was typed.
 */
public class ActivityFirstLoginQqBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // etPassword has no entry here. It is read from slot 1 and has its tag cleared like the
        // root, because it is located by tag. The toolbar and the button take slots 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btn_complete_register, 3);
    }
    // views
    @NonNull
    public final android.widget.Button btnCompleteRegister;
    @NonNull
    public final android.support.design.widget.TextInputEditText etPassword;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private java.lang.String mPassword;

    public ActivityFirstLoginQqBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root, etPassword, the toolbar and the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCompleteRegister = (android.widget.Button) bindings[3];
        this.etPassword = (android.support.design.widget.TextInputEditText) bindings[1];
        this.etPassword.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 stands for a full rebind. The mask 0x3 in executeBindings includes it, so a
                // full pass both sets the text and installs the watcher.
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
        // Only BR.password is accepted, and every other id returns false. A non-String value
        // throws ClassCastException, while null is passed on.
        switch(variableId) {
            case BR.password: {
                setPassword((java.lang.String) variable);
                return true;
            }
        }
        return false;
    }

    public void setPassword(@Nullable java.lang.String Password) {
        // The value is stored before the flag is set, so the rebind that the flag triggers reads
        // the new value.
        this.mPassword = Password;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding, such as another layout bound to its password, about the
        // change.
        notifyPropertyChanged(BR.password);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getPassword() {
        return mPassword;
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
        // Read after the lock is released. A setPassword that lands in between sets the flag
        // again, so its value is applied on the next pass.
        java.lang.String password = mPassword;

        // Trace: after setPassword alone, dirty is 0x1, so 0x1 & 0x3 sets the text and 0x1 & 0x2
        // skips the watcher. After invalidateAll, dirty is 0x2 and both run.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, password);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only the after-text-changed slot gets a listener, and the other three are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
        }
    }

    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener etPasswordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of password
            //         is setPassword(callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // This schedules a rebind that writes the same text back.
            // TextViewBindingAdapter.setText leaves the view untouched when the text is unchanged,
            // which ends the loop.
            setPassword(callbackArg_0);
        }
    };

    @NonNull
    public static ActivityFirstLoginQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirstLoginQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFirstLoginQqBinding>inflate(inflater, R.layout.activity_first_login_qq, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFirstLoginQqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirstLoginQqBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_first_login_qq, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFirstLoginQqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFirstLoginQqBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout is refused here, before its slots are cast.
        if (!"layout/activity_first_login_qq_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFirstLoginQqBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): password
        flag 1 (0x2L): null
    flag mapping end*/
}
