/*
 * One instance serves both as the click listener of the place label and as the item listener of
 * the dialog's list, linking the opening of the dialog to the choice made in it.
 */
package com.welsavik.health.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welsavik.health.env.PoiInfo;

/**
 * Tapping the place shown on the picture lists the places fetched near it; the one chosen
 * becomes the place shown.
 */
class NearbyPlaceListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	final ActivityShowCameraPicture picture;

	NearbyPlaceListener(ActivityShowCameraPicture pictureActivity) {
		picture = pictureActivity;
	}

	@Override
	public void onClick(View view) {
		picture.showLoacionDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View row, int position, long id) {
		// List items must be PoiInfo or the cast throws ClassCastException; only title is shown.
		PoiInfo place = (PoiInfo) list.getItemAtPosition(position);
		picture.mLoactionText.setText(place.title);
		picture.mLocationDialog.dismiss();
	}
}
