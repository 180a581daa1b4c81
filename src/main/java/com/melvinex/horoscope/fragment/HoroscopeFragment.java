/*
 * Shows a six-page swipeable horoscope for the sign in R.string.sign, one page per DAYS entry,
 * with matching tabs and a depth or cube page animation. onActivityCreated shows a progress dialog
 * and asks HoroScopeManager to download the data, passing mHandler. The handler gets back a
 * message code: on success it stores the data and rebuilds the pager, and on failure it shows a
 * dialog whose OK button finishes the activity. Font size and text and header colours come from
 * PreferenceManager into fields that MainAdapter reads each time it builds a page, and the change
 * callbacks update those fields and reset the adapter so the pages are rebuilt.
 */
package com.melvinex.horoscope.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.horoscope.BaseAppCompactActivity;
import com.melvinex.horoscope.R;
import com.melvinex.horoscope.io.HoroScopeManager;
import com.melvinex.horoscope.io.HttpTask;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.model.Horoscope;
import com.melvinex.horoscope.model.HoroscopeDay;
import com.melvinex.horoscope.util.TypefaceSpan;
import com.melvinex.horoscope.util.Utility;
import com.melvinex.horoscope.views.CustomFontTextview;
import com.google.android.material.tabs.TabLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HoroscopeFragment extends BaseFragment {
    /**
     * Read by every page built in instantiateItem; the plus and minus buttons on a page keep it
     * between 5 and 50.
     */
    public float mCurrentFontSize;
    public static final String LOVE_HOROSCOPE = "love_horoscope";
    public static final String SIGN_IMAGE_ID = "sign_image_id";
    public static final int BIRTHDAY = 0;
    public static final int CHINEASE = 1;
    public static final int NUMEROLOGY = 2;
    /**
     * Static and shared by all instances, filled by initDays before any adapter exists; its length
     * (6) is the page and tab count, and its order matters because getDateBy treats indexes 0 to 2
     * as yesterday, today and tomorrow and setupJazziness selects index 1.
     */
    private static String[] DAYS = new String[6];
    private Horoscope mHoroscope;
    private JazzyViewPager mJazzy;
    private HoroScopeManager mHoroScopeManager;
    private String mSign;
    private int mImageId;
    private int mHeaderColor;
    private int mTextColor;
    private boolean mIsLoveHoroscope;
    private MainAdapter mAdapter;
    private TabLayout mTabLayout;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.horoscope_detail, null);
        mTabLayout = view.findViewById(R.id.tab_indicator);
        mJazzy = view.findViewById(R.id.jazzy_pager);
        // parentView is the view that onBackgroundColorChange repaints.
        parentView = view.findViewById(R.id.parent);
        // The depth transformer is only installed on API 17 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mJazzy.setPageTransformer(true, new DepthPageTransformer());
        }

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDays();
        mSign = getString(R.string.sign);
        mImageId = R.mipmap.ic_launcher;
        // Love mode depends only on whether the argument key is present, not on its value; it
        // switches page text to HTML parsing and changes the action bar title.
        mIsLoveHoroscope = (getArguments() != null && getArguments().containsKey(LOVE_HOROSCOPE));
        Utility.displayProgressDialog(getActivity(), Utility.finishActivityOnCancelDialog(getActivity()));
        mHoroScopeManager = new HoroScopeManager(getActivity(), mHandler);
        // If the request starts, the pager is set up at once while mHoroscope is still null, so
        // pages show no horoscope text until the success message sets the pager up again;
        // otherwise the activity closes.
        if (mHoroScopeManager.downloadhoroscope(mSign, mIsLoveHoroscope)) {
            setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);
        } else {
            getActivity().finish();
        }

        PreferenceManager preferenceManager = new PreferenceManager();
        mCurrentFontSize = preferenceManager.getSelectedFontSize(getActivity());
        mTextColor = preferenceManager.getSelectedTextColor(getActivity());
        mHeaderColor = preferenceManager.getSelectedHeaderColor(getActivity());
        onBackgroundColorChange(preferenceManager.getSelectedBackgroundColor(getActivity()));
        Utility.changeTabsFont(mTabLayout, CustomFontTextview.getTypeface(getActivity()));
        // Both colour arguments start as the text colour; the later colour callbacks pass the
        // header colour as the second argument.
        BaseAppCompactActivity.setTabLayoutColor(mTabLayout, mTextColor, mTextColor);
        if (!mIsLoveHoroscope) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TypefaceSpan.getText(getActivity(), getString(R.string.horoscope)));
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(TypefaceSpan.getText(getActivity(), getString(R.string.love_horoscope)));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // A message can arrive after the fragment has lost its activity or while the activity
            // is closing; such messages are dropped so no string lookup or dialog runs without a
            // live activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Message codes sent by HoroScopeManager: no internet, no data, data ready
            switch (msg.what) {
                case HttpTask.INTENET_ERROR_MSG:
                    Utility.hideProgressDialog();
                    Utility.displayMsgDialog(getActivity(), getString(R.string.msg_title), getString(R.string.msg_internet),
                            getDialogOkClickListener());
                    break;

                case HoroScopeManager.PARSING_ERROR_MSG:
                    Utility.hideProgressDialog();
                    Utility.displayMsgDialog(getActivity(), getString(R.string.msg_title), getString(R.string.msg_no_coupons),
                            getDialogOkClickListener());
                    break;
                case HoroScopeManager.DOWNLOAD_PARSE_SUCCESS_MSG:
                    Utility.hideProgressDialog();
                    // The data is only fetched from the manager on success, and setting up the
                    // pager again builds a new adapter so every page runs instantiateItem again
                    // with the filled mHoroscope.
                    mHoroscope = mHoroScopeManager.getData();
                    setupJazziness(JazzyViewPager.TransitionEffect.CubeOut);
                    break;


            }
        }

    };

    /**
     * Each call replaces the adapter; setupWithViewPager rebuilds the tabs from getPageTitle,
     * which is why the tab font is applied again after it.
     */
    private void setupJazziness(final JazzyViewPager.TransitionEffect effect) {
        mJazzy.setTransitionEffect(effect);
        mAdapter = new MainAdapter();
        mJazzy.setAdapter(mAdapter);
        mJazzy.setPageMargin(30);
        mTabLayout.setupWithViewPager(mJazzy);
        Utility.changeTabsFont(mTabLayout, CustomFontTextview.getTypeface(getActivity()));
        // Selecting tab 1 (today) is posted 100 ms later instead of being done directly;
        // getTabAt(1) relies on DAYS having at least two entries.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(1).select();
            }
        }, 100);

    }

    private void initDays() {
        DAYS[0] = getString(R.string.yesterday);
        DAYS[1] = getString(R.string.today);
        DAYS[2] = getString(R.string.tomorrow);
        DAYS[3] = getString(R.string.this_week);
        DAYS[4] = getString(R.string.this_month);
        DAYS[5] = getString(R.string.this_year);
    }

    @Override
    public void onBackgroundColorChange(int resourceId) {
        Utility.setBackground(parentView, resourceId);
    }

    @Override
    public void onTextColorChanged(int color) {
        mTextColor = color;
        // Setting the same adapter again makes the pager destroy and re-create its pages, so they
        // pick up the new mTextColor.
        mJazzy.setAdapter(mAdapter);
        BaseAppCompactActivity.setTabLayoutColor(mTabLayout, mTextColor, mHeaderColor);
        Utility.changeTabsFont(mTabLayout, CustomFontTextview.getTypeface(getActivity()));

    }

    @Override
    public void onHeaderColorChanged(int color) {
        mHeaderColor = color;
        mJazzy.setAdapter(mAdapter);
        BaseAppCompactActivity.setTabLayoutColor(mTabLayout, mTextColor, mHeaderColor);
        Utility.changeTabsFont(mTabLayout, CustomFontTextview.getTypeface(getActivity()));

    }

    @Override
    public void onFontSizeChanged(float fontSize) {
        mCurrentFontSize = fontSize;
        // Only rebuilds pages when the pager view exists.
        if (mJazzy != null) {
            mJazzy.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null if the fragment is destroyed before onActivityCreated runs.
        if (mHoroScopeManager != null) {
            mHoroScopeManager.shutdown();
        }
    }

    /**
     * Builds one page per DAYS entry and registers each page with mJazzy under its position, so
     * that findViewFromObject, destroyItem and the font buttons can find it later.
     */
    private class MainAdapter extends PagerAdapter implements View.OnClickListener {
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.horoscope_detail_raw, null);
            final TextView horoscopeDetailTextview = view.findViewById(R.id.horoscope_detail_textview);
            horoscopeDetailTextview.setTextSize(mCurrentFontSize);
            horoscopeDetailTextview.setTextColor(mTextColor);
            ImageView fontPlus = view.findViewById(R.id.font_plus);
            ImageView fontMinus = view.findViewById(R.id.font_minus);
            TextView adjustSizeTextView = view.findViewById(R.id.adjust_size_textview);
            fontMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Lowers the size by one down to 5: at 6 it becomes 5, and at 5 nothing
                    // happens. The new size is saved, applied to this page and pushed to the pages
                    // at position ± 1, which the pager may also hold; updateView skips a neighbour
                    // that doesn't exist, such as the page before position 0.
                    if (mCurrentFontSize > 5) {
                        mCurrentFontSize = mCurrentFontSize - 1;
                        PreferenceManager preferenceManager = new PreferenceManager();
                        preferenceManager.saveSelectedFontSize(getContext(), mCurrentFontSize);
                        horoscopeDetailTextview.setTextSize(mCurrentFontSize);
                        View nextContainer = mJazzy.findViewFromObject(position + 1);
                        View previousContainer = mJazzy.findViewFromObject(position - 1);
                        updateView(nextContainer);
                        updateView(previousContainer);
                    }
                }
            });

            fontPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Mirrors the minus button, raising the size by one up to 50: 49 becomes 50,
                    // and at 50 nothing happens.
                    if (mCurrentFontSize < 50) {
                        mCurrentFontSize = mCurrentFontSize + 1;
                        PreferenceManager preferenceManager = new PreferenceManager();
                        preferenceManager.saveSelectedFontSize(getContext(), mCurrentFontSize);
                        horoscopeDetailTextview.setTextSize(mCurrentFontSize);
                        View nextContainer = mJazzy.findViewFromObject(position + 1);
                        View previousContainer = mJazzy.findViewFromObject(position - 1);
                        updateView(nextContainer);
                        updateView(previousContainer);

                    }
                }
            });
            Utility.setImageViewTint(fontMinus, mTextColor);
            Utility.setImageViewTint(fontPlus, mTextColor);
            adjustSizeTextView.setTextColor(mTextColor);
            try {
                if (mHoroscope != null) {
                    // The page position doubles as the index into mHoroscope.days, so the list
                    // order must match DAYS; an exception anywhere in this block is printed and
                    // skips addView and setObjectForPosition.
                    HoroscopeDay day = mHoroscope.days.get(position);
                    String horoscope = day.horoscope;
                    // Only yesterday, today and tomorrow get a date prefix, formatted as two-digit
                    // day, full month name and four-digit year and joined to the text by ". ".
                    if (position < 3) {
                        horoscope = getDateBy(position) + ". " + horoscope;
                    }
                    // Love horoscope text is parsed as HTML; from API 24 on, the call with
                    // FROM_HTML_MODE_LEGACY replaces the deprecated one-argument form.
                    if (mIsLoveHoroscope) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            horoscopeDetailTextview.setText(Html.fromHtml(horoscope, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            horoscopeDetailTextview.setText(Html.fromHtml(horoscope));
                        }
                    } else {
                        horoscopeDetailTextview.setText(horoscope);
                    }

                    // Records on the day object which page position it was shown at.
                    day.type = position;
                }

                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mJazzy.setObjectForPosition(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        private void updateView(View nextContainer) {
            if (nextContainer != null) {
                TextView horoscopeDetailTextview = nextContainer.findViewById(R.id.horoscope_detail_textview);
                horoscopeDetailTextview.setTextSize(mCurrentFontSize);
            }
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The view to remove is looked up by position through mJazzy rather than taken from
            // object.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return DAYS.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return TypefaceSpan.getText(getActivity(), DAYS[position]);
        }

        /**
         * JazzyViewPager can wrap each page in an OutlineContainer, so a wrapped page matches when
         * its first child is the page object.
         */
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        /**
         * Position 0 goes back one day, position 2 goes forward one day and any other position
         * keeps today; the format uses the device's default locale and time zone.
         */
        private String getDateBy(int position) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            if (position == 0) {
                c.add(Calendar.DATE, -1);
            }
            if (position == 2) {
                c.add(Calendar.DATE, 1);
            }
            Date d = c.getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd-MMMM-yyyy");

            return df.format(d);
        }

        @Override
        public void onClick(View view) {

        }
    }



    /**
     * OK on an error dialog closes the whole activity, since without data the screen has nothing
     * to show.
     */
    private android.content.DialogInterface.OnClickListener getDialogOkClickListener() {
        return new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface arg0, final int arg1) {
                getActivity().finish();
            }
        };
    }

    /**
     * Pages at or left of centre (−1 to 0) are drawn normally, while the page coming in from the
     * right (0 to 1) stays pinned in place, fading and shrinking. At position 0.5, for example,
     * alpha is 0.5, the scale is 0.8 + 0.2 × 0.5 = 0.9 and translationX is −0.5 × width, which
     * cancels the slide.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1.0f);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


}
