/*
 * Pings each entry's URL in turn and keeps the one whose connect took the least wall-clock time.
 * The listener receives that entry, or error 3 when no entry connected.
 */
package com.gensee.connect;

import com.gensee.log.Logger;
import com.gensee.message.PingEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

class PingTask implements Runnable {
	/**
	 * Every element must be a PingEntity, since the cast in run is not guarded.
	 */
	private final List entries;
	private final FastestAddressListener listener;

	PingTask(List entries, FastestAddressListener listener) {
		this.entries = entries;
		this.listener = listener;
	}

	public void run() {
		PingEntity result = null;

		// A value of -1 means no entry has connected yet.
		long fastestTime = -1L;
		long time;
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			final PingEntity pingEntity = (PingEntity) iterator.next();
				try {
					time = System.currentTimeMillis();
					HttpURLConnection con = (HttpURLConnection) new URL(pingEntity.getPingUrl())
							.openConnection();
					
					// the connect timeout never exceeds the fastest time measured so far, nor 1000 ms
					// (a fastest time of 0 keeps 1000: a timeout of 0 would mean none)
					int timeout = (int) ((fastestTime <= 0 || fastestTime > 1000) ? 1000 : fastestTime);
					con
							.setConnectTimeout(timeout);
					con.connect();
					time = System.currentTimeMillis() - time;
					con.disconnect();
					// The first success is taken as it is, and later ones replace it only when
					// strictly faster, so a tie keeps the earlier entry. Example: times 300, 120,
					// 120 pick the second entry.
					if (fastestTime == -1) {
						fastestTime = time;
						result = pingEntity;
					} else if (fastestTime >= 0 && time < fastestTime) {
						fastestTime = time;
						result = pingEntity;
					}
					Logger.debug("pingPic", "useTime = " + time + " entity = "
							+ pingEntity);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// With a null listener every ping still runs, and the result is discarded.
		if (listener == null) {
			return;
		}
		if (result == null) {
			listener.onError(3, "");
		} else {
			listener.onFastestAddress(result);
		}
	}
}
