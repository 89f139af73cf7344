package com.lzy.imagepicker.view;

/**
 * Stand-in for the lzy image picker library (not served by any registry): the crop frame's shape.
 */
public class CropImageView {
	public enum Style {
		RECTANGLE, CIRCLE
	}
}
