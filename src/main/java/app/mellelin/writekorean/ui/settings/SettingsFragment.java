/*
 * Shows and saves two settings in the host activity's private preferences: whether sound is on,
 * and the guide speed, stored as 1 for default or 2 for fast. Each control is first set from the
 * stored value and only then given its listener, so restoring the screen writes nothing. Each
 * change the user makes is written at once with commit.
 */
package app.mellelin.writekorean.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writekorean.MainActivity;
import app.mellelin.writekorean.R;
import app.ui.settings.SettingsViewModel;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsFragment extends Fragment {
    public RadioGroup guideSpeedGroup;

    public Switch soundSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        new ViewModelProvider(this).get(SettingsViewModel.class);
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        final androidx.fragment.app.FragmentActivity activity = getActivity();
        // getPreferences gives a file private to this activity, so other code must read these keys
        // through the same activity to see them.
        final SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        // Sound is on unless false was saved.
        boolean soundIsEnabled = preferences.getBoolean(
                getString(R.string.saved_sound_key), true);
        soundSwitch = view.findViewById(R.id.settings_sound_switch);
        soundSwitch.setChecked(soundIsEnabled);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(getString(R.string.saved_sound_key), isChecked);
                // commit writes synchronously before returning.
                editor.commit();
            }
        });

        int savedGuideSpeed = preferences.getInt(getString(R.string.saved_guide_speed_key), 1);
        guideSpeedGroup = view.findViewById(R.id.settings_guide_speed_rgrp);
        // Only a stored 1 selects default; any other value, such as 2 or 0, selects fast.
        if (savedGuideSpeed == 1) {
            guideSpeedGroup.check(R.id.settings_guide_speed_default_rbtn);
        } else {
            guideSpeedGroup.check(R.id.settings_guide_speed_fast_rbtn);
        }

        guideSpeedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the fast button, including -1 when the group is cleared, is
                // saved as speed 1.
                int checkedSpeed = 1;
                switch (checkedId) {
                    case R.id.settings_guide_speed_fast_rbtn:
                        checkedSpeed = 2;
                        break;
                    default:
                        break;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(getString(R.string.saved_guide_speed_key), checkedSpeed);
                editor.commit();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // The host must be MainActivity for the banner ad call, or the cast throws.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.hideBannerAd();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("settings fragment", "onresume");
    }
}
