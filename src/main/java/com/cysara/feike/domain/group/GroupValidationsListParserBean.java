/*
 * Parsed page of GroupValidation records with its paging info, on top of the common response
 * fields inherited from BaseParserBean.
 */
package com.cysara.feike.domain.group;

import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.PageInfoParserBean;

import java.util.List;

public class GroupValidationsListParserBean extends BaseParserBean {

	private PageInfoParserBean pageInfo;
	private List<GroupValidation> validations;

	public PageInfoParserBean getPageInfo() {
		return pageInfo;
	}

	public List<GroupValidation> getValidations() {
		return validations;
	}

}
