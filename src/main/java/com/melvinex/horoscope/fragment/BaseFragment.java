/*
 * Abstract base for screens that must react to background, text color, font size and header color
 * changes; it holds parentView for subclasses and sets the host activity's title styled through
 * TypefaceSpan.
 */
package com.melvinex.horoscope.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvinex.horoscope.util.TypefaceSpan;

/**
 * Base fragment that reacts to appearance setting changes
 */
public abstract class BaseFragment extends Fragment {
    protected View parentView;

    public abstract void onBackgroundColorChange(int backgroundRes);
    public abstract void onTextColorChanged(int textColor);
    public abstract void onFontSizeChanged(float size);
    public abstract void onHeaderColorChanged(int color);

    public void setTitle(final int title) {
        Activity activity = getActivity();
        // With no attached activity there is nothing to title, so the call does nothing.
        if (activity != null) {
            activity.setTitle(TypefaceSpan.getText(getContext(), getString(title)));
        }
    }
}
