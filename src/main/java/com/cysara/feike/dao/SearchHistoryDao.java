/*
 * Contract for storing search keywords, reading them back a page at a time, and clearing them.
 */
package com.cysara.feike.dao;

import java.util.List;

/**
 * Keywords searched before, newest first and each once.
 */
public interface SearchHistoryDao {

	List<String> getHistory(int offset, int count);

	void addHistory(String keywords);

	void clearHistory();
}
