/*
 * Fixes the order of hooks for subclasses: onInit runs after the framework's onCreate, and view
 * creation, setup and first load run in one pass. onFragmentPause and onFragmentDestroyView run
 * after the framework's own pause and view teardown. The user seen at each resume is kept to
 * detect a change.
 */
package com.evrinor.web.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrinor.web.activity.WebApplication;

/**
 * Base of the app's fragments. The view comes from onCreateContentView and is handed to
 * onViewCreated, then onLoadData runs; onShow runs when the fragment becomes visible in a pager,
 * onUserChanged when it resumes with another signed-in user than before.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the user object seen at the last onResume; it is null until the first resume, so the
     * first resume never counts as a change.
     */
    private Object shownUser;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onViewCreated(View view);

    protected void onInit() {
    }

    protected void onLoadData() {
    }

    protected void onShow() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentDestroyView() {
    }

    public void onUserChanged() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);
        onViewCreated(view);
        onLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requiring isResumed keeps onShow from running for a hint that is set before the fragment
        // has resumed.
        if (isVisibleToUser && isResumed()) {
            onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Object user = WebApplication.getInstance().getUserDetailInfo();
        // The comparison is by reference, so a new user object counts as a change even if it is
        // equal in content.
        if (shownUser != null && shownUser != user) {
            onUserChanged();
        }
        shownUser = user;
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onFragmentDestroyView();
    }
}
