// Stand-in for Connect SDK's TVControl capability: the TV's channel keys.
package com.connectsdk.service.capability;

public interface TVControl {

    void channelUp();

    void channelDown();
}
