// Stand-in for Connect SDK's MediaPlayer capability: show an image on the TV by URL, close it.
package com.connectsdk.service.capability;

public interface MediaPlayer {

    String Display_Image = "MediaPlayer.Display.Image";

    void displayImage(String url);

    void closeMedia();
}
