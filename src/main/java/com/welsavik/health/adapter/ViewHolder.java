/*
 * Holds one location row's image and text views so LocationListAdapter can refill recycled rows
 * without searching the view tree.
 */
package com.welsavik.health.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final LocationListAdapter adapter;
	ViewHolder(LocationListAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * 头像
	 */
	ImageView avatar;
	/**
	 * 地址
	 */
	TextView addressText;
}
