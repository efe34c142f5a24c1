/*
 * Captures the generic type ArrayList<String> so Gson can decode a JSON array of strings.
 */
package com.cysara.feike.common;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken extends
	TypeToken<ArrayList<String>> {

}
