/*
 * Holds one piece of measurement advice as an icon resource id, a title and content text. The
 * title is fixed when the object is built, while the icon and the content can be replaced through
 * their setters.
 */
package com.welsavik.health.env.level;

/**
 * 测量建议：图标、标题(同一建议以标题区分)和内容
 */
public class MeasureAdvice {
	private int iconRes;
	private final String title;
	private String content;

	public MeasureAdvice(int iconRes, String title, String content) {
		this.iconRes = iconRes;
		this.title = title;
		this.content = content;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIcon(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
