/*
 * Binds the user-center layout, a NestedScrollView root holding five LinearLayout rows, and
 * exposes the rows as public fields so callers can attach behaviour to them. The constructor finds
 * the rows in one mapBindings pass through the ids listed in sViewsWithIds. The static inflate and
 * bind overloads all end in bind(View, component), which checks the root tag first. No values are
 * bound, so the dirty flags only record whether invalidateAll has run since the last
 * executeBindings.
 */
package com.example.lxhz.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.lxhz.R;

public class FragmentUserCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The row ids map to slots 1 to 5. Slot 0 is the root, so the array size passed to mapBindings
     * is 6, and a new row needs both a new entry here and a larger size.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_modify_data, 1);
        sViewsWithIds.put(R.id.layout_modify_buy_point, 2);
        sViewsWithIds.put(R.id.layout_modify_become_vip, 3);
        sViewsWithIds.put(R.id.layout_modify_modify_password, 4);
        sViewsWithIds.put(R.id.layout_modify_modify_security_code, 5);
    }
    // views
    @NonNull
    public final LinearLayout layoutModifyBecomeVip;
    @NonNull
    public final LinearLayout layoutModifyBuyPoint;
    @NonNull
    public final LinearLayout layoutModifyData;
    @NonNull
    public final LinearLayout layoutModifyModifyPassword;
    @NonNull
    public final LinearLayout layoutModifyModifySecurityCode;
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentUserCenterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type behind that id in fragment_user_center, or the
        // constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutModifyBecomeVip = (android.widget.LinearLayout) bindings[3];
        this.layoutModifyBuyPoint = (android.widget.LinearLayout) bindings[2];
        this.layoutModifyData = (android.widget.LinearLayout) bindings[1];
        this.layoutModifyModifyPassword = (android.widget.LinearLayout) bindings[4];
        this.layoutModifyModifySecurityCode = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Clears the root's layout tag after slot 0 is read; setRootTag then links root back to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set. It replaces the all-ones initial flag value with 0x1 and
        // schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag bit used here, so hasPendingBindings stays true until
                // executeBindings clears it.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentUserCenterBinding>inflate(inflater, com.example.lxhz.R.layout.fragment_user_center, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then applies the same tag check as bind.
        return bind(inflater.inflate(com.example.lxhz.R.layout.fragment_user_center, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentUserCenterBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentUserCenterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_user_center_0. A view inflated from any
        // other layout throws RuntimeException with its actual tag in the message.
        if (!"layout/fragment_user_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUserCenterBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
