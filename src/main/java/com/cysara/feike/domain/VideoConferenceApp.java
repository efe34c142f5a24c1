/*
 * Describes an external video-conference app. It holds a launch URI string and, in the nested
 * AndroidAppInfo, separate download URLs and package names for phone and pad, plus a list of
 * key-value parameters. Every field is read only through getters; the class has no setters or
 * other logic.
 */
package com.cysara.feike.domain;

import java.util.List;

public class VideoConferenceApp {

	private String launchUriAndroid;
	private AndroidAppInfo androidAppInfo;

	/**
	 * @return the launchUriAndroid
	 */
	public String getLaunchUriAndroid(){
		return launchUriAndroid;
	}

	/**
	 * @return the androidAppInfo
	 */
	public AndroidAppInfo getAndroidAppInfo(){
		return androidAppInfo;
	}

	/**
	 * Static nested, so it can exist without an enclosing VideoConferenceApp instance.
	 */
	public static class AndroidAppInfo {
		private String downloadUrlPhone;
		private String downloadUrlPad;
		private String packageNamePhone;
		private String packageNamePad;
		private List<KeyValuePair> params;

		/**
		 * @return the downloadUrlPhone
		 */
		public String getDownloadUrlPhone(){
			return downloadUrlPhone;
		}

		/**
		 * @return the downloadUrlPad
		 */
		public String getDownloadUrlPad(){
			return downloadUrlPad;
		}

		/**
		 * @return the packageNamePhone
		 */
		public String getPackageNamePhone(){
			return packageNamePhone;
		}

		/**
		 * @return the packageNamePad
		 */
		public String getPackageNamePad(){
			return packageNamePad;
		}

		/**
		 * @return the params
		 */
		public List<KeyValuePair> getParams(){
			return params;
		}
	}
}
