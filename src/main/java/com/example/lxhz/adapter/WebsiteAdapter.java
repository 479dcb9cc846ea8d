/*
 * Fills website_item rows from Website entries, bound under the diary variable, and sends row and
 * menu taps to the constructor's BoxItemLickListener. The row click is attached once per inflated
 * view and reads the binding's current entry. bind runs on every reuse: it sets the marked and
 * locked flags, picks a folder or website icon, and replaces the menu handler.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.box.Website;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.WebsiteItemBinding;

import java.util.List;

public class WebsiteAdapter extends DataBoundListAdapter<Website, WebsiteItemBinding> {
    public WebsiteAdapter(final BoxItemLickListener<Website>  observer) {
        this.mListener = observer;
    }



    @Override
    protected WebsiteItemBinding createBinding(ViewGroup parent) {
        final WebsiteItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.website_item,
                        parent,
                        false);

        binding.getRoot().setOnClickListener((view) -> {
            Website website = binding.getDiary();
            if (website != null && mListener != null) {
                mListener.onItemClick(website);
            }
        });

        return binding;
    }

    @Override
    protected void bind(WebsiteItemBinding binding, Website website, int position) {
        binding.setDiary(website);
        String setIndex = website.getSetindex();
        // The row is marked only when setindex equals Constants.Box.marked exactly.
        binding.setSetIndex(TextUtils.equals(Constants.Box.marked, setIndex));

        String pass = website.getPass();
        // Only "true", in any letter case, locks the row; null or any other text leaves it
        // unlocked.
        boolean isLock = Boolean.parseBoolean(pass);
        binding.setLocked(isLock);

        String type = website.getType();

        // Only Constants.TYPE_DIR gets the folder icon; every other type string is shown as a
        // website.
        switch (type) {
            case Constants.TYPE_DIR:
                binding.ivType.setImageResource(R.drawable.ic_item_folder);
                break;
            default:
                binding.ivType.setImageResource(R.drawable.ic_item_website);
                break;
        }

        // Replaced on each bind, so a reused row's menu button reports this entry and not an
        // earlier one.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(website);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<Website> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }
}
