/*
 * Wraps the dialog_become_vip layout and gives typed access to its close icon, four LinearLayouts,
 * a text view and a button. The layout has no data variables and no bound expressions. The views
 * are located once in the constructor through the id table and exposed as final fields, so
 * listeners and text must be set by whoever holds the binding. The dirty-flag cycle still runs:
 * construction sets bit 0x1 and requests a rebind, and executeBindings only clears the flags, so
 * hasPendingBindings turns false after the first pass.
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

public class DialogBecomeVipBinding extends ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Every listed view is found only by its id. Slots 1 to 7 index the array returned by
        // mapBindings, and slot 0 is the root.
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.layout_vip1, 3);
        sViewsWithIds.put(R.id.layout_vip3, 4);
        sViewsWithIds.put(R.id.layout_vip6, 5);
        sViewsWithIds.put(R.id.layout_vip12, 6);
        sViewsWithIds.put(R.id.btn_become_vip, 7);
    }
    // views
    @NonNull
    public final android.widget.Button btnBecomeVip;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.LinearLayout layoutVip1;
    @NonNull
    public final android.widget.LinearLayout layoutVip12;
    @NonNull
    public final android.widget.LinearLayout layoutVip3;
    @NonNull
    public final android.widget.LinearLayout layoutVip6;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView textView;

    @SuppressWarnings("deprecation")
    public DialogBecomeVipBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids listed above.
        super(bindingComponent, root, 0);Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnBecomeVip = (android.widget.Button) bindings[7];
        this.ivClose = (android.widget.ImageView) bindings[2];
        this.layoutVip1 = (android.widget.LinearLayout) bindings[3];
        this.layoutVip12 = (android.widget.LinearLayout) bindings[6];
        this.layoutVip3 = (android.widget.LinearLayout) bindings[4];
        this.layoutVip6 = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Apart from hasPendingBindings, nothing reads it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts any id and ignores the value, because the layout declares no variables. A
            // true result here does not mean the value was used.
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
            // Copying and clearing the flags is the whole pass. With no expressions, there is
            // nothing to write to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogBecomeVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBecomeVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogBecomeVipBinding>inflate(inflater, R.layout.dialog_become_vip, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogBecomeVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBecomeVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the detached root and binds it.
        return bind(inflater.inflate(R.layout.dialog_become_vip, null, false), bindingComponent);
    }

    @NonNull
    public static DialogBecomeVipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBecomeVipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout fails this check and throws a RuntimeException that names
        // the tag it found.
        if (!"layout/dialog_become_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBecomeVipBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
