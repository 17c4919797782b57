/*
 * Shows the letters of one group, each item pairing a letter with its pronunciation, and sends any
 * item click to the group that owns the row. The owning group holder creates this adapter, assigns
 * itself as the listener, and later swaps in the letters list directly before calling
 * notifyDataSetChanged. Only one view type exists, so every holder is a LetterRowViewHolder.
 */
package app.ui.testing;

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

public class LetterRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by the enclosing group holder right after construction; while it is null, item
     * clicks are ignored.
     */
    public GroupSelectionListener listener;

    /**
     * Starts empty and is replaced wholesale by the owner, so getItemCount is 0 until a group is
     * bound.
     */
    public List<LetterEntity> letters;

    public LetterRowAdapter(Context context) {
        letters = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.group_row_letter_viewholder, parent, false);

        return new LetterRowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LetterRowViewHolder letterHolder = (LetterRowViewHolder)holder;
        LetterEntity letter = letters.get(position);
        letterHolder.bind(letter);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, onBindViewHolder can cast every holder without checking.
        return 0;
    }

    public class LetterRowViewHolder extends RecyclerView.ViewHolder {

        public TextView letterText;
        public View rootView;
        public TextView pronounceText;

        public LetterRowViewHolder(@NonNull View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.letter_string);
            pronounceText = itemView.findViewById(R.id.pronounce_string);
            // The root view is kept because the whole item is the click target.
            this.rootView = itemView;
        }

        // The adapter that owns this holder, used by its click listener
        public LetterRowAdapter getAdapter() {
            return LetterRowAdapter.this;
        }

        public void bind(LetterEntity letterEntity) {
            if (letterEntity != null) {
                // Left-to-right mark in front of the letter
                String letterString = "\u200E" + letterEntity.letter;
                // The pronunciation is shown as given, with no direction mark added in front.
                String pronounce = letterEntity.pronounce;
                letterText.setText(letterString);
                pronounceText.setText(pronounce);

                // A new listener is attached on each bind. It stores only this holder and looks up
                // the adapter's listener when clicked, so a listener assigned after binding is
                // still used.
                itemView.setOnClickListener(new GroupRowClickListener(this));
            }
        }

    }

    // Implemented by the group holder that opens the group when a letter row is clicked
    public interface GroupSelectionListener {
    }
}
