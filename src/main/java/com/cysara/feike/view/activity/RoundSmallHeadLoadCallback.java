/*
 * Only fixes the design size at 72 through the parent's two-argument constructor; the lookup and
 * the rounding are inherited.
 */
package com.cysara.feike.view.activity;

/**
 * Puts the check-in author's avatar, cut round at 72 (design size), into the view recorded under
 * its tag ("setRoundSHead_" + url).
 */
class RoundSmallHeadLoadCallback extends RoundHeadLoadCallback {

	RoundSmallHeadLoadCallback(ClassDetailActivity activity) {
		super(activity, 72);
	}
}
