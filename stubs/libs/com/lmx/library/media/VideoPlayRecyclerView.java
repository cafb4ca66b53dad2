// Stand-in for the lmx video list library (com.lmx.library.media.VideoPlayRecyclerView): a vertical list
// of full-height pages that moves one page at a time and tells its VideoPlayAdapter which page is in view.
package com.lmx.library.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A FrameLayout holding the RecyclerView, which a PagerSnapHelper snaps to whole pages.
 */
public class VideoPlayRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final PagerLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPlayAdapter<?> adapter;
    /** The page last reported to the adapter. */
    private int currentPosition = RecyclerView.NO_POSITION;

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new PagerLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkPage();
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(VideoPlayAdapter<?> adapter) {
        this.adapter = adapter;
        currentPosition = RecyclerView.NO_POSITION;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list's answer, so that a SwipeRefreshLayout around this view refreshes only on the
     * first page.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    /**
     * Shows the page at position (also before the adapter is set: it applies at the first layout).
     */
    public void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    /**
     * Reports the page in view to the adapter if it is not the one reported last.
     */
    private void checkPage() {
        if (adapter == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            currentPosition = RecyclerView.NO_POSITION;
            return;
        }
        int position = layoutManager.getPosition(view);
        if (position != currentPosition) {
            currentPosition = position;
            adapter.onPageSelected(position, view);
        }
    }

    /**
     * Looks for the page in view after each layout, so the first page is reported once the list
     * has items. The check is posted: the adapter may change views, which must not happen
     * inside a layout pass.
     */
    private class PagerLayoutManager extends LinearLayoutManager {

        PagerLayoutManager(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            recyclerView.post(VideoPlayRecyclerView.this::checkPage);
        }
    }
}
