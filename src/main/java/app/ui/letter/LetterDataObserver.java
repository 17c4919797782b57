/*
 * Reacts to each LetterDetail emitted for the letter screen. It stores the detail on the fragment,
 * sets the action bar title and a white back arrow, fills the drawing view and text views, plays
 * the sound and applies the saved guide speed. Null emissions are ignored. It works directly on
 * the fragment's public fields, so the fragment's views and activity must exist when it fires.
 */
package app.ui.letter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.data.LetterDetail;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.ui.letter.LetterFragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

public class LetterDataObserver implements Observer<Object> {
    public final LetterFragment fragment;

    public LetterDataObserver(LetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // Any non-null emission of another type throws ClassCastException here.
        LetterDetail letter = (LetterDetail) o;
        if (letter != null) {
            // Stored first, since every later step reads fragment.letter.
            fragment.letter = letter;

            // Looks up the "hanzi" string by name at runtime; if that resource were absent,
            // getIdentifier returns 0 and getString throws.
            String hanziTitle = fragment.getResources().getString(fragment.getResources().getIdentifier("hanzi", "string", fragment.getActivity().getPackageName()));
            // update items in action bar
            // change title appbar and display un-display home
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setTitle(hanziTitle+" "+fragment.letter.letter.letter);
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // changing drawble color
            Drawable icon = fragment.getResources().getDrawable(R.drawable.ic_arrow_back);
            // SRC_ATOP keeps the arrow's shape and replaces its color with white.
            icon.setColorFilter(fragment.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setHomeAsUpIndicator(icon);

            // update data in layout
            // set data to whitepaper view
            fragment.whitePaper.setData(fragment.letter);

            if (fragment.titleView != null) {
                fragment.titleView.setText(fragment.letter.letter.letter);
            }

            if (fragment.pronounceView != null) {
                fragment.pronounceView.setText("/"+ fragment.letter.letter.pronounce+"/");
            }
            //if translation has value, update to the translationView
            if (fragment.translationView != null && fragment.letter.letter.translation != null) {
                try{
                    Resources res = fragment.getContext().getResources();
                    // translation holds either a string resource name or literal text. With no
                    // matching resource, getIdentifier returns 0 and getString throws
                    // NotFoundException, so the catch shows the raw text, e.g. "hello".
                    int translationId = res.getIdentifier(fragment.letter.letter.translation, "string", fragment.translationView.getContext().getPackageName());
                    String translation = res.getString(translationId);
                    fragment.translationView.setText(translation);
                } catch (Resources.NotFoundException e) {
                    fragment.translationView.setText(fragment.letter.letter.translation);
                }

            } else {
                // Cleared so a translation from an earlier letter does not stay on screen.
                if (fragment.translationView != null) {
                    fragment.translationView.setText("");
                }
            }

            // Runs on every non-null emission.
            LetterFragment.playSound(fragment);

            // get sharepreference for whitepaper setting of guide spped
            SharedPreferences sharedPref = fragment.getActivity().getPreferences(Context.MODE_PRIVATE);
            // getPreferences reads the activity's own preference file, and 1 is used when no speed
            // has been saved.
            int guideSpeed = sharedPref.getInt(fragment.getString(R.string.saved_guide_speed_key), 1);
            fragment.whitePaper.setGuideSpeedSettings(guideSpeed);
        }
    }
}
