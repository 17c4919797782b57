/*
 * When a letter row is clicked, opens the letter screen with that letter's id passed as letter_id
 * in a Bundle. Any exception during lookup or navigation is only logged, and the click then does
 * nothing.
 */
package app.ui.groupletter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.data.LetterEntity;
import app.mellelin.writekorean.R;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.HashMap;

public class LetterClickListener implements View.OnClickListener {
    public final GroupLetterAdapter.LetterViewHolder holder;
    public final LetterEntity letter;
    public LetterClickListener(GroupLetterAdapter.LetterViewHolder holder, LetterEntity letter) {
        this.holder = holder;
        this.letter = letter;
    }
    @Override
    public void onClick(View view) {
        try {
            HashMap argsMap = new HashMap();
            argsMap.put("letter_id",letter.letterId);
            // use navigate component
            NavController navController = Navigation.findNavController(holder.itemView);
            final Bundle args = new Bundle();
            args.putInt("letter_id",  argsMap.containsKey("letter_id") ? (int)argsMap.get("letter_id") : 1);

            // The action must exist from the current destination; otherwise navigate throws and
            // the catch below logs it.
            navController.navigate(R.id.action_nav_groupletter_to_nav_letter, args, null);
        } catch (Exception ex) {
            Log.d("go to letter", "exception "+ex.getMessage());
        }

    }
}
