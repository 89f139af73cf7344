/*
 * Holds one history row as two strings, a type string and device data, filled by the constructor
 * or the setters; toString prints both as "(typestring:..., devdata:...)", showing null for a
 * field never set.
 */
package com.prirolia.protocol.history.object;

public class GateHistory extends RowData {
	private String typeString;
	private String devdata;
	

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}

	public String getDevdata() {
		return devdata;
	}

	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}

	public GateHistory(String typeString,String devdata) {
		this.typeString = typeString;
		this.devdata = devdata;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("(");
		buf.append("typestring:").append(typeString);
		buf.append(", devdata:").append(devdata);
		
		buf.append(")");
		return buf.toString();
	}
	
}
