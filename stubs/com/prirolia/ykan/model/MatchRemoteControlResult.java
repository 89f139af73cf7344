package com.prirolia.ykan.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IR-code cloud's ("ykan") match answer: sm candidates in rs.
 */
public class MatchRemoteControlResult {

	private int sm;
	private List<MatchRemoteControl> rs = new ArrayList<MatchRemoteControl>();

	public MatchRemoteControlResult(List<MatchRemoteControl> rs) {
		this.rs = rs;
		this.sm = rs.size();
	}

	public int getSm() {
		return sm;
	}

	public List<MatchRemoteControl> getRs() {
		return rs;
	}
}
