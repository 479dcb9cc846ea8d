/*
 * Fills offline_item rows from Offline entries and sends row and menu taps to the constructor's
 * BoxItemLickListener. The icon and status text come from the type and the progress string jindu.
 * createBinding hooks a row click once per view that reads the binding's current item, and bind
 * repeats on every reuse. Type "1" and "-1" rows show a folder icon, the first with its time and
 * the second with no text. Other rows are files, and jindu picks between the finished, not
 * started, failed and in-progress states.
 */
package com.example.lxhz.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.common.box.BoxItemLickListener;
import com.example.lxhz.common.ui.DataBoundListAdapter;
import com.example.lxhz.databinding.OfflineItemBinding;
import com.example.lxhz.util.ConvertUtils;

import java.util.List;

public class OfflineAdapter extends DataBoundListAdapter<Offline, OfflineItemBinding> {
    private Context mContext;

    public OfflineAdapter(final BoxItemLickListener<Offline>  observer, final Context mContext) {
        this.mContext = mContext;
        this.mListener = observer;
    }



    @Override
    protected OfflineItemBinding createBinding(ViewGroup parent) {
        final OfflineItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.offline_item,
                        parent,
                        false);

        // Looks up binding.getPhoto() at click time, so a recycled row reports its latest item.
        binding.getRoot().setOnClickListener((view) -> {
            Offline bean = binding.getPhoto();
            if (bean != null && mListener != null) {
                mListener.onItemClick(bean);
            }
        });

        return binding;
    }

    @Override
    protected void bind(OfflineItemBinding binding, Offline bean, int position) {
        binding.setPhoto(bean);

        String type = bean.getType();

        switch (type) {
            case "1":
                binding.ivType.setImageResource(R.drawable.ic_item_folder);
                binding.tvTime.setText(bean.getTime());
                break;

            case "-1":
                binding.ivType.setImageResource(R.drawable.ic_item_folder);
                binding.tvTime.setText("");
                break;
            default:
                String jindu = bean.getJindu();

                // TextUtils.equals is null-safe, so a null jindu falls through to the else branch
                // instead of failing here.
                if (TextUtils.equals("100", jindu)) {

                    if (!TextUtils.isEmpty(bean.getSize()) && TextUtils.isDigitsOnly(bean.getSize())) {
                        String fileSize = ConvertUtils.byte2FitMemorySize(Long.parseLong(bean.getSize()));
                        binding.tvTime.setText(bean.getTime().concat("  ").concat(fileSize));
                    } else {
                        binding.tvTime.setText(bean.getTime().concat("  ").concat(bean.getSize()));
                    }

                    // Only exactly "100" counts as finished and gets the play icon; "99" takes the
                    // download branch and shows its progress instead.
                    binding.ivType.setImageResource(R.drawable.ic_offline_play);

                } else {
                    // Checked before contains() so that a null jindu shows the size text instead
                    // of reaching a call on null.
                    if (TextUtils.isEmpty(jindu)) {
                        if (!TextUtils.isEmpty(bean.getSize()) && TextUtils.isDigitsOnly(bean.getSize())) {
                            String fileSize = ConvertUtils.byte2FitMemorySize(Long.parseLong(bean.getSize()));
                            binding.tvTime.setText(bean.getTime().concat("  ").concat(fileSize));
                        } else {
                            binding.tvTime.setText(bean.getTime().concat("  ").concat(bean.getSize()));
                        }
                    } else if (jindu.contains("-")) {
                        // Any minus sign, as in "-1", marks a failed transfer and shows a failure
                        // message instead of a percentage.
                        binding.tvTime.setText("离线失败");
                    } else {
                        // For example, a jindu of "42" is shown as "进度 42%".
                        binding.tvTime.setText("进度 ".concat(jindu).concat("%"));
                    }
                    binding.ivType.setImageResource(R.drawable.ic_offline_down);
                }

                break;
        }

        // Replaced on each bind, so a reused row's menu button reports this entry.
        binding.ivAction.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemMenuClick(bean);
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<Offline> list) {
        this.items = list;
        this.notifyDataSetChanged();
    }
}
