// Stand-in for Connect SDK's DIALService: keeps the names of the apps registered for DIAL launch.
package com.connectsdk.service;

import java.util.ArrayList;
import java.util.List;

public class DIALService {

    private static final List<String> registeredApps = new ArrayList<String>();

    public static synchronized void registerApp(String appId) {
        if (!registeredApps.contains(appId)) {
            registeredApps.add(appId);
        }
    }
}
