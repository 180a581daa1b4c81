/*
 * Shows the compatibility text for two signs passed in the fragment arguments, along with their
 * images. onCreateView inflates the layout and caches the views. onActivityCreated reads the
 * arguments, creates the DatabaseManager and applies the saved colors and font size. onResume
 * opens the database and, once per view, starts the query whose listener fills the title and
 * details. onPause closes the database, so each resume reopens it before any query runs, and the
 * color and font handlers can be called later to restyle views already on screen.
 */
package com.melvinex.horoscope.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melvinex.horoscope.BaseAppCompactActivity;
import com.melvinex.horoscope.R;
import com.melvinex.horoscope.io.DatabaseManager;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.model.DBQueryData;
import com.melvinex.horoscope.util.TypefaceSpan;
import com.melvinex.horoscope.util.Utility;

public class SignCompareResultFragment extends BaseFragment {

	/**
	 * Argument keys: the two sign names are strings used in the query and the title, and the two
	 * image keys hold drawable resource ids.
	 */
	public static final String YOUR_SIGN = "your_sign";
	public static final String PARTNER_SIGN = "partner_sign";
	public static final String YOUR_SIGN_IMAGE_ID = "your_sign_img";
	public static final String PARTNER_SIGN_IMAGE_ID = "partner_sign_img";

	private boolean mDataDisplayed = false;
	private TextView mTitleTextView;
	private TextView mLovesTextView;
	private ImageView mYourSignImageView;
	private ImageView mPartnerSignImageView;
	private TextView mDetailsTextView;
	private String mDescription;
	DatabaseManager mDatabaseManager;
	private String mYourSign;
	private String mPartnerSign;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relate_result_layout, null);
		initViews(view);
		mDataDisplayed = false;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// All four argument keys are expected to be set, and getArguments() is dereferenced
		// without a check, so a fragment created without arguments fails here.
		mYourSign = getArguments().getString(YOUR_SIGN);
		mPartnerSign = getArguments().getString(PARTNER_SIGN);

		mDatabaseManager = new DatabaseManager(getActivity(), getActivity().getPackageName());
		mYourSignImageView.setImageResource(getArguments().getInt(YOUR_SIGN_IMAGE_ID));
		mPartnerSignImageView.setImageResource(getArguments().getInt(PARTNER_SIGN_IMAGE_ID));

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TypefaceSpan.getText(getActivity(), getResources()
				.getString(R.string.sign_comparison)));
		PreferenceManager preferenceManager = new PreferenceManager();
		// Preferences are applied here, after initViews has run in onCreateView, because the
		// handlers dereference the cached views without null checks.
		onTextColorChanged(preferenceManager.getSelectedTextColor(getActivity()));
		onBackgroundColorChange(preferenceManager.getSelectedBackgroundColor(getActivity()));
		onFontSizeChanged(preferenceManager.getSelectedFontSize(getActivity()));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation pops this fragment off the back stack instead of finishing the
				// activity.
				getFragmentManager().popBackStack();
				return true;
			case R.id.fb_share_menu:
				return true;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manager is created in onActivityCreated, which runs before the first onResume; the
		// check covers calls that arrive outside that order.
		if (mDatabaseManager != null) {
			mDatabaseManager.openDataBase();
		}
		// The comparison is queried only once per view
		if (!mDataDisplayed) {
			displayData();
			mDataDisplayed = true;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mDatabaseManager.close();
	}

	private void displayData() {
		// The listener is set before relateSigns starts the query, so the callback is in place
		// when the result arrives; it fills the title from comparison_result_title with both sign
		// names and puts the returned text into the details view.
		mDatabaseManager.setQueryListener(new DatabaseManager.DBQueryListener() {

			@Override
			public void queryResult(DBQueryData result) {
				mDescription = result.data;
				Utility.hideProgressDialog();
				try {
					// getString throws if the fragment is detached by the time the result arrives,
					// and the catch below absorbs that.
					mTitleTextView.setText(getString(R.string.comparison_result_title, mYourSign, mPartnerSign));
					mDetailsTextView.setText(mDescription);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Utility.displayProgressDialog(getActivity(), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		mDatabaseManager.relateSigns(mYourSign, mPartnerSign);
	}

	private void initViews(View view) {
		mTitleTextView = view.findViewById(R.id.title_textview);
		mLovesTextView = view.findViewById(R.id.loves_textview);
		mYourSignImageView = view.findViewById(R.id.your_sign_imageview);
		mPartnerSignImageView = view.findViewById(R.id.partner_sign_imageview);
		mDetailsTextView = view.findViewById(R.id.detail_textview);
		parentView = view.findViewById(R.id.parent);
	}

	@Override
	public void onBackgroundColorChange(int color) {
		// The value is a theme drawable's resource id or a picked colour.
		Utility.setBackground(parentView, color);
	}

	@Override
	public void onTextColorChanged(int color) {
		// Both sign images are tinted with the text color as well, and the activity is handed
		// parentView for its initPlusMinusButton.
		mTitleTextView.setTextColor(color);
		mDetailsTextView.setTextColor(color);
		mLovesTextView.setTextColor(color);
		Utility.setImageViewTint(mYourSignImageView, color);
		Utility.setImageViewTint(mPartnerSignImageView, color);
		((BaseAppCompactActivity) getActivity()).initPlusMinusButton(parentView);
	}

	@Override
	public void onFontSizeChanged(float textSize) {
		// The null check makes a call before initViews a no-op; only the title and details are
		// resized, and the loves label keeps its size.
		if (mDetailsTextView != null && mTitleTextView != null) {
			mDetailsTextView.setTextSize(textSize);
			mTitleTextView.setTextSize(textSize);
		}
	}

	@Override
	public void onHeaderColorChanged(int color) {
	}

	private WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			Utility.hideProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

	};
}
