/*
 * Downloads a child astrology XML document for a sign, parses it in the background and reports to
 * the caller through a Handler. downloadHoroscope starts an HttpTask. On a non-null response, its
 * listener starts a ParserTask, which stores the parsed ChildItem in mData. The Handler then gets
 * DOWNLOAD_PARSE_SUCCESS_MSG, after which getData returns the result, or PARSING_ERROR_MSG
 * carrying the exception message. shutdown cancels whichever tasks are still reachable.
 */
package com.melvinex.horoscope.io;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvinex.horoscope.R;
import com.melvinex.horoscope.model.ChildItem;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class ChildAstrologyManager {
    public static final int PARSING_ERROR_MSG = 112;
    public static final int DOWNLOAD_PARSE_SUCCESS_MSG = 113;

    private Context mContext;
    private Handler mHandler;

    /**
     * Weak references keep finished tasks from being held here; shutdown can cancel only tasks
     * that have not yet been collected.
     */
    private WeakReference<HttpTask> mHttpTask;
    private WeakReference<ParserTask> mPaarserTask;
    /**
     * Written on the parser's background thread and read through getData after the success
     * message.
     */
    private ChildItem mData;

    public ChildAstrologyManager(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void downloadHoroscope(String sign) {
        HttpTask.HttpRequest httpRequest = new HttpTask.HttpRequest();
        httpRequest.requestType = HttpTask.HttpRequest.GET_METHODE;
        String signName = sign.toLowerCase(Locale.getDefault());
        // The base-URL resource is formatted with the lowercased sign, then ".xml" is appended.
        httpRequest.url = mContext.getString(R.string.child_astro_base_url, signName) + ".xml";
        HttpTask httpTask = new HttpTask(getDownloadListener(), mHandler);
        mHttpTask = new WeakReference<>(httpTask);
        httpTask.execute(httpRequest);
    }

    private HttpTask.DownloadListener getDownloadListener() {
        return new HttpTask.DownloadListener() {

            @Override
            public void onDownload(HttpTask.HttpResponse result) {
                Log.d("data", "" + result);
                // A null result or a null body starts no parse, so the Handler gets no message
                // from this listener.
                if (result != null && result.response != null) {
                    ParserTask parserTask = new ParserTask();
                    mPaarserTask = new WeakReference<>(parserTask);
                    parserTask.execute(result.response);
                }
            }
        };
    }

    public ChildItem getData() {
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

    class ParserTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            ChildAstrologyParser parser = new ChildAstrologyParser();
            try {
                mData = parser.getHoroscope(params[0]);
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
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            // Success is posted only when parsing threw nothing and the task was not cancelled.
            // Errors were already posted from the background thread by handleErrors.
            if (error == null && !isCancelled()) {
                mHandler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
            }
        }
    }

    private void handleErrors(Exception ex) {
        // Sent from doInBackground; the Handler's own looper decides which thread handles it.
        Message msg = new Message();
        msg.what = PARSING_ERROR_MSG;
        msg.obj = ex.getMessage();
        mHandler.sendMessage(msg);
    }
}
