/*
 * Parsed response to creating a speech, carrying the resulting file upload id.
 */
package com.cysara.feike.domain.speech;

import com.cysara.feike.domain.BaseParserBean;

public class CreateSpeechResponse extends BaseParserBean {

	private String fileUploadId;

	public String getFileUploadId() {
		return fileUploadId;
	}
	
}
