/*
 * Lists files and folders in data-bound rows. bind sets the marked and locked flags. For a folder
 * it shows the plain title and the time; for a file it shows the title with its extension, the
 * time with a size, and an icon chosen from the extension. Row taps and action-button taps go to
 * the listener as item and menu clicks, and notifyDataSetChanged(list) swaps the list and rebinds
 * all rows.
 */
package com.example.lxhz.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.box.FileBean;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.FileItemBinding;
import com.example.lxhz.util.ConvertUtils;

import java.util.List;

//盘文件adapter
public class FileAdapter extends DataBoundListAdapter<FileBean, FileItemBinding> {

    private Context mContext;

    public FileAdapter(BoxItemLickListener<FileBean> observer, Context context) {
        mContext = context;
        mListener = observer;
    }

    @Override
    protected FileItemBinding createBinding(ViewGroup parent) {
        final FileItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.file_item,
                parent,
                false);
        // The file is read from the binding at tap time, and rows with nothing bound ignore taps.
        binding.getRoot().setOnClickListener(v -> {
            FileBean file = binding.getPhoto();
            if (file != null && mListener != null) {
                mListener.onItemClick(file);
            }
        });
        return binding;
    }

    @Override
    protected void bind(FileItemBinding binding, FileBean item, int position) {
        binding.setPhoto(item);

        String setindex = item.getSetindex();
        binding.setSetIndex(TextUtils.equals(Constants.Box.marked, setindex));
        boolean locked = Boolean.parseBoolean(item.getPass());
        binding.setLocked(locked);
        //判断文件的类型
        final String type = item.getType().toLowerCase();
        if (type.equals(Constants.TYPE_DIR)) {
            binding.tvTime.setText(item.getTime());
            binding.ivType.setImageResource(R.drawable.ic_item_folder);
            binding.tvTitle.setText(item.getTitle());
        } else {
            // The title keeps the extension's original case, so title "plan" with type "DOCX"
            // reads "plan.DOCX", while the lowercased "docx" still picks the Word icon.
            binding.tvTitle.setText(item.getTitle().concat(".").concat(item.getType()));
            // Only an all-digit size is treated as a byte count and converted by ConvertUtils; any
            // other size text is appended unchanged after the two spaces.
            if (!TextUtils.isEmpty(item.getSize()) && TextUtils.isDigitsOnly(item.getSize())) {
                final String size = ConvertUtils.byte2FitMemorySize(Long.parseLong(item.getSize()));
                binding.tvTime.setText(item.getTime().concat("  ").concat(size));
            } else {
                binding.tvTime.setText(item.getTime().concat("  ").concat(item.getSize()));
            }
            // The checks run in order and the first suffix match wins; anything unmatched falls
            // through to the generic file icon.
            if (type.endsWith("xls") || type.endsWith("xlsx")) {
                binding.ivType.setImageResource(R.drawable.ic_excel);
            } else if (type.endsWith("doc") || type.endsWith("docx")) {
                binding.ivType.setImageResource(R.drawable.ic_word);
            } else if (type.endsWith("ppt") || type.endsWith("pptx")) {
                binding.ivType.setImageResource(R.drawable.ic_ppt);
            } else if (type.endsWith("pdf")) {
                binding.ivType.setImageResource(R.drawable.ic_pdf);
            } else if (type.endsWith("txt")) {
                binding.ivType.setImageResource(R.drawable.ic_txt);
            } else if (type.endsWith("rar")) {
                binding.ivType.setImageResource(R.drawable.ic_rar);
            } else if (type.endsWith("zip")) {
                binding.ivType.setImageResource(R.drawable.ic_zip);
            } else if (type.endsWith("psd") || type.endsWith(".bmp")) {
                binding.ivType.setImageResource(R.drawable.ic_ps);
            } else if (type.endsWith("bmp")) {
                binding.ivType.setImageResource(R.drawable.ic_ps);
            } else if (type.endsWith("mp3")) {
                binding.ivType.setImageResource(R.drawable.ic_mp3);
            } else if (type.endsWith("mp4")) {
                binding.ivType.setImageResource(R.drawable.ic_mp4);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_insert_drive_file_cyan_800_48dp);
            }
        }
        // The menu listener is replaced on each bind so it captures this row's current item.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(item);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<FileBean> list) {
        items = list;
        notifyDataSetChanged();
    }
}
