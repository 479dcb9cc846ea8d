/*
 * Wraps the profile-edit layout so the activity can reach its toolbar, four input fields and two
 * buttons through typed fields. The constructor resolves all seven by id into an eight-slot array,
 * with the root at index 0, and then requests one rebind. The layout has no variables, so the
 * dirty flag only records that a pass is pending. executeBindings clears that flag without
 * touching any view.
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
 * Binds the profile form: nickname, e-mail, mobile with its send-code button, the code field
 * (hidden at first) and the save button.
 */
public class ActivityModifyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids to indexes 1 to 7 in the array that mapBindings fills.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_nickname, 2);
        sViewsWithIds.put(R.id.et_email, 3);
        sViewsWithIds.put(R.id.et_mobile_phone, 4);
        sViewsWithIds.put(R.id.btn_bind_mobile, 5);
        sViewsWithIds.put(R.id.et_verify_code, 6);
        sViewsWithIds.put(R.id.btn_save_info, 7);
    }
    // views
    @NonNull
    public final android.widget.Button btnBindMobile;
    @NonNull
    public final android.widget.Button btnSaveInfo;
    @NonNull
    public final android.support.design.widget.TextInputEditText etEmail;
    @NonNull
    public final android.support.design.widget.TextInputEditText etMobilePhone;
    @NonNull
    public final android.support.design.widget.TextInputEditText etNickname;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    public ActivityModifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots, one past the highest index 7; each cast below depends on its id naming a
        // view of the declared type.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnBindMobile = (android.widget.Button) bindings[5];
        this.btnSaveInfo = (android.widget.Button) bindings[7];
        this.etEmail = (android.support.design.widget.TextInputEditText) bindings[3];
        this.etMobilePhone = (android.support.design.widget.TextInputEditText) bindings[4];
        this.etNickname = (android.support.design.widget.TextInputEditText) bindings[2];
        // Index 6 is cast to a plain EditText rather than TextInputEditText. A TextInputEditText
        // placed there would also pass, because it extends EditText.
        this.etVerifyCode = (android.widget.EditText) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the root's tag is cleared, passing this root to bind again throws.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this layout uses, so assigning it loses nothing.
                mDirtyFlags = 0x1L;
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
        // Returns true for every id even though nothing is stored.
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
            // Clearing the flags under the lock is what turns hasPendingBindings false after a
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The root argument may be null, in which case the view comes back unattached.
        return DataBindingUtil.<ActivityModifyBinding>inflate(inflater, R.layout.activity_modify, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the view through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_modify, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityModifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityModifyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match the one the layout puts on its root. The exception text shows the tag
        // actually found, which is null for a root that is already bound.
        if (!"layout/activity_modify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModifyBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
