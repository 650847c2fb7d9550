/*
 * Lists the app names that the connected TV's Launcher reports and launches the tapped one. The
 * list is filled when the view is created and again on every setTv, which BaseFragment also uses
 * to switch the list on or off. A reply that arrives after the TV has changed is dropped by
 * comparing the TV captured at request time with the current one.
 */
package com.fenveto;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

/**
 * The "Apps" page: the apps of the connected TV; a tap launches one.
 */
public class AppsFragment extends BaseFragment {

    ListView lvApps;
    ArrayAdapter<String> appsAdapter;

    /**
     * No-argument form, which the framework needs to recreate the fragment; mContext then comes
     * from onAttach.
     */
    public AppsFragment() {
    }

    public AppsFragment(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lvApps = (ListView) inflater.inflate(R.layout.fragment_apps, container, false);
        // Rows are the platform's one-line text items; the override only recolours each row's
        // text.
        appsAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // white on the dark page background
                row.setTextColor(Color.WHITE);
                return row;
            }
        };
        lvApps.setAdapter(appsAdapter);
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no TV, or a TV without the Launcher capability, a tap does nothing.
                Launcher launcher = getTv() == null ? null : getTv().getCapability(Launcher.class);
                if (launcher != null) {
                    launcher.launchApp(appsAdapter.getItem(position));
                }
            }
        });
        addControl(lvApps);
        loadApps();
        return lvApps;
    }

    @Override
    public void setTv(ConnectableDevice tv) {
        super.setTv(tv);
        loadApps();
    }

    private void loadApps() {
        // setTv can arrive before onCreateView has made the adapter; there is nothing to fill yet,
        // and onCreateView calls this again.
        if (appsAdapter == null) {
            return;
        }
        // Cleared before the request, so a previous TV's apps never stay on screen, even when the
        // new TV has no Launcher.
        appsAdapter.clear();
        final ConnectableDevice tv = getTv();
        Launcher launcher = tv == null ? null : tv.getCapability(Launcher.class);
        if (launcher == null) {
            return;
        }
        launcher.getAppList(new Launcher.AppListListener() {
            @Override
            public void onSuccess(List<String> apps) {
                // tv is the device that was asked; if setTv has since switched TV, this reply is
                // stale and ignored.
                if (getTv() == tv) {
                    appsAdapter.clear();
                    appsAdapter.addAll(apps);
                }
            }

            @Override
            public void onError(ServiceCommandError error) {
                if (getTv() == tv && mContext != null) {
                    Toast.makeText(mContext, R.string.wifi_apps_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
