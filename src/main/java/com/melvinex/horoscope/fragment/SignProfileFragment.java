/*
 * Shows a profile text for one sign, whose name comes from the string resource R.string.sign
 * rather than from the arguments. onViewCreated caches the views and applies the saved colors and
 * font size, then onActivityCreated reapplies them, sets the action bar title and calls
 * checkForDB. checkForDB shows a progress dialog, creates the DatabaseManager and asks it to
 * create the database; its callback opens the database and runs displayData, which sets a query
 * listener and requests the sign description. onResume and onPause open and close the database
 * whenever the manager exists.
 */
package com.melvinex.horoscope.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class SignProfileFragment extends BaseFragment {

	DatabaseManager mDatabaseManager;
	private TextView mTitleTextView;
	private ImageView mSignImageView;
	private TextView mDescriptionTextView;
	public static final String SELECTED_SIGN = "selected_sign";
	private String mSign;
	private int mImageId;
	private TextView mDetailTextView;
	private String mdescrption;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sign_detail_page_layout, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mSign is read again from the same resource initViews used, so the query key and the
		// title always carry the same value.
		mSign = getString(R.string.sign);

		checkForDB();
		onTextColorChanged(new PreferenceManager().getSelectedTextColor(getActivity()));
        onFontSizeChanged(new PreferenceManager().getSelectedFontSize(getActivity()));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TypefaceSpan.getText(getActivity(), getResources()
                .getString(R.string.profile)));
        notifyFontSizeChanged(new PreferenceManager().getSelectedFontSize(getContext()));

	}

    /**
     * Unlike onFontSizeChanged this has no null check, so it must only run after initViews has
     * assigned mDescriptionTextView.
     */
    public void notifyFontSizeChanged(float textSize) {
        mDescriptionTextView.setTextSize(textSize);
    }

    private void checkForDB() {
		// Cancelling this first dialog finishes the host activity, but only while the fragment is
		// still attached.
		Utility.displayProgressDialog(getActivity(), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
		mDatabaseManager = new DatabaseManager(getActivity(), getActivity().getPackageName());
		// The callback hides the setup dialog, opens the database and only then queries it; a
		// NullPointerException anywhere on that path finishes the activity instead of leaving a
		// half-built screen.
		mDatabaseManager.createDatabase(new DatabaseManager.DBQueryListener() {

			@Override
			public void queryResult(DBQueryData result) {
				try {
					Utility.hideProgressDialog();
					mDatabaseManager.openDataBase();
					displayData();

				} catch (NullPointerException e) {
					e.printStackTrace();
					if (getActivity() != null) {
						getActivity().finish();
					}
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manager stays null until checkForDB runs, so both lifecycle hooks check it before
		// opening or closing.
		if (mDatabaseManager != null) {
			mDatabaseManager.openDataBase();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (mDatabaseManager != null) {
			mDatabaseManager.close();
		}

	}

	private void displayData() {
		// The listener is set before getSignDescription starts the query, so the description
		// result reaches this callback. It fills the title from the sign_profile format with
		// mSign, and the catch absorbs getString failing on a detached fragment.
		mDatabaseManager.setQueryListener(new DatabaseManager.DBQueryListener() {

			@Override
			public void queryResult(DBQueryData result) {
				mdescrption = result.data;
				Utility.hideProgressDialog();
				try {
					mTitleTextView.setText(getString(R.string.sign_profile, mSign));
					mDescriptionTextView.setText(result.data);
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
		mDatabaseManager.getSignDescription(mSign);
	}

	private void initViews(View view) {
		mSign = getString(R.string.sign);
		mImageId = R.drawable.ic_launcher;
		// Views are looked up before any styling call below, because onTextColorChanged and
		// notifyFontSizeChanged dereference them without null checks.
		mTitleTextView = view.findViewById(R.id.title_textview);
		mSignImageView = view.findViewById(R.id.sign_imageview);
		PreferenceManager manager = new PreferenceManager();
		int drawColor = manager.getSelectedTextColor(getContext());
		Utility.setImageViewTint(mSignImageView, drawColor);
		mDescriptionTextView = view.findViewById(R.id.detail_textview);
		parentView = view.findViewById(R.id.parent);
		onTextColorChanged(manager.getSelectedTextColor(getActivity()));
		onFontSizeChanged(manager.getSelectedFontSize(getActivity()));
        notifyFontSizeChanged(manager.getSelectedFontSize(getContext()));
		onBackgroundColorChange(manager.getSelectedBackgroundColor(getActivity()));
	}

	@Override
	public void onBackgroundColorChange(int color) {
		// The value is a theme drawable's resource id or a picked colour.
		Utility.setBackground(parentView, color);
	}

	@Override
	public void onTextColorChanged(int color) {
		Utility.setImageViewTint(mSignImageView, color);
		mDescriptionTextView.setTextColor(color);
		((BaseAppCompactActivity) getActivity()).initPlusMinusButton();
		mTitleTextView.setTextColor(color);
	}

	@Override
	public void onFontSizeChanged(float textSize) {
		// Guarded so that a call before initViews does nothing; the sign image is never resized.
		if (mDescriptionTextView != null && mTitleTextView != null) {
			mDescriptionTextView.setTextSize(textSize);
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
