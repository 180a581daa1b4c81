/*
 * Stand-in for the CarouselView library (not served here): a horizontal RecyclerView showing the
 * adapter's cards. An item tap is reported to OnItemClickListener, and the transformer shapes
 * each card by its distance from the centre.
 */
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselView extends RecyclerView {
    public enum DrawOrder {
        FirstFront
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position, int id);
    }

    /** Shapes a card; position is its distance from the centre in card widths. */
    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public static class CarouselLayoutManager extends LinearLayoutManager {
        private DrawOrder mDrawOrder = DrawOrder.FirstFront;

        public CarouselLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        public void setDrawOrder(DrawOrder drawOrder) {
            mDrawOrder = drawOrder;
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private ViewTransformer mTransformer;
    private boolean mInfinite;
    private int mExtraVisibleChilds;
    private int mGravity;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new CarouselLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    int position = getChildAdapterPosition(v);
                    if (mOnItemClickListener != null && position != NO_POSITION) {
                        mOnItemClickListener.onItemClick(getAdapter(), v, position, (int) getChildItemId(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    @Override
    public CarouselLayoutManager getLayoutManager() {
        return (CarouselLayoutManager) super.getLayoutManager();
    }

    public void setInfinite(boolean infinite) {
        mInfinite = infinite;
    }

    public void setExtraVisibleChilds(int count) {
        mExtraVisibleChilds = count;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setScrollingAlignToViews(boolean align) {
        if (align && getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setTransformer(ViewTransformer transformer) {
        mTransformer = transformer;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformChildren();
    }

    private void transformChildren() {
        if (mTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                float childCentre = (child.getLeft() + child.getRight()) / 2f;
                mTransformer.transform(child, (childCentre - centre) / child.getWidth());
            }
        }
    }
}
