// Stand-in for Connect SDK's Launcher capability: ask the TV for its apps, launch one by name.
package com.connectsdk.service.capability;

import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

public interface Launcher {

    interface AppListListener {
        void onSuccess(List<String> apps);

        void onError(ServiceCommandError error);
    }

    void getAppList(AppListListener listener);

    void launchApp(String app);
}
