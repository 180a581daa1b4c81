/*
 * Lets the user choose a partner sign to compare with the fixed sign from R.string.sign. On
 * activity creation it runs DatabaseManager.createDatabase behind a progress dialog that is hidden
 * in the query callback, fills the spinner with every sign from Utility.getAllSigns, sets the
 * title and applies the stored colours. The go button builds a SignCompareResultFragment from both
 * sign names and images and adds it on top in R.id.content on the back stack. Font size changes
 * are passed on to that result fragment while it is attached.
 */
package com.melvinex.horoscope.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melvinex.horoscope.BaseAppCompactActivity;
import com.melvinex.horoscope.R;
import com.melvinex.horoscope.SignsSpinnerAdapter;
import com.melvinex.horoscope.io.DatabaseManager;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.model.DBQueryData;
import com.melvinex.horoscope.model.Sign;
import com.melvinex.horoscope.util.TypefaceSpan;
import com.melvinex.horoscope.util.Utility;

public class SignCompareFragment extends BaseFragment implements View.OnClickListener {
    ImageView mYourSignImageView;
    Spinner mPartnerSpinner;
    Button mButton;
    TextView mYourSignTextView;
    TextView mPartnerSignTextView;
    /**
     * The last result fragment opened, kept so that font size changes can be forwarded to it.
     */
    SignCompareResultFragment fragment;
    SignsSpinnerAdapter mPartnerAdapter;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relate_layout, null);
        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancelling this progress dialog does nothing beyond closing it, because its cancel
        // listener is empty.
        checkForDB();
        mYourSignImageView.setImageResource(R.drawable.sign);
        mPartnerAdapter = new SignsSpinnerAdapter(getActivity(), R.layout.spinner_raw, Utility.getAllSigns());
        mPartnerSpinner.setAdapter(mPartnerAdapter);
        mPartnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TypefaceSpan.getText(getActivity(), getString(R.string.sign_comparison)));
        PreferenceManager preferenceManager = new PreferenceManager();

        // These callbacks touch mPartnerAdapter and the views from initViews, so they must run
        // after the adapter is created above.
        onHeaderColorChanged(preferenceManager.getSelectedHeaderColor(getActivity()));
        onTextColorChanged(preferenceManager.getSelectedTextColor(getActivity()));
        onBackgroundColorChange(preferenceManager.getSelectedBackgroundColor(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initViews(final View v) {
        mYourSignImageView = v.findViewById(R.id.your_sign_imageview);
        mPartnerSpinner = v.findViewById(R.id.partner_sign_spinner);
        v.findViewById(R.id.go_button).setOnClickListener(this);
        mYourSignTextView = v.findViewById(R.id.your_sign_textview);
        mPartnerSignTextView = v.findViewById(R.id.partner_sign_textview);
        mButton = v.findViewById(R.id.go_button);
        mButton.setOnClickListener(this);
        parentView = v.findViewById(R.id.parent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true marks the home item as handled here without doing anything else.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.go_button:
                // The partner sign is read from the spinner's current position in the adapter
                // list, while "your" sign is always the fixed string and drawable.
                Sign partnerSign = mPartnerAdapter.getItem(mPartnerSpinner.getSelectedItemPosition());
                fragment = new SignCompareResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString(SignCompareResultFragment.YOUR_SIGN, getString(R.string.sign));
                bundle.putString(SignCompareResultFragment.PARTNER_SIGN, partnerSign.name);
                bundle.putInt(SignCompareResultFragment.YOUR_SIGN_IMAGE_ID, R.drawable.sign);
                bundle.putInt(SignCompareResultFragment.PARTNER_SIGN_IMAGE_ID, partnerSign.resID);
                fragment.setArguments(bundle);
                // add rather than replace keeps this fragment's view underneath, and the back
                // stack entry lets Back remove the result fragment again.
                getFragmentManager().beginTransaction()
                        .add(R.id.content, fragment)
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }


    private void checkForDB() {
        Utility.displayProgressDialog(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface arg0) {

            }
        });
        DatabaseManager dbManger = new DatabaseManager(getActivity(), getActivity().getPackageName());
        dbManger.createDatabase(new DatabaseManager.DBQueryListener() {

            @Override
            public void queryResult(final DBQueryData queryData) {
                // Any exception while hiding the dialog is printed and ignored, so the callback
                // never throws.
                try {
                    Utility.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackgroundColorChange(int colorId) {
        Utility.setBackground(parentView, colorId);
    }

    @Override
    public void onTextColorChanged(int color) {
        Utility.setImageViewTint(mYourSignImageView, color);
        mPartnerSignTextView.setTextColor(color);
        mYourSignTextView.setTextColor(color);
        mButton.setTextColor(color);
        mPartnerAdapter.setTextColor(color);
    }

    @Override
    public void onHeaderColorChanged(int color) {
        BaseAppCompactActivity.setButtonBg(mButton, color);
        mPartnerAdapter.setHeaderColor(color);
    }

    @Override
    public void onFontSizeChanged(float fontSize) {
        // Only an attached result fragment gets the size, since this screen itself has no
        // resizable text.
        if (fragment != null && fragment.isAdded()) {
            fragment.onFontSizeChanged(fontSize);
        }
    }
}
