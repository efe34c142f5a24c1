/*
 * Sends requests to a server and turns the replies into objects. postRequest and getRequest build
 * plain HTTP calls from a RequestParams whose request mode picks the body or URL layout, and the
 * two SOAP methods call an AppService.asmx endpoint. Each of these parses the reply text with Gson
 * into the params' result type and wraps the text and the object in a ResponseResult. Requests
 * marked encrypt pass their bodies through ByteScrambler going out and coming back. Every request
 * method logs exceptions and returns null, so callers treat null as any failure.
 */
package com.app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import com.app.http.request.RequestParams;
import com.app.http.request.ResponseResult;
import com.google.gson.Gson;

/**
 * 请求服务器端帮助类
 * */
public class HttpUtil {

	private static final String logTag = HttpUtil.class.getSimpleName(); //日志打印tag
	/**
	 * Sent as the Cookie header on every POST and GET; because it is static, all calls and threads
	 * share it.
	 */
	private static String Cookie = ""; //请求cookie

	//post请求(json或form表单)
	public static ResponseResult postRequest(RequestParams requestParams, String baseUrl) {
		// Builds the URL, headers and body from requestParams and executes one POST. It returns a
		// ResponseResult only for a 200 reply with a result type set; every other outcome,
		// including an exception, yields null.
		try {
			// The request URL is appended to baseUrl only when baseUrl is non-blank, so a null or
			// empty baseUrl makes requestParams' URL the full address.
			String url = UiUtils.isNotBlank(baseUrl) ? baseUrl.concat((requestParams.getUrl())) : requestParams.getUrl();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// Modes 0 and 3 declare a JSON body; mode 4 sends a form, and any other mode sets no
			// content type.
			switch (requestParams.getRequestMode()) {
			case 0:
			case 3:
				// 请求格式为0或3,放入头部类型为json
				httpPost.addHeader(HTTP.CONTENT_TYPE, "application/json");
				break;
			default:
				break;
			}
			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.addHeader("Cookie", Cookie);
			// Both timeouts are in milliseconds, so connecting and waiting for data each allow 100
			// seconds.
			httpClient.getParams().setParameter("http.connection.timeout", 100000); // set the Timeout
			httpClient.getParams().setParameter("http.socket.timeout", 100000);
			LinkedHashMap<String, Object> params = requestParams.getParams();
			if (params != null && params.size() > 0) {
				switch (requestParams.getRequestMode()) {
				case 0:
				case 3:
					// The map's entries become JSON fields. When encrypt is set, the JSON text is
					// scrambled before it becomes the entity, and the reply is decoded with the
					// same scrambler below.
					JSONObject jsonObject = new JSONObject(params);
					String requestJson = jsonObject.toString();
					Logger.logInfo(logTag, "请求的url： " + url);
					Logger.logInfo(logTag, "请求的json： " + requestJson);
					if(requestParams.isEncrypt()) {
						requestJson = ByteScrambler.encodeText(requestJson);
						Logger.logInfo(logTag, "requestJson： " + requestJson);
					}
					StringEntity entity = new StringEntity(requestJson, HTTP.UTF_8);
					httpPost.setEntity(entity);
					break;
				case 4:
					// 放入请求实体中
					Logger.logInfo(logTag, "请求的url： " + url);
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
					for (Map.Entry<String, Object> entry : params.entrySet()) {
						Object value = entry.getValue();
						Logger.logInfo(logTag, "请求的param key： " + entry.getKey()+"  value: " + value);
						// A null value is passed as a null pair value rather than the text "null",
						// and the LinkedHashMap's insertion order fixes the field order.
						nameValuePairs.add(new BasicNameValuePair(entry.getKey(), (value) != null ? value.toString()
								: null));
					}
					// 创建URL encoded表单实体对象并指定使用UTF-8编码
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
					httpPost.setEntity(formEntity);
					break;
				default:
					break;
				}
			} else {
				// With no params, a non-blank preset JSON string is sent instead; if both are
				// empty, the POST goes out with no body.
				if(UiUtils.isNotBlank(requestParams.getJson())){
					String requestJson = requestParams.getJson();
					Logger.logInfo(logTag, "请求的url： " + url);
					Logger.logInfo(logTag, "请求的json： " + requestJson);
					if(requestParams.isEncrypt()) {
						requestJson = ByteScrambler.encodeText(requestJson);
						Logger.logInfo(logTag, "requestJson： " + requestJson);
					}
					StringEntity entity = new StringEntity(requestJson, HTTP.UTF_8);
					httpPost.setEntity(entity);
				}
			}
			HttpResponse response = httpClient.execute(httpPost);
			Logger.logInfo(logTag, "response： " + response);
			Logger.logInfo(logTag, "返回的StatusCode： " + response.getStatusLine().getStatusCode());
			// The body is read before the status is checked, so a non-200 reply is consumed and
			// then discarded as null.
			String strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			Logger.logInfo(logTag, "返回未解密的：" + url );
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// A null result type means no parsed object is wanted, so null is returned even on
				// success.
				if (requestParams.getResultType() != null) {
					if(requestParams.isEncrypt()) {
						strResult = ByteScrambler.decodeText(strResult);
						Logger.logInfo(logTag, "对返回的进行解密："+url +"                              " + strResult);
					}
					Gson gson = new Gson();
					Object obj = gson.fromJson(strResult, requestParams.getResultType());
					return new ResponseResult(strResult, obj);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
		return null;
	}

	//get请求
	public static ResponseResult getRequest(RequestParams requestParams, String baseUrl) {
		// Encodes params into the URL according to the request mode, executes one GET and parses a
		// 200 reply as postRequest does. Modes other than 0, 1 and 2 send the URL unchanged.
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			String url = UiUtils.isNotBlank(baseUrl) ? baseUrl.concat((requestParams.getUrl())) : requestParams.getUrl();
			LinkedHashMap<String, Object> params = requestParams.getParams();
			if(params != null && params.size() > 0){
				switch (requestParams.getRequestMode()) {
				case 0:
				case 1:
					// 参数值以路径形式拼接
					StringBuffer paramsKey = new StringBuffer("/");
					for (String key : params.keySet()) {
						paramsKey.append(Uri.encode(params.get(key)+"")+"/");
					}
					paramsKey.deleteCharAt(paramsKey.length() - 1);
					url += paramsKey;
					break;
				case 2:
					// Builds a query string of key=value pairs, such as "?id=5&page=2"; only the
					// values are encoded, not the keys. deleteCharAt drops the final "&", which
					// always exists because params is non-empty here.
					StringBuffer paramsAll = new StringBuffer("?");
					for (String k : params.keySet()) {
						paramsAll.append(k+"="+Uri.encode(params.get(k)+"")+"&");
					}
					paramsAll.deleteCharAt(paramsAll.length() - 1);
					url += paramsAll;
					break;
				default:
					break;
				}
			}
			HttpGet httpget = new HttpGet(url);
			httpget.addHeader("Cookie", Cookie);
			Logger.logInfo(logTag, "请求的url：  " + url);
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (requestParams.getResultType() != null) {
					// Unlike postRequest, the body is read only for a 200 reply with a result
					// type.
					String strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
					Logger.logInfo(logTag, "返回未解密的： " + strResult);
					if(requestParams.isEncrypt()) {
						strResult = ByteScrambler.decodeText(strResult);
						Logger.logInfo(logTag, "对返回的进行解密："+strResult);
					}
					Gson gson = new Gson();
					Object obj = gson.fromJson(strResult, requestParams.getResultType());
					return new ResponseResult(strResult, obj);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
		return null;
	}

	/**
	 * WebService post请求
	 * */
	public static ResponseResult soapProcessRequest(RequestParams requestParams, String baseUrl) {
		// Wraps the request JSON in a SOAP 1.1 ProcessRequest call with sessionId, routeCode and
		// jsonData properties, then parses the ProcessRequestResult string. This path never
		// applies ByteScrambler, whatever the encrypt flag says.
		try {
			SoapObject soapObject = new SoapObject("http://tempuri.org/", "ProcessRequest");
			LinkedHashMap<String, Object> params = requestParams.getParams();
			String requestJson = "";
			// Params take precedence over the preset JSON string; with neither, jsonData is sent
			// as an empty string.
			if(params != null && params.size() > 0){
				JSONObject jsonObject = new JSONObject(params);
				requestJson = jsonObject.toString();
			} else {
				if (UiUtils.isNotBlank(requestParams.getJson())) {
					requestJson = requestParams.getJson();
				}
			}
			Logger.logInfo(logTag, "请求的json： " + requestJson);
			soapObject.addProperty("sessionId", requestParams.getSessionId());
			soapObject.addProperty("routeCode", requestParams.getRouteCode());
			soapObject.addProperty("jsonData", requestJson);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(soapObject);
			// Makes ksoap2 encode the envelope the way .NET ASMX services expect.
			envelope.dotNet = true;
			// baseUrl is concatenated directly, so it must end with a path separator before
			// AppService.asmx.
			HttpTransportSE transportSE = new HttpTransportSE(baseUrl + "AppService.asmx?wsdl");
			transportSE.call("http://tempuri.org/ProcessRequest", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			// A null body or a blank result returns null, just as an exception does.
			if(result != null) {
				String strResult = result.getProperty("ProcessRequestResult").toString();
				Logger.logInfo(logTag, "返回的json： " + strResult);
				if (UiUtils.isNotBlank(strResult)) {
					Gson gson = new Gson();
					Object obj = gson.fromJson(strResult, requestParams.getResultType());
					return new ResponseResult(strResult, obj);
				}
			}
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
		return null;
	}
	
	/**
	 * WebService post请求(自定义方法)
	 * */
	public static ResponseResult soapMapRequest(RequestParams requestParams, String baseUrl) {
		// Calls a SOAP operation named by routeCode, with SOAPAction set to the namespace plus
		// that name. Each param is sent as a same-named property in insertion order, and the first
		// property of the reply is read. Params must be non-null; otherwise the exception is
		// logged and null is returned.
		try {
			SoapObject soapObject = new SoapObject("http://tempuri.org/", requestParams.getRouteCode());
			for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
				soapObject.addProperty(entry.getKey(), entry.getValue());
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(soapObject);
			envelope.dotNet = true;
			HttpTransportSE transportSE = new HttpTransportSE(baseUrl + "AppService.asmx?wsdl");
			transportSE.call("http://tempuri.org/" + requestParams.getRouteCode(), envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			if(result != null) {
				String strResult = result.getProperty(0).toString();
				Logger.logInfo(logTag, "返回的json： " + strResult);
				if (UiUtils.isNotBlank(strResult)) {
					// A String result type returns the raw reply text as the object without
					// passing it through Gson.
					if(requestParams.getResultType() == String.class) {
						return new ResponseResult(strResult, strResult);
					} else {
						Gson gson = new Gson();
						Object obj = gson.fromJson(strResult, requestParams.getResultType());
						return new ResponseResult(strResult, obj);
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(logTag, e);
		}
		return null;
	}

	/**
	 * 下载文件
	 * */
	public static File downloadFile(Context context, String downLoadUrl, File fileToSave) {
		// Streams the body of a GET reply into fileToSave and returns that file. If the response,
		// the status line, a 200 status or the entity is missing, or any exception occurs, the
		// file is deleted and null is returned.
		HttpGet httpGet = null;
		InputStream httpInput = null;
		HttpEntity httpEntity = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		DataInputStream dataInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			httpGet = new HttpGet(downLoadUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			Log.w(logTag, " downloadImageFile httpResponse --->" + httpResponse);
			if (httpResponse != null) {
				StatusLine line = httpResponse.getStatusLine();
				Log.w(logTag, " downloadImageFile line --->" + line);
				if (line != null) {
					int stateCode = line.getStatusCode();
					if (stateCode == HttpStatus.SC_OK) {
						httpEntity = httpResponse.getEntity();
						if (httpEntity != null) {
							httpInput = httpEntity.getContent();
							dataInputStream = new DataInputStream(httpInput);
							fileOutputStream = new FileOutputStream(fileToSave);
							// Copies in 1 KB chunks until read returns -1 at the end of the
							// stream, and each write uses the count actually read.
							byte[] buffer = new byte[1024];
							int bytes = 0;
							while ((bytes = dataInputStream.read(buffer)) != -1) {
								fileOutputStream.write(buffer, 0, bytes);
							}
						} else {
							if (fileToSave != null) {
								fileToSave.delete();
								fileToSave = null;
							}
						}
					} else {
						Logger.logError(logTag, "Server return error, response code = " + stateCode);
						if (fileToSave != null) {
							fileToSave.delete();
							fileToSave = null;
						}
					}
				} else {
					if (fileToSave != null) {
						fileToSave.delete();
						fileToSave = null;
					}
					Logger.logError(logTag, "Server return error, StatusLine  " + line);
				}
			} else {
				if (fileToSave != null) {
					fileToSave.delete();
					fileToSave = null;
				}
				Logger.logError(logTag, "Server return error, httpResponse  " + httpResponse);
			}
		} catch (Exception e) {
			Logger.logError(logTag, e.getMessage() + "");
			if (fileToSave != null) {
				fileToSave.delete();
				fileToSave = null;
			}
			// Aborting releases the connection when the failure happened during the request.
			if (httpGet != null) {
				httpGet.abort();
			}
		} finally {
			// Closes the output first, then the wrapping and raw input streams, then
			// consumeContent finishes the entity. A failure here is only printed, so the method
			// still returns its result.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (dataInputStream != null) {
					dataInputStream.close();
				}
				if (httpInput != null) {
					httpInput.close();
				}
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only expired connections are closed; the client itself is not shut down.
			if (httpClient != null) {
				ClientConnectionManager cManager = httpClient.getConnectionManager();
				cManager.closeExpiredConnections();
			}
		}

		return fileToSave;
	}

	/**
	 * 判断是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false when there is no active network; otherwise it returns whether that network
		// reports itself available.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}
}
