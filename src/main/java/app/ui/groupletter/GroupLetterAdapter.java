/*
 * Binds a RecyclerView list that mixes letter rows and native ad rows. getItemViewType picks a
 * view type from the runtime type of each entry, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the holder and hands the entry to that holder's bind. Both holders
 * read the shared items list, which setData replaces as a whole. Letter rows get a click listener
 * that opens the letter screen, and ad rows shorten long texts before handing the ad to the ad
 * view.
 */
package app.ui.groupletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.LetterEntity;
import app.mellelin.writekorean.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixed list: entries of type UnifiedNativeAd use the ad layout, and every other entry is bound as
 * a LetterEntity.
 */
public class GroupLetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Holds the caller's list itself rather than a copy, so callers that change it in place must
     * also trigger a notify call.
     */
    public List<Object> items;

    /**
     * Starts with an empty list, so getItemCount returns 0 until setData is called.
     */
    public GroupLetterAdapter(Context context) {
        items = new ArrayList<>();
    }

    /**
     * items must not be null, because getItemCount calls size on it.
     */
    public void setData(List<Object> items) {
        this.items = items;
        // Rebinds every visible row, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 for UnifiedNativeAd entries and 0 for all others; onCreateViewHolder and
        // onBindViewHolder both rely on these two values.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The default label falls through to case 0, so any unknown view type gets the letter
        // layout.
        switch (viewType) {
            default:
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_letter_viewholder, parent, false);
                viewHolder = new LetterViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unified_groupletter, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Derives the type again from the entry rather than from the holder; both agree because
        // the same entry gives the same type.
        switch (getItemViewType(position)) {
            default:
            case 0:
                // Every entry that is not UnifiedNativeAd is cast to LetterEntity here, so items
                // must hold only these two types or the cast throws.
                LetterViewHolder holder = (LetterViewHolder) viewHolder;
                LetterEntity letter = (LetterEntity)this.items.get(position);
                holder.bind(letter);
                break;
            case 1:
                ((AdViewHolder)viewHolder).bind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflation and reuses them on every bind.
     */
    public class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterTextView;
        public TextView pronounceTextView;

        public LetterViewHolder(View itemView) {
            super(itemView);
            letterTextView = itemView.findViewById(R.id.letter_tv);
            pronounceTextView = itemView.findViewById(R.id.pronounce_tv);
        }

        /**
         * A null letter leaves the views and click listener exactly as the last bind set them.
         */
        public void bind(LetterEntity letter) {
            if (letter != null) {
                this.letterTextView.setText(letter.letter);
                // Wraps the pronunciation in slashes, e.g. "a" shows as "/a/".
                this.pronounceTextView.setText("/"+letter.pronounce+"/");

                // Each bind replaces the listener, so a click always opens the letter bound last.
                this.itemView.setOnClickListener(new LetterClickListener(this, letter));
            }
        }
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView once per inflation, so the ad view
     * knows which child shows which asset.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The ad layout must contain ad_view and the five asset ids registered below.
            adView = itemView.findViewById(R.id.ad_view);

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public void bind(int position) {
            UnifiedNativeAd adItem = (UnifiedNativeAd)items.get(position);
            String headline = adItem.getHeadline();
            if (headline != null) {
                // Text longer than 80 characters keeps its first 80 plus "..", e.g. 100 characters
                // become 82. A null headline leaves the previous text.
                if (headline.length() > 80) {
                    headline = headline.substring(0, 80)+"..";
                }
                ((TextView)adView.getHeadlineView()).setText(headline);
            }
            String body = adItem.getBody();
            if (body != null) {
                if (body.length() > 80) {
                    body = body.substring(0,80)+"..";
                }
                ((TextView)adView.getBodyView()).setText(body);
                adView.getBodyView().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's layout the same size with or without
                // a body.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            }

            if (adItem.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                String advertiser = adItem.getAdvertiser();
                // Advertiser names are capped at 30 characters plus "..".
                if (advertiser.length() > 30) {
                    advertiser = advertiser.substring(0,30)+"..";
                }
                ((TextView) adView.getAdvertiserView()).setText(advertiser);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Runs after the asset views are filled, handing the ad itself to the ad view.
            adView.setNativeAd(adItem);
        }
    }
}
