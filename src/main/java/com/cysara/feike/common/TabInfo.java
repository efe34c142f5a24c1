/*
 * Per-tab record for TabManager: tag, fragment class and arguments. fragment is created on first
 * selection and reused afterwards.
 */
package com.cysara.feike.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

	final class TabInfo {
		
	    TabInfo(String tag,  Class<?> cls,  Bundle args) {
	        this.tag = tag;
	        this.fragmentClass = cls;
	        this.args = args;
	    }
	    
	    final String tag;
	   
	    final Class<?> fragmentClass;
	   
	    final  Bundle args;
	   
	    Fragment fragment;
	}
