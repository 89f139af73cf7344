package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the lzy image picker library (not served by any registry): one picked image.
 */
public class ImageItem implements Serializable {
	public String name;
	public String path;
}
