/*
 * Adds nothing of its own: onClick is inherited from RoundHeadClickListener and reads the user id
 * from the view's tag.
 */
package com.cysara.feike.view.activity;

/**
 * Opens the profile of the user whose id is the clicked view's tag (the check-in author's avatar),
 * as RoundHeadClickListener does for a classmate's.
 */
class RoundSmallHeadClickListener extends RoundHeadClickListener {

	RoundSmallHeadClickListener(ClassDetailActivity activity) {
		super(activity);
	}
}
