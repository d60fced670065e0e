package com.talrevik.common.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters and headers, each kept in insertion order. Values are stored as strings; a
 * null value is kept and later skipped by the request builders. Re-adding a key replaces it.
 */
public class HttpParams {

	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, String> headers = new LinkedHashMap<>();

	public HttpParams addParams(String key, Object value) {
		params.put(key, value == null ? null : String.valueOf(value));
		return this;
	}

	public HttpParams addHeader(String key, String value) {
		headers.put(key, value);
		return this;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public boolean isEmpty() {
		return params.isEmpty();
	}
}
