package com.cysara.feike.domain;

/**
 * A user's questions.
 */
public class MyQuestionParserBean extends BaseParserBean {
}
