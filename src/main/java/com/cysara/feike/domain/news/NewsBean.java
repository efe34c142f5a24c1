/*
 * News article bean that, besides its plain getters, splits its content into an ordered list of
 * text and image items. getNewsContentItems builds that list once from content and imageUrls and
 * caches it in a transient field, so the list is rebuilt after deserialization. Each {image}
 * marker in content is replaced, in order, by the matching entry of imageUrls.
 */
package com.cysara.feike.domain.news;

import android.text.TextUtils;

import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.common.ITitle;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class NewsBean extends BaseParserBean implements ITitle,Serializable{

	private static final long serialVersionUID = -4813047575794434890L;
	private String id;
	private String title;
	private String abstracts;
	private String content;
	private long time;
	private String imageSmallUrl;
	/**
	 * Cache for getNewsContentItems. It is null until first built, and null again after
	 * deserialization because the field is transient.
	 */
	private transient List<NewsContentItemBean> newsContentItems;
	private List<String> imageUrls;

	@Override
	public String getId() {
		return id;
	}

	public String getImageSmallUrl() {
		return imageSmallUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public String getAbstracts() {
		return abstracts;
	}

	public long getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public List<NewsContentItemBean> getNewsContentItems() {
		// The list is built only on a call where content is non-empty. With null or empty content,
		// the field stays null and null is returned. Once built, later changes to content or
		// imageUrls are not reflected.
		if (newsContentItems == null && !TextUtils.isEmpty(content)) {
			newsContentItems = new LinkedList<NewsContentItemBean>();
			// With no image URLs, the whole content becomes one text item, even if it contains
			// {image} markers.
			if (imageUrls == null || imageUrls.size() == 0) {
				newsContentItems.add(new NewsContentItemBean(content, false));
				return newsContentItems;
			}
			/*example : this is just a example {image} other like this 
			 * {image} other like this  {image} other like this  {image} other like this 
			 * */
			final String imagePattern = "{image}";
			final int patternSize = imagePattern.length();
			List<Integer> imageIndexList = new LinkedList<Integer>();
			int index = 0;
			// Collects each marker's start in ascending order. Jumping patternSize after a match
			// means matches never overlap; for example, "a{image}b{image}" gives 1 and 9.
			while (index >= 0) {
				index = content.indexOf(imagePattern, index);
				if (index < 0)
					break;
				imageIndexList.add(index);
				index += patternSize;
			}
			if (imageIndexList.size() == 0) {
				newsContentItems.add(new NewsContentItemBean(content, false));
			} else {
				//!!! imageIndexList is sorted from little to big
				int contentIndex = 0;
				int imageIndexListIndex = 0;
				// Stops when either the markers or the URLs run out. Markers beyond the URL count
				// stay in the trailing text as a literal {image}.
				while (imageIndexListIndex < imageIndexList.size()&& imageIndexListIndex < imageUrls.size()) {
					int currentToReadIndex = imageIndexList.get(imageIndexListIndex);
					// contentIndex has reached this marker, so the image is emitted and
					// contentIndex moves past the marker. Otherwise, the text before the marker is
					// emitted first.
					if (contentIndex >= currentToReadIndex) {
						newsContentItems.add(new NewsContentItemBean(imageUrls.get(imageIndexListIndex), true));
						imageIndexListIndex++;
						int jumpContentIndex = currentToReadIndex + patternSize; 
						if(contentIndex < jumpContentIndex){
							contentIndex = jumpContentIndex;
						}
					} else {
						newsContentItems.add(new NewsContentItemBean(content.substring(contentIndex, currentToReadIndex), false));
						contentIndex = currentToReadIndex; 
					}
				}
				// text after the last handled image
				if (contentIndex < content.length()) {
					// Skipped when content ends exactly at the last handled marker, so no empty
					// text item is added.
					newsContentItems.add(new NewsContentItemBean(content.substring(contentIndex), false));
				}
			}
		}
		return newsContentItems;
	}

	/**
	 * One display segment: plain text, or an image reference held in content when isImage is true.
	 */
	public static class NewsContentItemBean {
		private boolean isImage = false;
		private String content;
		
		public NewsContentItemBean(String content,boolean isImage){
			this.content = content;
			this.isImage = isImage;
		}

		public void setImage(boolean isImage) {
			this.isImage = isImage;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public boolean isImage() {
			return isImage;
		}

		public String getContent() {
			return content;
		}
	}

}
