/*
 * Fills playlist_item rows with PlayList entries and sends row taps to the listener given to the
 * constructor. The click handler is attached once per inflated view in createBinding and reads the
 * binding's current video, so it follows rebinding. bind only sets that video and has no menu
 * button and no per-type logic.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.PlaylistItemBinding;

import java.util.List;

public class PlayListAdapter extends DataBoundListAdapter<PlayList, PlaylistItemBinding> {
    public PlayListAdapter(final BoxItemLickListener<PlayList>  listener) {
        this.mListener = listener;
    }

    @Override
    protected PlaylistItemBinding createBinding(ViewGroup parent) {
        final PlaylistItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.playlist_item,
                        parent,
                        false);

        binding.getRoot().setOnClickListener((view) -> {
            PlayList bean = binding.getVideo();
            // An unbound row or a missing listener makes the tap do nothing.
            if (bean != null && mListener != null) {
                mListener.onItemClick(bean);
            }
        });

        return binding;
    }

    @Override
    protected void bind(PlaylistItemBinding binding, PlayList bean, int position) {
        binding.setVideo(bean);
    }

    @Override
    public void notifyDataSetChanged(List<PlayList> list) {
        // Keeps the given list reference without copying it, then calls the no-argument
        // notifyDataSetChanged.
        this.items = list;
        this.notifyDataSetChanged();
    }
}
