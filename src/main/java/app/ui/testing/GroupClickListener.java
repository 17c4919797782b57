/*
 * Forwards every click to the group holder it was built with, and that holder navigates to its
 * lesson.
 */
package app.ui.testing;

import android.view.View;

public class GroupClickListener implements View.OnClickListener {

    public final TestingAdapter.GroupViewHolder holder;

    public GroupClickListener(TestingAdapter.GroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openGroup();
    }
}
