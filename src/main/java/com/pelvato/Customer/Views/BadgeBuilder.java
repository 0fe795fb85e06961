/*
 * Mutable style holder with chained setters. BadgeRadioButton reads its package-visible fields
 * directly each time it draws.
 */
package com.pelvato.Customer.Views;

import android.graphics.Color;

/**
 * BadgeRadioButton角标（红点）的样式：大小、颜色、与文字的距离、是否贴着文字顶部、是否圆角.
 * 大小和距离以dp为单位，由按钮按屏幕密度换算.
 */
public class BadgeBuilder {
	// 角标边长(dp)
	int size = 8;
	// 角标与文字右边的距离(dp)
	int distance = 4;
	int color = Color.RED;
	// 贴着文字顶部，否则与文字垂直居中
	boolean alignTop = false;
	// 圆角（画成圆点），否则为方块
	boolean cornerBackground = false;

	public BadgeBuilder setSize(int size) {
		this.size = size;
		return this;
	}

	public BadgeBuilder setDistance(int distance) {
		this.distance = distance;
		return this;
	}

	/**
	 * @param color 如"#ffff4622"
	 */
	public BadgeBuilder setColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
		// previous color then stays in place.
		this.color = Color.parseColor(color);
		return this;
	}

	public BadgeBuilder alignTop() {
		this.alignTop = true;
		return this;
	}

	/**
	 * Once set, alignTop and cornerBackground cannot be turned off on this builder; a new
	 * BadgeBuilder is needed for that.
	 */
	public BadgeBuilder useCornerBackground() {
		this.cornerBackground = true;
		return this;
	}

	/**
	 * 不显示文字，只显示点（本角标本来只画点，不带数字）
	 */
	public BadgeBuilder hideText() {
		return this;
	}
}
