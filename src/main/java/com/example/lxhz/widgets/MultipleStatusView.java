/*
 * Keeps up to three lazily created state views as extra children beside the content, and switches
 * between them with one private show pass over all children. Showing a state hides every content
 * child after remembering its visibility. showContent hides the state views and puts each
 * remembered visibility back, so content that was INVISIBLE or GONE stays that way.
 */
package com.example.lxhz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows either its content (the children declared in the layout) or one state view: loading,
 * empty or no network. The state views are built on first use; tapping the no-network view calls
 * the retry listener.
 */
public class MultipleStatusView extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mNoNetworkView;
    private OnClickListener mOnRetryClickListener;
    /** Visibility of each content child while a state view hides it. */
    private final Map<View, Integer> mContentVisibility = new HashMap<>();

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = addStateView(new ProgressBar(getContext()));
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = addStateView(textView("暂无数据"));
        }
        show(mEmptyView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = addStateView(textView("网络连接失败,点击重试"));
            // The retry listener is looked up at click time, so setOnRetryClickListener can be
            // called before or after this view is created.
            mNoNetworkView.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            });
        }
        show(mNoNetworkView);
    }

    public void showContent() {
        show(null);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    private TextView textView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View addStateView(View view) {
        view.setVisibility(GONE);
        // Wrapped and centred, so the state view sits in the middle of the area the content
        // filled.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Shows state, or the content when state is null. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // State views are recognised by identity; ones not yet created are null and match no
            // child.
            if (child == mLoadingView || child == mEmptyView || child == mNoNetworkView) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            } else if (state != null) {
                // Only the first hide records a visibility; going from loading to empty would
                // otherwise save GONE and lose the original value.
                if (!mContentVisibility.containsKey(child)) {
                    mContentVisibility.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            } else if (mContentVisibility.containsKey(child)) {
                // remove both restores and forgets the value, so the next state records afresh;
                // children that were never hidden are left untouched.
                child.setVisibility(mContentVisibility.remove(child));
            }
        }
    }
}
