package com.evrinor.web.fragment;

/**
 * Tab page whose figures the main screen reloads each time it shows again.
 */
public abstract class TabStatisticsFragment extends BaseFragment {

    public abstract void reload();
}
