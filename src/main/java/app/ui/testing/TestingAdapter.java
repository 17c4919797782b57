/*
 * Lists lesson groups mixed with native ads in one RecyclerView. The items list holds both kinds,
 * and getItemViewType decides for each position whether the row gets the ad layout or the group
 * layout; onCreateViewHolder and onBindViewHolder then follow that choice. Each group row nests a
 * horizontal LetterRowAdapter for its letters and shows a star rating taken from testResults.
 * Clicking the group row, or any of its letters, navigates to the test group screen. Ad rows fill
 * a UnifiedNativeAdView with shortened texts and an icon before the ad itself is attached.
 */
package app.ui.testing;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.GroupWithLetters;
import app.data.TestingResult;
import app.mellelin.writekorean.R;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for ad rows; group rows use 0.
     */
    private static final int NATIVE_AD = 1;
    /**
     * Any element that is not a UnifiedNativeAd is cast to GroupWithLetters when bound, so only
     * those two types may be stored here.
     */
    public List<Object> items;
    /**
     * Read only while a group row is being bound, so new results appear only after the rows are
     * bound again; null or empty leaves every rating at zero.
     */
    public List<TestingResult> testResults;

    public TestingAdapter(Context context) {
        items = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case NATIVE_AD:
                LayoutInflater inflaterAd = LayoutInflater.from(parent.getContext());
                View adItemView = inflaterAd.inflate(R.layout.ad_unified_group, parent, false);
                return new AdViewHolder(adItemView);
            default:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemView = inflater.inflate(R.layout.test_group_viewholder, parent, false);
                return new GroupViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the item, which makes the cast below match the holder
        // RecyclerView created for this type.
        int viewType = this.getItemViewType(position);

        switch (viewType) {
            case NATIVE_AD:
                AdViewHolder adViewHolder = (AdViewHolder)holder;
                UnifiedNativeAd item = (UnifiedNativeAd)items.get(position);
                adViewHolder.bind(item);
                break;
            default:
                GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
                GroupWithLetters group = (GroupWithLetters)items.get(position);
                groupViewHolder.bind(group);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For items [group, ad, group] this returns 0, 1, 0.
        return items.get(position) instanceof UnifiedNativeAd ? NATIVE_AD : 0;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements LetterRowAdapter.GroupSelectionListener {

        public GroupWithLetters group;
        public TextView titleText;
        public RecyclerView letterRecycler;
        public LinearLayoutManager layoutManager;
        public LetterRowAdapter letterAdapter;
        public RatingBar ratingBar;
        public View rootView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tgv_group_title);
            letterRecycler = itemView.findViewById(R.id.tgv_group_row_letters_rv);
            // The nested list's size does not depend on its contents, so letter changes do not
            // re-measure it.
            letterRecycler.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            letterRecycler.setLayoutManager(layoutManager);
            letterAdapter = new LetterRowAdapter(itemView.getContext());
            letterRecycler.setAdapter(letterAdapter);
            // With this holder registered as the nested adapter's listener, a click on any letter
            // opens this same group.
            letterAdapter.listener = this;
            ratingBar = itemView.findViewById(R.id.tgv_rating_bar);
            this.rootView = itemView;
        }

        public void bind(GroupWithLetters group) {

            String groupString;
            if (group != null) {
                Context context = rootView.getContext();
                Resources res = context.getResources();
                // The lesson label is looked up by resource name at run time; with groupId 3 the
                // title becomes the label, a space and 3.
                String lesonStr = res.getString(res.getIdentifier("lesson", "string", rootView.getContext().getPackageName()));
                groupString = lesonStr + " " + (group.group.groupId);
                titleText.setText(groupString);
                // The group's own letter list is handed over by reference, and the nested list is
                // redrawn in full.
                letterAdapter.letters = group.letters;
                letterAdapter.notifyDataSetChanged();
                // Stored for openGroup, which does nothing until a group has been bound.
                this.group = group;

                // Reset first because holders are recycled; without it, a group with no result
                // would show the stars of whichever group used this holder before.
                ratingBar.setRating(0.0F);
                if (testResults != null && testResults.size() > 0) {
                    for (TestingResult result: testResults) {
                        if (result.lessonId == group.group.groupId) {
                            // Scores are scaled by five, so a score of 0.6 gives 3 stars; if
                            // several results share the lesson id, the last one in the list wins.
                            ratingBar.setRating(5.0f * result.score);
                        }
                    }
                }

                itemView.setOnClickListener(new GroupClickListener(this));

            }
        }

        // Opens the test group screen for this holder's lesson
        public final void openGroup() {

            if (group != null) {
                try {
                    HashMap arguments = new HashMap();
                    arguments.put("group_id", group.group.groupId);
                    NavController navController = Navigation.findNavController(itemView);
                    Bundle bundle = new Bundle();
                    // The map always holds group_id at this point, so the fallback of 1 is never
                    // reached and the bundle carries the bound group's id, which
                    // TestGroupFragmentArgs.fromBundle reads back.
                    bundle.putInt("group_id", arguments.containsKey("group_id") ? (Integer) arguments.get("group_id") : 1);
                    navController.navigate(R.id.action_nav_testing_to_test_group, bundle, null);
                } catch (Exception e) {
                    Log.d("go to group letter", new StringBuilder(  "exception ").append(e.getMessage()).toString());
                }
            }
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public UnifiedNativeAdView adView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);

            // Register the view used for each individual asset.
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setIconView(adView.findViewById(R.id.ad_icon));

        }

        public void bind(UnifiedNativeAd item) {

            // A missing advertiser hides the view but keeps its space, so the other assets do not
            // shift.
            if (item.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                String advertiser = item.getAdvertiser();
                // Longer names are cut to 30 characters plus two dots; a 35-character name becomes
                // 32 characters.
                if (advertiser.length() > 30) {
                    advertiser = advertiser.substring(0, 30) + "..";
                }

                ((TextView) adView.getAdvertiserView()).setText(advertiser);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            String headline = item.getHeadline();
            if (headline != null) {
                // Headlines are cut at 80 characters the same way; a null headline leaves the view
                // as it was.
                if (headline.length() > 80) {
                    headline = headline.substring(0, 80) + "..";
                }

                ((TextView) adView.getHeadlineView()).setText(headline);
            }

            String body = item.getBody();
            // Unlike the headline, a missing body hides its view while keeping its space.
            if (body != null) {
                if (body.length() > 80) {
                    body = body.substring(0, 80) + "..";
                }
                ((TextView) adView.getBodyView()).setText(body);
                adView.getBodyView().setVisibility(View.VISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            }

            NativeAd.Image icon = item.getIcon();
            // The icon view stays visible in both cases, and only its opacity differs.
            if (icon == null) {
                adView.getIconView().setAlpha(0.5f);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setAlpha(0.8f);
            }

            // The ad is attached last, after every asset view has been filled and shown or hidden.
            adView.setNativeAd(item);
        }
    }
}
