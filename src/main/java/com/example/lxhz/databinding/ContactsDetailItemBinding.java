/*
 * Connects the contacts_detail_item layout to one ContactsData object and shows its key and value
 * in two text views. Setting the bean marks a dirty bit and asks for a rebind. executeBindings
 * later takes and clears the dirty bits under the object's lock, then pushes the bean's strings
 * into tvKey and tvValue. Every inflate and bind path ends in the constructor, which marks
 * everything dirty so the first pass writes both views.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.BR;
import com.example.lxhz.R;
import com.example.lxhz.dto.contacts.ContactsData;

public class ContactsDetailItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_call, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivCall;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvKey;
    @NonNull
    public final android.widget.TextView tvValue;
    // variables
    @Nullable
    private ContactsData mBean;

    @SuppressWarnings("deprecation")
    public ContactsDetailItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 0 to super means no observable fields are watched, which is why onFieldChange
        // can return false. mapBindings fills a 4-slot array with the root at slot 0.
        super(bindingComponent, root, 0);Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCall = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvKey = (android.widget.TextView) bindings[1];
        this.tvKey.setTag(null);
        this.tvValue = (android.widget.TextView) bindings[2];
        this.tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh. It replaces any pending bits rather than
                // ORing them, which loses nothing because the 0x3 mask covers the bean bit as
                // well.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other id returns false, so callers can tell the variable is not part of this layout.
        // A value that is not a ContactsData throws ClassCastException.
        if (BR.bean == variableId) {
                setBean((ContactsData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable ContactsData Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 marks the bean as changed. Notifying BR.bean lets observers of this binding
            // see the new object before the rebind runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Nullable
    public ContactsData getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the same lock the setters use. A setter that
            // runs during this pass leaves its bit set for the next pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanValue = null;
        com.example.lxhz.dto.contacts.ContactsData bean = mBean;
        java.lang.String beanKey = null;

        // Mask 0x3 covers a bean change (0x1) and a full refresh (0x2). For example, after setBean
        // the flags are 0x1, 0x1 & 0x3 is 1, so both strings are read.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null bean both strings stay null, and both text views are given null instead
            // of the code throwing.
            if (bean != null) {
                // read bean.value
                beanValue = bean.getValue();
                // read bean.key
                beanKey = bean.getKey();
            }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvKey, beanKey);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, beanValue);
        }
    }

    @NonNull
    public static ContactsDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ContactsDetailItemBinding>inflate(inflater, R.layout.contacts_detail_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ContactsDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsDetailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.contacts_detail_item, null, false), bindingComponent);
    }

    @NonNull
    public static ContactsDetailItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag is this layout's marker string is accepted. Any other tag,
        // including null, throws a RuntimeException that names the tag it found.
        if (!"layout/contacts_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactsDetailItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
