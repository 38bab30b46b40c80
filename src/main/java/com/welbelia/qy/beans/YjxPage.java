/*
 * Serializable base holding the page number and page size; both start at 0 until set.
 */
package com.welbelia.qy.beans;

import java.io.Serializable;

/**
 * 分页参数：页码与每页条数
 */
public class YjxPage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;
	private int pageSize;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
