/*
 * Holds one voice command of the help list with up to two responses and their remarks, filled
 * through setters.
 */
package com.prirolia.bean;

/**
 * One voice command of the scene panel's help list, with one or two responses and their remarks.
 */
public class ElizabethBean {

	/**
	 * Only a setter is declared for respondNum, so its value is read only inside this class.
	 */
	private int respondNum;
	private boolean special;
	private String command;
	private String respondOne;
	private String respondTwo;
	private String remarksOne;
	private String remarksTwo;

	public void setRespondNum(int respondNum) {
		this.respondNum = respondNum;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getRespondOne() {
		return respondOne;
	}

	public void setRespondOne(String respondOne) {
		this.respondOne = respondOne;
	}

	/**
	 * respondTwo and remarksTwo stay null until their setters run, so a command given a single
	 * response reads null here.
	 */
	public String getRespondTwo() {
		return respondTwo;
	}

	public void setRespondTwo(String respondTwo) {
		this.respondTwo = respondTwo;
	}

	public String getRemarksOne() {
		return remarksOne;
	}

	public void setRemarksOne(String remarksOne) {
		this.remarksOne = remarksOne;
	}

	public String getRemarksTwo() {
		return remarksTwo;
	}

	public void setRemarksTwo(String remarksTwo) {
		this.remarksTwo = remarksTwo;
	}
}
