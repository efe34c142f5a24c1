package com.cysara.feike.domain;

/**
 * A user's answers.
 */
public class MyAnswerParserBean extends BaseParserBean {
}
