/* Stand-in for the Baidu location client: it keeps its option and never delivers a fix. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void stop() {
	}
}
