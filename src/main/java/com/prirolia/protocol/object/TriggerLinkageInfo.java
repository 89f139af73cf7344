/*
 * A trigger rule: a key code, a name, one Condition and the ordered list of ActionLinkage entries
 * to run.
 */
package com.prirolia.protocol.object;

import java.util.ArrayList;

public class TriggerLinkageInfo extends JSONObject {
	/**
	 * 触发码
	 */
	private int keycode;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 触发条件
	 */
	private Condition condition;
	/**
	 * 执行的动作列表
	 */
	private ArrayList<ActionLinkage> actionlist;

	public int getKeycode() {
		return keycode;
	}

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public ArrayList<ActionLinkage> getActionlist() {
		return actionlist;
	}

	/**
	 * Keeps the caller's list, not a copy.
	 */
	public void setActionlist(ArrayList<ActionLinkage> actionlist) {
		this.actionlist = actionlist;
	}

	public TriggerLinkageInfo(int keycode, String name, Condition condition, ArrayList<ActionLinkage> actionlist) {
		super();
		this.keycode = keycode;
		this.name = name;
		this.condition = condition;
		this.actionlist = actionlist;
	}

	/**
	 * condition and actionlist print through their own toString. With two actions the list prints
	 * as [sn:a, controlcode:x, reversecode:0, sn:b, ...], since ActionLinkage adds no braces.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("keycode:").append(keycode);
		sb.append(", name:").append(name);
		sb.append(", condition:").append(condition);
		sb.append(", actionlist:").append(actionlist);
		return sb.toString();
	}

}
