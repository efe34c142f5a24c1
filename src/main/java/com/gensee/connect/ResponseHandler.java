/*
 * Turns the server's login, site-info, ALB, join and metadata replies into entity objects,
 * reporting failures through reportFailure and reportErrorWithDetail and broadcasting the access
 * and ALB results. The handle* overrides only forward to the matching parse method. Join and
 * metadata replies may arrive wrapped as joinresult(...) or metadata(...), and the wrapper is
 * stripped before JSON parsing. The received flag is cleared by parseLogin and set by notifyOnce,
 * so gsreceiveres is broadcast at most once after each login reply.
 */
package com.gensee.connect;

import android.content.Context;

import java.io.Serializable;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gensee.log.Logger;
import com.gensee.message.AccessResEntity;
import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.KeepLiveEntity;
import com.gensee.message.LoginResEntity;
import com.gensee.message.ModuleParser;
import com.gensee.parse.PingResultParser;

public class ResponseHandler extends BaseHandler
{
	/**
	 * Guards notifyOnce; parseLogin clears it so the first notification after each login reply
	 * goes out.
	 */
	private boolean received = false;

	@Override
	public Object handleAlbResponse(String content)
	{
		return parseAlbResponse(content);
	}

	@Override
	public Object handleJoinResponse(String jsonStr)
	{
		return parseJoinResponse(jsonStr);
	}

	@Override
	public Object handleMetadataResponse(String jsonStr)
	{
		return parseMetadataResponse(jsonStr);
	}

	public ResponseHandler(Context context)
	{
		super(context);
	}
	
	@Override
	public AccessResEntity parseLogin(String jsonStr)
	{
		received = false;
		AccessResEntity accessRes = null;
		JSONObject jsonObject = toJsonObject(jsonStr);
		if (jsonObject != null)
		{
			String result = readString(jsonObject, "result");

			// Only result 1 builds an entity, and even then ipad must be exactly true or TRUE and
			// onlyweb must not be 1; otherwise the reply is reported and null is returned.
			if ("1".equals(result))
			{
				String ipad = readString(jsonObject, "ipad");
				boolean isMobile = "true".equals(ipad)
						|| "TRUE".equals(ipad);
				if (!isMobile)
				{
					reportFailure("18");
					return null;
				}

				String onlyWeb = readString(jsonObject, "onlyweb");
				if ("1".equals(onlyWeb))
				{
					reportFailure("onlywebuser");
					return null;
				}

				accessRes = new AccessResEntity();

				String webcastId = readString(jsonObject, "webcastId");
				String loginTag = readString(jsonObject, "login");
				String watchword = readString(jsonObject, "watchword");
				String subject = readString(jsonObject, "subject");
				long startTime = readLong(jsonObject, "startTime");
				accessRes.setWebcastId(webcastId);
				accessRes.setLoginTag(loginTag);
				accessRes.setWatchword(watchword);
				accessRes.setSubject(subject);
				accessRes.setResult(result);
				accessRes.setStartTime(startTime);

				// Listeners get the entity by broadcast as well as through the return value.
				broadcast("accessinfores", accessRes);

			} else if ("0".equals(result))
			{
				// Result 0 is reported as is, 3 is reported as 8, and any other value, including
				// an empty one, passes through unchanged; accessRes stays null on all these paths.
				reportFailure("0");
			} else if ("3".equals(result))
			{
				reportFailure("8");
			} else
			{
				reportFailure(result);
			}
		} else
		{
			// A reply that does not parse as JSON is reported as error code 3 rather than as a
			// failure string.
			reportErrorWithDetail(3, "");
		}

		return accessRes;

	}
	
	@Override
	public LoginResEntity parseSiteInfo(String jsonStr, boolean isDemo)
	{
		JSONObject jsonObject = toJsonObject(jsonStr);
		if (jsonObject != null)
		{
			String result = readString(jsonObject, "result");
			// An empty result is taken as success, so a reply without the field still builds an
			// entity.
			if ("".equals(result))
			{
				result = "1";
			}
			
			if ("1".equals(result))
			{
				LoginResEntity resEntity = new LoginResEntity();

				long siteId = readLong(jsonObject, "siteId");
				long userId = readLong(jsonObject, "userId");
				String webcastId = readString(jsonObject, "webcastId");
				String subject = readString(jsonObject, "webcastSubject");
				String serviceType = readString(jsonObject, "servicetype");
				String ipOwner = readString(jsonObject, "ipowner");
				String confpassword = readString(jsonObject, "confpassword");
				String responsetype = readString(jsonObject, "responsetype");
				String joinType = readString(jsonObject, "joinType");
				String nickName = readString(jsonObject, "nickName");
				String mainIDC = readString(jsonObject, "mainIdcCode");
				String albServer = readString(jsonObject, "ablServer");
				String webUrl = readString(jsonObject, "webUrl");
				String isNeedVisitAlb = readString(jsonObject, "isNeedVisitALB");
				String ipLibEnabled = readString(jsonObject, "ipLibEnabled");
				String gcDomain = readString(jsonObject, "gcDomain");
				String gcPort = readString(jsonObject, "gcPort");

				resEntity.setResult(result);
				resEntity.setSiteId(siteId);
				resEntity.setUserId(userId);
				resEntity.setWebcastId(webcastId);
				resEntity.setWebcastSubject(subject);
				resEntity.setServicetype(serviceType);
				resEntity.setIpowner(ipOwner);
				resEntity.setConfpassword(confpassword);
				resEntity.setResponsetype(responsetype);
				resEntity.setJoinType(joinType);
				resEntity.setNickName(nickName);
				resEntity.setMainIdcCode(mainIDC);
				resEntity.setAlbServer(albServer);
				resEntity.setWebUrl(webUrl);
				resEntity.setIsNeedVisitALB(isNeedVisitAlb);
				resEntity.setIpLibEnabled(ipLibEnabled);
				resEntity.setGcDomain(gcDomain);
				resEntity.setGcPort(gcPort);
				
				// The array field becomes the ping list, and the mainIDC object, which is separate
				// from the mainIdcCode string read above, is handed to fillMainIdc.
				JSONArray array = readArray(jsonObject, "array");
				
				resEntity.setPingArray(parsePingResults(array));

				JSONObject mainIdc = readObject(jsonObject, "mainIDC");
				
				fillMainIdc(resEntity, mainIdc);
				
				return resEntity;
			}else
			{
				reportFailure(result);
			}
		}else
		{
			reportErrorWithDetail(3, "");
		}
		return null;
	}

