/*
 * Reuses MyFollowingActivity's request and list, overriding only the title and the list URL.
 */
package com.cysara.feike.view.activity;

/**
 * 我的粉丝：the users who follow me, in the list of MyFollowingActivity.
 */
public class MyFansActivity extends MyFollowingActivity {

	@Override
	String getTitleText() {
		return "我的粉丝";
	}

	@Override
	String getListUrl() {
		return "profile/my-followers.php";
	}
}
