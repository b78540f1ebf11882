package com.example.jetecmonitor.Model.RecyclerViewScroll;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll gets faster as the list grows, so the top or the bottom
 * of a long list is reached quickly.
 */
public class AutoScroll extends LinearLayoutManager {
    private int itemCount;

    public AutoScroll(Context context, int orientation, boolean reverseLayout, int itemCount) {
        super(context, orientation, reverseLayout);
        this.itemCount = itemCount;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 預設 25ms/inch, 筆數越多越快 (最少 1 筆)
                return 25f / displayMetrics.densityDpi / Math.max(1, itemCount / 10);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