	public AlbResEntity parseAlbResponse(String content)
	{
		// The ALB reply is XML, not JSON, so it goes through PingResultParser; null means it could
		// not be parsed.
		AlbResEntity resEntity = new PingResultParser().parse(new StringReader(content));
		Logger.debug("HttpHandler", "onAlbRes : resEntity = " + resEntity);
		if (null == resEntity)
		{
			reportFailure("");
			return null;
		} else if (!"succeeded".equals(resEntity.getConnectSvr()))
		{
			String reason = "";
			String result = resEntity.getResult();
			// Result codes 2 to 6 map to report codes, so for example result 4 reports 11, while
			// any other value reports an empty reason.
			if ("2".equals(result))
			{
				reason = "9";
			} else if ("3".equals(result))
			{
				reason = "6";
			} else if ("4".equals(result))
			{
				reason = "11";
			} else if ("5".equals(result))
			{
				reason = "12";
			} else if ("6".equals(result))
			{
				reason = "13";
			}
			reportFailure(reason);
			return null;
		} else
		{
			broadcast("albinfores", resEntity);
			return resEntity;
		}
	}

	public JoinResEntity parseJoinResponse(String jsonStr)
	{
		// Example: joinresult({"result":"0"}) loses its 11-character prefix and everything from
		// the last ')' on, leaving {"result":"0"}.
		if (jsonStr.contains("joinresult("))
		{
			jsonStr = jsonStr.substring("joinresult(".length());
			jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(")"));
		}
		JSONObject jsonObject = toJsonObject(jsonStr);
		if (jsonObject != null)
		{
			String result = readString(jsonObject, "result");
			// Success is 0 here, unlike parseLogin and parseSiteInfo where it is 1.
			if ("0".equals(result))
			{
				JoinResEntity joinRes = new JoinResEntity();
				String sessionId = readString(jsonObject, "sessionid");
				String streamUrl = readString(jsonObject, "streamurl");
				String audioOnlyUrl = readString(jsonObject, "audioonlyurl");
				joinRes.setSessionId(sessionId);
				joinRes.setStreamUrl(streamUrl);
				joinRes.setAudioOnlyUrl(audioOnlyUrl);

				return joinRes;
			}else
			{

				Logger.error("HttpHandler", "onJoinRes : result = " + result);
				reportFailure(result);
			}
		}else
		{
			reportErrorWithDetail(3, "");
		}
		return null;
	}
	
	@Override
	public void reportError(int code)
	{
		reportErrorWithDetail(code, "");
	}

	@Override
	public void notifyOnce(Serializable content) 
	{
		if(!received)
		{
			broadcast("gsreceiveres", content);	
			received = true;
		}
	}

	public KeepLiveEntity parseMetadataResponse(String jsonStr)
	{
		if(jsonStr.contains("metadata(")){
			jsonStr = jsonStr.substring("metadata(".length());
			jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(")"));
		}
		// An empty body or an expire(...) reply carries no metadata and gives null.
		if (null == jsonStr || jsonStr.length() == 0 || jsonStr.contains("expire("))
			return null;
		KeepLiveEntity keepLive = null;
		JSONObject jsonObject = toJsonObject(jsonStr);
		if (jsonObject != null)
		{
			keepLive = new KeepLiveEntity();
			String timestamp = readString(jsonObject, "timestamp");
			String lastTimestamp = readString(jsonObject, "lasttimestamp");
			keepLive.setTimestamp(timestamp);
			keepLive.setLastTimestamp(lastTimestamp);
			String content = readString(jsonObject, "data");
			// The timestamps are kept even when data is empty, which gives an entity with no
			// messages.
			if (content != null && !"".equals(content))
			{
				parseDataArray(content, keepLive);
			}
		}
		return keepLive;
	}

	protected void parseDataArray(String content, KeepLiveEntity keepLive)
	{
		// data holds a JSON array encoded as a string; each element's type and content go to
		// ModuleParser, and the parsed messages are added under that type.
		JSONArray array = toJsonArray(content);
		if (array != null)
		{
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject jsonObject = objectAt(array, i);
				// Elements that objectAt gives back as null are skipped.
				if (jsonObject != null)
				{
					String type = readString(jsonObject, "type");
					String moduleMsg = readString(jsonObject, "content");
					// an entry without content is skipped
					if (moduleMsg == null || "".equals(moduleMsg))
					{
						continue;
					}
					keepLive.addMessages(ModuleParser.parseModules(type, moduleMsg, mContext), type);
				}
			}
		}
	}
}
