package com.cysara.feike.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Shows one fragment at a time in a container, driven by TabHost selection. addTab registers a
 * TabInfo under the spec's tag. onTabChanged detaches the previous tab's fragment and attaches or
 * creates the new one in a single transaction. Detached fragments stay in the fragment manager, so
 * each tab keeps its fragment between switches. currentTab is the only record of which tab is
 * showing.
 */
public class TabManager implements TabHost.OnTabChangeListener {

  	    private final FragmentActivity activity;
  	    private final TabHost tabHost;
  	    private final int containerId;
  	    /**
  	     * Maps tab tag to TabInfo. A second tab with the same tag replaces the first entry.
  	     */
  	    private final HashMap<String, TabInfo> tabInfos = new HashMap<String, TabInfo>();
  	    TabInfo currentTab;

  	 
  	    public TabManager( FragmentActivity activity, TabHost tabHost, int containerId) {
  	        this.activity = activity;
  	        this.tabHost = tabHost;
  	        this.containerId = containerId;
  	        this.tabHost.setOnTabChangedListener(this);
  	    }

  	   
  	    public void addTab( TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
  	        // TabHost rejects a spec without content. The visible content comes from the fragment
  	        // placed in containerId.
  	        tabSpec.setContent(new TabContentFactory(activity));
  	        String tag = tabSpec.getTag();

  	       
  	        TabInfo info = new TabInfo(tag, clss, args);
  	       
  	      
  	        // A fragment may already exist under this tag, for example one restored by the
  	        // fragment manager. It is detached so that only the selected tab is shown, and it is
  	        // reused later instead of being recreated.
  	        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
  	        if (info.fragment != null && !info.fragment.isDetached()) {
  	            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
  	           
  	            ft.detach(info.fragment);
  	            ft.commit();
  	        }
  	       
  	        tabInfos.put(tag, info);
  	        tabHost.addTab(tabSpec);
  	    }
  	    
  	    @Override
  	    public void onTabChanged( String tabId) {
  	       
  	        TabInfo newTab = tabInfos.get(tabId);
  	        
  	        // Reselecting the showing tab does nothing. An unknown tag gives null, which detaches
  	        // the current fragment and shows nothing.
  	        if (currentTab != newTab) {
  	        	
  	            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
  	          
  	            if (currentTab != null && currentTab.fragment != null) {
  	               
  	                ft.detach(currentTab.fragment);
  	               
  	            }
  	            if (newTab != null) {
  	                
  	                // The first selection creates the fragment from its class and arguments. Later
  	                // selections re-attach the same instance.
  	                if (newTab.fragment == null) {
  	                    newTab.fragment = Fragment.instantiate(activity,newTab.fragmentClass.getName(), newTab.args);
  	                   
  	                    ft.add(containerId, newTab.fragment, newTab.tag);
  	                } else {
  	                    
  	                    ft.attach(newTab.fragment);
  	                   
  	                }
  	            }

  	            currentTab = newTab;
  	           
  	            ft.commit();
  	            // Runs the transaction right away, so the new fragment is in place before this
  	            // method returns.
  	            activity.getSupportFragmentManager().executePendingTransactions();
  	        }
  	    }
}
