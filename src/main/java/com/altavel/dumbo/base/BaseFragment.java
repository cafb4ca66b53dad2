/*
 * Calls in a fixed order: onCreateView inflates the layout from getLayout(), stores it in
 * rootView, runs initView(), then returns the same view. Subclasses therefore find rootView
 * already set inside initView().
 */
package com.altavel.dumbo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the simple fragments: inflates getLayout() into rootView, then calls initView().
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated layout unattached; the fragment
        // manager adds the returned view to the container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        initView();
        return rootView;
    }

    protected abstract int getLayout();

    protected abstract void initView();
}
