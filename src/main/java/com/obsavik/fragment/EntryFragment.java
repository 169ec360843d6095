/*
 * Guide page whose button hands control back to the hosting activity. The cast requires
 * ExampleGuideActivity as host; any other host throws a ClassCastException on click.
 */
package com.obsavik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavik.R;
import com.obsavik.activity.ExampleGuideActivity;

/**
 * The guide's last page: its 进入 button enters the app through ExampleGuideActivity.entryApp().
 */
public class EntryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry, container, false);
        view.findViewById(R.id.entry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExampleGuideActivity) getActivity()).entryApp();
            }
        });
        return view;
    }
}
