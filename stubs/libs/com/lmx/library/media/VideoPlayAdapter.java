// Stand-in for the lmx video list library (com.lmx.library.media.VideoPlayAdapter): the adapter of a
// VideoPlayRecyclerView, told which page is in view.
package com.lmx.library.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Called when a page settles in view: first when the list shows its first page, then each
     * time scrolling stops on another page.
     *
     * @param view the page's item view
     */
    public abstract void onPageSelected(int position, View view);
}
