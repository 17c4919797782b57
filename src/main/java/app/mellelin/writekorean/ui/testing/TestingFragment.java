/*
 * Shows the testing groups in a RecyclerView with native ads mixed in. The groups come from a
 * LiveData query on AppDatabase. The ads come either from the activity's observable or, on resume,
 * from the activity's nativeAds list. Each source stores its list and then calls mixAdsIntoGroups,
 * which rebuilds displayList and hands it to the adapter. Test results from UserDatabase reach the
 * adapter separately, and the scroll position is kept on the activity between pause and the next
 * group list.
 */
package app.mellelin.writekorean.ui.testing;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.mellelin.writekorean.data.AppDatabase;
import app.mellelin.writekorean.data.UserDatabase;
import app.data.GroupWithLetters;
import app.ui.testing.TestingAdapter;
import app.ui.testing.TestingViewModel;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TestingFragment extends Fragment {
    public TestingViewModel viewModel;
    public TestingAdapter adapter;

    public RecyclerView groupsView;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Holds GroupWithLetters and UnifiedNativeAd items side by side, hence the Object type; it
     * becomes the adapter's item list.
     */
    public List<Object> displayList;
    public List<GroupWithLetters> groupList;
    public List<UnifiedNativeAd> adList;

    public androidx.lifecycle.Observer<Object> groupsObserver;
    public Observer adObserver;

    /**
     * Copies the groups, then inserts ads at positions 3, 7, 11 and so on, counted in the growing
     * list, so each ad follows three groups. With eight groups, ads land at 3 and 7 and the list
     * ends with ten items; with three or fewer groups no ad is added. Ads restart from the first
     * one when there are fewer ads than slots.
     */
    public final void mixAdsIntoGroups()
    {
        // With no groups yet the adapter is left as it was, so ads that arrive first wait for the
        // groups.
        if(groupList.size() <= 0){
            Log.d("admob", "group list empty");
            return;
        }

        // A fresh copy each call, so ads from an earlier call are not inserted twice.
        displayList = new ArrayList<Object>(groupList);

        if (adList.size() > 0) {
            int i = 0;
            int listSize = displayList.size();
            int adsCount = adList.size();
            int position = 3;

            // The loop stops once the next slot reaches the list's end, so an ad is never appended
            // after the last group: with five groups, one ad goes in at 3, the size becomes 6 and
            // slot 7 ends the loop.
            while (listSize > position)
            {
                UnifiedNativeAd ad = adList.get(i);

                if (listSize > position) {
                    try {
                        displayList.add(position, ad);
                        listSize++;
                        // one ad after every three entries
                        position += 4;
                    }
                    catch (Exception ex) {
                        Log.d("insert ads", "exception " + ex.getMessage());
                    }
                }

                ++i;
                if (i >= adsCount) {
                    // cycle through the ads again
                    i = 0;
                }
            }

            Log.d("admob", "data list new size " + displayList.size());
        }
        else {
            Log.d("group", "ads empty");
        }
        adapter.items = displayList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(TestingViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final MainActivity activity = (MainActivity) getActivity();
        // Empty lists let mixAdsIntoGroups and onResume call size() before any data arrives.
        displayList = new ArrayList<Object>();
        groupList = new ArrayList<GroupWithLetters>();
        adList = new ArrayList<UnifiedNativeAd>();

        View root = inflater.inflate(R.layout.testing_fragment, container, false);

        adapter = new TestingAdapter(getActivity());

        viewModel = new ViewModelProvider(this).get(TestingViewModel.class);

        groupsObserver = new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                List<GroupWithLetters> list = (List<GroupWithLetters>)data;

                TestingFragment.this.groupList = new ArrayList<GroupWithLetters>(list);
                TestingFragment.this.mixAdsIntoGroups();

                // The restore runs after the new items reach the adapter, so there is a position
                // to return to; clearing the state makes it apply only once.
                if (activity.testingListState != null) {
                    TestingFragment.this.layoutManager.onRestoreInstanceState(activity.testingListState);
                    activity.testingListState = null;
                }
            }
        };

        AppDatabase db = AppDatabase.getInstance(viewModel.getApplication());
        // Bound to the view's lifecycle, so this observer ends with the view and the next view
        // adds its own.
        db.letterGroupDao().getAllGroupsWithLetters().observe(getViewLifecycleOwner(), groupsObserver);

        groupsView = (RecyclerView) root.findViewById(R.id.testing_groups_rv);

        // performance improvement
        groupsView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        groupsView.setLayoutManager(layoutManager);
        groupsView.setAdapter(adapter);


        adObserver = new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                Log.d("group fragment", "ads retrieved");

                TestingFragment.this.adList = (List<UnifiedNativeAd>) arg;
                TestingFragment.this.mixAdsIntoGroups();
            }
        };
        // Unlike the LiveData observers this one has no lifecycle, so onDestroyView removes it.
        activity.statusObservable.addObserver(adObserver);

        activity.hideBannerAd();

        UserDatabase.getInstance(viewModel.getApplication()).testingResultDao().getAllResults().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                List results = (List) data;
                Log.d("testing", "testing results");
                adapter.testResults = results;
                adapter.notifyDataSetChanged();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable backArrow = getResources().getDrawable( R.drawable.ic_arrow_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(backArrow);


        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        MainActivity activity = (MainActivity) getActivity();
        // Kept on the activity so it outlives this view and is read by the next view's group
        // observer.
        activity.testingListState = layoutManager.onSaveInstanceState();
    }

    /**
     * Removes the ad observer so the activity stops calling mixAdsIntoGroups after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).statusObservable.deleteObserver(adObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("group fragment", "onresume");

        final MainActivity activity = (MainActivity) getActivity();

        // When the activity already holds ads and this is not the first launch, they are used at
        // once; adList then refers to the activity's own list, not a copy.
        if (activity.nativeAds.size() > 0 && ! activity.isFirstLaunch) {
            this.adList = activity.nativeAds;
            this.mixAdsIntoGroups();
        }

        activity.tabLayout.setVisibility(View.VISIBLE);
        activity.hideBannerAd();
    }
}
