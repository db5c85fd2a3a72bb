/*
 * Callback interface with a single onDone signal that carries no data.
 */
package com.welsavik.health.view;

public interface VoidCallback {
	public void onDone();
}
