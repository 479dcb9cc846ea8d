/*
 * Binds one playlist row to a PlayList item, copying its title and size into two TextViews.
 * setVideo stores the item, sets dirty bit 0x1 and requests a rebind, and the constructor's
 * invalidateAll sets 0x2 so the first pass fills both views. executeBindings takes and clears the
 * bits and, when either one is set, reads the item and writes both texts; a null item writes null
 * into both views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lxhz.BR;
import com.example.lxhz.bean.pan.PlayList;

public class PlaylistItemBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	// views
	@NonNull
	private final LinearLayout llItem;
	@NonNull
	private final TextView tvSize;
	@NonNull
	public final TextView tvTitle;
	// variables
	@Nullable
	private PlayList mVideo;

	private long mDirtyFlags = -1L;

	public PlaylistItemBinding(@NonNull DataBindingComponent bindingComponent,
			@NonNull View root) {
		super(bindingComponent, root, 0);
		// mapBindings fills three slots by tag index: the root layout at 0, then tvTitle and
		// tvSize.
		final Object[] bindings = mapBindings(bindingComponent, root, 3,
				sIncludes, sViewsWithIds);
		this.llItem = (LinearLayout) bindings[0];
		// Clears each marker tag once the view has been located.
		this.llItem.setTag(null);
		this.tvSize = (TextView) bindings[2];
		this.tvSize.setTag(null);
		this.tvTitle = (TextView) bindings[1];
		this.tvTitle.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 lies inside the 0x3 mask, so the first pass writes both texts.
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
		// Only BR.video is accepted, so every other id returns false; the value is cast to
		// PlayList.
		if (BR.video == variableId) {
			setVideo((PlayList) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setVideo(@Nullable PlayList Video) {
		this.mVideo = Video;
		synchronized(this) {
			// Any bit in 0x3 makes executeBindings rewrite both title and size, so one setVideo
			// call refreshes the whole row.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.video);
		super.requestRebind();
	}
	@Nullable
	public PlayList getVideo() {
		return mVideo;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Takes and clears the bits in one locked step, so a setVideo call during this pass is
		// kept for the next pass.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String videoSize = null;
		java.lang.String videoTitle = null;
		com.example.lxhz.bean.pan.PlayList video = mVideo;

		// Both strings stay null unless an item is set, so clearing the item with null also clears
		// the two TextViews.
		if ((dirtyFlags & 0x3L) != 0) {
					if (video != null) {
						// read video.title
						videoTitle = video.getTitle();
						// read video.size
						videoSize = video.getSize();
					}
		}
		if ((dirtyFlags & 0x3L) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSize, videoSize);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, videoTitle);
		}
	}
	public static @NonNull PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	public static @NonNull PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
		return DataBindingUtil.<PlaylistItemBinding>inflate(inflater, com.example.lxhz.R.layout.playlist_item, root, attachToRoot, bindingComponent);
	}
	public static @NonNull PlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflates with no parent, then goes through bind so the tag check still applies.
	 */
	public static @NonNull PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(com.example.lxhz.R.layout.playlist_item, null, false), bindingComponent);
	}
	public static @NonNull PlaylistItemBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static @NonNull PlaylistItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Throws unless the root view carries this layout's marker tag.
		if (!"layout/playlist_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new PlaylistItemBinding(bindingComponent, view);
	}
	/* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
