/*
 * Reads and writes the app's settings in one private SharedPreferences file named by
 * PREFERENCE_FILE, with one key constant per setting. Each getter returns a fixed default when its
 * key is absent, so an unset date or card number reads as -1 and an unset version as 0.
 * saveSelectedTheme and saveSelectedBackgroundColor use apply, which returns before the disk
 * write. Every other setter uses commit, which writes synchronously; its result is ignored.
 */
package com.melvinex.horoscope.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.melvinex.aries.model.Theme;
import com.melvinex.horoscope.R;

public class PreferenceManager {
	public static final String PREFERENCE_FILE = "Signs";
	public static final String SELECTED_THEME = "selected_theme";
	public static final String SELECTED_BACKGROUND_COLOR = "selected_background_color";
	public static final String SELECTED_HEADER_COLOR = "selected_header_color";
	public static final String SELECTED_TEXT_COLOR = "selected_text_color";
	public static final String SELECTED_FONT = "selected_font";
	public static final String SELECTED_FONT_SIZE = "selected_font_size";
	public static final String DAY = "day";
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String B_DAY = "b_day";
	public static final String B_MONTH = "b_month";
	public static final String B_YEAR = "b_year";
	public static final String NOTIFICATION = "notification";
	public static final String CARD_NUMBER = "card_number";
	public static final String CURRENT_VERSION = "current_version";

	public void saveSelectedTheme(Context context, String selectedTheme) {
		// Each call asks the Context for the file by name, and the platform keeps one instance per
		// name per process, so repeated lookups share the same state.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putString(SELECTED_THEME, selectedTheme).apply();
	}

	public String getSelectedTheme(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Returns Star Sky until a theme name has been saved.
		return preferences.getString(SELECTED_THEME, "Star Sky");
	}

	/**
	 * Copies a Theme into four keys through four separate edits: the image id goes into the
	 * background key, then font colour, header colour and finally the name. A reader running
	 * between these calls can see the new values next to the old name.
	 */
	public void saveTheme(Context context, Theme theme) {
		saveSelectedBackgroundColor(context, theme.getImageID());
		saveSelectedTextColor(context, theme.getFontColor());
		saveSelectedHeaderColor(context, theme.getHeaderColor());
		saveSelectedTheme(context, theme.getName());
	}

	/**
	 * Returns -1 while no day has been saved; the month and year getters below use the same
	 * default.
	 */
	public int getDay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(DAY, -1);
	}

	/**
	 * -1 means no card number has been saved.
	 */
	public int getCardNumber(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(CARD_NUMBER, -1);
	}

	public int getMonth(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(MONTH, -1);
	}

	public int getYear(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(YEAR, -1);
	}

	/**
	 * commit blocks the calling thread until the value is written to disk.
	 */
	public void saveDay(Context context, int day) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(DAY, day).commit();
	}

	public void saveMonth(Context context, int month) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(MONTH, month).commit();
	}

	public void saveYear(Context context, int year) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(YEAR, year).commit();
	}

	public void saveCardNumber(Context context, int cardNumber) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(CARD_NUMBER, cardNumber).commit();
	}

	/**
	 * The B_ keys are stored apart from DAY, MONTH and YEAR and also default to -1.
	 */
	public int getBDay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(B_DAY, -1);
	}

	public int getBMonth(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(B_MONTH, -1);
	}

	public int getBYear(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(B_YEAR, -1);
	}

	public void saveBDay(Context context, int day) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(B_DAY, day).commit();
	}

	public void saveBMonth(Context context, int month) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(B_MONTH, month).commit();
	}

	public void saveBYear(Context context, int year) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(B_YEAR, year).commit();
	}

	public boolean isNotificationEnable(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Notifications count as enabled until false is stored; TimeAlarm checks this before
		// posting.
		return preferences.getBoolean(NOTIFICATION, true);
	}

	/**
	 * Stored with commit, so the change is on disk before this returns.
	 */
	public void setNotification(Context context, boolean notification) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(NOTIFICATION, notification).commit();
	}

	/**
	 * saveTheme stores the theme's image id here, and the getter's default is a drawable resource
	 * id, so this key holds a resource id rather than a colour.
	 */
	public void saveSelectedBackgroundColor(Context context, int selectedBackgroundColor) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(SELECTED_BACKGROUND_COLOR, selectedBackgroundColor).apply();
	}

	public int getSelectedBackgroundColor(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return preferences.getInt(SELECTED_BACKGROUND_COLOR, R.drawable.theme_star_sky);
	}

	public void saveSelectedHeaderColor(Context context, int selectedHeaderColor) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(SELECTED_HEADER_COLOR, selectedHeaderColor).commit();
	}

	public int getSelectedHeaderColor(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Colours are stored as packed ARGB ints; parseColor turns #31698a into an opaque int,
		// which is used only when no header colour has been saved.
		return preferences.getInt(SELECTED_HEADER_COLOR, Color.parseColor("#31698a"));
	}

	public void saveSelectedTextColor(Context context, int selectedTextColor) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(SELECTED_TEXT_COLOR, selectedTextColor).commit();
	}

	public int getSelectedTextColor(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Uses the same fallback scheme as the header colour, with #faebd7.
		return preferences.getInt(SELECTED_TEXT_COLOR, Color.parseColor("#faebd7"));
	}

	public void saveSelectedFontSize(Context context, float selectedFontSize) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putFloat(SELECTED_FONT_SIZE, selectedFontSize).commit();
	}

	public float getSelectedFontSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Font size is stored as a float and falls back to 20.0 when unset.
		return preferences.getFloat(SELECTED_FONT_SIZE, 20.0f);
	}

	public void saveSelectedFont(Context context, String selectedFont) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putString(SELECTED_FONT, selectedFont).commit();
	}

	public String getSelectedFont(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Stores a font file name, with roboto_slab.ttf as the default.
		return preferences.getString(SELECTED_FONT, "roboto_slab.ttf");
	}

	public void saveCurrentVersion(Context context, int version) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putInt(CURRENT_VERSION, version).commit();
	}

	public int getCurrentVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		// Returns 0 when no version has been saved.
		return preferences.getInt(CURRENT_VERSION, 0);
	}
}
