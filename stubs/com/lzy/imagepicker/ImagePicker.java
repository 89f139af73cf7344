package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Stand-in for the lzy image picker library (not served by any registry): the settings the app
 * gives before opening the picker screen, and the result's code and extra.
 */
public class ImagePicker {

	public static final int RESULT_CODE_ITEMS = 1004;
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static final ImagePicker INSTANCE = new ImagePicker();

	private ImageLoader imageLoader;
	/**
	 * Only the image loader is read back in this stub; these settings are kept but never used,
	 * while the library's picker uses them to show a camera tile, crop and allow multiple
	 * selection.
	 */
	private boolean showCamera;
	private boolean crop;
	private boolean saveRectangle;
	private boolean multiMode;
	private CropImageView.Style style;
	private int focusWidth;
	private int focusHeight;
	private int outPutX;
	private int outPutY;

	public static ImagePicker getInstance() {
		return INSTANCE;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public void setSaveRectangle(boolean saveRectangle) {
		this.saveRectangle = saveRectangle;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	public void setStyle(CropImageView.Style style) {
		this.style = style;
	}

	public void setFocusWidth(int focusWidth) {
		this.focusWidth = focusWidth;
	}

	public void setFocusHeight(int focusHeight) {
		this.focusHeight = focusHeight;
	}

	public void setOutPutX(int outPutX) {
		this.outPutX = outPutX;
	}

	public void setOutPutY(int outPutY) {
		this.outPutY = outPutY;
	}
}
