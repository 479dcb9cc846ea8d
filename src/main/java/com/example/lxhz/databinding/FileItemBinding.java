/*
 * Binds one file row: a FileBean and two boolean flags control only the visibility of the row's
 * icons and of an inner layout, never its texts. The setters record a value, set a bit in
 * mDirtyFlags under a lock and request a rebind. executeBindings then applies only the marked
 * groups. The inflate and bind methods check the root tag of file_item and create the binding, and
 * the constructor first marks all groups dirty.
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
import com.example.lxhz.bean.box.FileBean;

public class FileItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These three views have no bound expressions, so they are found by id and go into slots 5
        // to 7; tv_title and tv_time are therefore never set by this binding.
        sViewsWithIds.put(R.id.iv_type, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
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
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private boolean mLocked;
    @Nullable
    private boolean mSetIndex;
    @Nullable
    private FileBean mPhoto;

    public FileItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 4 come from binding tags and 5 to 7 from sViewsWithIds; the casts rely on
        // this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivAction = (android.widget.ImageView) bindings[4];
        this.ivAction.setTag(null);
        this.ivLocked = (android.widget.ImageView) bindings[3];
        this.ivLocked.setTag(null);
        this.ivStarted = (android.widget.ImageView) bindings[2];
        this.ivStarted.setTag(null);
        this.ivType = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // tvTime and tvTitle were found by id, not by tag, so there is no binding tag to clear.
        this.tvTime = (android.widget.TextView) bindings[7];
        this.tvTitle = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in each mask (0x9, 0xa, 0xc), so it forces every group to
                // rebind.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.setIndex == variableId) {
            setSetIndex((Boolean) variable);
        }
        else if (BR.locked == variableId) {
            setLocked((Boolean) variable);
        }
        else if (BR.photo == variableId) {
            setPhoto((FileBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetIndex(boolean SetIndex) {
        this.mSetIndex = SetIndex;
        synchronized(this) {
            // Bit order differs from the diary row: here 0x1 is setIndex and drives ivStarted.
            mDirtyFlags |= 0x1L;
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
            // Bit 0x2 drives ivLocked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.locked);
        super.requestRebind();
    }
    public boolean getLocked() {
        return mLocked;
    }
    public void setPhoto(@Nullable FileBean Photo) {
        this.mPhoto = Photo;
        synchronized(this) {
            // Bit 0x4 drives ivAction and mboundView1 through the photo title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.photo);
        super.requestRebind();
    }
    @Nullable
    public FileBean getPhoto() {
        return mPhoto;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so setter calls made during this pass schedule a
            // new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int setIndexViewVISIBLEViewGONE = 0;
        java.lang.String photoTitle = null;
        boolean setIndex = mSetIndex;
        boolean locked = mLocked;
        boolean photoTitleEqualsJavaLangString = false;
        int lockedViewVISIBLEViewGONE = 0;
        int photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = 0;
        com.example.lxhz.bean.box.FileBean photo = mPhoto;
        int photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = 0;

        // Runs for bit 0x1 or 0x8: ivStarted is VISIBLE when setIndex is true, GONE otherwise.
        if ((dirtyFlags & 0x9L) != 0) {



                // read set_index ? View.VISIBLE : View.GONE
                setIndexViewVISIBLEViewGONE = ((setIndex) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs for bit 0x2 or 0x8: ivLocked is VISIBLE when locked is true, GONE otherwise.
        if ((dirtyFlags & 0xaL) != 0) {



                // read locked ? View.VISIBLE : View.GONE
                lockedViewVISIBLEViewGONE = ((locked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {


                // A null photo or a null title leaves the match false, so the row gets the
                // ordinary visibility.
                if (photo != null) {
                    // read photo.title
                    photoTitle = photo.getTitle();
                }


                if (photoTitle != null) {
                    // read photo.title.equals("返回上级")
                    photoTitleEqualsJavaLangString = photoTitle.equals("返回上级");
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(photoTitleEqualsJavaLangString) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read photoTitle.equals("返回上级") ? View.GONE : View.VISIBLE
                photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read photoTitle.equals("返回上级") ? View.INVISIBLE : View.VISIBLE
                photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // On a title match, ivAction is INVISIBLE and keeps its space, while mboundView1 is
            // GONE and collapses; otherwise both are VISIBLE.
            this.ivAction.setVisibility(photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE);
            this.mboundView1.setVisibility(photoTitleEqualsJavaLangStringViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivLocked.setVisibility(lockedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.ivStarted.setVisibility(setIndexViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate file_item under the given parent with the given
        // attachToRoot.
        return DataBindingUtil.<FileItemBinding>inflate(inflater, R.layout.file_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then checks and binds the view.
        return bind(inflater.inflate(R.layout.file_item, null, false), bindingComponent);
    }
    @NonNull
    public static FileItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FileItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including null, throws.
        if (!"layout/file_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FileItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
