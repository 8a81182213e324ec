/*
 * Sends a GET through OkHttp with its own redirect handling off, follows up to five 3xx hops
 * itself and returns the response only for status 200 or 206. Any other final status closes the
 * response and throws a DownloadException. The caller owns the returned response and must close
 * it.
 */
package com.jd.lib.threedproduct.utils.download;

import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
	public static final String TAG = HttpClient.class.getSimpleName();

	private OkHttpClient client;

	HttpClient() {
	}

	public final Response executeWithRedirects(DownloadRequest request, Map<String,String> headers) throws Exception {
    	// The client is built on the first call, so that request's timeouts apply to every later
    	// call on this instance.
    	if(null == client) {
    		client = new OkHttpClient.Builder()
    		.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
    		.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
    		.followRedirects(false)
    		.followSslRedirects(false)
    		.retryOnConnectionFailure(false)
    		.build();
    	}
    	
    	final OkHttpClient clientTemp = client;
    	int redirectTime = 0;
    	Response response = fetchResponse(request.getUrl(), clientTemp, headers);
    	
    	// Example: after five followed redirects, a sixth 3xx is not fetched and falls through to
    	// the too-many-redirects error.
    	while(response.code() / 100 == 3 && redirectTime < 5) {
			String location = response.headers().get("Location");
			// 校验重定向地址是否合法，相对地址按请求地址解析
			location = new URL(response.request().url().url(), location).toString();
			// Each intermediate response is closed before the next fetch to release its
			// connection.
			response.close();
			response = fetchResponse(location, clientTemp, headers);
			redirectTime++;
    	}//end while

    	final boolean isfile = (200 == response.code() || 206 == response.code());
    	if(false == isfile) {
			response.close();
			throw response.code() / 100 == 3 
					? new DownloadException("Too many redirects!") 
					: new DownloadException("error ResponseCode："+response.code());
    	}

		return response;
	}


	private static Response fetchResponse(String url, OkHttpClient client, Map<String,String> headers) throws Exception {
    	Request.Builder builder = new Request.Builder().url(url);
    	
    	Set<String> keys = headers.keySet();
    	for( String key : keys ){
    	     builder.addHeader(key, headers.get(key));
    	}//end for
    	
    	// Forces a network fetch so a cached response is never returned.
    	builder.cacheControl(CacheControl.FORCE_NETWORK);
    	return client.newCall(builder.build()).execute();
	}

}
