/*
 * Drives a session join as a chain of asynchronous HTTP requests: access info, login, an optional
 * ping race, the alb ping, stream open, play, then a keep-alive every 5 seconds. Each step runs on
 * its own thread via runAsync. Its callback class parses the reply through ServerApi, stores the
 * result in the SessionState singleton and calls the next step here. The Timer field acts as the
 * session's live flag: requestAccess creates it, stopTimer clears it, and keep-alive work is
 * skipped while it is null. Failures surface as reportCode (100 when not connected, 101 for
 * missing state) or as reportError.
 */
package com.gensee.connect;

import android.content.Context;

import com.gensee.listener.Listener;
import com.gensee.log.Logger;
import com.gensee.message.AccessResEntity;
import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.KeepLiveEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.message.PingEntity;
import com.gensee.state.SessionState;
import com.gensee.state.SessionType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

public class HttpStreamClient extends BaseService {
	private String host = "";
	private String loginName = "";
	private String watchword = "";
	/**
	 * Never assigned in this class, so enterWithAccessInfo always logs in with an empty password.
	 */
	private String password = "";
	/**
	 * Fixed role sent with every login from enterWithAccessInfo; nothing here changes it.
	 */
	private int role = 8;
	private SessionType sessionType;
	private Timer timer;
	private MessageListener messageListener;
	private PublishListener publishListener;
	/**
	 * Timestamp from the last parsed keep-alive reply, echoed by sendKeepAlive. It is "-1" before
	 * any reply arrives.
	 */
	String lastTimestamp = "-1";

	public HttpStreamClient(ServerApi api) {
		super(api);
	}

	public void setPublishListener(PublishListener publishListener) {
		this.publishListener = publishListener;
	}

	/**
	 * Uses a ResponseHandler as the api. Only when isSetSession is true is this client registered
	 * in SessionState.
	 */
	public HttpStreamClient(Context context,boolean isSetSession) {
		this(new ResponseHandler(context));
		if (isSetSession) {
			SessionState.getInstance().setClient(this);
		}
	}

	/**
	 * Stores the credentials and session type that later steps read from fields, then begins the
	 * chain. sessionType must be non-null, because requestAccess and login format its label into
	 * the URL.
	 */
	public void start(final String domain, final String roomNumber, final String login,
			final String watchword, SessionType sessionType) {
		this.loginName = login;
		this.watchword = watchword;
		this.host = domain;
		this.sessionType = sessionType;
		requestAccess(domain, roomNumber);
	}

	public void requestAccess(final String domain, final String roomNumber) {
		// Connectivity is checked before the timer is touched, so a call while disconnected leaves
		// a running session untouched.
		if (!api.isConnected()) {
			api.reportCode(100);
			return;
		}
		// Restarting cancels the previous keep-alive timer. The fresh Timer re-arms
		// handleKeepAlive and scheduleKeepAlive, which both do nothing while it is null.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		String address = String.format("http://%s/%s/site/accessInfo", domain, sessionType.getLabel());
		// Room number and domain are sent without URL encoding, unlike the login parameters.
		String params = "number=" + roomNumber + "&domain="+domain;
		runAsync(address, params ,new AccessInfoCallback(this));
	}

	/**
	 * Called by AccessInfoCallback on a request thread. It reuses the fields set in start, so
	 * start must have run first.
	 */
	void enterWithAccessInfo(AccessResEntity accessResEntity) {
		login(host, loginName, password, watchword, accessResEntity.getWebcastId(),role);
	}

	public void login(String domain, String loginName, String password,
			String watchword, String webcastId, int role) {
		final String urlStr = String.format("http://%s/%s/site/loginInfo",
				domain, sessionType.getLabel());
		// The parameters are reassigned with their encoded values, so nickName below carries the
		// encoded login name. If encoding fails, the exception is swallowed and the raw values are
		// sent.
		try {
			loginName = URLEncoder.encode(loginName, "utf-8");
			password = URLEncoder.encode(password, "utf-8");
			watchword = watchword == null ? null : URLEncoder.encode(watchword, "utf-8");
		} catch (UnsupportedEncodingException e1) {
		}
		String param = "login=" + loginName + "&password=" + password
				+ "&watchword=" + watchword + "&webcastId=" + webcastId
				+ "&nickName=" + loginName + "&role=" + role;
		// LoginCallback keeps the URL and the parameters only for its debug log.
		runAsync(urlStr, param, new LoginCallback(this, urlStr, param));

	}

