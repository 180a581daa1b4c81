/*
 * Shows a detail screen for one card. The launching intent supplies an int index, and selectCard
 * turns it into a title string resource, an image drawable and a long text taken from the
 * constants below; onCreate then binds these to the layout's views. Colors and the starting text
 * size come from members inherited from BaseAppCompactActivity. The size can change later through
 * notifyFontSizeChanged, which reuses the two text views saved during onCreate. An ad view is
 * created in onCreate and released in onDestroy, and the toolbar's Up button simply finishes the
 * screen.
 */
package com.melvinex.horoscope;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvinex.horoscope.io.AdManager;
import com.melvinex.horoscope.util.TypefaceSpan;
import com.google.android.gms.ads.AdView;

/**
 * mHeaderColor, mTextColor, mCurrentFontSize and initPlusMinusButton are used here but not
 * declared in this class, so they come from BaseAppCompactActivity. Renaming or retyping them
 * there breaks this class at compile time.
 */
public class ToratDetailActivity extends BaseAppCompactActivity {

    /**
     * Intent extra key under which the caller puts an int card index, and selectCard recognises
     * only 0 through 21. onCreate reads it with getIntExtra, so a missing extra, or a value stored
     * under another type, is read as the default -1 and the screen closes.
     */
    public static final String SELECTED_CARD = "selected_card";
    /**
     * Card texts shown as-is as the body of the detail view, each referenced by exactly one case
     * in selectCard. Adding a card means adding a constant here, a title string and a drawable
     * resource, and a new case index there.
     */
    public static final String MOON_DESC = "Today is not good day for you. You might be a bit apathetic, or confused. You will feel like being apart from others. It is not recommended that you make any type of investment. You should be careful of malicious comments in your workspace. You may feel lethargic and unwilling to leave the house. If you have a partner, try not to become upset you and do not give importance to petty things because you could have a serious problem. This card points to a highly emotional time in love relationships. Things can quickly become heated and/or uncomfortable. Take a break if you need to. Don't make assumptions, and fight fairly, if you're going to fight. Pick your battles and be sure to treat your lover like a friend. Don't be in a hurry to end or to begin a relationship. This is probably not the best time for either course of action.";
    public static final String JUDGEMENT_DESC = "This card announces that there will be a new love in your life, but if you already have someone, this will indicated a renewal of the relationship, with a very good future. Occupationally symbolizes news that you have been waiting to hear for a ling time. On the issue of health, it is a positive card that brings the healing of a ailment. If you're already in a relationship, this can be a make-or-break period. This is a time to get very, very clear about what you want out of life and out of your relationships, and then take steps to make it come about. If you are seeking love a new relationship may come about in the near future, but you may need to take steps to make sure that you aren't leaping to conclusions (positive or negative) about your new love and/or vice versa. Slow and steady wins the race.";
    public static final String STAR_DESC = "Today is a positive day for love. This chat indicates the successful start or continuation of a relationship. If you are a women, this indicates that you have a special charm and charisma. In the work place you will have extra income that you did not except. Your work will be recognised. If you are not currently working, it is a good time to look for employment. You will have good health. But if you have any ailment, it is a good time to recover your well-being. This is an excellent time to meet someone new if you are in the market for a new relationship. If you're ready for love, get out and mingle. A new relationship could happen at any time. If you're already committed, your relationship may move to new, higher, more fulfilling levels.";
    public static final String LOVERS_DESC = "Today is a day marked by the choices and love relationships. Love will be the most important thing during the day and you could make important decisions about your love life. If you have a partner, the day will be full of love and passion. You will feel somewhat tired; maybe taking vitamins will not be such a bad idea. It is a good time for business and if you are a merchant, things will go very well.You will have good luck in gambling. When this card appears, it usually means this time is likely to bring LOVE in capital letters to the centre stage of your life. This is either a new relationship, or a powerful re-bonding of an old one. Either way you will be quite happy about how romance is going and others will likely remark that you are \"glowing.\" This is serious stuff. It could mean, even in a new relationship, where you are meeting each other's families and talking about \"forever.\" Again, share your joy with those around you who need it. Life will feel blissful to you now, which is wonderful.";
    public static final String JUSTICE_DESC = "Today is a day of balance. Te things you accomplish today will help to make your life to settle on a firm base ensure success in the future. This day will not be one to keep changing, but it will be a stable day and one that will flow naturally. If you have a partner it is good time to formalize the relationship and make it more serious. Occupationally, it will be a creative and productive day. Good day for gambling. If you are questioning whether you and your long-term partner are likely to stay together, often when this card appears, the answer is that you are likely to choose to go your separate ways. On the other hand, if you are single, this is a time when commitment may be coming your way very shortly. Stay clear about what you most want from relationships, and you are likely to \"find it\" that much sooner.";
    public static final String FOOL_DESC = "Today is a day in which you will pass through a stage of indecision and may be that you do not care at all about your relationship. You should calm down and not make any decision about it, because you might regret them. Occupationally, you will feel the need of job change and in health, you might have an unpleasant sexual experience; you may want to have a medical examination. The appearance of the Fool in the context of love could mean that you aren't ready for a commitment yet, even though others may be pressing you for one. This is a positive harbinger for your love life; lots of fun seems to be in the offing. Just don't let your desire for fun make you overlook \"the real thing\" (real, true, deep love) should it come your way now.";
    public static final String HERMIT_DESC = "Today is a day in which you want to be alone and dedicate time to yourself, good time to study and reflect. Labour and social issues that are important; it will be better not to deal them today, because you could make a mistake. In case you have a problem, you will have to resolve it alone because no one will be able to help you. You will not feel like seeing anyone. You will have low antibodies and you could have some minor health problems. Not a good day for gambling. It's possible that a romance from your past will be re-kindled. Is that really what you want? It seems that romantic relationships are not currently a priority for you right now. If your head says that you want nothing more than a romantic relationship; look at your behaviour. Does it align with that analysis? In a committed relationship, you might have been moving in different directions for a while now. Make sure to make the time and effort to stay connected in order to keep the spark alive.";
    public static final String HIGH_PRIESTESS_DESC = "Today is a busy but quiet day. You will be very happy with your relationship and it may even become serious. Activities undertaken during the day will be with great dedication. Perhaps you will experience problem at work, but you will resolve them with your intelligence. YourThis can be a magical, mystical time for love. If you date women, you could well be interested in a woman who is distant and unapproachable. Trust your instincts. If you are a woman, you may well find people basically literally throwing themselves at you. Use this power wisely- it's potent! health could suffer if you are stressing. It would be good for you to do some physical exercise. ";
    public static final String EMPRESS_DESC = "Today is a day of great harmony and activity. Occupationally it will be very productive and full of creativity. Generally, the day will be very positive, in case you have any inconvenience, solve it with maturity, calmness and intelligence. As for your love life, there will be good communication with your partner and reciprocity of affection. Very good physical health and luck in gambling. This is a potent time for love, you may find that men and women alike are suddenly finding you far more attractive (both in terms of friendship and romance,) and you will want to be careful with how you use this power, as it's very potent. If you are single, this is a time when love - true love - could very well come your way. Committed relationships often become sweeter, deeper, and truer under this influence.";
    public static final String SUN_DESC = "Today is a positive day full of success. The card indicates happiness in the relationship, where love and  friendship go hand in hand. Occupationally, it predicts the opportune time to conduct outstanding projects in which you will do very well. In health, there will be positive energy that will help you overcome problems of depression and give you strength to carry on in your life. This is a time, if you are in a committed relationship, when both you and your beloved may be in more than usual need of space. This is not a time to be whiny, clingy, or needy. If you're looking for love - it definitely could be on the horizon for you.";
    public static final String EMPEROR_DESC = "Emotionally this card indicates that passion is controlled by the mind, so it will take much effort for you to get carried away by impulses. Despite this, your relationship will be harmonious and stable. In labour matters, you could have problems with your superiors, because you might disturb some activities that have been indicated to you. In the field of health, it is a good time to go to a gynaecologist or urologist, as applicable. You may find yourself falling for someone who is older than you now. This person is likely to be attracted to order, logic, and organization. The attraction may not be mutual from the very beginning, but if you are patient and persistent, it is likely to grow.";
    public static final String DEATH_DESC = "Today is a day of change and renewal. Emotionally, it indicates positive changes in the relationship or the beginning of something new. In matters of work, there will be short term changes that will be positive, do not be alarmed. In health, there are potential problems with your bones that the lack of physical activity may worse them. You may also have insomnia; it would be good for you to do relaxation exercises. If you are clinging to a relationship that you are deeply unhappy in because you don't want to let go of the familiar, or because you hate to be alone, you are doing neither yourself or your partner any favours. Have a frank and honest discussion about the problem(s) you have with the relationship, and if they can't or won't make a change or you can't or won't, then perhaps it's time to let it go. If you can be brave and take the chance of leaving the security of this relationship, you can find one that works much better. But first, you have to face the problem, and try to fix it. Not all relationships are fixable. Don't beat your head against a wall for very long. You'll know when it's \"long enough.\"";
    public static final String CHARIOT_DESC = "Today is a day of accomplishment. You will feel full of energy and all the things you do will turn out great. You may receive calls from people who remember you. Occupationally, it will be a productive day, and you will have high self-confidence and the willingness to work. You will have good luck in gambling. Generally, it will be a day of much activity and you will feel like doing everything, working, studying, going out, going out to eat, travelling and planning for a vacation. In terms of love, it's possible that you are tempted to go too far too fast and/or that someone is pressuring you that way. Either way, communicate as best you can about your boundaries and preferences and be honest with yourself about the possibilities. If you aren't interested in a relationship with someone who clearly wants one with you then the kindest thing you can possibly do is to let them know that you just aren't interested. The short term angst this may cause will benefit everyone in the long run.";
    public static final String MAGICIAN_DESC = "Today is a day of much activity; you will have the ability to realize some things you had not caught before you will have much courage and confidence in yourself that you will be able to do everything that you set your mind to. It is possible that you will have new ideas come to you that will be easy for you to develop. Generally, you will be full of life and energy to do your job and to be with your family. On the subject of love, things will turn out like you want them to. It will be a good day for business. If you are in the market for a new romance, this is a time when you are likely to meet someone new. If you're in a long-term relationship, the relationship will very likely seem to rise to new, deeper levels of commitment and enjoyment. This is an excellent time to \"get out and meet people.\"";
    public static final String DEVIL_DESC = "Even if you have trouble accepting it, today is a very unpleasant day. You could be involved in fights, so it will be better to keep quiet and to avoid problems with others. Your health will be good, just be careful of excesses. If you have a partner, it will be a day great passion. You will feel ambition in many ways. If you're in a long-term romantic relationship, one or both parties may have gotten to the point where they feel as though they are trapped in the situation. If you're getting signals that this is the case, try to talk about it, if you want to save the relationship. This card also sometimes appears when there is really nothing to be done but to end an unhappy relationship. We always have choices. Take steps to keep the magic alive. If you're seeking love, this may be a signal that you're reaching the point of desperation, an attitude which definitely drives off would-be lovers. If that's the case, consider taking a short time out from relationship-seeking and get to know yourself better. Return to your search when it's feeling less urgent.";
    public static final String WEEL_OF_FORTUNE_DESC = "Today is day in which there will be lot of uncertainty. In love you may or may not have positive changes in your relationship. If you do not have a job you could have an opportunity of employment where you would acquire very good income, it would be good for you to not let it pass by. Today is a good time for a check-up and to do some exercise. Luck in gambling is uncertain. It's possible that a relationship needs to be re-negotiated or is possibly no longer going to suit your needs. This does not mean that, if you are in a committed relationship, that it is doomed, but only that you will need to take action to make sure that it makes it. Talk about how you are feeling, that's your best hope. If you're looking for a relationship, first get very, very clear on exactly \"who\" you are looking for, then get out and mingle - whether that's on-line or by allowing friends to introduce you to someone that might \"fit the bill.\" ";
    public static final String TOWER_DESC = "This card indicates that your romantic relationship may be threatened for various reasons and have to try very hard to make it through. In your work you must act carefully, since a mistake could cost you your job. If not are not currently employed, it is better not to look for a job today. About your health; you should take of possible falls that could cause sprains, take it slow and take your time to do your activities. This can be (but is not necessarily) an indicator of a relationship that is about to end. If you are in a relationship that you absolutely, positively, don't want to see end, this is an important time for damage control and for clear communications. Find out how your partner is feeling/doing. Don't make assumptions. Find out for sure.";
    public static final String WORLD_DESC = "Today is a wonderful day, during which generally speaking, everything will be perfect, people will smile and things are going well. Days like today are not many, take advantage. You will have success in the workplace. You may receive calls from people just to say hello and that will make you feel liked. You will feel beautiful and if you have a partner, you will have a very pleasant day, if not you might meet someone interesting. It is a good day to get out of the house. If you travel during this time period, and if you are \"in the market\" for a relationship, you may well meet someone while you are away. Conversely, if you have been in a long-term committed relationship for some time, you are likely to find it rising to \"new and better heights.\" Things in the love department should be quite interesting, in a good way. Don't be afraid to mingle or talk to strangers.";
    public static final String HANGED_MAN_DESC = "Today is a day of analysing before making a decision about your love life; you should analyse the pros and cons. It is possible that lovers from your past will return. Ti your work environment, you could go through a very stressful situation, so you should keep calm and at the end of the day massage would do you well. You could suffer health problems, mainly respiratory, so take precautions but do not exaggerate and do not forgot to avoid intense emotions. Again, the theme can be one of letting go. \"Letting go\" of an unattainable lover, for example, will bring about the possibility that someone that you can be with will \"be there\" for you. But that is only one example. You may need to \"let go\" of a vision of a particular kind of relationship as being \"the only way that you can be happy.\" If you're in a long-term relationship, it too may well be at a crossroads. If you think the relationship is fabulous, be sure and find out \"where your partner is\" with the state of affairs.";
    public static final String TEMPERANCE_DESC = "Today will usually be very calm and balanced. Occupationally you feel satisfied with your achievements. You feel a need to do things for the rest and spend time with your family. Ideally taken up these outstanding issues you have with your partner. You will have good physical and mental health, as long as you do not experience strong experience strong emotions. Good day to play the lottery. Often, before you can really have peace and wisdom in your relationships, you need to have peace within yourself. Look at what you feel guilty about, mistakes that you feel you've made in your past. Then forgive yourself, and let them go. It's the only way you can truly make progress.";
    public static final String STRENGHT_DESC = "Today is generally positive in which you will have strength and charm. Regarding your love life, you will have nice moments. You will have good health, although it would be good for you to do some exercise. In the workplace you could be faced with problems and to solve them, you will need some advice from people with experience. Good opportunities for business. Love should be going very well - if you're committed, this is very likely to be a strong relationship that is mutually supportive and beneficial. If you're looking for someone, this is a much better-than-average time to meet people. You should be in a self-confident phase, so get out and mingle. You might be very pleasantly surprised by how things work out.";
    /**
     * Unlike the other texts, this one is built by concatenation and contains newline escapes. It
     * therefore shows as separate paragraphs in the TextView and ends with a trailing line break.
     */
    public static final String HIROPHANT_DESC = "There is a part of you that harbors a deep understanding of how things work.\n"
            + "The Hierophant card implies someone who has exceptional knowledge. Every community includes one or two people who have achieved a measure of Wisdom. This card points to you as someone with inner knowledge above and beyond schooling, who may even be able to contact the spirit world on behalf of others. In ancient times shamans were healers and astrologers, as well as specialists in the alchemy of metallurgy and medicine. Nowadays the Hierophant represents those who have specialized knowledge in any chosen field. She or he speaks wisely from true and direct experience, and serves in a leadership role.\n";

