/*
 * Renders diary rows, either folders or entries, through data binding. bind sets the marked and
 * locked flags and picks a folder or diary icon from the type. A tap on the row is passed to the
 * listener as an item click and a tap on the action button as a menu click.
 * notifyDataSetChanged(list) replaces the backing list and rebinds all rows.
 */
package com.example.lxhz.adapter;

import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.box.Diary;
import com.example.lxhz.common.Constants;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.DiaryItemBinding;

import java.util.List;

public class DiaryAdapter extends DataBoundListAdapter<Diary, DiaryItemBinding> {

    public DiaryAdapter(BoxItemLickListener<Diary> observer) {
        mListener = observer;
    }

    @Override
    protected DiaryItemBinding createBinding(ViewGroup parent) {
        final DiaryItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.diary_item,
                parent,
                false);
        // The click looks up the diary bound at tap time and ignores rows that are not yet bound.
        binding.getRoot().setOnClickListener(v -> {
            Diary diary = binding.getDiary();
            if (diary != null && mListener != null) {
                mListener.onItemClick(diary);
            }
        });
        return binding;
    }

    @Override
    protected void bind(DiaryItemBinding binding, Diary item, int position) {
        binding.setDiary(item);
        String setindex = item.getSetindex();
        // Only a setindex equal to Constants.Box.marked sets the marked flag; null or any other
        // value clears it.
        binding.setSetIndex(TextUtils.equals(Constants.Box.marked, setindex));
        // parseBoolean is true only for "true" in any letter case, so null or other pass values
        // count as unlocked.
        boolean locked = Boolean.parseBoolean(item.getPass());
        binding.setLocked(locked);
        String type = item.getType();
        //判断类型
        switch (type) {
            case Constants.TYPE_DIR:
                binding.ivType.setImageResource(R.drawable.ic_item_folder);
                break;
            default:
                binding.ivType.setImageResource(R.drawable.ic_item_diary);
                break;
        }
        // The menu listener is set again on each bind so it captures the item now shown.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(item);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<Diary> list) {
        items = list;
        notifyDataSetChanged();
    }
}
