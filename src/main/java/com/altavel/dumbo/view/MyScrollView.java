package com.altavel.dumbo.view;

/**
 * Holds the scroll listener type that MyFragment implements; no layout uses the view itself.
 */
public class MyScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
