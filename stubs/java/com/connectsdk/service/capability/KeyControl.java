// Stand-in for Connect SDK's KeyControl capability: the TV's navigation keys.
package com.connectsdk.service.capability;

public interface KeyControl {

    void up();

    void down();

    void left();

    void right();

    void ok();

    void back();

    void home();
}