    /**
     * Card-specific state filled by selectCard and read once in onCreate. These fields keep their
     * Java defaults, null and 0, if the index matches no case.
     */
    private String mToratDesc;
    private int mToratTitleId;
    private int mToratImageId;
    /**
     * Installed as the support action bar, which is what lets getSupportActionBar return a bar for
     * the header color and the Up button setup.
     */
    private Toolbar mToolbar;

    /**
     * Kept as fields rather than locals because notifyFontSizeChanged must resize them after
     * onCreate has returned.
     */
    TextView descTextView;
    TextView titleTextView;
    /**
     * Owned by this activity from onCreate until onDestroy, which destroys it and clears the
     * field.
     */
    private AdView mAdView;

    /**
     * Builds the screen in a fixed order: layout and toolbar first, then the card lookup, then
     * view binding, then ads, title styling and the size control. The order matters because
     * selectCard fills the three card fields that the binding step reads, and getSupportActionBar
     * only returns the toolbar after setSupportActionBar has run.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids looked up below all come from this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.torat_detail_layout);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // -1 serves as the "no usable card" marker because it is the default passed to getIntExtra
        // and is not one of the indices selectCard handles.
        final int selectedCardType = getIntent().getIntExtra(SELECTED_CARD, -1);
        // finish only schedules the activity to close and does not stop this method. The return is
        // what keeps the rest of onCreate from binding views with no card selected. On this path
        // mAdView stays null, which onDestroy allows for.
        if (selectedCardType == -1) {
            finish();
            return;
        }
        // Must come before the binding below. For example, index 15 sets the title to
        // R.string.weel_of_fortune, the body to WEEL_OF_FORTUNE_DESC and the image to
        // R.drawable.fortune; those are the values the next lines put on screen.
        selectCard(selectedCardType);
        // The action bar background takes whatever value the inherited mHeaderColor holds at this
        // point; a ColorDrawable fills the bar with that single color.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(mHeaderColor));
        // The image, title and body views are each filled from one of the three fields set by
        // selectCard.
        final ImageView torimage = findViewById(R.id.torat_detail_imageview);
        torimage.setImageResource(mToratImageId);
        titleTextView = findViewById(R.id.torat_title_textview);
        // setText(int) treats mToratTitleId as a string resource id and looks it up. The body, by
        // contrast, is set from a String constant.
        titleTextView.setText(mToratTitleId);
        titleTextView.setTextColor(mTextColor);
        descTextView = findViewById(R.id.torat_detail_textview);
        // The body and title share the inherited text color, so both follow whatever color scheme
        // the base class provides.
        descTextView.setText(mToratDesc);
        descTextView.setTextColor(mTextColor);

        // Both views start at the same inherited size. TextView.setTextSize(float) reads the value
        // in scaled pixels, so the result also follows the system font scale.
        descTextView.setTextSize(mCurrentFontSize);
        titleTextView.setTextSize(mCurrentFontSize);


        // The header view only gets the text color here; this method never sets its text.
        final TextView torHeaderTextView = findViewById(R.id.torat_header_textview);
        torHeaderTextView.setTextColor(mTextColor);
        // Gives the window a black background behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // The ad is placed in the adview_layout container, and the returned AdView is kept so
        // onDestroy can release it.
        mAdView = AdManager.initAdMobAd(this, findViewById(R.id.adview_layout));

        // The activity title is turned into a SpannableString by the project's
        // TypefaceSpan.getText. A ForegroundColorSpan with mTextColor then covers indices 0 to the
        // title length, with no flags, so the whole title shows in the text color once setTitle
        // passes it to the action bar.
        final SpannableString s = TypefaceSpan.getText(this, getTitle().toString());
        s.setSpan(new ForegroundColorSpan(mTextColor), 0, getTitle().length(), 0);
        setTitle(s);
        // Shows the Up arrow; its clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called last, after descTextView and titleTextView have been assigned, so
        // notifyFontSizeChanged can use them from this point on.
        initPlusMinusButton(findViewById(R.id.adjust));
    }

    /**
     * Applies a new size to the title and body together so they stay equal; the header view keeps
     * its color-only styling and is not resized. It reads the two text view fields, which are set
     * only in onCreate, so it relies on being called after that method has bound the views.
     */
    @Override
    public void notifyFontSizeChanged(float fontSize) {
        descTextView.setTextSize(fontSize);
        titleTextView.setTextSize(fontSize);
    }

