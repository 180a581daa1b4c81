/*
 * Downloads the child horoscope for a sign through ChildAstrologyManager, which reports back to
 * this fragment's Handler with message codes. On success the handler fills the title and
 * description and loads the sign image through a Volley ImageLoader. On a parsing or network error
 * it shows a dialog whose OK closes the screen. Saved appearance settings are applied in
 * onActivityCreated through the BaseFragment callbacks, and onDestroy shuts down the manager and
 * stops the request queue.
 */
package com.melvinex.horoscope.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.melvinex.horoscope.BaseAppCompactActivity;
import com.melvinex.horoscope.R;
import com.melvinex.horoscope.io.ChildAstrologyManager;
import com.melvinex.horoscope.io.HttpTask;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.model.ChildItem;
import com.melvinex.horoscope.util.BitmapCache;
import com.melvinex.horoscope.util.TypefaceSpan;
import com.melvinex.horoscope.util.Utility;

/**
 * Fragment that downloads and shows the child horoscope for the sign.
 */
public class ChildAstrologyFragment extends BaseFragment {
    private ChildAstrologyManager mChildAstrologyManager;
    public static final String EXTRA_TITLE = "signprofile.extraTitle";
    public static final String EXTRA_IMAGE = "signprofile.extraImage";
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private ImageView mFButton;
    private NetworkImageView mSignImageView;
    private ChildItem mHoroscope;
    private String mSign;
    private int mImageId;
    private RequestQueue mRequestQueue;
    /**
     * The no-argument Handler runs handleMessage on the Looper of the thread that constructs the
     * fragment, and ChildAstrologyManager sends its results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the screen starts closing or the fragment has left its
            // activity. They are ignored then, so no view updates or dialogs happen during teardown.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // On success the manager's parsed item fills the description and title; for
                // example, sign "Leo" gives the title "Leo Child".
                case ChildAstrologyManager.DOWNLOAD_PARSE_SUCCESS_MSG:
                    Utility.hideProgressDialog();
                    mHoroscope = mChildAstrologyManager.getData();
                    mDescriptionTextView.setText(mHoroscope.description);
                    mTitleTextView.setText(mHoroscope.sign + " Child");
                    // The Volley queue is created once and reused for later successes, and
                    // onDestroy stops it.
                    if (mRequestQueue == null) {
                        mRequestQueue = Volley.newRequestQueue(getActivity());
                    }
                    ImageLoader imageLoader = new ImageLoader(mRequestQueue, BitmapCache.getInstance(2));
                    // NetworkImageView loads the URL through the ImageLoader and shows the default
                    // image set in initViews until the load completes.
                    mSignImageView.setImageUrl(mHoroscope.imageLink,imageLoader);
                    break;
                // Both error cases hide the progress dialog and show a message whose OK finishes
                // the host activity.
                case ChildAstrologyManager.PARSING_ERROR_MSG:
                    Utility.hideProgressDialog();
                    Utility.displayMsgDialog(getActivity(),
                            getString(R.string.msg_title), getString(R.string.msg_no_coupons), getDialogOkClickListener());
                    break;
                case HttpTask.INTENET_ERROR_MSG:
                    Utility.hideProgressDialog();
                    Utility.displayMsgDialog(getActivity(),
                            getString(R.string.msg_title), getString(R.string.msg_internet), getDialogOkClickListener());
                    break;

            }
        }
    };
    private DialogInterface.OnClickListener getDialogOkClickListener() {

        // OK finishes the host activity, leaving the screen when no horoscope could be shown.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                getActivity().finish();

            }
        };
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.child_detail_layout, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // The sign to download comes from a string resource, not from the launching Intent.
        mSign = getString(R.string.sign);
        mImageId = R.drawable.sign;
        mSignImageView = v.findViewById(R.id.imageview);
        mSignImageView.setDefaultImageResId(mImageId);
        mDescriptionTextView = v.findViewById(R.id.profile_description_textview);
        mTitleTextView = v.findViewById(R.id.profile_title_textview);
        // parentView is the view whose background onBackgroundColorChange sets.
        parentView = v.findViewById(R.id.parent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager gets the handler so that its download results come back as messages;
        // whichever message arrives hides the progress dialog shown below.
        mChildAstrologyManager = new ChildAstrologyManager(getActivity(), mHandler);
        mChildAstrologyManager.downloadHoroscope(mSign);
        // The host must be an AppCompatActivity with a support action bar, because both are
        // dereferenced directly.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setTitle(TypefaceSpan.getText(getActivity(), getString(R.string.child_horoscope)));
        Utility.displayProgressDialog(getActivity(), null);
        // The saved text color, background and font size are applied here through the same
        // callbacks used for later appearance changes.
        PreferenceManager prefManager = new PreferenceManager();
        int textColor = prefManager.getSelectedTextColor(getActivity());
        onTextColorChanged(textColor);
        int bgradiantId = prefManager.getSelectedBackgroundColor(getActivity());
        onBackgroundColorChange(bgradiantId);
        float fontSize = prefManager.getSelectedFontSize(getActivity());
        onFontSizeChanged(fontSize);

    }

    @Override
    public void onBackgroundColorChange(int backgroundRes) {
        Utility.setBackground(parentView, backgroundRes);
    }

    @Override
    public void onHeaderColorChanged(int color) {

    }

    @Override
    public void onTextColorChanged(int textColor) {
        mDescriptionTextView.setTextColor(textColor);
        mTitleTextView.setTextColor(textColor);
        // The host must be a BaseAppCompactActivity, and initPlusMinusButton is called on it after
        // every text color change.
        BaseAppCompactActivity activity = (BaseAppCompactActivity)getActivity();
        activity.initPlusMinusButton();

    }

    @Override
    public void onFontSizeChanged(float fontSize) {
        // Sizing is skipped when the views don't exist yet; setTextSize with a float uses sp
        // units.
        if (mDescriptionTextView != null && mTitleTextView != null) {
            mDescriptionTextView.setTextSize(fontSize);
            mTitleTextView.setTextSize(fontSize);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager and the queue exist only after onActivityCreated has run or a success
        // message has arrived, hence the null checks.
        if (mChildAstrologyManager != null) {
            mChildAstrologyManager.shutdown();
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
