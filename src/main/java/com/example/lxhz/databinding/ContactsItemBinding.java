/*
 * Binds the contacts_item row layout to two flags that switch icon visibility, and to a Contacts
 * object that is only stored. setSetIndex and setLocked each set their own dirty bit and request a
 * rebind. executeBindings then turns setIndex into ivStarted's visibility and locked into
 * ivLocked's visibility: VISIBLE for true, GONE for false. The full-refresh bit 0x8 is part of
 * both checks, so both icons are written on the first pass after construction.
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
import com.example.lxhz.bean.box.Contacts;

public class ContactsItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These three views have ids but no bound expression. They take slots 3 to 5 of the
        // mapBindings array, after the root at 0 and the two driven icons at 1 and 2.
        sViewsWithIds.put(R.id.iv_type, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.iv_action, 5);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivAction;
    @NonNull
    public final android.widget.ImageView ivLocked;
    @NonNull
    public final android.widget.ImageView ivStarted;
    @NonNull
    public final android.widget.ImageView ivType;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private Contacts mContacts;
    @Nullable
    private boolean mLocked;
    @Nullable
    private boolean mSetIndex;

    @SuppressWarnings("deprecation")
    public ContactsItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in total: the root, the two icons driven by flags, and the three id-only views
        // listed in sViewsWithIds.
        super(bindingComponent, root, 0);Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivAction = (android.widget.ImageView) bindings[5];
        this.ivLocked = (android.widget.ImageView) bindings[2];
        this.ivLocked.setTag(null);
        this.ivStarted = (android.widget.ImageView) bindings[1];
        this.ivStarted.setTag(null);
        this.ivType = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 stands for a full refresh and is included in both masks that
                // executeBindings tests.
                mDirtyFlags = 0x8L;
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
        if (BR.contacts == variableId) {
                setContacts((Contacts) variable);
        }
        else if (BR.setIndex == variableId) {
                // The value is cast to Boolean and then unboxed by setSetIndex. A null value
                // therefore throws NullPointerException, and a value that is not a Boolean throws
                // ClassCastException.
                setSetIndex((Boolean) variable);
        }
        else if (BR.locked == variableId) {
                // Same unboxing rule as setIndex: a null or non-Boolean value throws.
                setLocked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the object. No dirty bit is set and no rebind is requested, and executeBindings
     * never reads mContacts, so this call changes no view.
     */
    public void setContacts(@Nullable Contacts Contacts) {
        this.mContacts = Contacts;
    }
    @Nullable
    public Contacts getContacts() {
        return mContacts;
    }

    public void setSetIndex(boolean SetIndex) {
        this.mSetIndex = SetIndex;
        synchronized(this) {
            // Bit 0x2 marks setIndex as changed. executeBindings tests it through mask 0xa.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.setIndex);
        super.requestRebind();
    }
    public boolean getSetIndex() {
        return mSetIndex;
    }

    public void setLocked(boolean Locked) {
        this.mLocked = Locked;
        synchronized(this) {
            // Bit 0x4 marks locked as changed. executeBindings tests it through mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.locked);
        super.requestRebind();
    }
    public boolean getLocked() {
        return mLocked;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the setters' lock, so a change made during
            // this pass keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both booleans are read on every pass. Only the masks below decide which view is actually
        // written.
        boolean setIndex = mSetIndex;
        int setIndexViewVISIBLEViewGONE = 0;
        boolean locked = mLocked;
        int lockedViewVISIBLEViewGONE = 0;

        // Mask 0xa is setIndex (0x2) plus full refresh (0x8). For example, after setSetIndex(true)
        // the flags are 0x2, 0x2 & 0xa is 0x2, so ivStarted becomes VISIBLE; setSetIndex(false)
        // gives GONE.
        if ((dirtyFlags & 0xaL) != 0) {

                if ((dirtyFlags & 0xaL) != 0) {
                    if(setIndex) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read setIndex ? View.VISIBLE : View.GONE
                setIndexViewVISIBLEViewGONE = (setIndex) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // Mask 0xc is locked (0x4) plus full refresh (0x8). After setLocked(true) alone, 0x4 & 0xa
        // is 0, so only ivLocked is recomputed.
        if ((dirtyFlags & 0xcL) != 0) {

                if ((dirtyFlags & 0xcL) != 0) {
                    if(locked) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read locked ? View.VISIBLE : View.GONE
                lockedViewVISIBLEViewGONE = (locked) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // Each icon is written only under its own mask, so changing one flag never resets the
        // other icon's visibility.
        if ((dirtyFlags & 0xcL) != 0) {

            this.ivLocked.setVisibility(lockedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivStarted.setVisibility(setIndexViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ContactsItemBinding>inflate(inflater, R.layout.contacts_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.contacts_item, null, false), bindingComponent);
    }

    @NonNull
    public static ContactsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContactsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker string is accepted. Any other tag throws a
        // RuntimeException that names the tag it found.
        if (!"layout/contacts_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactsItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contacts
        flag 1 (0x2L): setIndex
        flag 2 (0x4L): locked
        flag 3 (0x8L): null
        flag 4 (0x10L): setIndex ? View.VISIBLE : View.GONE
        flag 5 (0x20L): setIndex ? View.VISIBLE : View.GONE
        flag 6 (0x40L): locked ? View.VISIBLE : View.GONE
        flag 7 (0x80L): locked ? View.VISIBLE : View.GONE
    flag mapping end*/
}
