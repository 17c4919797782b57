/*
 * Lists the letter groups in a vertical RecyclerView with native ads mixed in. Groups arrive from
 * the view model's LiveData. Ads arrive through the activity's statusObservable or, on resume,
 * from the activity's nativeAds list. Each source replaces its own field and calls refreshList,
 * which rebuilds items and hands them to the adapter. A scroll position saved in the activity on
 * pause is applied once, after the next group delivery.
 */
package app.mellelin.writekorean.ui.group;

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
import app.data.GroupWithLetters;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupFragment extends Fragment {
    public GroupViewModel viewModel;
    public GroupAdapter adapter;
    public List<GroupWithLetters> groups;
    public List<UnifiedNativeAd> ads;
    public List<Object> items;
    public RecyclerView groupsRecyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public androidx.lifecycle.Observer<List<GroupWithLetters>> groupsObserver;
    public Observer adObserver;

    public GroupFragment() {
    }

    /**
     * Rebuilds items from the current groups and ads and passes them to the adapter. With no
     * groups it returns early, so the adapter keeps what it showed before, and ads alone never
     * make a list.
     */
    public final void refreshList() {
        if (groups.size() <= 0) {
            Log.d("admob", "group list empty");
            return;
        }

        items = new ArrayList<>(groups);
        if (ads.size() > 0) {
            // spread the ads evenly through the group list
            int itemCountAdd =  groups.size() / ads.size() + 1;
            // The first ad goes at index ads.size(), and each later ad goes itemCountAdd further
            // on, counted in a list that already holds the earlier ads. With 10 groups and 2 ads,
            // itemCountAdd is 10 / 2 + 1 = 6, so the ads land at indexes 2 and 8 of a 12-item
            // list.
            int startIndex = ads.size();

            for (UnifiedNativeAd adItem: ads) {
                try {
                    // Once an index reaches the end of the list, placement stops and the remaining
                    // ads are left out rather than appended.
                    if (items.size() <= startIndex) break;
                    items.add(startIndex, adItem);
                    startIndex += itemCountAdd;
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
        final MainActivity activity = (MainActivity)getActivity();

        items = new ArrayList<>();
        groups = new ArrayList<>();
        ads = new ArrayList<>();

        View root = inflater.inflate(R.layout.fragment_group, container, false);

        adapter = new GroupAdapter(getActivity());

        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupsObserver = new androidx.lifecycle.Observer<List<GroupWithLetters>>() {
            @Override
            public void onChanged(List<GroupWithLetters> data) {
                groups = new ArrayList<>(data);
                refreshList();

                // The saved state is applied after refreshList has given the adapter its data. It
                // is then cleared, so later deliveries keep the current position.
                if (activity.groupListState != null) {
                    layoutManager.onRestoreInstanceState(activity.groupListState);
                    activity.groupListState = null;
                }
            }
        };
        // Observing with the view lifecycle owner ends deliveries when the view is destroyed, even
        // while the fragment itself lives on.
        viewModel.getAllGroups().observe(getViewLifecycleOwner(), groupsObserver);

        groupsRecyclerView = root.findViewById(R.id.groups_rv);
        groupsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());

        groupsRecyclerView.setLayoutManager(layoutManager);
        groupsRecyclerView.setAdapter(adapter);

        adObserver = new Observer() {
            @Override
            public void update(Observable observable, Object arg) {
                Log.d("group fragment", "ads retrieved");
                ads = (List<UnifiedNativeAd>) arg;
                refreshList();
            }
        };

        activity.statusObservable.addObserver(adObserver);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // save navigation state
        MainActivity activity = (MainActivity)getActivity();
        // The scroll position is kept in the activity so it outlives this fragment's view and is
        // reapplied once, on the next group delivery.
        activity.groupListState = layoutManager.onSaveInstanceState();
    }

    @Override
    public void onDestroyView() {
        // Removing the ad observer pairs with addObserver in onCreateView, so a destroyed view
        // stops receiving ad lists.
        super.onDestroyView();
        ((MainActivity)getActivity()).statusObservable.deleteObserver(adObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("group fragment", "onresume");

        MainActivity activity = (MainActivity)getActivity();
        // When returning to this screen after the first launch, the activity's loaded ads are
        // reused. The ads field then refers to the activity's own list.
        if (activity.nativeAds.size() > 0 && !activity.isFirstLaunch) {
            ads = activity.nativeAds;
            refreshList();
        }

        activity.showTabs();
        activity.hideBannerAd();
    }
}
