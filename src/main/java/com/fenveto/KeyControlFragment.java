/*
 * Turns taps on seven remote keys into key commands on the connected TV. onCreateView gives
 * inflateControls the layout and the id list, and onClick maps each of those ids to one KeyControl
 * call.
 */
package com.fenveto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.connectsdk.service.capability.KeyControl;

/**
 * The "Remote" page: up, down, left, right, OK, back and home keys of the connected TV.
 */
public class KeyControlFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are the seven ids that onClick handles; each maps to one KeyControl method below.
     */
    private static final int[] idArray = {R.id.wifi_up, R.id.wifi_down, R.id.wifi_left, R.id.wifi_right,
            R.id.wifi_ok, R.id.wifi_back, R.id.wifi_home};

    /**
     * The empty constructor lets Android re-create the fragment on its own; the other one passes a
     * Context to BaseFragment.
     */
    public KeyControlFragment() {
    }

    public KeyControlFragment(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateControls(inflater, container, R.layout.fragment_key_control, idArray);
    }

    @Override
    public void onClick(View v) {
        // With no TV connected, or a TV that does not offer KeyControl, a tap does nothing.
        if (getTv() == null) {
            return;
        }
        KeyControl keyControl = getTv().getCapability(KeyControl.class);
        if (keyControl == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.wifi_up) {
            keyControl.up();
        } else if (id == R.id.wifi_down) {
            keyControl.down();
        } else if (id == R.id.wifi_left) {
            keyControl.left();
        } else if (id == R.id.wifi_right) {
            keyControl.right();
        } else if (id == R.id.wifi_ok) {
            keyControl.ok();
        } else if (id == R.id.wifi_back) {
            keyControl.back();
        } else if (id == R.id.wifi_home) {
            keyControl.home();
        }
    }
}
