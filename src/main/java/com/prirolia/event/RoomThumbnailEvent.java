package com.prirolia.event;

/**
 * A room picked in the room thumbnails: the home tab pages to it.
 */
public class RoomThumbnailEvent {
	private final int num;

	public RoomThumbnailEvent(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
