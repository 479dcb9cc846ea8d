/*
 * Builds the home list: each string in the box_titles resource becomes one plain text row, and
 * tapping a row starts BoxActivity with that row's index as the ACTION_TYPE extra. onCreateView
 * inflates the data-binding layout and keeps the binding, and onViewCreated then fills that
 * binding's RecyclerView, so the binding must exist before the list is set up.
 */
package com.example.lxhz.feature.index;

import android.arch.lifecycle.LifecycleFragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lxhz.R;
import com.example.lxhz.databinding.FragmentMainBinding;
import com.example.lxhz.feature.box.BoxActivity;

/**
 * 首页: lists the box sections of box_titles; a tap opens BoxActivity with the section's index as
 * its "type" (Constants.Box.Type).
 */
public class MainFragment extends LifecycleFragment {
    /**
     * Set in onCreateView and read in onViewCreated, which the framework calls afterwards.
     */
    private FragmentMainBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter below reads this array directly, so the row count and row texts are exactly
        // the resource's entries, in order.
        String[] titles = getResources().getStringArray(R.array.box_titles);
        mBinding.rvBox.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.rvBox.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles[position]);
                // The position is read when the row is clicked, not when it is bound, so the index
                // passed on matches the holder's current place; a tap on the third row opens type
                // 2.
                holder.itemView.setOnClickListener(v -> openBox(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
    }

    private void openBox(int type) {
        Intent intent = new Intent(getActivity(), BoxActivity.class);
        intent.putExtra(BoxActivity.ACTION_TYPE, type);
        startActivity(intent);
    }

    /**
     * The arguments bundle is empty, and it is set so getArguments returns a bundle rather than
     * null.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
