/*
 * Read-only holder for one reading document from a list answer; every field is read only through
 * its getter.
 */
package com.cysara.feike.domain;

/**
 * One reading: cover, title, document type (pdf, doc, ppt, ...), rating and size.
 */
public class ReadContentParserBean {
	private String id;
	private String imageUrl;
	private String title;
	private String type;
	private int rate;
	private int readPersonCount;
	private int pageCount;
	/**
	 * fileSize is a long, so sizes beyond the int range fit; no unit conversion is done here.
	 */
	private long fileSize;
	/** the document file (ReadDetailActivity downloads it) */
	private String downloadUrl;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getRate() {
		return rate;
	}

	public int getReadPersonCount() {
		return readPersonCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
