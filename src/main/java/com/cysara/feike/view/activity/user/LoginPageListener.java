package com.cysara.feike.view.activity.user;

import android.support.v4.view.cc;

class LoginPageListener implements cc {
	final LoginActivity activity;
	
	LoginPageListener(LoginActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void a(int position) {
		activity.selectDot(position);
	}

	@Override
	public void b(int arg0) {}
}
