/*
 * Stand-in for the ColorPicker library (not served here): a dialog of colour swatches laid out in
 * the given number of columns, round when asked, with the default colour marked. A tap picks a
 * swatch; OK reports it (colour 0 when none was picked), Cancel reports onCancel.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPicker {
    private final Activity mActivity;
    private final List<View> mSwatches = new ArrayList<>();
    private ArrayList<String> mColors = new ArrayList<>();
    private OnChooseColorListener mListener;
    private int mDefaultColor;
    private int mColumns = 5;
    private boolean mRound;
    private int mPicked = -1;

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    public ColorPicker(Activity activity) {
        mActivity = activity;
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        mColors = colors;
        return this;
    }

    public ColorPicker setDefaultColorButton(int color) {
        mDefaultColor = color;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        mColumns = columns;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        mListener = listener;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        mRound = round;
        return this;
    }

    public void show() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);
        LinearLayout grid = new LinearLayout(mActivity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        for (int i = 0; i < mColors.size(); i++) {
            if (i % mColumns == 0) {
                row = new LinearLayout(mActivity);
                grid.addView(row);
            }
            final int position = i;
            View swatch = new View(mActivity);
            swatch.setContentDescription(mColors.get(i));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPicked = position;
                    mark();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            mSwatches.add(swatch);
        }
        mark();
        new AlertDialog.Builder(mActivity)
                .setView(grid)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onChooseColor(mPicked, mPicked < 0 ? 0 : Color.parseColor(mColors.get(mPicked)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                })
                .show();
    }

    /** The picked swatch, or the default colour until one is picked, gets a white ring. */
    private void mark() {
        for (int i = 0; i < mSwatches.size(); i++) {
            int color = Color.parseColor(mColors.get(i));
            boolean marked = mPicked < 0 ? color == mDefaultColor : i == mPicked;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(mRound ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(color);
            if (marked) {
                shape.setStroke(6, Color.WHITE);
            }
            mSwatches.get(i).setBackground(shape);
        }
    }
}
