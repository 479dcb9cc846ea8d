/*
 * Feeds a dialog's playlist rows from a list given at construction. Each title is numbered by its
 * position, and a tapped row's bound PlayList is handed to the listener.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.DialogPlayListItemBinding;

import java.util.List;

public class DialogPlayListAdapter extends DataBoundListAdapter<PlayList, DialogPlayListItemBinding> {

    public DialogPlayListAdapter(List<PlayList> playList, BoxItemLickListener<PlayList> listener) {
        items = playList;
        mListener = listener;
    }

    @Override
    protected DialogPlayListItemBinding createBinding(ViewGroup parent) {
        final DialogPlayListItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.dialog_play_list_item,
                parent,
                false);
        // The tapped item comes from the binding, so after recycling it matches what the row
        // displays.
        binding.getRoot().setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(binding.getPlaylist());
            }
        });
        return binding;
    }

    @Override
    protected void bind(DialogPlayListItemBinding binding, PlayList item, int position) {
        binding.setPlaylist(item);
        final String title = item.getTitle();
        // Numbering is one-based: the item at position 0 titled "Intro" reads "1. Intro".
        binding.tvTitle.setText(String.format("%s. %s", position + 1, title));
    }

    @Override
    public void notifyDataSetChanged(List<PlayList> list) {
        // Replacing the list redraws all rows, so every number is worked out again from the new
        // positions.
        items = list;
        notifyDataSetChanged();
    }
}
