/*
 * Turns network requests described as JSON into calls on the ITTNetApi retrofit interface built
 * against VesselEnvironment.getBaseApiUrl(). request sends one body with a caller-chosen method,
 * and postMultiPart assembles string, binary and file parts. Both answer through the same callback
 * shape: the map built by handleSuccess on a response, or status_code, code -1 and error_message
 * on failure, so failures arrive through onResult rather than onError. File download and upload go
 * to the HostTaskImpl held in the service registry.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.ByteUtils;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.j;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.o;
import com.bytedance.retrofit2.a0.p;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.z;
import com.bytedance.retrofit2.c0.e_2;
import com.bytedance.retrofit2.c0.g_2;
import com.bytedance.retrofit2.c0.h;
import com.bytedance.retrofit2.c0.i;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.v;
import com.bytedance.retrofit2.z.b;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HostNetworkImpl implements IHostNetworkService
{
	private static final String METHOD_GET = "GET";

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_UNKNOWN_ERROR = -1;
	private static final String KEY_CODE = "code";
	/**
	 * Fetched from VesselServiceRegistry on the first download or upload and reused after that;
	 * the registered IHostTaskService must be a HostTaskImpl or the cast throws.
	 */
	private HostTaskImpl hostTaskImpl;

	/**
	 * Reads the optional header object into a header list and picks out its Content-Type, matched
	 * case-insensitively, the last matching key iterated winning. Without a header field both
	 * halves of the pair are null; {"header":{"content-type":"text/plain"}} gives one header and
	 * text/plain.
	 */
	private Pair<List<b>, String> generateHeader(JsonObject jsonObject)
	{
		String contentType = null;
		Map<String, String> headerMap = null;
		if (GsonUtils.isNotNull(jsonObject.get("header")))
		{
			headerMap = GsonUtils.fromJsonToMap(jsonObject.get("header"));
		}

		List<b> headers = null;
		if (null != headerMap)
		{
			headers = new LinkedList<>();
			Set<Map.Entry<String, String>> headerSets = headerMap.entrySet();
			for (Map.Entry<String, String> entry : headerSets)
			{
				headers.add(new b(entry.getKey(), entry.getValue()));
				if ("Content-Type".equalsIgnoreCase(entry.getKey()))
				{
					contentType = entry.getValue();
				}
			}
		}

		return new Pair<>(headers, contentType);
	}

	/**
	 * Puts response.b() under status_code, each header's a() mapped to b() under headers, and the
	 * body's e() under body only when the body is an e_2. No code key is set, so only failures
	 * carry code -1.
	 */
	private void handleSuccess(v<g_2> response, final Calls.RCallBack<Map> callBack)
	{
		Map<String, Object> result = new HashMap<>();
		result.put("status_code", response.b());
		if (response.d() != null)
		{
			Map<String, String> headerResult = new HashMap<>();
			for (b header : response.d())
			{
				headerResult.put(header.a(), header.b());
				// This match is case-sensitive; an exact Content-Type header is also copied under
				// content-type, giving readers one lower-case key to look up.
				if ("Content-Type".equals(header.a()))
				{
					headerResult.put("content-type", header.b());
				}
			}
			result.put("headers", headerResult);
		}
		if (response.a() != null && response.a() instanceof e_2)
		{
			e_2 typedByteArray = (e_2) response.a();

			result.put("body", typedByteArray.e());
		}
		callBack.onResult(result);
	}

	@Override
	public void request(View view, JsonObject jsonObject, final Calls.RCallBack<Map> callBack)
	{
		String method = METHOD_GET;
		if (GsonUtils.isNotNull(jsonObject.get("method")))
		{
			// Method defaults to GET and is upper-cased, so "post" is sent as POST.
			method = jsonObject.get("method").getAsString().toUpperCase();
		}
		byte[] data = null;
		if (GsonUtils.isNotNull(jsonObject.get("data")))
		{
			// data holds Base64 text; without it the request carries no body and the Content-Type
			// found in the headers goes unused.
			data = Base64.decode(jsonObject.get("data").getAsString(), Base64.DEFAULT);
		}
		// url must be present: it is read without a null check, so a missing url throws here
		// before any request is made.
		String url = jsonObject.get("url").getAsString();
		String contentType = null;

		Pair<List<b>, String> pair = generateHeader(jsonObject);
		List<b> headers = pair.first;
		contentType = pair.second;

		e_2 typedByteArray = null;
		if (data != null)
		{
			typedByteArray = new e_2(contentType, data);
		}

		RetrofitUtils.i(VesselEnvironment.getBaseApiUrl(), ITTNetApi.class)
				.doRequest(method, url, headers, typedByteArray).V(new com.bytedance.retrofit2.e_2<g_2>()
		{

			@Override
			public void onFailure(com.bytedance.retrofit2.b<g_2> bCall, Throwable throwable)
			{
				// 600 stands for failures with no HTTP status, meaning any throwable other than
				// HttpResponseException; otherwise that exception's status code is used.
				int statusCode = 600;
				if (throwable instanceof HttpResponseException)
				{
					HttpResponseException e = (HttpResponseException) throwable;
					statusCode = e.getStatusCode();
				}

				Map<String, Object> result = new HashMap<>();
				result.put("status_code", statusCode);
				result.put("code", CODE_UNKNOWN_ERROR);
				result.put("error_message", throwable != null ? throwable.getLocalizedMessage() : "Unknown error");
				callBack.onResult(result);
			}

			@Override
			public void onResponse(com.bytedance.retrofit2.b<g_2> bCall, v<g_2> response)
			{
				handleSuccess(response, callBack);
			}
		});
	}

	/**
	 * Each part is an object with key and data; binary parts add mimeType and fileName and have
	 * data converted by ByteUtils.toArray, and file parts add mimeType and treat data as a file
	 * path. Headers here are not scanned for Content-Type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void postMultiPart(View view, JsonObject jsonObject, final Calls.RCallBack<Map> callBack)
	{
		Gson gson = new Gson();
		String url = jsonObject.get("url").getAsString();

		List<b> headerList = null;
		Map<String, String> headers = null;
		Map<String, String> queryMap = null;
		List<Map<String, String>> stringParts = null;
		List<Map<String, String>> binaryParts = null;
		List<Map<String, String>> fileParts = null;

		if (GsonUtils.isNotNull(jsonObject.get("header")))
		{
			headers = gson.fromJson(jsonObject.get("header").getAsJsonObject(), new TypeToken<Map<String, String>>()
			{
			}.getType());
		}
		if (GsonUtils.isNotNull(jsonObject.get("queryMap")))
		{
			queryMap = gson.fromJson(jsonObject.get("queryMap").getAsJsonObject(), new TypeToken<Map<String, String>>()
			{
			}.getType());
		}
		if (GsonUtils.isNotNull(jsonObject.get("stringParts")))
		{
			stringParts = gson.fromJson(jsonObject.get("stringParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>()
			{
			}.getType());
		}
		if (GsonUtils.isNotNull(jsonObject.get("binaryParts")))
		{
			binaryParts = gson.fromJson(jsonObject.get("binaryParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>()
			{
			}.getType());
		}
		if (GsonUtils.isNotNull(jsonObject.get("fileParts")))
		{
			fileParts = gson.fromJson(jsonObject.get("fileParts").getAsJsonArray(), new TypeToken<List<Map<String, String>>>()
			{
			}.getType());
		}

		if (null != headers)
		{
			headerList = new LinkedList<>();
			Set<Map.Entry<String, String>> headerSets = headers.entrySet();
			for (Map.Entry<String, String> entry : headerSets)
			{
				headerList.add(new b(entry.getKey(), entry.getValue()));
			}
		}

		ITTNetApi ittNetApi = RetrofitUtils.g(VesselEnvironment.getBaseApiUrl(), null, new f_2.a()
		{
		}).e(ITTNetApi.class);

		// All parts share one map keyed by part key, filled with string parts, then binary, then
		// file; a repeated key keeps the later part, so a file part keyed avatar replaces a string
		// part keyed avatar.
		Map<String, h> typedOutputMap = new HashMap<>();

		if (null != stringParts)
		{
			for (Map<String, String> part : stringParts)
			{
				typedOutputMap.put(part.get("key"), new i(part.get("data")));
			}
		}

		if (null != binaryParts)
		{
			for (Map<String, String> part : binaryParts)
			{
				typedOutputMap.put(part.get("key"),
						new e_2(part.get("mimeType"), ByteUtils.toArray(part.get("data")),
								part.get("fileName")));
			}
		}

		if (null != fileParts)
		{
			for (Map<String, String> part : fileParts)
			{
				typedOutputMap.put(part.get("key"),
						new com.bytedance.retrofit2.c0.f_2(part.get("mimeType"), new File(part.get("data"))));
			}
		}

		// Failure handling matches request: 600 unless an HttpResponseException supplies a status.
		ittNetApi.postMultiPart(url, queryMap, headerList, typedOutputMap).V(new com.bytedance.retrofit2.e_2<g_2>()
		{
			@Override
			public void onFailure(com.bytedance.retrofit2.b<g_2> bCall, Throwable throwable)
			{
				int statusCode = 600;
				if (throwable instanceof HttpResponseException)
				{
					HttpResponseException e = (HttpResponseException) throwable;
					statusCode = e.getStatusCode();
				}

				Map<String, Object> result = new HashMap<>();
				result.put("status_code", statusCode);
				result.put(KEY_CODE, CODE_UNKNOWN_ERROR);
				result.put("error_message", throwable != null ? throwable.getLocalizedMessage() : "Unknown error");
				callBack.onResult(result);
			}

			@Override
			public void onResponse(com.bytedance.retrofit2.b<g_2> bCall, v<g_2> response)
			{
				handleSuccess(response, callBack);
			}
		});
	}

	public interface ITTNetApi
	{

		@j(method = "{CUSTOM}")
		com.bytedance.retrofit2.b<g_2> doRequest(@o("CUSTOM") String method, @e0 String url,
						 @l List<b> headers,
						 @com.bytedance.retrofit2.a0.b h body);

		@j(method = "{CUSTOM}")
		com.bytedance.retrofit2.b<g_2> executeNetwork(@o("CUSTOM") String method, @e0 String url,
							  @l List<b> headers,
							  @com.bytedance.retrofit2.a0.b h body);

		@p
		@s
		com.bytedance.retrofit2.b<g_2> postMultiPart(@e0 String url, @z Map<String, String> queryMap,
							 @l List<b> headers,
							 @com.bytedance.retrofit2.a0.v Map<String, h> parts);
	}

	/**
	 * Returns the shared HostTaskImpl's result unchanged; doUploadFile takes the same path.
	 */
	@Override
	public int doDownloadFile(View view, JsonObject params) {
		if (hostTaskImpl == null) {
			hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
		}
		return hostTaskImpl.doDownloadFile(view, params);
	}

	@Override
	public long doUploadFile(View view, JsonObject params) {
		if (hostTaskImpl == null) {
			hostTaskImpl = (HostTaskImpl) VesselServiceRegistry.getService(IHostTaskService.class);
		}
		return hostTaskImpl.doUploadFile(view, params);
	}
}
