/*
 * Shows a carousel of 22 face-down cards, flips one to reveal a card number drawn from Util, saves
 * the date and that number, then opens the detail screen and finishes its host. Views and
 * animators are set up in onCreateView, and the carousel and ad in onViewCreated. A click runs a
 * zoom, then showFlipCard draws the card and flipCard plays two animators whose end increments
 * selectedCards and calls saveSelectedCard. onResume compares the saved date with today to close
 * the screen once a card was drawn on a different day.
 */
package com.melvinex.horoscope.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.horoscope.R;
import com.melvinex.horoscope.ToratDetailActivity;
import com.melvinex.horoscope.io.AdManager;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.util.Util;
import com.google.android.gms.ads.AdView;
import com.gtomato.android.ui.transformer.FlatMerryGoRoundTransformer;
import com.gtomato.android.ui.widget.CarouselView;

import java.util.Date;
import java.util.Objects;

public class CarouselFragment extends Fragment {
    CarouselView carousel;
    float density;
    ImageView backImageView, frontImageView;
    /**
     * Counts completed flips in this fragment instance; saveSelectedCard acts only when it is
     * exactly 1, and onResume only checks the date when it is above 0.
     */
    int selectedCards = 0;
    /**
     * Card number drawn in showFlipCard; -1 until a card has been drawn.
     */
    int selectedCardNumebr = -1;
    /**
     * Loaded once from XML; flipCard plays out_animation on mCardBackLayout and in_animation on
     * mCardFrontLayout together.
     */
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    protected View mCardBackLayout;
    protected View mCardFrontLayout;
    protected View mFlipAnimationLayout;
    protected TextView mCardsSelectedTextView;
    protected TextView mTitleTextView;
    protected LinearLayout mAdLayout;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // initViews must run before changeCameraDistance, which dereferences the two card layouts
        // that initViews finds.
        initViews(view);
        loadAnimations();
        changeCameraDistance();
        density = getResources().getDisplayMetrics().density;
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCarousel();
        initAds();

