/*
 * Shows an image on the connected TV and closes it again. The URL field is found in onCreateView
 * and read on each tap. Taps with no TV, with no MediaPlayer capability or with an empty trimmed
 * URL send nothing.
 */
package com.fenveto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.connectsdk.service.capability.MediaPlayer;

/**
 * The "Cast" page: shows the image at the URL entered on the connected TV, and stops it.
 */
public class MediaPlayerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onClick reads it only when the show button is tapped.
     */
    EditText etUrl;

    public MediaPlayerFragment() {
    }

    public MediaPlayerFragment(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateControls(inflater, container, R.layout.fragment_media_player, R.id.wifi_show_image, R.id.wifi_stop_image);
        etUrl = (EditText) v.findViewById(R.id.wifi_image_url);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (getTv() == null) {
            return;
        }
        MediaPlayer mediaPlayer = getTv().getCapability(MediaPlayer.class);
        if (mediaPlayer == null) {
            return;
        }
        if (v.getId() == R.id.wifi_show_image) {
            // Surrounding spaces are trimmed before the empty check, so a field holding only
            // spaces sends nothing.
            String url = etUrl.getText().toString().trim();
            if (!url.isEmpty()) {
                mediaPlayer.displayImage(url);
            }
        } else if (v.getId() == R.id.wifi_stop_image) {
            mediaPlayer.closeMedia();
        }
    }
}
