/*
 * Stand-in for the JazzyViewPager library (not served here): a ViewPager that keeps the object
 * set for each position and takes a transition effect; pages slide plainly.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {
    public enum TransitionEffect {
        Accordion, CubeOut
    }

    private final HashMap<Integer, Object> mObjects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The effect is taken but not drawn: pages slide plainly. */
    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setObjectForPosition(Object object, int position) {
        mObjects.put(position, object);
    }

    /** The child page that holds the object set for this position, or null. */
    public View findViewFromObject(int position) {
        Object object = mObjects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