	/**
	 * Called by LoginCallback with a non-empty reply. The parsed login info is stored before
	 * branching. With ping entries, PingTask picks the fastest on another thread and
	 * ConnectCallback then calls connectAlb; with none, connectAlb runs at once. An unparsable
	 * reply ends the chain without a report here.
	 */
	final void handleLoginResult(String original) {
		LoginResEntity mediaInfo = api.fetchConfInfo(original, true);
		if (mediaInfo != null) {
			SessionState.getInstance().setMediaInfo(mediaInfo);
			final List<PingEntity> pingArray = mediaInfo.getPingArray();
			if (pingArray != null && pingArray.size() != 0) {
				pingFastest(mediaInfo.getPingArray(), new ConnectCallback(this, mediaInfo));
			} else {
				connectAlb(mediaInfo);
			}
		}
	}

	/**
	 * A ping chosen by PingTask overrides the value sent as idc. Without one, the main idc code is
	 * sent as both idc and mainidc.
	 */
	public void connectAlb(final LoginResEntity entity) {
		if (entity != null) {
			final PingEntity ping = entity.getPing();
			String mainIdcCode = null;
			if (ping == null) {
				mainIdcCode = entity.getMainIdcCode();
			}
			else{
				mainIdcCode = ping.getCode();
			}

			String addr = entity.getAlbServer();
			addr = resolveAddress(addr,entity.getAblPort());
			Logger.debug("albConnect", " http albaddr = " + addr);

			String albAddress = String.format("http://%s/ping", addr);
			String param = "siteid=" + entity.getSiteId() + "&confid="
					+ entity.getWebcastId() + "&confname=" + ""
					+ "&confpasswd=" + entity.getConfpassword()
					+ "&servicetype=" + entity.getServicetype() + "&userid="
					+ entity.getUserId() + "&idc="
					+ (mainIdcCode == null ? "" : mainIdcCode) + "&ipowner="
					+ entity.getIpowner() + "&failover=" + false
					+ "&mainidc=" + entity.getMainIdcCode()
					+ "&t=" + "0"+ "&isSupportTcp=" + "false";

			// Here the parameters travel in the query string rather than as a separate body
			// argument. SiteCallback continues the chain with openStream.
			runAsync(albAddress + "?" + param, new SiteCallback(this));
		} else {
			// The same code 101 is reported when playStream or a keep-alive finds required state
			// missing.
			api.reportCode(101);
		}
	}
	
	// Strips the scheme; for tcp addresses the port is replaced by the given one.
	protected String resolveAddress(String addr, String port) {
		if (addr != null) {
			if (addr.contains("tcp://")) {
				addr = addr.substring("tcp://".length());
				if (addr.contains(":")) {
					String[] splits = addr.split(":");
					if (splits != null && splits.length > 0 && splits[0] != null) {
						addr = splits[0] + ":" + port;
					}
				}
			} else if (addr.contains("http://")) {
				addr = addr.substring("http://".length());
			}
		} else {
			addr = "";
		}
		return addr;
	}
	
	protected String extractHost(String addr) {
		if (addr != null) {
			if (addr.contains("tcp://")) {
				addr = addr.substring("tcp://".length());
			} else if (addr.contains("http://")) {
				addr = addr.substring("http://".length());
			}
			if (addr.contains(":")) {
				String[] splits = addr.split(":");
				if (splits != null && splits.length > 0 && splits[0] != null) {
					addr = splits[0];
				}
			}

		} else {
			addr = "";
		}
		return addr;
	}
	
