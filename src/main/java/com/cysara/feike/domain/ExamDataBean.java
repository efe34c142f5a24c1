package com.cysara.feike.domain;

/**
 * The exam being taken, held by AppUtils.setExamData.
 */
public class ExamDataBean {
}
