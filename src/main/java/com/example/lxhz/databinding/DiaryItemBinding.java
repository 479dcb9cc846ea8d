/*
 * Binds one diary row: a Diary object and two boolean flags drive the texts and icon visibility of
 * a row layout. Each setter stores its value, sets its own bit in mDirtyFlags under a lock and
 * asks for a rebind. executeBindings then reads and clears those bits and updates only the views
 * whose group is marked. The static inflate and bind methods check the layout's root tag and build
 * an instance, and its constructor marks every group dirty so the first pass fills all views.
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
import com.example.lxhz.bean.box.Diary;

public class DiaryItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // iv_type has no bound expression, so mapBindings finds it by its id and puts it in slot
        // 7; the other views are found through their binding tags.
        sViewsWithIds.put(R.id.iv_type, 7);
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
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private Diary mDiary;
    @Nullable
    private boolean mLocked;
    @Nullable
    private boolean mSetIndex;

    public DiaryItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 6 come from the layout's binding tags and slot 7 from sViewsWithIds; each
        // cast below depends on that slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivAction = (android.widget.ImageView) bindings[6];
        // The binding tag is cleared once the view is captured; ivType was found by id, not by
        // tag, so it gets no setTag(null).
        this.ivAction.setTag(null);
        this.ivLocked = (android.widget.ImageView) bindings[4];
        this.ivLocked.setTag(null);
        this.ivStarted = (android.widget.ImageView) bindings[3];
        this.ivStarted.setTag(null);
        this.ivType = (android.widget.ImageView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvTime = (android.widget.TextView) bindings[5];
        this.tvTime.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // Marks all groups dirty so the first executeBindings pass fills every view even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-groups bit: every mask tested in executeBindings (0x9, 0xa, 0xc)
                // contains it, so assigning it rebinds everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including the all-ones start value, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.diary == variableId) {
            setDiary((Diary) variable);
        }
        else if (BR.setIndex == variableId) {
            setSetIndex((Boolean) variable);
        }
        else if (BR.locked == variableId) {
            setLocked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiary(@Nullable Diary Diary) {
        this.mDiary = Diary;
        synchronized(this) {
            // Bit 0x1 covers the diary group: title text, time text, ivAction and mboundView2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.diary);
        // Views are not touched here; the rebind is scheduled, so several setter calls in a row
        // lead to one binding pass.
        super.requestRebind();
    }
    @Nullable
    public Diary getDiary() {
        return mDiary;
    }
    public void setSetIndex(boolean SetIndex) {
        this.mSetIndex = SetIndex;
        synchronized(this) {
            // Bit 0x2 affects only ivStarted.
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
            // Bit 0x4 affects only ivLocked.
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
        // The constructor registers no observable fields (0 is passed to super), so there is never
        // a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter called during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int diaryTitleEqualsJavaLangStringViewGONEViewVISIBLE = 0;
        java.lang.String diaryTimeText = null;
        java.lang.String diaryTime = null;
        com.example.lxhz.bean.box.Diary diary = mDiary;
        java.lang.String diaryTitle = null;
        int setIndexViewVISIBLEViewGONE = 0;
        boolean diaryTitleEqualsJavaLangString = false;
        boolean diaryTimeContainsDash = false;
        int diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = 0;
        boolean setIndex = mSetIndex;
        boolean locked = mLocked;
        int lockedViewVISIBLEViewGONE = 0;

        // With a null diary, title and time stay null, and the row shows the normal visibility, an
        // empty time and a null title.
        if ((dirtyFlags & 0x9L) != 0) {



                if (diary != null) {
                    // read diary.title
                    diaryTitle = diary.getTitle();
                    // read diary.time
                    diaryTime = diary.getTime();
                }


                // Only a non-null title can match the literal; a null title is treated as an
                // ordinary entry.
                if (diaryTitle != null) {
                    // read diary.title.equals("返回上级")
                    diaryTitleEqualsJavaLangString = diaryTitle.equals("返回上级");
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(diaryTitleEqualsJavaLangString) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                // Time text is kept only if it contains a dash, for example "3-12" is shown as is,
                // while "3/12" or null becomes "".
                if(diaryTime != null) {
                    // read diary.time.contains("-")
                    diaryTimeContainsDash = diaryTime.contains("-");
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(diaryTimeContainsDash) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read diaryTitle.equals("返回上级") ? View.GONE : View.VISIBLE
                diaryTitleEqualsJavaLangStringViewGONEViewVISIBLE = ((diaryTitleEqualsJavaLangString) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read diaryTitle.equals("返回上级") ? View.INVISIBLE : View.VISIBLE
                diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = ((diaryTitleEqualsJavaLangString) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Runs for bit 0x2 or 0x8: ivStarted is VISIBLE when setIndex is true and GONE otherwise.
        if ((dirtyFlags & 0xaL) != 0) {



                // read set_index ? View.VISIBLE : View.GONE
                setIndexViewVISIBLEViewGONE = ((setIndex) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs for bit 0x4 or 0x8: ivLocked is VISIBLE when locked is true and GONE otherwise.
        if ((dirtyFlags & 0xcL) != 0) {



                // read locked ? View.VISIBLE : View.GONE
                lockedViewVISIBLEViewGONE = ((locked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {



                // read diaryTime.contains("-") ? diaryTime : ""
                diaryTimeText = ((diaryTimeContainsDash) ? (diaryTime) : (""));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // On a title match, ivAction becomes INVISIBLE and keeps its space, while mboundView2
            // is GONE and collapses; otherwise both are VISIBLE.
            this.ivAction.setVisibility(diaryTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE);
            this.mboundView2.setVisibility(diaryTitleEqualsJavaLangStringViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, diaryTimeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, diaryTitle);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.ivLocked.setVisibility(lockedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivStarted.setVisibility(setIndexViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static DiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate diary_item under the given parent, with attachToRoot
        // following the usual LayoutInflater rule.
        return DataBindingUtil.<DiaryItemBinding>inflate(inflater, R.layout.diary_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DiaryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout params are not resolved against any
        // container, then checks and binds the view.
        return bind(inflater.inflate(R.layout.diary_item, null, false), bindingComponent);
    }
    @NonNull
    public static DiaryItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DiaryItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, or one with a null tag, throws
        // before any view is cast.
        if (!"layout/diary_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiaryItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
