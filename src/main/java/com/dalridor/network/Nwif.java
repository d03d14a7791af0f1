/*
 * Sends text requests through a Volley queue owned by this instance and shows pictures through the
 * process-wide Universal Image Loader. requestString decodes the body in the charset named by the
 * response headers, falling back to UTF-8 when none is given. It then hands the result or the
 * error to the callback. Both image methods share one options builder and differ only in the scale
 * type. The clear methods empty the image disk cache, the image memory cache or the Volley cache.
 */
package com.dalridor.network;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;

/**
 * Text requests through a Volley queue and pictures through Universal Image Loader.
 */
public class Nwif {
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	public Nwif(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so it is configured only once; a later Nwif reuses the first
		// configuration.
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * GET url; the reply goes to callback on the main thread. A reply without a charset is read as
	 * UTF-8. May be called from any thread.
	 */
	public void requestString(String url, final OnSucNetCallback<String> callback, boolean iscache) {
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onSuc(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.OnFail(error);
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// A header like "text/html; charset=GBK" decodes as GBK; with no charset the
					// UTF-8 default applies.
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// An unsupported charset name falls back to the platform's default charset.
					parsed = new String(response.data);
				}
				// The cache entry comes from the response headers; with iscache false,
				// setShouldCache below keeps the reply out of the cache.
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setShouldCache(iscache);
		requestQueue.add(request);
	}

	public void getImage(ImageView iv, String url, int defaultres) {
		// IN_SAMPLE_POWER_OF_2 decodes at a reduced size, halving repeatedly to fit the target
		// view, which uses less memory than getImageFull.
		imageLoader.displayImage(url, iv, options(defaultres, ImageScaleType.IN_SAMPLE_POWER_OF_2));
	}

	/**
	 * Like getImage, but the picture is decoded at full size.
	 */
	public void getImageFull(ImageView iv, String url, int defaultres) {
		imageLoader.displayImage(url, iv, options(defaultres, ImageScaleType.NONE));
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void clearImageDiscCache() {
		imageLoader.clearDiskCache();
	}

	public void clearImaegMemoryCache() {
		imageLoader.clearMemoryCache();
	}

	public void clearHttpCache() {
		// Removes only what Volley stored, that is replies of requests made with iscache true.
		requestQueue.getCache().clear();
	}

	private DisplayImageOptions options(int defaultres, ImageScaleType scaleType) {
		// defaultres stands in while loading, for an empty URL and after a failure; loaded images
		// are kept in memory and on disk.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultres)
				.showImageForEmptyUri(defaultres).showImageOnFail(defaultres)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(scaleType).build();
	}
}
