/*
 * Shows the letters of one group in a two-column grid with native ads mixed in. The group id comes
 * from the navigation arguments and is set on the view model before its group is observed. Each
 * non-null delivery sets the action bar title and a white up arrow, replaces groupLetters, and
 * rebuilds the list. Ads arrive through the activity's statusObservable or, on resume, from the
 * activity's nativeAds. refreshList places at most maxShuffled of them, picked at random, between
 * the letters.
 */
package app.mellelin.writekorean.ui.groupletter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.data.GroupWithLetters;
import app.data.LetterEntity;
import app.ui.groupletter.GroupLetterAdapter;
import app.ui.groupletter.GroupLetterArgs;
import app.ui.groupletter.GroupLetterViewModel;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupLetterFragment extends Fragment {
    public GroupLetterViewModel viewModel;
    public GroupLetterAdapter adapter;
    public List<LetterEntity> groupLetters;
    public List<UnifiedNativeAd> ads;
    public List<Object> items;
    public RecyclerView recyclerView;
    public int groupId;
    public RecyclerView.LayoutManager layoutManager;

    public int spanCount = 2;
    public androidx.lifecycle.Observer<GroupWithLetters> lettersObserver;
    public Observer adObserver;
    /**
     * Cap on the ads placed per refresh; any extra ads in the shuffled copy are left out.
     */
    public int maxShuffled = 1;

    public GroupLetterFragment() {
    }

    /**
     * Rebuilds items from groupLetters and ads and hands them to the adapter. With no letters it
     * returns before touching the adapter.
     */
    public final void refreshList() {
        if (groupLetters.size() <= 0) {
            Log.d("admob", "group list empty");
            return;
        }

        items = new ArrayList<>(groupLetters);

        if (ads.size() > 0) {
            // A copy is shuffled so the shared ads list, which may be the activity's
            // nativeAds, keeps its order. A random ad is picked on each refresh.
            List<UnifiedNativeAd> adsCopy = new ArrayList<>(ads);
            Collections.shuffle(adsCopy);

            List<UnifiedNativeAd> shuffledAds = adsCopy;
           if (adsCopy.size() > maxShuffled) {
                shuffledAds = adsCopy.subList(0, maxShuffled);
            }
            // Ads start at index 1 and step by itemCountAdd, adjusted below to stay odd. For
            // example, with maxShuffled 2, 9 letters and 2 ads, itemCountAdd is 9 / 2 + 1 = 5, so
            // the first ad goes to index 1. The next index is 6, which is even and below 11, so it
            // becomes 7 and the second ad goes there, giving 11 items.
            int itemCountAdd =  groupLetters.size() / shuffledAds.size() + 1;
            int startIndex = 1;
            int letterItemsSize = groupLetters.size();
            int sizeWithAdImages = letterItemsSize + shuffledAds.size();

            for (UnifiedNativeAd adItem: shuffledAds) {
                try {
                    // An index past the current end of the list stops placement.
                    if (items.size() <= startIndex) break;
                    items.add(startIndex, adItem);
                    startIndex += itemCountAdd;
                    // keep ads on an odd position of the two-column grid
                    if (startIndex % 2 == 0) {
                        // Stepping up is used while the index is still inside the final list size.
                        // At or past that size it steps down by one instead, which also makes it
                        // odd.
                        if (startIndex < sizeWithAdImages) {
                            startIndex += 1;
                        } else {
                            startIndex -= 1;
                        }
                    }
                } catch (Exception e) {
                    Log.d("insert ads", "exception " + e.getMessage());
                }
            }
            Log.d("admob", "data list new size " + items.size());
        }
        adapter.setData(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        items = new ArrayList<>();
        groupLetters = new ArrayList<>();
        ads = new ArrayList<>();

        View root = inflater.inflate(R.layout.fragment_groupletter, container, false);

        Bundle args = getArguments();
        // The id is read again on each view creation and copied to the view model before its group
        // LiveData is requested.
        groupId = GroupLetterArgs.fromBundle(args).getGroupId();

        viewModel = new ViewModelProvider(this).get(GroupLetterViewModel.class);
        viewModel.groupId = groupId;

        adapter = new GroupLetterAdapter(getActivity());

        lettersObserver = new androidx.lifecycle.Observer<GroupWithLetters>() {
            @Override
            public void onChanged(GroupWithLetters data) {
                // A null delivery leaves the title, the arrow and the list unchanged.
                if (data != null) {
                    ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(data.group.groupName);
                    ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                    upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                    ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    groupLetters = new ArrayList<>(data.letters);
                    refreshList();
                }
            }
        };

        viewModel.getGroupWithLetters().observe(getViewLifecycleOwner(), lettersObserver);

        recyclerView = root.findViewById(R.id.group_letters_rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        MainActivity activity = (MainActivity)getActivity();
        adObserver = new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                Log.d("group fragment", "ads retrieved");
                // The argument replaces the ads field. refreshList shuffles only a copy, so this
                // list keeps its order.
                ads = (List<UnifiedNativeAd>) arg;
                refreshList();
            }
        };

        activity.statusObservable.addObserver(adObserver);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("group-letter fragment", "onresume");

        MainActivity activity = (MainActivity)getActivity();
        // Reuses the activity's loaded ads when there are any and it is not the first launch. The
        // ads field then refers to the activity's list.
        if (activity.nativeAds.size() > 0 && !activity.isFirstLaunch) {
            ads = activity.nativeAds;
            refreshList();
        }

        // The grid hides the tabs and shows the banner, the reverse of the group list.
        activity.hideTabs();
        activity.showBannerAd();
    }

    @Override
    public void onDestroyView() {
        // Pairs with addObserver in onCreateView, so the old view's observer stops receiving ads.
        super.onDestroyView();
        ((MainActivity)getActivity()).statusObservable.deleteObserver(adObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
