/*
 * Shows a recommendation list passed in as JSON. initData parses the KEY_MESSAGE extra with Gson
 * into a ReadDetailParserBean, and when its you-may-like list is non-empty, showRecommendations
 * inflates one row per item into contentLayout. Rows load their cover images asynchronously by
 * index, and a runnable is posted once all rows are added; an empty extra, a null bean or an empty
 * list adds no rows.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.google.gson.Gson;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadDetailParserBean;

import java.util.List;

public class YouMayLikeActivity extends BaseActivity {
	ScrollView scrollView;
	LinearLayout contentLayout;
	Handler handler = new Handler();
	/**
	 * Filled only from the intent JSON in initData, and rows are built from it in order.
	 */
	List<ReadContentParserBean> recommendList;
	private ImageLoader imageLoader;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		scrollView = (ScrollView)findViewById(R.id.related_classes_sv);
		contentLayout = (LinearLayout)findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("猜你喜欢");
		setBackButton();
		imageLoader = new ImageLoader(this);
		String jsonMsg = getIntent().getStringExtra("KEY_MESSAGE");
		if (AppUtils.isNotEmpty(jsonMsg)) {
			Gson gson = new Gson();
			ReadDetailParserBean detail = gson.fromJson(jsonMsg,ReadDetailParserBean.class);
			if (detail!=null) {
				//刷新当前视图
				recommendList = detail.getYouMayLike();
				if (recommendList!=null && recommendList.size()>0) {
					showRecommendations();
				}
			}
		}
	}
	
	private void showRecommendations() {
		for (int i=0;i<recommendList.size();i++) {
			LinearLayout itemView = (LinearLayout) View.inflate(this,R.layout.read_item, null);
			FrameLayout headLayout = (FrameLayout) itemView.findViewById(R.id.read_item_head_layout);
			ImageView headBg = (ImageView) itemView.findViewById(R.id.read_item_head_bg);
			ImageView headImage = (ImageView) itemView.findViewById(R.id.read_item_head_iv);
			TextView titleText = (TextView) itemView.findViewById(R.id.read_item_text);
			ImageView typeImage = (ImageView) itemView.findViewById(R.id.read_item_type);
			TextView readCountText = (TextView) itemView.findViewById(R.id.read_item_num);
			TextView attrText = (TextView) itemView.findViewById(R.id.read_item_attr);
			itemView.setTag(i);//设置item的标签，方便点击事件获取item行数
			itemView.setOnClickListener(new ReadItemClickListener(this));
			//修改图片的大小
			AppUtils.resizeView(this, headBg, 119, 158);
			AppUtils.resizeView(this, headImage, 111, 150);
			
			ReadContentParserBean item = recommendList.get(i);
			if (AppUtils.isNotEmpty(item.getImageUrl())) {
				// The row index is passed as the sequence number the callback receives, and items
				// with no image URL start no load.
				imageLoader.load(i, item.getImageUrl(), "/FeiClass/img/", new ReadItemImageCallback(this));
			}
			
			// Caps the title at the screen width minus 90 dp and the 119 dp cover, so a 1080 px
			// screen at density 3 gives 1080 − 270 − 357 = 453 px.
			titleText.setMaxWidth(AppUtils.getScreenWidth(this)-AppUtils.dpToPx(this, 90.0F)-AppUtils.dpToPx(this, 119));
			titleText.setText(item.getTitle());
			typeImage.setImageResource(AppUtils.getTypeIcon(item.getType()));
			AppUtils.setRating(itemView, 2, item.getRate());
			readCountText.setText(item.getReadPersonCount()+"人已阅读");
			// The text is the page count, then an ideographic space, then the formatted file size.
			attrText.setText("共"+item.getPageCount()+"页\u3000"+AppUtils.formatFileSize(item.getFileSize()));
			
			contentLayout.addView(itemView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Posting defers the runnable until this call has returned and the added rows can be laid
		// out.
		handler.post(new ScrollToTopRunnable(this));
	}

	@Override
	public void onClick(View v) {
	}
}
