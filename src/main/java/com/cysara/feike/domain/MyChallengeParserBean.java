package com.cysara.feike.domain;

/**
 * A user's challenges.
 */
public class MyChallengeParserBean extends BaseParserBean {
}
