package com.cysara.feike.domain;

import java.util.List;

/**
 * Holds the item itself, its comments, and related items in youMayLike.
 */
public class ReadDetailParserBean extends BaseParserBean {
	private ReadContentParserBean microReadInfo;
	/**
	 * Reuses the comments type nested in ClassDetailParserBean, so both beans share one comment
	 * shape.
	 */
	private ClassDetailParserBean.ClassCommentsParserBean comments;
	private List<ReadContentParserBean> youMayLike;

	/**
	 * @return the microReadInfo
	 */
	public ReadContentParserBean getMicroReadInfo() {
		return microReadInfo;
	}

	/**
	 * @param microReadInfo
	 *            the microReadInfo to set
	 */
	public void setMicroReadInfo(ReadContentParserBean microReadInfo) {
		this.microReadInfo = microReadInfo;
	}

	/**
	 * @return the comments
	 */
	public ClassDetailParserBean.ClassCommentsParserBean getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(ClassDetailParserBean.ClassCommentsParserBean comments) {
		this.comments = comments;
	}

	/**
	 * @return the youMayLike
	 */
	public List<ReadContentParserBean> getYouMayLike() {
		return youMayLike;
	}

	/**
	 * @param youMayLike
	 *            the youMayLike to set
	 */
	public void setYouMayLike(List<ReadContentParserBean> youMayLike) {
		this.youMayLike = youMayLike;
	}
}
