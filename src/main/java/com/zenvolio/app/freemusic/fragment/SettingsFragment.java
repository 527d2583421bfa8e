/*
 * Shows the static settings layout under its title and adds no behaviour of its own.
 */
package com.zenvolio.app.freemusic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvolio.app.freemusic.R;

public class SettingsFragment extends BaseFragment {
    @Override
    public int getTitle() {
        return R.string.title_setting_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root view,
        // because there is no parent to build its layout parameters from.
        return inflater.inflate(R.layout.fragment_setting, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
