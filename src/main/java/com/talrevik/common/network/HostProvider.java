/*
 * Holds the scheme, host and port that AbstractService builds request URLs from, with a default
 * port picked by the constructor used.
 */
package com.talrevik.common.network;

public class HostProvider {

	public static final String SCHEME_HTTP = "http";
	public static final String SCHEME_HTTPS = "https";
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_HTTPS_PORT = 443;

	protected String scheme;
	protected String host;
	protected int port;
	
	public HostProvider(String host) {
		this.scheme = SCHEME_HTTP;
		this.host = host;
		this.port = DEFAULT_HTTP_PORT;
	}
	
	/**
	 * Lowercases scheme, so "HTTPS" gives https with port 443, while any other scheme gets 80. A
	 * null scheme throws NullPointerException.
	 */
	public HostProvider(String scheme, String host) {
		scheme = scheme.toLowerCase();
		int port = SCHEME_HTTPS.equals(scheme)? DEFAULT_HTTPS_PORT : DEFAULT_HTTP_PORT;

		this.scheme = scheme;
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Takes all three values as given, without lowercasing the scheme.
	 */
	public HostProvider(String scheme, String host, int port) {
		this.scheme = scheme;
		this.host = host;
		this.port = port;
	}
	
	public String getScheme() {
		return scheme;
	}
	
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}

}
