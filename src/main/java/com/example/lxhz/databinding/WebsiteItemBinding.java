/*
 * Binds the website_item layout to a Website and two boolean flags. Each setter stores its value,
 * sets its own dirty bit (diary 0x1, setIndex 0x2, locked 0x4), notifies the change and requests a
 * rebind, while invalidateAll sets 0x8, which every mask in executeBindings also matches.
 * executeBindings takes a snapshot of the bits and clears them under the lock. It then recomputes
 * and applies only the groups whose bit or 0x8 is set: the title text and action icon from the
 * Website, the started icon from setIndex and the locked icon from locked. The inflate and bind
 * overloads reach the constructor, and bind checks the root tag first.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lxhz.BR;
import com.example.lxhz.R;
import com.example.lxhz.bean.box.Website;

public class WebsiteItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only iv_type is found by id; mapBindings locates the other bound views through tags in
        // the inflated layout, which the constructor clears with setTag(null) once they are
        // mapped.
        sViewsWithIds.put(R.id.iv_type, 5);
    }

    // views
    @NonNull
    public final ImageView ivAction;
    @NonNull
    public final ImageView ivLocked;
    @NonNull
    public final ImageView ivStarted;
    @NonNull
    public final ImageView ivType;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvTitle;
    // variables
    @Nullable
    private Website mDiary;
    /**
     * Drives the visibility of ivLocked: VISIBLE when true, GONE when false.
     */
    @Nullable
    private boolean mLocked;
    /**
     * Drives the visibility of ivStarted in the same way: VISIBLE when true, GONE when false.
     */
    @Nullable
    private boolean mSetIndex;
    /**
     * Starts with all bits set until the constructor's invalidateAll leaves only 0x8.
     */
    private long mDirtyFlags = -1L;

    public WebsiteItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivAction = (ImageView) bindings[4];
        this.ivAction.setTag(null);
        this.ivLocked = (ImageView) bindings[3];
        this.ivLocked.setTag(null);
        this.ivStarted = (ImageView) bindings[2];
        this.ivStarted.setTag(null);
        this.ivType = (ImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.diary == variableId) {
            setDiary((Website) variable);
        } else if (BR.setIndex == variableId) {
            // The value is cast to Boolean and unboxed, so a null value throws
            // NullPointerException and a value of another type throws ClassCastException.
            setSetIndex((Boolean) variable);
        } else if (BR.locked == variableId) {
            setLocked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDiary(@Nullable Website Diary) {
        this.mDiary = Diary;
        synchronized (this) {
            // Bit 0x1 selects only the title and action group, because it is matched by mask 0x9
            // and not by 0xa or 0xc.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.diary);
        // Schedules a later executeBindings pass, so several setter calls in a row are applied
        // together from their combined bits.
        super.requestRebind();
    }

    @Nullable
    public Website getDiary() {
        return mDiary;
    }

    public void setSetIndex(boolean SetIndex) {
        this.mSetIndex = SetIndex;
        synchronized (this) {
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
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the bits are cleared, so a setter that runs in between sets
        // its bit again and gets a later pass.
        Website diary = mDiary;
        int diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = 0;
        boolean setIndex = mSetIndex;
        boolean locked = mLocked;
        java.lang.String diaryTitle = null;
        int setIndexViewVISIBLEViewGONE = 0;
        boolean diaryTitleEqualsJavaLangString = false;
        int lockedViewVISIBLEViewGONE = 0;

        // 0x9 is the diary bit 0x1 plus the invalidate-all bit 0x8. For example, after only
        // setDiary the flags are 0x1: 0x1 & 0x9 is nonzero, but 0x1 & 0xa and 0x1 & 0xc are zero,
        // so only the title and the action icon are updated.
        if ((dirtyFlags & 0x9L) != 0) {


                // A null diary leaves diaryTitle null and the comparison false, so the action icon
                // stays VISIBLE and the title is set to null.
                if (diary != null) {
                    // read diary.title
                    diaryTitle = diary.getTitle();
                }


                // The comparison is an exact, case-sensitive equals against the fixed string. A
                // matching title makes the action icon INVISIBLE, so it keeps its space in the
                // row.
                if (diaryTitle != null) {
                    // read diary.title.equals("返回上级")
                    diaryTitleEqualsJavaLangString = diaryTitle.equals("返回上级");
                }
            // Sets 0x80 or 0x40 in the local copy to record which branch of the title test was
            // taken; the view updates below test only the low four bits.
            if((dirtyFlags & 0x9L) != 0) {
                if(diaryTitleEqualsJavaLangString) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read diary.title.equals("返回上级") ? View.INVISIBLE : View.VISIBLE
            diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = ((diaryTitleEqualsJavaLangString) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // 0xa is the setIndex bit 0x2 plus 0x8. When the flag is false the started icon becomes
        // GONE and leaves no gap in the row.
        if ((dirtyFlags & 0xaL) != 0) {


                // read setIndex
            if((dirtyFlags & 0xaL) != 0) {
                if(setIndex) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read setIndex ? View.VISIBLE : View.GONE
            setIndexViewVISIBLEViewGONE = ((setIndex) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xc is the locked bit 0x4 plus 0x8, and it maps true to VISIBLE and false to GONE.
        if ((dirtyFlags & 0xcL) != 0) {


                // read locked
            if((dirtyFlags & 0xcL) != 0) {
                if(locked) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read locked ? View.VISIBLE : View.GONE
            lockedViewVISIBLEViewGONE = ((locked) ? (View.VISIBLE) : (View.GONE));
        }
        // Each view write uses the same mask as the computation that produced its value. The local
        // ints start at 0, which equals View.VISIBLE, so groups that are not dirty must not be
        // written.
        if ((dirtyFlags & 0x9L) != 0) {

            this.ivAction.setVisibility(diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE);
            // Title and action visibility come from the same dirty group, so they always change
            // together.
            TextViewBindingAdapter.setText(this.tvTitle, diaryTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.ivLocked.setVisibility(lockedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivStarted.setVisibility(setIndexViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static WebsiteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebsiteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WebsiteItemBinding>inflate(inflater, R.layout.website_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WebsiteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebsiteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the root through bind so
        // the tag check still applies.
        return bind(inflater.inflate(R.layout.website_item, null, false), bindingComponent);
    }

    @NonNull
    public static WebsiteItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebsiteItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, fails this check and throws
        // RuntimeException.
        if (!"layout/website_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebsiteItemBinding(bindingComponent, view);
    }
}
