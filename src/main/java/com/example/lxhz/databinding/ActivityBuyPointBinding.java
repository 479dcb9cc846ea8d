/*
 * Maps the views of the activity_buy_point layout into typed fields and offers static factories
 * that inflate that layout or wrap an already inflated one. Every inflate and bind overload ends
 * in bind(View, component), which checks the root tag before the constructor fills the fields. The
 * layout has no variables, so the dirty-flag cycle only sets and clears one bit. invalidateAll
 * sets 0x1 and asks for a rebind, and executeBindings later takes and zeroes the flags without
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
 * Binds the buy-points screen: toolbar, amount field, the points preview and the pay button.
 */
public class ActivityBuyPointBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings fills. Slot 0 is the root, so these
     * four ids plus the root make five slots, 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.et_money, 2);
        sViewsWithIds.put(R.id.tv_point, 3);
        sViewsWithIds.put(R.id.btn_pay, 4);
    }
    // views
    @NonNull
    public final android.widget.Button btnPay;
    @NonNull
    public final android.support.design.widget.TextInputEditText etMoney;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvPoint;

    public ActivityBuyPointBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is that slot count. Each cast below must match the view type found at its slot,
        // otherwise the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnPay = (android.widget.Button) bindings[4];
        this.etMoney = (android.support.design.widget.TextInputEditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root was matched by its layout tag, and clearing it afterwards leaves the tag free
        // for setRootTag below.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.tvPoint = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings reports true until executeBindings has
        // run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x1 is the only bit this class ever uses.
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
        // With no variables every id returns true and the value is dropped, so a wrong id goes
        // unnoticed.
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
            // The flags are read and zeroed under the lock so that an invalidateAll racing with
            // this pass is not lost. Nothing follows because no view carries an expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityBuyPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBuyPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityBuyPointBinding>inflate(inflater, R.layout.activity_buy_point, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityBuyPointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBuyPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_buy_point, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityBuyPointBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBuyPointBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against wrapping a view from another layout, whose slots would not match the
        // casts in the constructor.
        if (!"layout/activity_buy_point_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBuyPointBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
