/*
 * Sends HTTP requests through OkHttp to a host chosen by the subclass and turns each JSON reply
 * into a result object or an exception. Every public method here funnels into execute, which picks
 * a GET, a form POST, a postJsonResponse POST or a multipart upload, then passes the response
 * through readBody and parseApiResponse. readBody rejects non-2xx status, unlisted content types
 * and too-short bodies. parseApiResponse maps retcode 10011 to UserSessionExpiredException and any
 * other nonzero retcode to ApiFailureException, and returns the result member on zero. Each
 * request carries the User-Agent, uuid and uniqueid headers and sends the API key as the v
 * parameter.
 */
package com.talrevik.common.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrevik.common.Environment;
import com.talrevik.common.exception.ApiFailureException;
import com.talrevik.common.exception.NetworkAccessException;
import com.talrevik.common.exception.UnexpectedResponseException;
import com.talrevik.common.exception.UserSessionExpiredException;
import com.talrevik.common.utils.JsonUtils;
import com.talrevik.common.utils.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class AbstractService {
	
	public static final int TIMEOUT_MILLIS = 30000;
	
	public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
	public static final String OCTET_STREAM_CONTENT_TYPE = "application/octet-stream";
	
	/**
	 * The smallest valid reply, 25 characters long. readBody and parseApiResponse use its length
	 * as the minimum, so a declared or actual length of 24 or less is rejected before parsing.
	 */
	public static final String EMPTY_RESPONSE_JSON = "{\"retcode\":0,\"retmsg\":\"\"}";
	
	/**
	 * isSupportedContentType accepts only these two parsed types. A response whose Content-Type is
	 * any other value, or is missing, is rejected.
	 */
	public static final MediaType[] JSON_MEDIA_TYPES = new MediaType[] {
		MediaType.parse("application/json;charset=UTF-8"), MediaType.parse("text/json")
	};
	
	protected final Logger logger = LoggerFactory.getLogger();
	
	protected OkHttpClient client;
	/**
	 * Supplies the User-Agent, the uniqueid header value and the API key that is sent as v.
	 */
	protected Environment environment;
	
	public AbstractService(OkHttpClient client, Environment environment) {
		this.client = client;
		this.environment = environment;
	}
	
	/**
	 * Issues a GET with the parameters and v in the query string, then decodes the result member
	 * into resultType.
	 */
	public <T> T requestObject(String action, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		JSONObject rootJsonObject = execute(false, getHostProvider(), action, null, false, null, httpParams, false);
		return parseResult(rootJsonObject, resultType);
	}

	/**
	 * POSTs through postJsonResponse and discards the result member, so only failures surface, as
	 * exceptions.
	 */
	public void post(String action, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		execute(true, getHostProvider(), action, null, false, null, httpParams, false);
	}

	/**
	 * The only entry point that sets formEncoded, so the request goes through postFormResponse
	 * with v appended to the action's query.
	 */
	public void postForm(String action, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		execute(true, getHostProvider(), action, null, false, null, httpParams, true);
	}

	/**
	 * Passes formEncoded false, so unlike postForm the request goes through postJsonResponse. The
	 * parameters still travel as a form body.
	 */
	public <T> T postFormAs(String action, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		JSONObject rootJsonObject = execute(true, getHostProvider(), action, null, false, null, httpParams, false);
		return parseResult(rootJsonObject, resultType);
	}

	/**
	 * A null or empty files map makes execute send a plain POST instead of a multipart upload.
	 * With paramsInUrl set, the parameters go into the query string rather than the body.
	 */
	public void uploadFiles(String action, Map<String, File> files, boolean paramsInUrl, String octetStreamContentType, boolean server, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		execute(true, getHostProvider(), action, files, paramsInUrl, octetStreamContentType, httpParams, false);
	}

	public <T> T uploadFilesAs(String action, Map<String, File> files, boolean paramsInUrl, String octetStreamContentType, boolean server, Class<T> resultType, HttpParams httpParams)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		JSONObject rootJsonObject = execute(true, getHostProvider(), action, files, paramsInUrl, octetStreamContentType, httpParams, false);
		return parseResult(rootJsonObject, resultType);
	}

	/**
	 * Chooses the transport from three flags. post false means GET, whatever else is passed. post
	 * with no files means postFormResponse when formEncoded is set, otherwise postJsonResponse.
	 * post with at least one file entry means uploadResponse. The body is validated and parsed the
	 * same way for every transport, so callers see the same exception types.
	 */
	protected JSONObject execute(boolean post, HostProvider hostProvider, String action, Map<String, File> files, boolean paramsInUrl,
			String octetStreamContentType, HttpParams httpParams, boolean formEncoded)
			throws NetworkAccessException, UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		Response response = !post?
				getResponse(hostProvider, action, httpParams) :
				(files == null || files.size() <= 0)?
						(formEncoded? postFormResponse(hostProvider, action, httpParams) : postJsonResponse(hostProvider, action, httpParams)) :
						uploadResponse(hostProvider, action, files, paramsInUrl, octetStreamContentType, httpParams);

		String body = readBody(response);
		return parseApiResponse(body);
	}

	/**
	 * A fastjson JSONException raised while converting the result member becomes
	 * UnexpectedResponseException, so callers get one failure type for malformed replies.
	 */
	protected <T> T parseResult(JSONObject rootJsonObject, Class<T> resultType) {
		try {
			return JsonUtils.toJavaObject(rootJsonObject, resultType);
		} catch (JSONException e) {
			throw new UnexpectedResponseException("Decode response body java object failed", e);
		}
	}

	/**
	 * put false with paramsInUrl true places every non-null caller parameter, plus v, into the
	 * query string of the host URL.
	 */
	protected Response getResponse(HostProvider hostProvider, String action, HttpParams httpParams)
			throws NetworkAccessException {
		Request.Builder requestBuilder = buildRequestBuilder(hostProvider, false, action, true, httpParams);
		Request request = requestBuilder.get().build();

		return executeCall(request);
	}

	/**
	 * Treats action as a complete URL and ignores the host provider. execute never routes here,
	 * but subclasses can call it directly.
	 */
	protected Response getPlainResponse(String action, HttpParams httpParams) throws NetworkAccessException{
		Request.Builder requestBuilder = buildRequest(action, httpParams);
		Request request = requestBuilder.get().build();

		return executeCall(request);
	}
	
	/**
	 * The URL is built by string concatenation, so v is appended to the action's query. The
	 * parameters, with a second v added by buildFormBody, go into the form body.
	 */
	protected Response postFormResponse(HostProvider hostProvider, String action, HttpParams httpParams)
			throws NetworkAccessException {
		Request.Builder requestBuilder = buildRequestForHost(hostProvider, action, httpParams);
		Request request = requestBuilder.post(buildFormBody(httpParams)).build();

		return executeCall(request);
	}

	/**
	 * put true keeps the URL free of caller parameters. The parameters and v are sent as a
	 * form-encoded body, the same body shape that postFormResponse uses.
	 */
	protected Response postJsonResponse(HostProvider hostProvider, String action, HttpParams httpParams)
			throws NetworkAccessException {
		Request.Builder requestBuilder = buildRequestBuilder(hostProvider, true, action, false, httpParams);
		Request request = requestBuilder.post(buildFormBody(httpParams)).build();

		return executeCall(request);
	}

	/**
	 * With paramsInUrl, the caller parameters and v go into the query string and the multipart
	 * body holds only files. Without it, the URL has no query and the parameters become form-data
	 * parts beside the files.
	 */
	protected Response uploadResponse(HostProvider hostProvider, String action, Map<String, File> files, boolean paramsInUrl,
			String octetStreamContentType, HttpParams httpParams)
			throws NetworkAccessException {
		Request request;
		if (paramsInUrl) {
			Request.Builder requestBuilder = buildRequestBuilder(hostProvider, false, action, true, httpParams);
			request = requestBuilder
					.post(buildMultipartBody(true, files, octetStreamContentType, null))
					.build();
		} else {
			Request.Builder requestBuilder = buildRequestBuilder(hostProvider, true, action, false, httpParams);
			request = requestBuilder
					.post(buildMultipartBody(false, files, octetStreamContentType, httpParams))
					.build();
		}

		return executeCall(request);
	}

	protected String readBody(Response httpResponse)
			throws NetworkAccessException, UnexpectedResponseException {
		// isSuccessful covers status 200 to 299. Any other status, such as 401, becomes
		// NetworkAccessException carrying that status as its code.
		if (!httpResponse.isSuccessful()) {
			int statusCode = httpResponse.code();
			String message = "Access '" + httpResponse.request().urlString() + "' failed, status code: " + statusCode;
			throw new NetworkAccessException(message, statusCode);
		}

		final ResponseBody responseBody = httpResponse.body();
		try {
			MediaType mediaType = responseBody.contentType();
			// A null content type also fails here, since it equals neither listed type.
			if (!isSupportedContentType(mediaType)) {
				throw new UnexpectedResponseException("Unexpected response content type: " + mediaType);
			}

			// contentLength is -1 when the length is unknown, which skips the check below. If
			// reading it throws, the value stays 0 and the reply is rejected as too short.
			// Likewise, a declared length of 20 is below 25 and fails.
			int contentLength = 0;
			try {
				contentLength = (int) responseBody.contentLength();
			} catch (IOException e) {
			}

			if (contentLength != -1 && contentLength < EMPTY_RESPONSE_JSON.length()) {
				throw new UnexpectedResponseException("Unexpected response content length: " + contentLength);
			}

			try {
				// The finally block closes the body on every path, including the exceptions thrown
				// above.
				return responseBody.string();
			} catch (IOException e) {
				throw new UnexpectedResponseException("Decode response body to 'UTF-8' string failed", e);
			}
		} finally {
			try {
				responseBody.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Linear search over JSON_MEDIA_TYPES using MediaType.equals, stopping at the first match.
	 */
	protected boolean isSupportedContentType(MediaType mediaType) {
		boolean supported = false;
		for (int i = 0; i < JSON_MEDIA_TYPES.length; i++) {
			if (JSON_MEDIA_TYPES[i].equals(mediaType)) {
				supported = true;
				break;
			}
		}

		return supported;
	}

	
	protected JSONObject parseApiResponse(String body)
			throws UnexpectedResponseException, ApiFailureException, UserSessionExpiredException {
		// Repeats readBody's minimum for bodies whose length was unknown there. For example, a
		// 10-character body fails with "Unexpected json length: 10".
		if (body == null || body.length() < EMPTY_RESPONSE_JSON.length()) {
			throw new UnexpectedResponseException("Unexpected json length: " + (body!=null? body.length() : 0));
		}

		Map<String, Object> jsonObject;
		int code;
		String errorMessage;
		// A parse error, a missing retcode or retmsg (toString on null), or a non-numeric retcode
		// such as "ok" all end in UnexpectedResponseException.
		try {
			jsonObject = JsonUtils.parseMap(body);
			code = Integer.parseInt(jsonObject.get("retcode").toString());
			errorMessage = jsonObject.get("retmsg").toString();
		} catch (Exception e) {
			throw new UnexpectedResponseException("Decode json failed", e);
		}

		// Checked before the generic nonzero branch, so an expired session surfaces as
		// UserSessionExpiredException, which AutoLoginService catches to log in again, rather than
		// as ApiFailureException.
		if (code == 10011) {
			throw new UserSessionExpiredException();
		}

		if (code != 0) {
			throw new ApiFailureException(errorMessage, code);
		}

		// A zero retcode returns the result member, or null when the reply has none.
		return (JSONObject) jsonObject.get("result");
	}
	
	/**
	 * Builds the URL as action + "?v=" + API key, so action is expected to be a complete URL with
	 * no query. The three fixed headers are added into the passed HttpParams itself, then each
	 * header with a non-null value is copied to the builder.
	 */
	@NonNull
	protected Request.Builder buildRequest(String action, HttpParams httpParams) {
		if (httpParams == null) {
			httpParams = new HttpParams();
		}
		httpParams.addHeader("User-Agent", environment.getUserAgent());
		httpParams.addHeader("uuid", "");
		httpParams.addHeader("uniqueid", environment.getAppSecret());

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(action + "?v=" + environment.getApiKey());

		Map<String, String> headerParams = httpParams.getHeaders();
		for (Map.Entry<String, String> entry : headerParams.entrySet()) {
			if (entry.getValue() != null) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return requestBuilder;
	}

	@NonNull
	protected Request.Builder buildRequestForHost(HostProvider hostProvider, String action, HttpParams httpParams) {
		if (httpParams == null) {
			httpParams = new HttpParams();
		}
		httpParams.addHeader("User-Agent", environment.getUserAgent());
		httpParams.addHeader("uuid", "");
		httpParams.addHeader("uniqueid", environment.getAppSecret());

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(hostProvider.getScheme() + "://" + hostProvider.getHost() + ":" +
				hostProvider.getPort() + action + (action.indexOf('?') >= 0 ? "&v=" : "?v=") + environment.getApiKey());

		Map<String, String> headerParams = httpParams.getHeaders();
		for (Map.Entry<String, String> entry : headerParams.entrySet()) {
			if (entry.getValue() != null) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return requestBuilder;
	}

	/**
	 * Headers go on requestParams, which is a fresh HttpParams when none is given. The URL gets
	 * caller parameters only when put is false, and gets v only when paramsInUrl is true. Callers
	 * here pair put false with paramsInUrl true for query-string requests, and put true with
	 * paramsInUrl false for body requests.
	 */
	@NonNull
	protected Request.Builder buildRequestBuilder(HostProvider hostProvider, boolean put, String action, boolean paramsInUrl, HttpParams httpParams) {
		HttpParams requestParams;
		if (httpParams == null) {
			requestParams = new HttpParams();
		} else {
			requestParams = httpParams;
		}
		requestParams.addHeader("User-Agent", environment.getUserAgent());
		requestParams.addHeader("uuid", "");
		requestParams.addHeader("uniqueid", environment.getAppSecret());
		HttpUrl url;
		// Passing null here means the URL carries no caller parameter when the parameters travel
		// in the body.
		if (put) {
			url = buildUrl(hostProvider.getScheme(), hostProvider.getHost(), hostProvider.getPort(), action, paramsInUrl, null);
		}
		else {
			// the caller's params are passed as given, possibly null
			url = buildUrl(hostProvider.getScheme(), hostProvider.getHost(), hostProvider.getPort(), action, paramsInUrl, httpParams);
		}

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);

		Map<String, String> headerParams = requestParams.getHeaders();
		for (Map.Entry<String, String> entry : headerParams.entrySet()) {
			if (entry.getValue() != null) {
				requestBuilder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return requestBuilder;
	}

	/**
	 * encodedPath requires action to start with '/', otherwise OkHttp throws
	 * IllegalArgumentException. With paramsInUrl, v is written into the passed HttpParams itself,
	 * and only entries with non-null values become query parameters.
	 */
	protected HttpUrl buildUrl(String scheme, String host, int port, String action, boolean paramsInUrl, HttpParams httpParams) {
		if (httpParams == null) {
			httpParams = new HttpParams();
		}
		if (paramsInUrl) {
			httpParams.addParams("v", environment.getApiKey());
		}
		HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
		urlBuilder.scheme(scheme);
		urlBuilder.host(host).port(port).encodedPath(action);

		if (!httpParams.isEmpty()) {
			Map<String, String> params = httpParams.getParams();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
				}
			}
		}
		
		return urlBuilder.build();
	}

	
	
	/**
	 * Adds v, then form-encodes each parameter with a non-null value. For example, {a=1, b=null}
	 * yields the fields a and v. The v entry is written into the caller's HttpParams instance.
	 */
	protected RequestBody buildFormBody(HttpParams httpParams) {
		if (httpParams == null) {
			httpParams = new HttpParams();
		}
		httpParams.addParams("v", environment.getApiKey());
		FormEncodingBuilder builder = new FormEncodingBuilder();
		Map<String, String > params = httpParams.getParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				builder.add(entry.getKey(), entry.getValue());
			}
		}
		return builder.build();
	}

	/**
	 * Needs a non-null files map, which execute ensures by routing null or empty maps elsewhere.
	 * Form fields, including v, are written only when paramsInUrl is false. A blank
	 * octetStreamContentType falls back to application/octet-stream for all file parts.
	 */
	protected RequestBody buildMultipartBody(boolean paramsInUrl, Map<String, File> files, String octetStreamContentType, HttpParams httpParams) {
		if (httpParams == null) {
			httpParams = new HttpParams();
		}
		httpParams.addParams("v", environment.getApiKey());

		MultipartBuilder multipartBuilder = new MultipartBuilder();
		multipartBuilder.type(MultipartBuilder.FORM);

		if (!paramsInUrl) {
			Map<String, String> params = httpParams.getParams();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}
		}

		if (TextUtils.isEmpty(octetStreamContentType)) {
			octetStreamContentType = OCTET_STREAM_CONTENT_TYPE;
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			// Entries with an empty name or a null file are skipped. Each kept file is sent under
			// its map key, with the file's own name as the filename.
			if (!StringUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
				RequestBody body =
						RequestBody.create(MediaType.parse(octetStreamContentType), entry.getValue());
				multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue().getName(), body);
			}
		}
		
		return multipartBuilder.build();
	}

	/**
	 * Runs synchronously and blocks the calling thread. An IOException becomes
	 * NetworkAccessException with code 0, while an HTTP error status is left for readBody to
	 * handle.
	 */
	protected Response executeCall(Request request) throws NetworkAccessException {
		final Call call = client.newCall(request);
		try {
			return call.execute();
		} catch (IOException e) {
			throw new NetworkAccessException(e);
		}
	}

	/**
	 * Supplies the scheme, host and port for each public request method, called once per request.
	 */
	protected abstract HostProvider getHostProvider();
}
