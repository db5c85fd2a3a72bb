/*
 * Fragment that only inflates the location layout and returns it. It binds no views, attaches no
 * listeners and keeps no state of its own.
 */
package com.welsavik.health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavik.health.R;

public class LocationFragment extends BaseFragment {

	public LocationFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_location, container,
				false);
		return rootView;
	}

}
