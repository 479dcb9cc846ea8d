/*
 * Binds one gallery list row to a Photo and two boolean flags, turning them into the row's title
 * text and into visibility for its icons and title row. Each setter stores its value, sets its own
 * bit in mDirtyFlags under the object lock, notifies listeners and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The constructor calls invalidateAll, which sets bit 0x8 so the first pass applies every
 * expression, and the inflate and bind factories check the layout's marker tag before building a
 * binding.
 */
package com.example.lxhz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import com.example.lxhz.bean.box.Photo;

public class GalaryItemBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Views that have an id but no binding expression; they take slots 6 and 7, after the six
		// bound views in slots 0 to 5.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_type, 6);
		sViewsWithIds.put(R.id.tv_time, 7);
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
	private final LinearLayout llItem;
	@NonNull
	private final LinearLayout llTitle;
	@NonNull
	public final TextView tvTime;
	@NonNull
	public final TextView tvTitle;
	// variables
	@Nullable
	private boolean mLocked;
	@Nullable
	private Photo mPhoto;
	@Nullable
	private boolean mSetIndex;

	/**
	 * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
	 * any pass runs.
	 */
	private long mDirtyFlags = -1L;

	public GalaryItemBinding(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		super(bindingComponent, root, 0);
		// mapBindings walks the root's view tree and fills an 8-slot array, placing tagged bound
		// views by their tag index and the views listed in sViewsWithIds at their mapped index.
		final Object[] bindings = mapBindings(bindingComponent, root, 8,
				sIncludes, sViewsWithIds);
		this.ivAction = (ImageView) bindings[5];
		// Clears the marker tag that mapBindings matched on; ivType and tvTime are found by id, so
		// their tags are left as they are.
		this.ivAction.setTag(null);
		this.ivLocked = (ImageView) bindings[4];
		this.ivLocked.setTag(null);
		this.ivStarted = (ImageView) bindings[3];
		this.ivStarted.setTag(null);
		this.ivType = (ImageView) bindings[6];
		this.llItem = (LinearLayout) bindings[0];
		this.llItem.setTag(null);
		this.llTitle = (LinearLayout) bindings[2];
		this.llTitle.setTag(null);
		this.tvTime = (TextView) bindings[7];
		this.tvTitle = (TextView) bindings[1];
		this.tvTitle.setTag(null);
		setRootTag(root);
		// Marks everything dirty so the first executeBindings fills every bound view.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs: 0x8 overlaps each mask tested in executeBindings (0x9, 0xa,
			// 0xc), so all three groups run on the next pass.
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return mDirtyFlags != 0;
		}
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
			setPhoto((Photo) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Only the dirty bit is set under the lock; the value is read later, when executeBindings
	 * runs.
	 */
	public void setSetIndex(boolean SetIndex) {
		this.mSetIndex = SetIndex;
		synchronized(this) {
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
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.locked);
		super.requestRebind();
	}
	public boolean getLocked() {
		return mLocked;
	}
	/**
	 * Bit 0x4 covers both the title text and the two visibilities that depend on the title.
	 */
	public void setPhoto(@Nullable Photo Photo) {
		this.mPhoto = Photo;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.photo);
		super.requestRebind();
	}
	@Nullable
	public Photo getPhoto() {
		return mPhoto;
	}

	/**
	 * The super call registers zero observed fields, so there are no field changes to react to and
	 * updates come only through the setters.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Takes and clears the bits in one locked step, so a setter that runs during this pass
		// sets fresh bits for the next pass rather than being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean setIndex = mSetIndex;
		boolean locked = mLocked;
		String photoTitle = null;
		int setIndexViewVISIBLEViewGONE = 0;
		int lockedViewVISIBLEViewGONE = 0;
		boolean photoTitleEqualsJavaLangString = false;
		int photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = 0;
		int photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = 0;
		com.example.lxhz.bean.box.Photo photo = mPhoto;

		// 0x9 is the setIndex bit 0x1 or invalidate-all 0x8; for example, after only
		// setSetIndex(true), dirtyFlags is 0x1, so only ivStarted changes and becomes VISIBLE.
		if ((dirtyFlags & 0x9L) != 0) {
			if (setIndex) {
					dirtyFlags |= 0x200L;
			}
			else {
					dirtyFlags |= 0x100L;
			}
				// read setIndex ? View.VISIBLE : View.GONE
				setIndexViewVISIBLEViewGONE = ((setIndex) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
		}
		// 0xa is the locked bit 0x2 or 0x8; false hides ivLocked with GONE, which also frees its
		// space.
		if ((dirtyFlags & 0xaL) != 0) {
			if (locked) {
					dirtyFlags |= 0x800L;
			}
			else {
					dirtyFlags |= 0x400L;
			}
				// read locked ? View.VISIBLE : View.GONE
				lockedViewVISIBLEViewGONE = ((locked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
		}
		// 0xc is the photo bit 0x4 or 0x8; a null photo or a null title leaves the match false, so
		// the row stays VISIBLE and tvTitle gets null text.
		if ((dirtyFlags & 0xcL) != 0) {
					if (photo != null) {
						// read photo.title
						photoTitle = photo.getTitle();
					}
					if (photoTitle != null) {
						photoTitleEqualsJavaLangString = photoTitle.equals("返回上级");
					}
			if(photoTitleEqualsJavaLangString) {
					dirtyFlags |= 0x20L;
					dirtyFlags |= 0x80L;
			}
			else {
					dirtyFlags |= 0x10L;
					dirtyFlags |= 0x40L;
			}
				// read photo.title == "返回上级" ? View.GONE : View.VISIBLE
				photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
				// read photo.title == "返回上级" ? View.INVISIBLE : View.VISIBLE
				photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}
		// On a title match, ivAction becomes INVISIBLE and keeps its space, while llTitle becomes
		// GONE and collapses.
		if ((dirtyFlags & 0xcL) != 0) {
			this.ivAction.setVisibility(photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE);
			this.llTitle.setVisibility(photoTitleEqualsJavaLangStringViewGONEViewVISIBLE);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, photoTitle);
		}
		if ((dirtyFlags & 0xaL) != 0) {
			this.ivLocked.setVisibility(lockedViewVISIBLEViewGONE);
		}
		if ((dirtyFlags & 0x9L) != 0) {
			this.ivStarted.setVisibility(setIndexViewVISIBLEViewGONE);
		}
	}
	public static @NonNull GalaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * DataBindingUtil inflates the layout under root and returns its binding; attachToRoot decides
	 * whether the row is added to root.
	 */
	public static @NonNull GalaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil.<GalaryItemBinding>inflate(inflater, com.example.lxhz.R.layout.galary_item, root, attachToRoot, bindingComponent);
	}
	public static @NonNull GalaryItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates with no parent, then goes through bind so the tag check still applies.
	 */
	public static @NonNull GalaryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(com.example.lxhz.R.layout.galary_item, null, false), bindingComponent);
	}
	public static @NonNull GalaryItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static @NonNull GalaryItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Rejects a view whose tag is not this layout's marker, so a binding is never built over
		// another layout's view tree.
		if (!"layout/galary_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new GalaryItemBinding(bindingComponent, view);
	}
	/* flag mapping
        flag 0 (0x1L): setIndex
        flag 1 (0x2L): locked
        flag 2 (0x4L): photo
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
