package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration: a 1px line under
 * each row (under the last one only with showLastDivider), inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mLeft, mRight, mSize = 1;
    private final boolean mShowLast;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mLeft = builder.mLeft;
        mRight = builder.mRight;
        mShowLast = builder.mShowLast;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null
                && (mShowLast || position < adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        /**
         * Defaults to a fixed light grey, 1px high. In the library, the default divider is the
         * theme's android:listDivider drawable, sized by that drawable.
         */
        private int mLeft, mRight, mColor = 0xFFDDDDDD;
        private boolean mShowLast;

        /**
         * The context is ignored here. The library's Builder uses it to load resources and the
         * default divider drawable.
         */
        public Builder(Context context) {
        }

        public Builder margin(int leftMargin, int rightMargin) {
            mLeft = leftMargin;
            mRight = rightMargin;
            return this;
        }

        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder showLastDivider() {
            mShowLast = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
