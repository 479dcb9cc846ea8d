/*
 * Shows UploadTask entries in upload_item rows with a status line, a speed, the text
 * Util.extractFileNameWithSuffix gives for the path, and an icon loaded through Glide with the
 * constructor's Context. No click handling is set up, so rows only display state. bind runs on
 * every reuse and sets both text lines in each branch, so a recycled row keeps no stale status.
 */
package com.example.lxhz.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.lxhz.R;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.UploadItemBinding;
import com.example.lxhz.dto.upload.UploadTask;
import com.vincent.filepicker.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class UploadAdapter extends DataBoundListAdapter<UploadTask, UploadItemBinding> {
    private Context mContext;

    public UploadAdapter(final Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Always prints two decimals, so a progress of 0.5 shows as "50.00" and a speed of 3 as
     * "3.00".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected UploadItemBinding createBinding(ViewGroup parent) {
        return DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.upload_item,
                        parent,
                        false);
    }

    @Override
    protected void bind(UploadItemBinding binding, UploadTask item, int position) {
        binding.setUpload(item);

        float progress = item.getProgress();
        // Exact comparisons: 0 shows waiting, 1 (all sent) shows completed, and every other value shows
        // progress and speed.
        if (0 == progress) {
            binding.tvProgress.setText("等待上传");
            binding.tvSpeed.setText("");
        } else if (1 == progress) {
            binding.tvProgress.setText("已完成");
            binding.tvSpeed.setText("");
        } else {
            binding.tvProgress.setText(String.format("当前进度 %s %s", mDecimalFormat.format(item.getProgress() * 100), "%"));
            // Integer division truncates, so a speed of 2500 becomes 2 and prints "2.00kb/s", and
            // any value under 1000 prints "0.00kb/s".
            long speed = item.getSpeed() / 1000;
            binding.tvSpeed.setText(String.format("%skb/s",mDecimalFormat.format(speed)));
        }

        String path = item.getFile();
        // Constructing a File does no I/O; only Glide reads it, and only for image tasks.
        File file = new File(path);

        binding.tvPath.setText(Util.extractFileNameWithSuffix(path));

        // IMAGE tasks preview the file itself, and every other type gets the same generic file
        // drawable.
        switch (item.getType()){
            case IMAGE:
                Glide.with(mContext).load(file).into(binding.ivType);
                break;
            default:
                Glide.with(mContext).load(R.drawable.ic_insert_drive_file_cyan_800_48dp).into(binding.ivType);
                break;
        }
    }

    @Override
    public void notifyDataSetChanged(List<UploadTask> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }
}
