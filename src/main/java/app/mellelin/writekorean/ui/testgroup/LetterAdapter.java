/*
 * Feeds a list of letter entities to a RecyclerView, one row per entity showing only its letter
 * text. The list starts empty, so nothing is shown until setLetters hands over a list. That list
 * is kept by reference, not copied, and its arrival triggers a full redraw of every row.
 */
package app.mellelin.writekorean.ui.testgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.LetterEntity;
import app.mellelin.writekorean.R;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<LetterEntity> letters;

    public LetterAdapter(Context context) {
        letters = new ArrayList<>();
    }

    public void setLetters(List<LetterEntity> letters) {
        // The caller's list becomes the adapter's list, so later changes to it show up only after
        // another notify call.
        this.letters = letters;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.testgroup_letter_viewholder, parent, false);
        return new LetterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder letterHolder = (LetterViewHolder) holder;
        LetterEntity letter = letters.get(position);
        letterHolder.bind(letter);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, which is why onBindViewHolder can cast each holder to
        // LetterViewHolder.
        return 0;
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {

        public TextView letterText;

        public LetterViewHolder(@NonNull View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.testgroup_letter_tv);
        }

        public void bind(LetterEntity letterEntity) {
            // A null entity is skipped, and the text view is left as it was.
            if (letterEntity != null) {
                letterText.setText(letterEntity.letter);
            }
        }
    }
}
