package com.prirolia.util;

import com.prirolia.protocol.object.SceneMode;

import java.util.Comparator;

/**
 * Orders scenes by their stored position (SceneMode.getOrder), lowest first.
 */
public class ComparatorScenceMode implements Comparator<SceneMode> {
	@Override
	public int compare(SceneMode a, SceneMode b) {
		return a.getOrder() < b.getOrder() ? -1 : (a.getOrder() == b.getOrder() ? 0 : 1);
	}
}