        PreferenceManager preferenceManager = new PreferenceManager();
        int textColor = preferenceManager.getSelectedTextColor(getContext());
        mTitleTextView.setTextColor(textColor);
    }

    void initViews(View view) {
        carousel = view.findViewById(R.id.carousel);
        backImageView = view.findViewById(R.id.back_imageview);
        frontImageView = view.findViewById(R.id.front_imageview);
        // The front field takes the card_back view and the back field takes card_front, so
        // flipCard animates card_front out and card_back in.
        mCardFrontLayout = view.findViewById(R.id.card_back);
        mCardBackLayout = view.findViewById(R.id.card_front);
        mFlipAnimationLayout = view.findViewById(R.id.flip_animation_parent);
        mCardsSelectedTextView = view.findViewById(R.id.cards_selected_textview);
        mAdLayout = view.findViewById(R.id.adview_layout);
        mTitleTextView = view.findViewById(R.id.tarot_list_textview);
    }

    private void initAds() {
        mAdView = AdManager.initAdMobAd(getActivity(), mAdLayout);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying releases the ad view, and nulling the field drops the reference to it.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }
    @Override
    public void onResume() {

        super.onResume();
        Date date = new Date();
        PreferenceManager prefManager = new PreferenceManager();
        int savedDay = prefManager.getDay(getContext());
        int savedMonth = prefManager.getMonth(getContext());
        int savedyear = prefManager.getYear(getContext());
        // Date.getMonth is 0-based and getYear is the year minus 1900, the same form
        // saveSelectedCard stored, so the values compare directly. For example, a card drawn on
        // one day and a resume on the next gives a day mismatch, and the host finishes. With
        // selectedCards at 0, nothing happens.
        if (selectedCards >0 && (date.getDate() != savedDay || date.getMonth() != savedMonth || date.getYear() != savedyear)) {
            getActivity().finish();
        }
    }

    private void initCarousel() {

        // Turning off clipping on the carousel and its parent lets side cards drawn beyond the
        // carousel's bounds stay visible instead of being cut off.
        carousel.setClipChildren(false);
        ((ViewGroup)carousel.getParent()).setClipChildren(false);
        ((ViewGroup)carousel.getParent()).setClipToPadding(false);

		// Not infinite, so scrolling stops at the first and last of the 22 items.
		carousel.setInfinite(false);

        carousel.setExtraVisibleChilds(2);

        carousel.getLayoutManager().setDrawOrder(CarouselView.DrawOrder.FirstFront);
        carousel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        carousel.setScrollingAlignToViews(true);
        // Every item click starts the same flip, and the position is ignored, because the revealed
        // card comes from showFlipCard rather than from the tapped item.
        carousel.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position, int id) {
                onCarouselItemClick();
            }
        });
        carousel.setTransformer(new FlatMerryGoRoundTransformer());

        // Set the adapter
        carousel.setAdapter(new RandomPageAdapter(22, 100, 150));

        // Scroll towards the middle of the list
        carousel.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the carousel has been laid out; position 10 lies
                // near the middle of positions 0 to 21.
                carousel.smoothScrollToPosition(10);
            }
        });
    }

    private void onCarouselItemClick() {
        // Both faces are reset to the card back image before the zoom, so the flip starts from a
        // face-down card.
        frontImageView.setImageResource(R.drawable.card_bg);
        backImageView.setImageResource(R.drawable.card_bg);
        mFlipAnimationLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.zoom_in);
        mFlipAnimationLayout.startAnimation(animation);
        // showFlipCard runs only when the zoom-in ends, so the card is drawn after the zoom
        // finishes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showFlipCard();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void showFlipCard() {
        selectedCardNumebr = Util.INSTANCE.getRandomNumber();
        // Removing the adapter and hiding the carousel leaves only the flip card on screen and
        // stops further carousel clicks from starting another draw.
        carousel.setAdapter(null);
        carousel.setVisibility(View.GONE);

        // The drawn number maps to a card name and then to a drawable id, which is shown on
        // backImageView.
        backImageView.setImageResource(Util.INSTANCE.getImageIdForName(Util.INSTANCE.getSelectedCard(selectedCardNumebr)));
        flipCard();

    }

    private void changeCameraDistance() {
        // Camera distance is set in pixels, so it is scaled by screen density; at density 2.0 the
        // scale is 16000. A larger distance flattens the perspective of any 3D rotation applied to
        // the layouts.
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    private void loadAnimations() {
        // The casts require each animator XML to have a set at its root.
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.in_animation);

    }

    public void flipCard() {
        mSetRightOut.setTarget(mCardBackLayout);
        mSetLeftIn.setTarget(mCardFrontLayout);
        // The listener removes itself when it ends, so repeated flips don't stack listeners that
        // would count one flip several times.
        mSetLeftIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimationSet animationSet = new AnimationSet(false);
                mSetLeftIn.removeListener(this);
                selectedCards++;
                saveSelectedCard();
                mCardFrontLayout.startAnimation(animationSet);
            }
        });

        // Both animators start together, so the outgoing and incoming faces animate at the same
        // time.
        mSetRightOut.start();
        mSetLeftIn.start();
    }

    private void saveSelectedCard() {
        // Only the first completed flip saves and navigates, and the count keeps a later flip from
        // repeating it.
        if (selectedCards == 1) {
            Date date = new Date();
            PreferenceManager preferenceManager = new PreferenceManager();
            // Day of month, 0-based month and year minus 1900 from java.util.Date are stored in
            // the same form that onResume reads back.
            preferenceManager.saveDay(getContext(), date.getDate());
            preferenceManager.saveMonth(getContext(), date.getMonth());
            preferenceManager.saveYear(getContext(), date.getYear());
            preferenceManager.saveCardNumber(getContext(), selectedCardNumebr);
            // The detail screen receives the card number as an extra, and the host then finishes;
            // requireNonNull throws if the fragment is no longer attached.
            Intent intent = new Intent(getContext(), ToratDetailActivity.class);
            intent.putExtra(ToratDetailActivity.SELECTED_CARD, selectedCardNumebr);
            startActivity(intent);
            Objects.requireNonNull(getActivity()).finish();

        }


    }
    /**
     * Adapter with a fixed number of identical card backs, each labelled by its 1-based position;
     * width and height are kept from the constructor.
     */
    public static class RandomPageAdapter extends RecyclerView.Adapter<ViewHolder> {

        int size=0;
        int width;
        int height;
        public RandomPageAdapter(int size, int w, int h) {
            this.size = size;
            this.width = w;
            this.height = h;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.carousel_container, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            // Positions are 0-based, so position 0 shows "1" and position 21 shows "22".
            viewHolder.textView.setText(""+(i+1));
            viewHolder.imageView.setImageResource(R.drawable.card_bg);
        }

        @Override
        public int getItemCount() {
            return size;
        }
    }

    /**
     * Holds the image and label views of one carousel_container item, looked up once for each
     * created view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.carosel_imageview);
            textView = itemView.findViewById(R.id.carosel_textview);
        }
    }

}
