/*
 * Empty interface, used as the type that ObservableScrollView.setOnScrollListeners accepts.
 */
package com.welsavik.health.view;

public interface ScrollListener {

}
