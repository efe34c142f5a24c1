/*
 * Places each loaded photo into the activity's four-column photo table, scaled to 85 dp and with
 * rounded corners, while a failed load leaves its cell unchanged.
 */
package com.cysara.feike.view.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;

class AskAddImageCallback implements LoadCallback {
	final AskAddActivity activity;
	AskAddImageCallback(AskAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int seqNum, String src, Object obj) {
		// seqNum is the photo's position in the grid, and cells sit at every other child of a row,
		// so seqNum 6 gives row 1, column 2, child 4.
		int row = seqNum / 4;
		int column = seqNum % 4;
		TableRow tableRow = (TableRow) activity.photoTable.getChildAt(row);
		View childView = tableRow.getChildAt(column * 2);
		ImageView headIV = (ImageView) childView.findViewById(R.id.ask_add_item_head_iv);
		headIV.setImageBitmap(AppUtils.roundCorners(AppUtils
				.scaleBitmap((Bitmap) obj, AppUtils.dpToPx(
						activity, 85))));
	}
	
	@Override
	public void onFailure(int seqNum, String src) {
	}
}
