/*
 * Robolectric tests of the tarot flow: MainActivity's Tarot entry starts the carousel, a tapped
 * card starts the detail screen and is stored as the card for the day, and a later Tarot tap goes
 * straight to that card's detail. Started activities are only queued under Robolectric, so each
 * next screen is built by hand from the intent that was queued. Further tests cover the carousel
 * surviving recreation with a single fragment and the detail screen finishing when no card is
 * given.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tarot card of the day, from MainActivity's Tarot entry. */
@RunWith(RobolectricTestRunner.class)
public class TarotTest {
    @Test
    public void aTappedCardFlipsOpensItsDetailAndIsKeptForTheDay() throws Exception {
        MainActivity main = Host.launch();
        Host.open(main, R.id.tarot_button);
        Intent carouselIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TarotCarousalActivity.class.getName(), carouselIntent.getComponent().getClassName());
        // Robolectric records the start without launching it, so the carousel is built from the
        // captured intent.
        TarotCarousalActivity carousel = Robolectric.buildActivity(TarotCarousalActivity.class, carouselIntent).setup().get();
        RecyclerView cards = carousel.findViewById(R.id.carousel);
        // Cards are added by layout after setup, so the click below waits for at least one child.
        Host.idleUntil(() -> cards.getChildCount() > 0);
        assertEquals(22, cards.getAdapter().getItemCount());

        cards.getChildAt(0).performClick();
        // Tapping a card finishes the carousel; the detail start is queued before that.
        Host.idleUntil(carousel::isFinishing);
        Intent detailIntent = shadowOf(carousel).getNextStartedActivity();
        // The default of -1 marks a missing extra, which would then fail to match the stored card.
        int card = detailIntent.getIntExtra(ToratDetailActivity.SELECTED_CARD, -1);
        assertEquals(card, new PreferenceManager().getCardNumber(carousel));
        ToratDetailActivity detail = Robolectric.buildActivity(ToratDetailActivity.class, detailIntent).setup().get();
        TextView title = detail.findViewById(R.id.torat_title_textview);
        assertEquals(detail.getString(Util.INSTANCE.getLocalisedNameForName(Util.INSTANCE.getSelectedCard(card))), title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.torat_detail_textview)).getText().length() > 100);

        float size = new PreferenceManager().getSelectedFontSize(detail);
        detail.findViewById(R.id.font_plus).performClick();
        // The stored font size rises by exactly 1, and the title's pixel size is that value in sp:
        // a stored 18 becomes 19, or 38 px at a scaledDensity of 2.
        assertEquals(size + 1, new PreferenceManager().getSelectedFontSize(detail), 0);
        assertEquals((size + 1) * detail.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);

        // With a card already stored, the Tarot entry skips the carousel and opens the detail
        // screen for that same card.
        Host.open(main, R.id.tarot_button);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ToratDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(card, again.getIntExtra(ToratDetailActivity.SELECTED_CARD, -1));
    }

    @Test
    public void aRotatedCarouselKeepsOneCarousel() {
        ActivityController<TarotCarousalActivity> carousel = Robolectric.buildActivity(TarotCarousalActivity.class).setup();
        carousel.recreate();
        // After recreate the fragment manager must hold one fragment, not the restored one plus a
        // newly added one.
        assertEquals(1, carousel.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theDetailScreenClosesAtOnceWithoutACard() {
        // Only create is run, and with no SELECTED_CARD extra the activity must already be
        // finishing by then.
        ToratDetailActivity detail = Robolectric.buildActivity(ToratDetailActivity.class).create().get();
        assertTrue(detail.isFinishing());
    }
}
