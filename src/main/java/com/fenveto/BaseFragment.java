package com.fenveto;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of WiFiRemote. WiFiRemote hands it the connected TV with setTv (null when there is none);
 * its controls are enabled only while a TV is set.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    private ConnectableDevice mTv;
    private final List<View> mControls = new ArrayList<View>();

    public BaseFragment() {
    }

    public BaseFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mControls.clear();
    }

    public ConnectableDevice getTv() {
        return mTv;
    }

    public void setTv(ConnectableDevice tv) {
        mTv = tv;
        if (tv != null) {
            enableButtons();
        } else {
            disableButtons();
        }
    }

    public void enableButtons() {
        for (View v : mControls) {
            v.setEnabled(true);
        }
    }

    public void disableButtons() {
        for (View v : mControls) {
            v.setEnabled(false);
        }
    }

    /** Registers a control of the page's view; it is on only while a TV is set. */
    protected void addControl(View v) {
        mControls.add(v);
        v.setEnabled(mTv != null);
    }

    /** Inflates the page's layout; the views with the given ids become its controls, their clicks going to the page. */
    protected View inflateControls(LayoutInflater inflater, ViewGroup container, int layout, int... ids) {
        View v = inflater.inflate(layout, container, false);
        for (int id : ids) {
            View button = v.findViewById(id);
            button.setOnClickListener((View.OnClickListener) this);
            addControl(button);
        }
        return v;
    }
}
