/*
 * Sends channel up and channel down to the connected TV through its TVControl capability. A tap
 * with no TV, or with a TV that lacks that capability, does nothing.
 */
package com.fenveto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.connectsdk.service.capability.TVControl;

/**
 * The "Channels" page (LG): channel up and channel down on the connected TV.
 */
public class TVFragment extends BaseFragment implements View.OnClickListener {

    public TVFragment() {
    }

    public TVFragment(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateControls gets the layout and the two button ids that onClick handles.
        return inflateControls(inflater, container, R.layout.fragment_tv, R.id.wifi_channel_up, R.id.wifi_channel_down);
    }

    @Override
    public void onClick(View v) {
        if (getTv() == null) {
            return;
        }
        TVControl tvControl = getTv().getCapability(TVControl.class);
        if (tvControl == null) {
            return;
        }
        if (v.getId() == R.id.wifi_channel_up) {
            tvControl.channelUp();
        } else if (v.getId() == R.id.wifi_channel_down) {
            tvControl.channelDown();
        }
    }
}
