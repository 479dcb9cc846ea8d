/*
 * Fills galary_item rows from Photo items and sends row and menu taps to the BoxItemLickListener
 * given to the constructor. createBinding runs once per row view and hooks a row click that reads
 * the binding's current Photo. bind runs on every reuse and sets the marked and locked flags, the
 * icon and the time/size text. Folders show a fixed icon, locked files an encrypted icon, and
 * other files a Glide thumbnail from Api.getThumb.
 */
package com.example.lxhz.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.api.Api;
import com.example.lxhz.bean.box.Photo;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.GalaryItemBinding;
import com.example.lxhz.util.ConvertUtils;

import java.util.List;

public class GalaryAdapter extends DataBoundListAdapter<Photo, GalaryItemBinding> {
    private Context mContext;

    public GalaryAdapter(final BoxItemLickListener<Photo>  observer, final Context mContext) {
        this.mContext = mContext;
        this.mListener = observer;
    }



    @Override
    protected GalaryItemBinding createBinding(ViewGroup parent) {
        final GalaryItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.galary_item,
                        parent,
                        false);

        // Reads binding.getPhoto() at click time, so a recycled row reports its most recently
        // bound item, and a row never bound yet does nothing.
        binding.getRoot().setOnClickListener((view) -> {
            Photo bean = binding.getPhoto();
            if (bean != null && mListener != null) {
                mListener.onItemClick(bean);
            }
        });

        return binding;
    }

    @Override
    protected void bind(GalaryItemBinding binding, Photo bean, int position) {
        binding.setPhoto(bean);

        String setindex = bean.getSetindex();
        binding.setSetIndex(TextUtils.equals(Constants.Box.marked, setindex));

        // parseBoolean is true only for "true" in any letter case, so "1", "" or null leave the
        // row unlocked.
        boolean isLock = Boolean.parseBoolean(bean.getPass());
        binding.setLocked(isLock);

        String type = bean.getType();

        switch (type) {
            case Constants.TYPE_DIR:
                // A thumbnail still loading for the row's earlier item must not replace the icon.
                Glide.clear(binding.ivType);
                binding.ivType.setImageResource(R.drawable.ic_item_folder);
                binding.tvTime.setText(bean.getTime());
                break;
            default:
                // A size such as "2048" is parsed and converted by ConvertUtils; an empty or
                // non-numeric size is shown raw after the time and two spaces.
                if (!TextUtils.isEmpty(bean.getSize()) && TextUtils.isDigitsOnly(bean.getSize())) {
                    String fileSize = ConvertUtils.byte2FitMemorySize(Long.parseLong(bean.getSize()));
                    binding.tvTime.setText(bean.getTime().concat("  ").concat(fileSize));
                } else {
                    binding.tvTime.setText(bean.getTime().concat("  ").concat(bean.getSize()));
                }

                if (isLock) {
                    // Cleared for the same reason as the folder icon, so a pending thumbnail
                    // cannot cover the lock icon.
                    Glide.clear(binding.ivType);
                    binding.ivType.setImageResource(R.drawable.ic_encrypted);
                } else {
                    String thumb = Api.getThumb(bean.getId());
                    Glide.with(mContext).load(thumb).placeholder(R.color.placeHolder).into(binding.ivType);
                }
                break;
        }

        // Replaced on each bind, so a reused row's menu button reports this bean and not the one
        // it showed before.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(bean);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<Photo> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }
}
