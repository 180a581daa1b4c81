/*
 * Downloads a sign's horoscope XML and parses it off the main thread, reporting progress to the
 * caller's Handler. downloadhoroscope starts an HttpTask whose listener, on success, starts a
 * ParserTask with the response body. The parser stores the result in mData and then posts
 * DOWNLOAD_PARSE_SUCCESS_MSG, after which getData returns it. Network failures arrive as HttpTask
 * messages and parse failures as PARSING_ERROR_MSG, each carrying the exception message. Both
 * tasks are held only weakly, and shutdown cancels whichever one is still reachable.
 */
package com.melvinex.horoscope.io;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvinex.horoscope.R;
import com.melvinex.horoscope.io.HttpTask.DownloadListener;
import com.melvinex.horoscope.io.HttpTask.HttpRequest;
import com.melvinex.horoscope.io.HttpTask.HttpResponse;
import com.melvinex.horoscope.model.Horoscope;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class HoroScopeManager {
	private Context mContext;
	private Handler mHandler;
	private WeakReference<HttpTask> mHttpTask;
	private WeakReference<ParserTask> mPaarserTask;
	public final static int PARSING_ERROR_MSG = 112;
	public final static int DOWNLOAD_PARSE_SUCCESS_MSG = 113;
	private Horoscope mData;

	public HoroScopeManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * Picks the love or the general URL resource, formats it with the lowercased sign and appends
	 * .xml, then starts the download. Returns false only when a NullPointerException is thrown,
	 * for example when sign is null; the horoscope itself arrives later through the Handler.
	 */
	public boolean downloadhoroscope(String sign, boolean isLove) {
		try {
			String baseUrl;
			if (isLove)
				baseUrl = mContext.getString(R.string.horoscope_love_base_url, sign.toLowerCase(Locale.getDefault())) + ".xml";
			else
				baseUrl = mContext.getString(R.string.horoscope_base_url, sign.toLowerCase(Locale.getDefault())) + ".xml";
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.requestType = HttpRequest.GET_METHODE;
			httpRequest.url = baseUrl;
			HttpTask httpTask = new HttpTask(getDownloadListener(), mHandler);
			mHttpTask = new WeakReference<HttpTask>(httpTask);
			httpTask.execute(httpRequest);
			return true;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}

	private DownloadListener getDownloadListener() {
		return new DownloadListener() {
			@Override
			public void onDownload(HttpResponse httpResponse) {
				Log.d("data", httpResponse + "");
				if (httpResponse != null && httpResponse.response != null) {
					ParserTask parserTask = new ParserTask();
					mPaarserTask = new WeakReference<HoroScopeManager.ParserTask>(parserTask);
					parserTask.execute(httpResponse.response);
				}
			}
		};
	}

	public Horoscope getData() {
		return mData;
	}

	public void shutdown() {
		if (mHttpTask != null && mHttpTask.get() != null) {
			mHttpTask.get().cancel(true);
		}
		if (mPaarserTask != null && mPaarserTask.get() != null) {
			mPaarserTask.get().cancel(true);
		}
	}

	/**
	 * Returns null on success and the exception message on failure, so onPostExecute treats only
	 * null as success.
	 */
	class ParserTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			HoroscopeParser desiDiemParser = new HoroscopeParser();
			try {
				String data = params[0];
				mData = desiDiemParser.getDesiDimeData(data);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				handleErrors(e);
				return e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				handleErrors(e);
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A cancelled task sends no success message, even if mData was already set.
			if (result == null && !isCancelled()) {
				mHandler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
			}
		}
	}

	private void handleErrors(Exception exception) {
		Message message = new Message();
		message.what = PARSING_ERROR_MSG;
		message.obj = exception.getMessage();
		mHandler.sendMessage(message);
	}
}
