/*
 * Fetches a URL in the background with OkHttp and hands the body string to a DownloadListener on
 * the main thread. Any failure, including a non-success status, makes doInBackground return null.
 * Unless ignoreError was called before the failure, it also posts INTENET_ERROR_MSG with the
 * exception message to the Handler.
 */
package com.melvinex.horoscope.io;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTask extends AsyncTask<HttpTask.HttpRequest, Void, HttpTask.HttpResponse> {
	private Handler mHandler;
	private DownloadListener mDownloadListener;
	private boolean mIgnareError = false;
	public final static int INTENET_ERROR_MSG = 111;

	public HttpTask(DownloadListener downloadListener, Handler mHandler) {
		this.mDownloadListener = downloadListener;
		this.mHandler = mHandler;
	}

	public void ignoreError() {
		mIgnareError = true;
	}

	protected HttpResponse doInBackground(HttpRequest... params) {
		HttpRequest httpRequest = params[0];
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(httpRequest.url).build();
		HttpResponse httpResponse = null;
		// try-with-resources closes the response. A status such as 404 becomes an IOException with
		// the message HTTP 404 and goes through the same catch.
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			httpResponse = new HttpResponse();
			// The whole body is read into memory as one string.
			String xmlString = response.body().string();
			httpResponse.response = xmlString;
		} catch (Exception e) {
			e.printStackTrace();
			handleErrors(e);
		}
		return httpResponse;
	}

	protected void onPostExecute(HttpResponse result) {
		super.onPostExecute(result);
		// A null result or a cancelled task means the listener is never called.
		if (result != null && !isCancelled()) {
			mDownloadListener.onDownload(result);
		}
	}

	public static class HttpRequest {
		public final static int GET_METHODE = 1;
		public final static int POST_METHODE = 2;
		public int requestType;
		public int responseType;
		public String url;
	}

	public static class HttpResponse {
		public final static int STRING_RESPONSE = 3;
		public String response;
	}

	public interface DownloadListener {
		public void onDownload(HttpResponse httpResponse);

	}

	private void handleErrors(Exception exception) {
		if (!mIgnareError) {
			Message message = new Message();
			message.what = INTENET_ERROR_MSG;
			message.obj = exception.getMessage();
			mHandler.sendMessage(message);
		}
	}
}
