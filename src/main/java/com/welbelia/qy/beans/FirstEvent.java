/*
 * Immutable event made of a type code and a message, both fixed by the constructor.
 */
package com.welbelia.qy.beans;

public class FirstEvent {
	public FirstEvent(int type, String msg) {
		mMsg = msg;
		this.type = type;
	}

	private String mMsg;
	private int type;

	public String getMsg() {
		return mMsg;
	}

	public int getType() {
		return type;
	}
}
