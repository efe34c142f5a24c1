/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.gensee.listener;

public interface Listener {
	
}