    /**
     * Only delegates to the superclass, as onResume below does.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the ad after the superclass teardown. The null check covers the early-finish path
     * in onCreate, where mAdView was never assigned. Clearing the field afterwards means a second
     * pass would not destroy it twice, and the activity no longer holds the view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Maps a card index to the three card fields, and every case sets all three together. Indices
     * outside 0 to 21 match no case, and with no default branch the fields keep whatever they
     * already held, which on the first call is null and 0.
     */
    private void selectCard(int selectedCardIndex) {
        switch (selectedCardIndex) {
            // The case order defines each card's index: 0 is the moon text and 21 the hierophant
            // text. Any screen that launches this one must send indices in the same order.
            case 0:
                mToratTitleId = R.string.moon;
                mToratDesc = MOON_DESC;
                mToratImageId = R.drawable.moon;
                break;

            case 1:
                mToratTitleId = R.string.judgement;
                mToratDesc = JUDGEMENT_DESC;
                mToratImageId = R.drawable.judgement;
                break;

            case 2:
                mToratTitleId = R.string.star;
                mToratDesc = STAR_DESC;
                mToratImageId = R.drawable.star;
                break;

            case 3:
                mToratTitleId = R.string.lovers;
                mToratDesc = LOVERS_DESC;
                mToratImageId = R.drawable.lovers;
                break;

            case 4:
                mToratTitleId = R.string.justice;
                mToratDesc = JUSTICE_DESC;
                mToratImageId = R.drawable.justice;
                break;

            case 5:
                mToratTitleId = R.string.fool;
                mToratDesc = FOOL_DESC;
                mToratImageId = R.drawable.fool;
                break;

            case 6:
                mToratTitleId = R.string.hermit;
                mToratDesc = HERMIT_DESC;
                mToratImageId = R.drawable.hermit;
                break;

            // Resource names do not always match the card name. This case uses
            // R.drawable.highpristess, and others below use fortune, hanged, temperence and
            // the_hierophant, so check the drawable names when adding or renaming cards.
            case 7:
                mToratTitleId = R.string.high_priestess;
                mToratDesc = HIGH_PRIESTESS_DESC;
                mToratImageId = R.drawable.highpristess;
                break;

            case 8:
                mToratTitleId = R.string.empress;
                mToratDesc = EMPRESS_DESC;
                mToratImageId = R.drawable.empress;
                break;

            case 9:
                mToratTitleId = R.string.sun;
                mToratDesc = SUN_DESC;
                mToratImageId = R.drawable.sun;
                break;

            case 10:
                mToratTitleId = R.string.emperor;
                mToratDesc = EMPEROR_DESC;
                mToratImageId = R.drawable.emperor;
                break;

            case 11:
                mToratTitleId = R.string.death;
                mToratDesc = DEATH_DESC;
                mToratImageId = R.drawable.death;
                break;

            case 12:
                mToratTitleId = R.string.chariot;
                mToratDesc = CHARIOT_DESC;
                mToratImageId = R.drawable.chariot;
                break;

            case 13:
                mToratTitleId = R.string.magician;
                mToratDesc = MAGICIAN_DESC;
                mToratImageId = R.drawable.magician;
                break;

            case 14:
                mToratTitleId = R.string.devil;
                mToratDesc = DEVIL_DESC;
                mToratImageId = R.drawable.devil;
                break;

            // The drawable here is named fortune, while the title resource and text constant use
            // the weel_of_fortune spelling. These three must be changed together when renaming.
            case 15:
                mToratTitleId = R.string.weel_of_fortune;
                mToratDesc = WEEL_OF_FORTUNE_DESC;
                mToratImageId = R.drawable.fortune;
                break;

            case 16:
                mToratTitleId = R.string.tower;
                mToratDesc = TOWER_DESC;
                mToratImageId = R.drawable.tower;
                break;

            case 17:
                mToratTitleId = R.string.world;
                mToratDesc = WORLD_DESC;
                mToratImageId = R.drawable.world;
                break;

            case 18:
                mToratTitleId = R.string.hanged_man;
                mToratDesc = HANGED_MAN_DESC;
                mToratImageId = R.drawable.hanged;
                break;

            case 19:
                mToratTitleId = R.string.temperance;
                mToratDesc = TEMPERANCE_DESC;
                mToratImageId = R.drawable.temperence;
                break;

            case 20:
                mToratTitleId = R.string.strength;
                mToratDesc = STRENGHT_DESC;
                mToratImageId = R.drawable.strength;
                break;

            // Last index handled. The range 0 to 21 must match whatever indices callers send under
            // SELECTED_CARD.
            case 21:
                mToratTitleId = R.string.hierophant;
                mToratDesc = HIROPHANT_DESC;
                mToratImageId = R.drawable.the_hierophant;
                break;
        }

    }


    /**
     * No menu is inflated here; the result is whatever the superclass returns.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Handles only the Up arrow and passes every other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // finish closes this screen and returns to whatever activity is below it in the back
            // stack, rather than navigating to a declared parent. Returning true marks the event
            // as consumed.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
