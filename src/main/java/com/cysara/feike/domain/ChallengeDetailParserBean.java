package com.cysara.feike.domain;

/**
 * A challenge's details.
 */
public class ChallengeDetailParserBean extends BaseParserBean {
}