	/**
	 * Called from SiteCallback with the login info that handleLoginResult stored in SessionState.
	 * On success, JoinCallback stores the returned session and calls playStream.
	 */
	public void openStream(LoginResEntity mediaRel,AlbResEntity site) {
		String urlStr = String.format("http://%s/httpstreamcmd/open/%s",
				extractHost(site.getTopSvr()), mediaRel.getWebcastId());
		String nickName = mediaRel.getNickName();
		// A null nickname is sent as empty; if encoding fails, the raw name is sent.
		if (nickName == null) {
			nickName = "";
		}
		try {
			nickName = URLEncoder.encode(nickName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String param = "servicetype=" + mediaRel.getServicetype() + "&topsvr="
				+ site.getBackupSvr() + "&userid=" + mediaRel.getUserId()
				+ "&siteid=" + mediaRel.getSiteId() + "&username="
				+ nickName + "&userappdata=&failover=" + "0" + "&jointype="
				+ mediaRel.getJoinType();

		runAsync(urlStr + "?" + param, new JoinCallback(this, mediaRel));
	}
	
	/**
	 * Reads all three entities from SessionState instead of taking arguments, so it works only
	 * after SiteCallback and JoinCallback have stored them; otherwise it reports 101. PlayCallback
	 * then treats the reply as a first keep-alive and starts the periodic schedule.
	 */
	public void playStream() {
		AlbResEntity site = SessionState.getInstance().getAlbResEntity();
		LoginResEntity media = SessionState.getInstance().getMediaInfo();
		JoinResEntity session = SessionState.getInstance().getJoinResEntity();
		if (site == null || media == null || session == null) {
			api.reportCode(101);
			return;
		}
		if (!api.isConnected()) {
			api.reportCode(100);
			return;
		}

		String urlStr = String.format("http://%s/httpstreamcmd/play/%s",
				extractHost(site.getTopSvr()), media.getWebcastId());
		String param = "sessionid=" + session.getSessionId();
		runAsync(urlStr + "?" + param, new PlayCallback(this, site, media, session));
	}
	
	/**
	 * Shared by PlayCallback and KeepAliveCallback and run on request threads. Because a null
	 * timer means stopTimer ran, replies that arrive after stopping are dropped. The reply is
	 * URL-decoded before parsing. The publish listener hears only a non-empty status that differs
	 * from the stored one, while messages are forwarded on every parsed reply.
	 */
	final void handleKeepAlive(String src) {
		if (timer == null) {
			return;
		}
		KeepLiveEntity keepLive = (KeepLiveEntity) api.fetchKeepAlive(URLDecoder.decode(src));
		if (keepLive != null) {
			// The next sendKeepAlive echoes this value; if it is null there, "-1" is sent instead.
			lastTimestamp = keepLive.getLastTimestamp();
			SessionState.getInstance().setKeepLiveEntity(keepLive);
			String publishStatus = keepLive.getPublishStatus();
			if (publishStatus != null && !"".equals(publishStatus)
					&& !publishStatus.equals(SessionState.getInstance().getPublishStatus())) {
				SessionState.getInstance().setPublishStatus(publishStatus);
				if (publishListener != null) {
					publishListener.onPublishChanged(publishStatus);
				}
			}
			if (messageListener != null) {
				messageListener.onMessages(keepLive.getMessages());
			}
		}
		Logger.debug("parseKeepLiveRel", src + " " + keepLive);
	}
	
	/**
	 * Clearing the timer ends the session: pending keep-alive replies are ignored from then on,
	 * and scheduleKeepAlive refuses to start. Only requestAccess creates a new timer.
	 */
	public void stopTimer(){
		Logger.debug("cancelTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs a KeepAliveTask at once and then every 5000 ms on the timer's thread. It always returns
	 * null.
	 */
	public String scheduleKeepAlive(AlbResEntity site,
			LoginResEntity mediaInfo, JoinResEntity sessionInfo,Listener videoConfigListener) {
		if (timer == null) {
			return null;
		}
		timer.schedule(new KeepAliveTask(this, site, mediaInfo, sessionInfo), 0,
				5000);
		return null;
	}
	
	/**
	 * Returns -1 when any entity is null, which makes KeepAliveTask stop the timer and report 101.
	 * A return of 0 means only that the request was started. Failed requests go to
	 * KeepAliveCallback, which ignores them, so the timer keeps firing.
	 */
	public int sendKeepAlive(AlbResEntity site,
			LoginResEntity mediaRel, JoinResEntity sessionInfo) {
		if (site == null || mediaRel == null || sessionInfo == null) {
			return -1;
		}
		String urlStr = String.format("http://%s/httpstreamcmd/keepalive/%s",
				extractHost(site.getTopSvr()), mediaRel.getWebcastId());
		String param = "sessionid=" + sessionInfo.getSessionId()
				+ "&lasttimestamp=" + (lastTimestamp == null ? "-1" : lastTimestamp) + "&data=";
		runAsync(urlStr + "?" + param, new KeepAliveCallback(this));
		return 0;
	}
	
	/**
	 * Times every entry on a single new thread and calls the listener from that thread.
	 */
	public static void pingFastest(List<PingEntity> list,
			FastestAddressListener listener) {
		new Thread(new PingTask(list, listener)).start();
	}

}
