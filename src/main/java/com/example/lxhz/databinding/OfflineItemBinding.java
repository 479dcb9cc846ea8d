/*
 * Binds one offline-list row to an Offline item, writing its title into tvTitle and hiding the
 * action icon and title row when the title equals a fixed literal. setPhoto stores the item, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll, which the constructor calls, sets 0x2.
 * executeBindings takes and clears those bits and, when either one is set, recomputes the text and
 * both visibilities together. The inflate and bind factories check the layout's marker tag before
 * building a binding.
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
import com.example.lxhz.bean.pan.Offline;

public class OfflineItemBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Views with an id but no expression; they take slots 4 and 5, after the bound views in
		// slots 0 to 3.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_type, 4);
		sViewsWithIds.put(R.id.tv_time, 5);
	}
	// views
	@NonNull
	public final ImageView ivAction;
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
	private Offline mPhoto;

	private long mDirtyFlags = -1L;

	public OfflineItemBinding(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		super(bindingComponent, root, 0);
		// mapBindings fills six slots: tagged bound views by tag index and the id-only views by
		// their mapped index.
		final Object[] bindings = mapBindings(bindingComponent, root, 6,
				sIncludes, sViewsWithIds);
		this.ivAction = (ImageView) bindings[3];
		// Clears the marker tag that mapping used; ivType and tvTime keep theirs.
		this.ivAction.setTag(null);
		this.ivType = (ImageView) bindings[4];
		this.llItem = (LinearLayout) bindings[0];
		this.llItem.setTag(null);
		this.llTitle = (LinearLayout) bindings[2];
		this.llTitle.setTag(null);
		this.tvTime = (TextView) bindings[5];
		this.tvTitle = (TextView) bindings[1];
		this.tvTitle.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 falls inside the 0x3 mask, so the first pass writes the title and both
			// visibilities.
			mDirtyFlags = 0x2L;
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
		// Only BR.photo is accepted, so every other id returns false; the value is cast to
		// Offline.
		if (BR.photo == variableId) {
			setPhoto((Offline) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setPhoto(@Nullable Offline Photo) {
		this.mPhoto = Photo;
		synchronized(this) {
			// Bit 0x1 alone is enough to trigger every update in executeBindings, because each
			// block tests 0x3.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.photo);
		super.requestRebind();
	}
	@Nullable
	public Offline getPhoto() {
		return mPhoto;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Takes and clears the bits under the lock, so a setPhoto that runs during this pass sets
		// fresh bits for the next pass.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String photoTitle = null;
		int photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = 0;
		int photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = 0;
		boolean photoTitleEqualsJavaLangString = false;
		com.example.lxhz.bean.pan.Offline photo = mPhoto;

		// 0x3 is the photo bit or invalidate-all; a null item or a null title keeps the match
		// false, which leaves both views VISIBLE and sets the text to null.
		if ((dirtyFlags & 0x3L) != 0) {
					if (photo != null) {
						// read photo.title
						photoTitle = photo.getTitle();
					}
					if (photoTitle != null) {
						photoTitleEqualsJavaLangString = photoTitle.equals("返回上级");
					}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			if(photoTitleEqualsJavaLangString) {
					dirtyFlags |= 0x8L;
					dirtyFlags |= 0x20L;
			}
			else {
					dirtyFlags |= 0x4L;
					dirtyFlags |= 0x10L;
			}
		}

		// On a match, llTitle is GONE and collapses, while ivAction is INVISIBLE and keeps its
		// space.
		if ((dirtyFlags & 0x3L) != 0) {
				// read photo.title == "返回上级" ? View.GONE : View.VISIBLE
				photoTitleEqualsJavaLangStringViewGONEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
				// read photo.title == "返回上级" ? View.INVISIBLE : View.VISIBLE
				photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE = ((photoTitleEqualsJavaLangString) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
		}
		if ((dirtyFlags & 0x3L) != 0) {
			this.ivAction.setVisibility(photoTitleEqualsJavaLangStringViewINVISIBLEViewVISIBLE);
			this.llTitle.setVisibility(photoTitleEqualsJavaLangStringViewGONEViewVISIBLE);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, photoTitle);
		}
	}
	public static @NonNull OfflineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * DataBindingUtil inflates the layout under root; attachToRoot decides whether the row is
	 * added to root.
	 */
	public static @NonNull OfflineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil.<OfflineItemBinding>inflate(inflater, com.example.lxhz.R.layout.offline_item, root, attachToRoot, bindingComponent);
	}
	public static @NonNull OfflineItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates with no parent, then goes through bind so the tag check still runs.
	 */
	public static @NonNull OfflineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(com.example.lxhz.R.layout.offline_item, null, false), bindingComponent);
	}
	public static @NonNull OfflineItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static @NonNull OfflineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Throws for a view whose tag is not this layout's marker, including a view with no tag.
		if (!"layout/offline_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new OfflineItemBinding(bindingComponent, view);
	}
	/* flag mapping
        flag 0 (0x1L): photo
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
