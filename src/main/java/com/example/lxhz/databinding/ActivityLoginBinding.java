/*
 * Wraps an inflated sign-in layout so callers reach its eight child views through typed fields.
 * The static factories either inflate the layout or accept a view that is already inflated. bind
 * checks the root tag, and the constructor resolves each view by id into a slot array and assigns
 * the fields. The layout declares no variables, so the dirty-flag cycle (invalidateAll,
 * hasPendingBindings, executeBindings) only sets and clears one bit and never touches a view.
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
 * Binds the password sign-in layout: user name, password, the sign-in button and the links and
 * icons of the other ways in; it has no variables.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings returns; here those are indexes
     * 1 to 8, and index 0 is kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_user_name, 1);
        sViewsWithIds.put(R.id.et_password, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
        sViewsWithIds.put(R.id.tv_register, 4);
        sViewsWithIds.put(R.id.tv_find_password, 5);
        sViewsWithIds.put(R.id.iv_login_type_mobile, 6);
        sViewsWithIds.put(R.id.iv_login_type_wechat, 7);
        sViewsWithIds.put(R.id.iv_login_type_qq, 8);
    }
    // views
    @NonNull
    public final com.dd.processbutton.iml.ActionProcessButton btnLogin;
    @NonNull
    public final android.support.design.widget.TextInputEditText etPassword;
    @NonNull
    public final android.support.design.widget.TextInputEditText etUserName;
    @NonNull
    public final android.widget.ImageView ivLoginTypeMobile;
    @NonNull
    public final android.widget.ImageView ivLoginTypeQq;
    @NonNull
    public final android.widget.ImageView ivLoginTypeWechat;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvFindPassword;
    @NonNull
    public final android.widget.TextView tvRegister;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding watches, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0);
        // There are nine slots: the root at 0 plus the eight ids above. Each cast below expects
        // the layout to put a view of that type under that id, and throws ClassCastException if it
        // does not.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnLogin = (com.dd.processbutton.iml.ActionProcessButton) bindings[3];
        this.etPassword = (android.support.design.widget.TextInputEditText) bindings[2];
        this.etUserName = (android.support.design.widget.TextInputEditText) bindings[1];
        this.ivLoginTypeMobile = (android.widget.ImageView) bindings[6];
        this.ivLoginTypeQq = (android.widget.ImageView) bindings[8];
        this.ivLoginTypeWechat = (android.widget.ImageView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once bind has checked it and mapBindings has used it;
        // setRootTag below then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        this.tvFindPassword = (android.widget.TextView) bindings[5];
        this.tvRegister = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Sets the single invalidation bit and requests a rebind, so a first executeBindings pass
        // runs even though it has nothing to write.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this layout has, and it is assigned rather than ORed in.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted and its value is dropped, because the layout declares no
        // variable to store it in.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a bit set by another thread after
            // the swap waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_login under root, attaches it when
        // attachToRoot is true, and builds this binding for it.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root-tag
        // check still applies.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout fails here, and so
        // does a root that was already bound, because the constructor cleared its tag.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
