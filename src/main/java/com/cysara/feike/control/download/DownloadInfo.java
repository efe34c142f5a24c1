/*
 * Plain record for one download. The url is its key in the store and in the service, the save path
 * yields the cached file name, and the size goes to the download task. updateTime can be set but
 * has no getter here.
 */
package com.cysara.feike.control.download;

import com.cysara.feike.domain.BaseParserBean;

import java.util.Date;

public class DownloadInfo
{
	private String url;
	private String fileName;
	private String savePath;
	/**
	 * Passed unchanged to DownloadService.startDownload.
	 */
	private long size;
	private String version;
	private Date updateTime;
	private BaseParserBean parserBean;


	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public BaseParserBean getParserBean() {
		return parserBean;
	}
	public void setParserBean(BaseParserBean parserBean) {
		this.parserBean = parserBean;
	}
}
