/*
 * Shows six tappable service entries and opens a web page for whichever one is tapped.
 * onCreateContentView inflates the layout, keeps the action bar and the six entry views, makes
 * this fragment the single click listener for all six and hides the back button. onClick picks a
 * number from the tapped view's id and appends it to a URL template as the number query parameter.
 * It passes the result through the application's formatUrl and opens it in WebViewActivity with an
 * empty title.
 */
package com.evrinor.web.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.app.base.res.R;

import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.activity.WebViewActivity;
import com.evrinor.web.widget.CustomButtonTop;

public class TabUtilsFragment extends BaseFragment implements View.OnClickListener {

	private CustomButtonTop actionBar;
	private View service1View;
	private View service2View;
	private View service3View;
	private View service4View;
	private View service5View;
	private View service6View;
	/**
	 * Builds the fragment with no arguments bundle, because nothing in it reads arguments.
	 */
	public static TabUtilsFragment newInstance() {
		return new TabUtilsFragment();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_utils, container, false);
		actionBar = (CustomButtonTop) rootView.findViewById(R.id.actionbar);
		service1View = rootView.findViewById(R.id.service1View);
		service2View = rootView.findViewById(R.id.service2View);
		service3View = rootView.findViewById(R.id.service3View);
		service4View = rootView.findViewById(R.id.service4View);
		service5View = rootView.findViewById(R.id.service5View);
		service6View = rootView.findViewById(R.id.service6View);
		// All six entries share this fragment as their listener, so onClick must tell them apart
		// by view id.
		service1View.setOnClickListener(this);
		service2View.setOnClickListener(this);
		service3View.setOnClickListener(this);
		service4View.setOnClickListener(this);
		service5View.setOnClickListener(this);
		service6View.setOnClickListener(this);
		actionBar.setBackBtnVisible(false);
		return rootView;
	}

	@Override
	protected void onViewCreated(View view) {

	}

	@Override
	protected void onFragmentPause() {

	}

	@Override
	protected void onFragmentDestroyView() {

	}

	@Override
	public void onClick(View v) {
		// This is the fallback value, so a click from a view other than the six ends with an empty
		// number parameter.
		String stringurl = "{domain}/Credential/Marketing.html?number=";
		if(v.getId() == R.id.service1View) {
			// This assigns the whole string rather than appending to it, but the result matches
			// the other branches, for example "...number=1".
			stringurl = "{domain}/Credential/Marketing.html?number="+"1";
		}
		// The checks are separate ifs, not else-ifs, so each one is tested; because the six ids
		// are distinct, only one can append.
		if(v.getId() == R.id.service2View) {
			stringurl =  stringurl + "2";
		}
		if(v.getId() == R.id.service3View) {
			stringurl = stringurl + "3";
		}
		if(v.getId() == R.id.service4View) {
			stringurl = stringurl + "4";
		}
		if(v.getId() == R.id.service5View) {
			stringurl = stringurl + "5";
		}
		if(v.getId() == R.id.service6View) {
			stringurl = stringurl + "6";
		}
		// The template still holds the {domain} token here, so it goes through formatUrl before it
		// reaches the activity.
		WebViewActivity.start(getActivity(), "", WebApplication.getInstance().formatUrl(stringurl));
	}
}
