/*
 * A template for fragments. onAttach keeps the context. onCreateView inflates getLayoutId.
 * onViewCreated creates api and then calls viewCreated, so subclasses can use both mContext and
 * api there. getTitleView is declared but not called here.
 */
package com.obdelin.timetab.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obdelin.timetab.net.Api;

/**
 * Base of the tab pages: inflates getLayoutId and hands the view to viewCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Api api;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before the view exists, so viewCreated can rely on it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before viewCreated, so requests made there find api set. A subclass returning
        // null gets null.
        api = onApiCreate();
        viewCreated(view, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract Api onApiCreate();

    public abstract void viewCreated(View view, Bundle savedInstanceState);
}
