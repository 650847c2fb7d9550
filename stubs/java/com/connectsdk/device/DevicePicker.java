// Stand-in for Connect SDK's DevicePicker: a dialog listing the devices DiscoveryManager offers.
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.connectsdk.discovery.DiscoveryManager;

public class DevicePicker {

    private final Activity activity;
    private AlertDialog pickerDialog;
    private ConnectableDevice pickedDevice;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    /** A dialog listing the devices offered when it is shown; a tap hands the ConnectableDevice to the listener. */
    public AlertDialog getPickerDialog(String title, final AdapterView.OnItemClickListener listener) {
        final ArrayAdapter<ConnectableDevice> adapter = new ArrayAdapter<ConnectableDevice>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getFriendlyName());
                return view;
            }
        };
        pickerDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdapterView<?> list = ((AlertDialog) dialog).getListView();
                        // The listener gets null as the clicked view, unlike a tap on an Android
                        // ListView, which passes the row's view.
                        listener.onItemClick(list, null, which, which);
                    }
                })
                .create();
        pickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                adapter.clear();
                // The list is filled once each time the dialog is shown, so devices found while it
                // is open never appear; Connect SDK's picker updates as discovery finds them.
                adapter.addAll(DiscoveryManager.getInstance().getCompatibleDevices().values());
            }
        });
        return pickerDialog;
    }

    public void pickDevice(ConnectableDevice device) {
        pickedDevice = device;
    }

    /** Closes the device list and drops the picked device's connection. */
    public void cancelPicker() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        if (pickedDevice != null) {
            pickedDevice.disconnect();
            pickedDevice = null;
        }
    }
}
