/*
 * Makes a click on a letter row act like a click on its group by fetching the row adapter's
 * listener at click time and opening that group.
 */
package app.ui.testing;

import android.view.View;

public class GroupRowClickListener implements View.OnClickListener {

    public final LetterRowAdapter.LetterRowViewHolder holder;

    public GroupRowClickListener(LetterRowAdapter.LetterRowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LetterRowAdapter.GroupSelectionListener listener = holder.getAdapter().listener;
        // With no listener assigned, the click does nothing.
        if (listener != null) {
            ((TestingAdapter.GroupViewHolder) listener).openGroup();
        }
    }
}
