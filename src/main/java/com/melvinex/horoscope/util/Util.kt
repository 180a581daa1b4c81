/*
 * Links three forms of the same 22 tarot cards: an index 0–21, an English name string, and
 * drawable and string resource ids; it also shows two kinds of dialog. A typical path runs
 * getRandomNumber to an index, getSelectedCard from that index to a name, and then that name into
 * getImageIdForName and getLocalisedNameForName. The name strings act as keys and must match
 * exactly, case included, across all three when blocks. Both dialog helpers catch any exception
 * and only print its stack trace.
 */
package com.melvinex.horoscope.util

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melvinex.horoscope.R

import java.util.Random

/**
 * Holds no state, so its methods can be called in any order from anywhere.
 */
object Util {

    /**
     * Get tarrot card image id to show on UI
     */
    fun getImageIdForName(name: String): Int {
        // Any name outside the 22 keys gets -1, including the empty string that getSelectedCard
        // returns for an out-of-range index.
        return when (name) {
            "The Moon" -> R.drawable.moon
            "The judgement" -> R.drawable.judgement
            "The Star" -> R.drawable.star
            "The Lovers" -> R.drawable.lovers
            "The Justice" -> R.drawable.justice
            "The Fool" -> R.drawable.fool
            "The Hermit" -> R.drawable.hermit
            "The High Priestess" -> R.drawable.highpristess
            "The Empress" -> R.drawable.empress
            "The Sun" -> R.drawable.sun
            "The Emperor" -> R.drawable.emperor
            "The Death" -> R.drawable.death
            "The Chariot" -> R.drawable.chariot
            "The Magician" -> R.drawable.magician
            "The Devil" -> R.drawable.devil
            "The Wheel of fortune" -> R.drawable.fortune
            "The Tower" -> R.drawable.tower
            "The World" -> R.drawable.world
            "The Hanged man" -> R.drawable.hanged
            "The Temperance" -> R.drawable.temperence
            "The Strength" -> R.drawable.strength
            "The Hierophant" -> R.drawable.the_hierophant
            else -> -1
        }
    }

    /**
     * Get localised name for a given card
     */
    fun getLocalisedNameForName(name: String): Int {
        // Uses the same keys as getImageIdForName, so the English name stays the lookup key while
        // the shown text comes from string resources.
        return when (name) {
            "The Moon" -> R.string.moon
            "The judgement" -> R.string.judgement
            "The Star" -> R.string.star
            "The Lovers" -> R.string.lovers
            "The Justice" -> R.string.justice
            "The Fool" -> R.string.fool
            "The Hermit" -> R.string.hermit
            "The High Priestess" -> R.string.high_priestess
            "The Empress" -> R.string.empress
            "The Sun" -> R.string.sun
            "The Emperor" -> R.string.emperor
            "The Death" -> R.string.death
            "The Chariot" -> R.string.chariot
            "The Magician" -> R.string.magician
            "The Devil" -> R.string.devil
            "The Wheel of fortune" -> R.string.weel_of_fortune
            "The Tower" -> R.string.tower
            "The World" -> R.string.world
            "The Hanged man" -> R.string.hanged_man
            "The Temperance" -> R.string.temperance
            "The Strength" -> R.string.strength
            "The Hierophant" -> R.string.hierophant
            else -> -1
        }
    }

    /**
     * Get random int value from 0 (inclusive) to 22 (exclusive)
     */
    fun getRandomNumber(): Int {
        // The bound 22 equals the number of cases in getSelectedCard, so every result maps to a
        // card; for example, nextInt returning 21 gives "The Hierophant". A new Random is created
        // on each call.
        return Random().nextInt(22)
    }

    /**
     * It display a dialog with ok button
     */
    fun displayMsgDialog(context: Context, title: String, msg: String, clickListener: DialogInterface.OnClickListener) {
        try {
            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setMessage(msg)
            alertDialog.setIcon(R.mipmap.ic_launcher)
            alertDialog.setTitle(title)
            // Back presses and taps outside do not close the dialog; the positive button is the
            // only way out, and it also runs clickListener.
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(android.R.string.ok, clickListener)
            alertDialog.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * It displays custom msg dialog with ok/cancel button
     */
    fun displayCustomMsgDialog(context: Context, title: String, msg: String, clickListener: View.OnClickListener) {
        try {
            val alertDialog = AlertDialog.Builder(context)
            // Inflated without a parent because setView hands the view to the dialog.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null, false)
            val okBUtton = view.findViewById<TextView>(R.id.okButton)
            // The OK button only runs clickListener; this method does not dismiss the dialog on
            // that tap.
            okBUtton.setOnClickListener(clickListener)
            val cancelButton = view.findViewById<TextView>(R.id.cancelButton)
            alertDialog.setView(view)
            alertDialog.setCancelable(false)
            val dialog = alertDialog.create()
            // Set after create() because the cancel handler needs the dialog instance it
            // dismisses.
            cancelButton.setOnClickListener { dialog.dismiss() }
            val titleView = view.findViewById<TextView>(R.id.titleTextView)
            val msgTV = view.findViewById<TextView>(R.id.messageTextView)
            titleView.text = title
            msgTV.text = msg
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Get the card name for a given card id
     */
    fun getSelectedCard(cardId: Int): String {
        // This order decides which card each random index picks; for example, 15 gives "The Wheel
        // of fortune", which then maps to R.drawable.fortune and R.string.weel_of_fortune.
        return when (cardId) {
            0 -> "The Moon"
            1 -> "The judgement"
            2 -> "The Star"
            3 -> "The Lovers"
            4 -> "The Justice"
            5 -> "The Fool"
            6 -> "The Hermit"
            7 -> "The High Priestess"
            8 -> "The Empress"
            9 -> "The Sun"
            10 -> "The Emperor"
            11 -> "The Death"
            12 -> "The Chariot"
            13 -> "The Magician"
            14 -> "The Devil"
            15 -> "The Wheel of fortune"
            16 -> "The Tower"
            17 -> "The World"
            18 -> "The Hanged man"
            19 -> "The Temperance"
            20 -> "The Strength"
            21 -> "The Hierophant"
            else -> ""
        }
    }
}
