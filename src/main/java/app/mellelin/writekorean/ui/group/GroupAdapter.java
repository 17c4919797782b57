/*
 * Shows letter groups mixed with native ads in one RecyclerView. getItemViewType gives 1 for a
 * UnifiedNativeAd and 0 for anything else. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item according to the holder class. setData swaps in a whole new list
 * at once, and tapping a group row navigates with that group's id.
 */
package app.mellelin.writekorean.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.data.GroupWithLetters;
import app.data.LetterEntity;
import app.mellelin.writekorean.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the letter groups mixed with native ads; each item is either a UnifiedNativeAd or a
 * GroupWithLetters. A group row opens that group's letters.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Each entry must be a UnifiedNativeAd or a GroupWithLetters. Any other type gets view type 0
   * and fails with a ClassCastException when bound.
   */
  public List<Object> items;

  /**
   * The context is not stored, and the list stays empty until setData is called.
   */
  public GroupAdapter(Context context) {
    items = new ArrayList<>();
  }

  public void setData(List<Object> items) {
    // The caller's list is kept, not copied, so later changes to it appear only after another
    // notify.
    this.items = items;
    // Every row is rebound, because old and new items are not compared.
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Example: the list [ad, group, group] gives view types 1, 0, 0.
    return items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == 1) {
      return new AdViewHolder(inflater.inflate(R.layout.ad_unified_group, parent, false));
    }
    return new GroupViewHolder(inflater.inflate(R.layout.group_viewholder, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The holder class follows from the view type, which follows from the item at this position,
    // so the casts match.
    if (holder instanceof AdViewHolder) {
      ((AdViewHolder) holder).bind((UnifiedNativeAd) items.get(position));
    } else {
      ((GroupViewHolder) holder).bind((GroupWithLetters) items.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView lettersText;

    public GroupViewHolder(@NonNull View itemView) {
      super(itemView);
      nameText = itemView.findViewById(R.id.group_name_tv);
      lettersText = itemView.findViewById(R.id.group_letters_tv);
    }

    public void bind(final GroupWithLetters group) {
      nameText.setText(group.group.groupName);
      StringBuilder letters = new StringBuilder();
      // Example: letters A and B build "A B ", and trim drops the last space. A group with no
      // letters shows an empty text.
      for (LetterEntity letter : group.letters) {
        letters.append(letter.letter).append(' ');
      }
      lettersText.setText(letters.toString().trim());
      // A new listener is set at each bind and captures this row's group, so a recycled view opens
      // the group it shows now.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Bundle args = new Bundle();
          args.putInt("group_id", group.group.groupId);
          Navigation.findNavController(view).navigate(R.id.action_nav_group_to_nav_groupletter, args);
        }
      });
    }
  }

  public class AdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;

    public AdViewHolder(@NonNull View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.ad_view);
      // The headline and body views are registered once here; bind only fills in their text.
      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setBodyView(adView.findViewById(R.id.ad_body));
    }

    public void bind(UnifiedNativeAd adItem) {
      ((TextView) adView.getHeadlineView()).setText(adItem.getHeadline());
      ((TextView) adView.getBodyView()).setText(adItem.getBody());
      // Called after the texts are filled, linking this view to the ad whose content it now shows.
      adView.setNativeAd(adItem);
    }
  }
}
