/*
 * Wraps the main screen layout: typed fields for its seven child views, plus the name and user
 * variables. setName stores the string, sets bit 0x2, notifies listeners and asks for a rebind;
 * the next executeBindings then copies it into tvName. setUser only stores the object, so on its
 * own it starts no pass. The constructor maps the views into an eight-slot array and calls
 * invalidateAll, so the first pass writes name, which is null until set, to tvName.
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

import com.example.lxhz.BR;
import com.example.lxhz.R;

/**
 * Binds the main screen: the name variable is shown in tvName; user is kept for the layout but
 * bound to no view.
 */
public class ActivityMainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids take indexes 2 to 7. Index 1 is absent because tvName is located through its tag,
     * and index 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.iv_scan, 3);
        sViewsWithIds.put(R.id.pager_main, 4);
        sViewsWithIds.put(R.id.iv_nav_home, 5);
        sViewsWithIds.put(R.id.iv_nav_user_center, 6);
        sViewsWithIds.put(R.id.iv_nav_setting, 7);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivNavHome;
    @NonNull
    public final android.widget.ImageView ivNavSetting;
    @NonNull
    public final android.widget.ImageView ivNavUserCenter;
    @NonNull
    public final android.widget.ImageView ivScan;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.support.v4.view.ViewPager pagerMain;
    @NonNull
    public final android.widget.TextView tvName;
    // variables
    @Nullable
    private com.example.lxhz.bean.User mUser;
    @Nullable
    private java.lang.String mName;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are eight slots: the root, tvName and the six ids, so the count covers the highest
        // index, 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivAvatar = (android.widget.ImageView) bindings[2];
        this.ivNavHome = (android.widget.ImageView) bindings[5];
        this.ivNavSetting = (android.widget.ImageView) bindings[7];
        this.ivNavUserCenter = (android.widget.ImageView) bindings[6];
        this.ivScan = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pagerMain = (android.support.v4.view.ViewPager) bindings[4];
        this.tvName = (android.widget.TextView) bindings[1];
        // tvName's tag placed it at index 1 during mapping; it is cleared afterwards, as the
        // root's tag is.
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. executeBindings tests it together with 0x2, so
                // it forces tvName to be written.
                mDirtyFlags = 0x4L;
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
        // Dispatches on the BR id and returns false for any id this layout does not declare; a
        // value of the wrong type throws ClassCastException in the cast.
        switch(variableId) {
            case BR.user: {
                setUser((com.example.lxhz.bean.User) variable);
                return true;
            }
            case BR.name: {
                setName((java.lang.String) variable);
                return true;
            }
        }
        return false;
    }

    public void setUser(@Nullable com.example.lxhz.bean.User User) {
        // Only the reference is stored. No flag is set, no listener is told and no rebind is
        // requested, so pending state is unchanged.
        this.mUser = User;
    }

    @Nullable
    public com.example.lxhz.bean.User getUser() {
        return mUser;
    }

    public void setName(@Nullable java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            // ORing in 0x2 keeps any bits already pending, such as 0x4 before the first pass.
            mDirtyFlags |= 0x2L;
        }
        // Observers added to this binding hear of the change first; then the rebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Nullable
    public java.lang.String getName() {
        return mName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // For example, after setName("Ann") the flags are 0x2. Since 0x2 & 0x6 = 0x2, tvName
        // receives "Ann". The first pass has flags 0x4, and 0x4 & 0x6 = 0x4, so it writes too.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mName is read after the flags are cleared. A setName that lands after the swap sets 0x2
        // again, so a later pass writes the newest value.
        java.lang.String name = mName;

        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
        }
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root
        // tag.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // This rejects any root that is not tagged for activity_main, including one whose tag an
        // earlier binding already cleared.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): name
        flag 2 (0x4L): null
    flag mapping end*/
}
