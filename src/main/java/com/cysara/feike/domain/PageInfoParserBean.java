/*
 * Paging block shared by list answers; only hasMore computes anything.
 */
package com.cysara.feike.domain;

/**
 * Paging of a list answer: the page sent (pageNo, countPerPage) and the total number of items.
 */
public class PageInfoParserBean {
	private int pageNo;
	private int countPerPage;
	private int total;

	public int getPageNo() {
		return pageNo;
	}

	public int getTotal() {
		return total;
	}

	/** True while the pages up to pageNo hold fewer items than total. */
	public boolean hasMore() {
		// Example: pageNo 2, countPerPage 20 and total 45 give 40 < 45, so true; with total 40 the
		// result is false.
		return pageNo * countPerPage < total;
	}
}
