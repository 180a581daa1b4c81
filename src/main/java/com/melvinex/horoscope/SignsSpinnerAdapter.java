/*
 * Binds a list of Sign items to a spinner, and uses the same binding for the closed spinner and
 * for each drop-down row. bind reuses the recycled row or inflates the given layout. It then sets
 * the sign's name, icon and text colour, and the drop-down path also paints the row background.
 * Both colours stay 0, which is fully transparent, until their setters are called. Each setter
 * redraws the rows.
 */
package com.melvinex.horoscope;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.horoscope.model.Sign;

import java.util.ArrayList;

/**
 * Shows each sign's icon and name, in the spinner and in its drop-down, in the text colour; the
 * drop-down rows lie on the header colour.
 */
public class SignsSpinnerAdapter extends ArrayAdapter<Sign> {
    /**
     * The layout must contain sign_name_textview and sign_icon_imageview, because bind looks both
     * up by id.
     */
    private final int mLayout;
    private int mTextColor;
    private int mHeaderColor;

    public SignsSpinnerAdapter(Context context, int layout, ArrayList<Sign> signs) {
        super(context, layout, signs);
        mLayout = layout;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        // Redraws the rows already shown so they take the new colour.
        notifyDataSetChanged();
    }

    public void setHeaderColor(int color) {
        mHeaderColor = color;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = bind(position, convertView, parent);
        // Set on every bind, so a recycled row always takes the current header colour.
        view.setBackgroundColor(mHeaderColor);
        return view;
    }

    private View bind(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        }
        Sign sign = getItem(position);
        TextView name = view.findViewById(R.id.sign_name_textview);
        name.setText(sign.name);
        name.setTextColor(mTextColor);
        ((ImageView) view.findViewById(R.id.sign_icon_imageview)).setImageResource(sign.resID);
        return view;
    }
}
