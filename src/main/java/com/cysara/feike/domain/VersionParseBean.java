/*
 * Update info from the version check, sent between screens through an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order and types. CREATOR is
 * the static hook Android uses to rebuild the object on the receiving side.
 */
package com.cysara.feike.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of version-update-check.php: the newest version and where to get it. Passed to the
 * download screen as a Parcelable (so not a Serializable BaseParserBean).
 */
public class VersionParseBean implements Parcelable {
	private int versionCode;
	private String versionName;
	private long fileSize;
	/** HTML text */
	private String whatIsNew;
	private String downloadUrl;

	public VersionParseBean() {
	}

	/** Reads the fields in the order writeToParcel writes them. */
	public VersionParseBean(Parcel in) {
		versionCode = in.readInt();
		versionName = in.readString();
		fileSize = in.readLong();
		whatIsNew = in.readString();
		downloadUrl = in.readString();
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getWhatIsNew() {
		return whatIsNew;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: int, String, long, String, String. A new
		// field must be added in both places at the same position, or every later read gets the
		// wrong value.
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeLong(fileSize);
		dest.writeString(whatIsNew);
		dest.writeString(downloadUrl);
	}

	public static final Parcelable.Creator<VersionParseBean> CREATOR = new Parcelable.Creator<VersionParseBean>() {
		@Override
		public VersionParseBean createFromParcel(Parcel parcel) {
			return new VersionParseBean(parcel);
		}

		@Override
		public VersionParseBean[] newArray(int size) {
			return new VersionParseBean[size];
		}
	};
}
