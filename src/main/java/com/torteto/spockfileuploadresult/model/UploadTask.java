/*
 * Holds one pending upload as stored in T_FILE_UPLOADING: database id, file id, site name, target
 * URL, upload file, resume offset and file type. UploadTaskDao fills it from rows and writes it on
 * save. The service reads fileId and url from it to start an upload thread.
 */
package com.torteto.spockfileuploadresult.model;

public class UploadTask {

    private int id;

    private String fileId;

    private String siteName;

    private String url;

    private String uploadFile;

    /**
     * Stored as BEGIN_INDEX and rewritten as progress and failure messages arrive, so a restarted
     * upload resumes from it.
     */
    private long beginIndex;

    private String fileType;

    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadFile() {
        return this.uploadFile;
    }

    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }

    public long getBeginIndex() {
        return this.beginIndex;
    }

    public void setBeginIndex(long beginIndex) {
        this.beginIndex = beginIndex;
    }

    /**
     * Lists only fileId, siteName, uploadFile and url; the DAO logs it on save.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("fileId=").append(this.fileId).append(";");
        buffer.append("siteName=").append(this.siteName).append(";");
        buffer.append("uploadFile=").append(this.uploadFile).append(";");
        buffer.append("url=").append(this.url).append(";");
        return buffer.toString();
    }
}
