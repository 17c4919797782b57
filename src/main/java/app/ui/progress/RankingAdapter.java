/*
 * Shows a ranked list of user profiles. Each row's rank is its position plus one, so the list must
 * already be sorted best first. The holder's bind fills the avatar through Picasso, then the name,
 * score, time and rank label.
 */
package app.ui.progress;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserProfile;
import app.mellelin.writekorean.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter {
    /**
     * The adapter has no setter that notifies, so callers that replace or change this list must
     * call a notify method themselves.
     */
    public List<UserProfile> users;

    public RankingAdapter(Context context) {
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses one layout for every row, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_user_viewholder,parent,false);
        return new RankingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankingViewHolder viewHolder = (RankingViewHolder)holder;

        UserProfile user = this.users.get(position);
        // Turns the 0-based position into a 1-based rank, e.g. position 0 shows rank 1.
        int rank = position + 1;
        viewHolder.bind(user, rank);
    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameTextView;
        public TextView starTextView;
        public TextView timeTextView;
        public TextView rankTextView;
        public View rowView;
        public RankingViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.progress_rb_user_avatar_imgv);
            nameTextView = itemView.findViewById(R.id.progress_rb_user_name_tv);
            starTextView = itemView.findViewById(R.id.progress_rb_user_star_tv);
            timeTextView = itemView.findViewById(R.id.progress_rb_user_time_tv);
            rankTextView = itemView.findViewById(R.id.progress_rb_user_rank_tv);
            rowView = itemView;
        }

        public void bind(UserProfile user, int rank) {
            // A field without a value is cleared, so a recycled row keeps nothing of an earlier
            // user.
            if (user.photoUrl != null) {
                // load the avatar, with a placeholder while loading and on error
                RequestCreator request = Picasso.get().load(user.photoUrl);
                // The same icon serves as placeholder and error image.
                request.placeholder(R.drawable.ic_account_circle);
                request.error(R.drawable.ic_account_circle);
                request.into(avatarView, null);
            } else {
                // Cancelling a pending load keeps an earlier user's avatar from arriving later in
                // this recycled view.
                Picasso.get().cancelRequest(avatarView);
                avatarView.setImageResource(R.drawable.ic_account_circle);
            }

            if (user.name != null) {
                nameTextView.setText(user.name);
            } else {
                nameTextView.setText("");
            }
            if (user.totalScore > 0) {
                // Multiplies the score by 5 and shows one decimal out of 100, e.g. 12.5 shows as
                // "62.5/100". The decimal separator follows the default locale.
                starTextView.setText(String.format("%.1f",user.totalScore*5)+"/"+String.valueOf(100));
            } else {
                starTextView.setText("");
            }

            if (user.totalTime > 0) {
                // Splits seconds into minutes and seconds, e.g. 125 gives "02:05". Minutes above
                // 99 print more digits, e.g. 6000 gives "100:00".
                int min = user.totalTime / 60;
                int sec = user.totalTime % 60;
                String timeText = String.format("%02d:%02d", min, sec);
                timeTextView.setText(timeText);
            } else {
                timeTextView.setText("");
            }

            // onBindViewHolder always passes at least 1, so the label is always set from there.
            if (rank > 0) {
                Resources res = rowView.getContext().getResources();
                // Looks up ranking_title by name; if that resource were missing, getString would
                // throw.
                int rankingTitleId = res.getIdentifier("ranking_title", "string", rowView.getContext().getPackageName());
                String rankingTitle = res.getString(rankingTitleId);
                rankTextView.setText(rankingTitle + ": " + String.valueOf(rank));
            }

        }
    }
}
