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
        public CarouselLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        /** Cards are drawn in adapter order; the order is not changed here. */
        public void setDrawOrder(DrawOrder drawOrder) {
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private ViewTransformer mTransformer;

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

    /** The list is always finite here, as the app asks. */
    public void setInfinite(boolean infinite) {
    }

    /** The RecyclerView lays out every card that fits; no extra ones are kept. */
    public void setExtraVisibleChilds(int count) {
    }

    /** Cards stay centred vertically by their layout. */
    public void setGravity(int gravity) {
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
