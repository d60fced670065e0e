package com.talrevik.common.network;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each request and its response with their headers and bodies (BODY, the one level there is).
 * The response body is read ahead into its buffer, so the caller can still read it.
 */
public class HttpLoggingInterceptor implements Interceptor {

	public enum Level {BODY}

	public interface Logger {
		void log(String message);
	}

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Logger logger;

	public HttpLoggingInterceptor(Logger logger) {
		this.logger = logger;
	}

	public HttpLoggingInterceptor setLevel(Level level) {
		return this;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		RequestBody requestBody = request.body();
		logger.log("--> " + request.method() + " " + request.urlString()
				+ (requestBody != null ? " (" + requestBody.contentLength() + "-byte body)" : ""));
		log(request.headers());
		if (requestBody != null) {
			Buffer buffer = new Buffer();
			requestBody.writeTo(buffer);
			logger.log(buffer.readString(charset(requestBody.contentType())));
		}
		logger.log("--> END " + request.method());

		long start = System.nanoTime();
		Response response = chain.proceed(request);
		long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

		ResponseBody responseBody = response.body();
		logger.log("<-- " + response.code() + " " + response.message() + " "
				+ response.request().urlString() + " (" + tookMs + "ms)");
		log(response.headers());
		if (responseBody != null) {
			BufferedSource source = responseBody.source();
			source.request(Long.MAX_VALUE);
			logger.log(source.buffer().clone().readString(charset(responseBody.contentType())));
		}
		logger.log("<-- END HTTP");
		return response;
	}

	private void log(Headers headers) {
		for (int i = 0; i < headers.size(); i++) {
			logger.log(headers.name(i) + ": " + headers.value(i));
		}
	}

	private static Charset charset(MediaType contentType) {
		return contentType != null ? contentType.charset(UTF8) : UTF8;
	}
}
