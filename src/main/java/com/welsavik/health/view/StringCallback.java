/*
 * Callback interface that delivers a single String result through onResult.
 */
package com.welsavik.health.view;

public interface StringCallback {
	public void onResult(String string);
}
