/*
 * Pairs the next status to request with the current status's display name.
 */
package com.welbelia.qy.beans;

/**
 * 下一步请求的工单状态与当前状态的名称
 */
public class NewStatus {
	public int status;
	public String name;

	public NewStatus(int status, String name) {
		this.status = status;
		this.name = name;
	}
}
