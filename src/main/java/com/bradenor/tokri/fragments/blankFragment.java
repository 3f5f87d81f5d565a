/*
 * Shows the subactivity_productlist layout with no logic of its own; onCreateView inflates it
 * without attaching it to the container and keeps the root view in rootView.
 */
package com.bradenor.tokri.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradenor.tokri.R;

public class blankFragment extends Fragment {
    View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subactivity_productlist,container,false);
        return rootView;
    }
}
