/*
 * Shows a list of recommended speech items taken from a JSON details payload passed in the
 * launching intent. initData parses the KEY_MESSAGE extra with Gson and keeps the recommendation
 * list in speechList. It calls fillGuessList only when that list is non-empty, and fillGuessList
 * inflates one row per item into contentLayout. Each row carries its list index as a view tag, and
 * thumbnails load asynchronously through imageLoader. After all rows are added, a runnable is
 * posted to the handler, so it runs on a later pass of the main message loop, after initData has
 * returned.
 */
package com.cysara.feike.view.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.google.gson.Gson;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.SpeechDetailsParseBean;
import com.cysara.feike.domain.SpeechListParserBean.SpeechItemtParserBean;

import java.util.List;

public class SpeechGuessActivity extends BaseActivity {

	private final String TAG = SpeechGuessActivity.class.getSimpleName();
	
	ScrollView scrollView;
	private LinearLayout contentLayout;
	
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's looper, which for
	 * an activity is the main thread, so posted runnables run there.
	 */
	Handler handler = new Handler();
	private ImageLoader imageLoader;
	
	/**
	 * Stays null when the extra is missing or empty, or parses to null; in that case no rows are
	 * built.
	 */
	List<SpeechItemtParserBean> speechList;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		
		scrollView = (ScrollView) findViewById(R.id.related_classes_sv);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("猜你喜欢");
		setBackButton();
		
		imageLoader = new ImageLoader(this);
		
		// The extra holds the whole details JSON, and only its you-may-like list is used here.
		String jsonMsg = getIntent().getStringExtra("KEY_MESSAGE");
		
		if (AppUtils.isNotEmpty(jsonMsg)) {
			Gson gson = new Gson();
			SpeechDetailsParseBean parseBean = gson.fromJson(jsonMsg, SpeechDetailsParseBean.class);
			
			if (parseBean != null) {
				speechList = parseBean.getYouMayLike();

				// An empty list builds no rows and posts no runnable, because the post happens at
				// the end of fillGuessList.
				if (speechList != null && speechList.size() > 0) {
					fillGuessList();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Requires a non-empty speechList and an imageLoader that initData has already created; the
	 * views it fills come from initViews.
	 */
	private void fillGuessList() {
		for (int i = 0; i < speechList.size(); i++) {
			LinearLayout itemLayout = (LinearLayout) View.inflate(this, R.layout.speech_guess_item, null);
			FrameLayout headLayout = (FrameLayout) itemLayout.findViewById(R.id.speech_item_head_layout);
			ImageView headBgIv = (ImageView) itemLayout.findViewById(R.id.speech_item_head_bg);
			ImageView headIv = (ImageView) itemLayout.findViewById(R.id.speech_item_head_iv);
			TextView titleTv = (TextView) itemLayout.findViewById(R.id.speech_item_text);
			TextView hotTv = (TextView) itemLayout.findViewById(R.id.speech_item_study_hot);
			TextView tag1Tv = (TextView) itemLayout.findViewById(R.id.speech_item_tag_1);
			TextView tag2Tv = (TextView) itemLayout.findViewById(R.id.speech_item_tag_2);
			TextView tag3Tv = (TextView) itemLayout.findViewById(R.id.speech_item_tag_3);
			
			// Rows are added in list order, so tag i matches speechList.get(i); each row gets its
			// own listener instance built from this activity.
			itemLayout.setTag(i);
			itemLayout.setOnClickListener(new SpeechItemClickListener(this));
			
			// The avatar is sized 8 smaller than its background in each dimension: 212x143 against
			// 204x135.
			AppUtils.setImageSize(this, headBgIv, 212, 143);
			AppUtils.setImageSize(this, headIv, 204, 135);
			
			SpeechItemtParserBean item = speechList.get(i);
			
			// Items with no small preview image keep whatever the layout gives headIv; otherwise
			// the index i and the target headIv are handed to the loader and its callback.
			if (AppUtils.isNotEmpty(item.getPreviewImageSmall())) {
				imageLoader.load(i, item.getPreviewImageSmall(), "/FeiClass/img/",
					new GuessImageCallback(this, headIv));
			}
			titleTv.setText(item.getTitle());
			hotTv.setText("当前观看人数：" + item.getWatchedCount());
			
			if (item.getLabel() != null && item.getLabel().size() > 0) {
				// at most three tag views are available
				for (int j = 0; j < item.getLabel().size(); j++) {
					// Labels past the third are dropped. For example, five labels fill tags 1 to 3
					// and the loop breaks at j=3, while an item with one label leaves tags 2 and 3
					// in their layout-defined visibility.
					if (j >= 3) {
						break;
					}
					
					TextView tempTag = null;
					switch (j) {
					case 0:
						tempTag = tag1Tv;
						break;
					case 1:
						tempTag = tag2Tv;
						break;
					case 2:
						tempTag = tag3Tv;
						break;
					default:
						break;
					}
					
					tempTag.setText(item.getLabel().get(j).getName());
					tempTag.setVisibility(View.VISIBLE);
				}
			}
			
			contentLayout.addView(itemLayout,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		handler.post(new GuessListPostRunnable(this));
	}
}
