package com.prirolia.bean;

import java.io.Serializable;

/**
 * One button of a scene switch panel: id is the order number of the scene the button runs (as
 * the panel's devdata holds it), titleName the button's label, sceneName the bound scene's name
 * and has whether a scene with that order exists.
 */
public class OnlineSceneBean implements Serializable {
	private int id;
	private String titleName;
	private String sceneName;
	private boolean has;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}
}
