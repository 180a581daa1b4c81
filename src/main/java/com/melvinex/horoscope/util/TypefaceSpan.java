/*
 * Applies a typeface loaded from the app's assets to a run of text, for both layout measurement
 * and drawing. Typefaces are kept in one static LRU cache keyed by asset file name and shared by
 * every span, so repeated spans for the same font skip the asset load. The static helpers each
 * wrap a string in a SpannableString carrying one span over its whole length. getText takes the
 * font name from the user's preference; the other helpers name a fixed asset file.
 */
package com.melvinex.horoscope.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

import com.melvinex.horoscope.io.PreferenceManager;

public class TypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    /**
     * Set once in the constructor, either from the cache or freshly loaded, and applied by both
     * paint callbacks.
     */
    private Typeface mTypeface;

    /**
     * Load the {@link Typeface} from the assets, using the cache when possible.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        // A null result means this asset name has not been loaded yet, or was evicted once more
        // than 12 names were cached.
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            // Assets are read through the application context; the result is cached under the same
            // name so the next span with that font is served from the cache.
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), typefaceName);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    /**
     * Runs while text is measured; setting the typeface here makes line widths match the glyphs
     * later drawn by updateDrawState.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // OR adds subpixel positioning while keeping every flag already on the paint.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Runs before drawing and mirrors updateMeasureState, so drawn and measured text use the same
     * typeface and flags.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Reads the selected font name from a new PreferenceManager on each call; the span covers 0 to
     * length, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
     */
    public static SpannableString getText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, new PreferenceManager().getSelectedFont(context)), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same wrapping as getText but with a fixed asset; the helpers below repeat this pattern, each
     * with its own font file.
     */
    public static SpannableString getImmortalText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "IMMORTAL.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getCorbenText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "corben.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getEmilysCandyText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "emilys_candy.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getGabrielaText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "gabriela.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getRockerText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "new_rocker.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getRobotoText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "roboto_slab.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getSalsaText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "salsa.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString getYatraText(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new TypefaceSpan(context, "yatra.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
