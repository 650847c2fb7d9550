/*
 * Builds the category rows of a list (a white label and a white-tinted icon) and, when a row is
 * clicked, replaces the host activity's main layout with a grid of devices. getView inflates a new
 * row for each position, stores a SharedPreferences handle on the host screen and attaches a click
 * listener keyed on that position. Position 0 shows a three-column grid backed by
 * DeviceListAdapter with 17 device labels. Position 1 shows a two-column grid backed by
 * WiFiDeviceListAdapter with 8 labels. The host's flag, toolbar and preferences are written only
 * when its exact class is one of five screens; other hosts skip those writes but still get the
 * grid.
 */
package Classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveto.MainActivity;
import com.fenveto.MainRemote;
import com.fenveto.R;
import com.fenveto.UniversalRemote;
import com.fenveto.WiFiRemote;

import vallavan.app.cSeries.WiFiSamsungCD;

public class CategoryListAdapter extends BaseAdapter {

    /**
     * Row labels. getCount takes the row count from this array alone, so imageId needs at least as
     * many entries or getView fails on the extra positions.
     */
    String[] names;
    /**
     * Must be an Activity, since the click handler casts it to Activity for views and the device
     * grids' adapters; the exact-class checks below only match the five listed screens.
     */
    Context context;
    /**
     * Drawable resource ids, paired by index with names, so imageId[i] is the icon for names[i].
     */
    int[] imageId;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    /**
     * The arrays are stored by reference, so later changes to them show up in rows built
     * afterwards.
     */
    public CategoryListAdapter(Activity activity, String[] names, int[] imageIds) {

        this.names = names;
        context = activity;
        imageId = imageIds;

        // The inflater comes from the activity itself, so rows inflate with that activity's theme.
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    /**
     * Returns the position itself, not the label, so callers get an Integer index rather than
     * names[position].
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label, so callers get an Integer index rather than
        // names[position].
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position. The click listener also uses the position to choose between
        // the infrared and WiFi branches.
        return position;
    }

    /**
     * Groups a row's label and icon for the length of one getView call. It is never stored as a
     * view tag, so nothing reuses it later.
     */
    public class Holder {
        TextView tv;
        ImageView img;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates and wires up a new row. No previous row
        // is recycled.
        final Holder holder = new Holder();
        // The layout is inflated with a null parent, so the list sets the row's layout params when
        // it adds the row.
        View rowView = inflater.inflate(R.layout.device_selection_list, null);
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.tv.setText(names[position]);
        // Pads the label by 15 pixels on every side.
        holder.tv.setPadding(15, 15, 15, 15);

        holder.tv.setTextColor(Color.parseColor("#ffffff"));

        // SRC_ATOP paints white only where the icon already has opaque pixels, so the icon keeps
        // its shape and transparency but turns white.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // mutate() gives this row its own drawable state, so the tint shows nowhere else.
        Drawable icon = ContextCompat.getDrawable(context,imageId[position]).mutate();
        icon.setColorFilter(colorFilter);
        holder.img.setImageDrawable(icon);

        // Runs on every getView call, so the host's prefs_device_icon is reassigned each time a
        // row is built. Any exception, such as a missing resource, is swallowed and the row is
        // still returned.
        try {
            if (this.context.getClass().equals(MainRemote.class)) {
                ((MainRemote) this.context).prefs_device_icon = this.context.getSharedPreferences(this.context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (this.context.getClass().equals(UniversalRemote.class)) {
                ((UniversalRemote) this.context).prefs_device_icon = this.context.getSharedPreferences(this.context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (this.context.getClass().equals(MainActivity.class)) {
                ((MainActivity) this.context).prefs_device_icon = this.context.getSharedPreferences(this.context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (this.context.getClass().equals(WiFiRemote.class)) {
                ((WiFiRemote) this.context).prefs_device_icon = this.context.getSharedPreferences(this.context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (this.context.getClass().equals(WiFiSamsungCD.class)) {
                ((WiFiSamsungCD) this.context).prefs_device_icon = this.context.getSharedPreferences(this.context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            }

        }
        catch (Exception e)
        {

        }

        // The listener captures the final position, so each row always takes the branch for the
        // index it was built with.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only positions 0 and 1 act. Rows at index 2 or higher fall to the default and do
                // nothing.
                switch(position)
                {
                    case 0: //Infrared
                        // Sets CategoryClicked on the host when its class is one of the five
                        // listed screens. A failure here does not stop the grid from being built.
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).CategoryClicked = true;
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).CategoryClicked = true;
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.PurpleDialog);
                        builder.setTitle(context.getResources().getString(R.string.choose_device));
                        builder.setCancelable(false);
                        GridView gv = new GridView(context);
                        // Three columns for the 17 device entries, which gives six rows with the
                        // last holding two.
                        gv.setNumColumns(3);

                        // Every matched host gets the choose-device toolbar title and 30 pixels of
                        // bottom padding. Only MainActivity also gets 100 pixels of top padding.
                        // An unmatched host keeps the grid's default padding.
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gv.setPadding(0, 0, 0, 30);
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gv.setPadding(0, 0, 0, 30);
                            }
                            else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gv.setPadding(0, 100, 0, 30);
                            }
                            else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gv.setPadding(0, 0, 0, 30);
                            }
                            else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gv.setPadding(0, 0, 0, 30);
                            }
                        }
                        catch (Exception e)
                        {

                        }

                        try
                        {
                            // Only on MainRemote is textView3 hidden. If that view is missing,
                            // findViewById returns null and the exception from setVisibility is
                            // swallowed.
                            if (context.getClass().equals(MainRemote.class)) {
                                TextView tv3 = (TextView) ((Activity) context).findViewById(R.id.textView3);
                                tv3.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }



                        // Order matters here, because DeviceListAdapter pairs these 17 labels by
                        // index with the 17 icons below. Several labels share an icon; for
                        // example, cable box, satellite receiver, AV receiver and video accessory
                        // all use the HDMI input icon.
                        String[] deviceNames = new String[]{
                                context.getResources().getString(R.string.television),
                                context.getResources().getString(R.string.cable_box),
                                context.getResources().getString(R.string.satellite_receiver),
                                context.getResources().getString(R.string.bluray),
                                context.getResources().getString(R.string.dvd),
                                context.getResources().getString(R.string.vcr),
                                context.getResources().getString(R.string.sound_bar),
                                context.getResources().getString(R.string.cd),
                                context.getResources().getString(R.string.audio_amp),
                                context.getResources().getString(R.string.av_receiver),
                                context.getResources().getString(R.string.video_accessory),
                                context.getResources().getString(R.string.game_console),
                                context.getResources().getString(R.string.home_control),
                                context.getResources().getString(R.string.air_conditioner),
                                context.getResources().getString(R.string.sound_card),
                                context.getResources().getString(R.string.laser_disc),
                                context.getResources().getString(R.string.device_combos)
                        };

                        // This cast sits outside any try, so a context that is not an Activity
                        // throws here when the row is clicked.
                        gv.setAdapter(new DeviceListAdapter((Activity) context, deviceNames,
                                new int[]{
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_settings_input_hdmi_black_48dp,
                                        R.drawable.ic_settings_input_hdmi_black_48dp,
                                        R.drawable.ic_movie_black_48dp,
                                        R.drawable.ic_movie_black_48dp,
                                        R.drawable.ic_settings_input_composite_black_48dp,
                                        R.drawable.ic_speaker_black_48dp,
                                        R.drawable.ic_radio_black_48dp,
                                        R.drawable.ic_speaker_black_48dp,
                                        R.drawable.ic_settings_input_hdmi_black_48dp,
                                        R.drawable.ic_settings_input_hdmi_black_48dp,
                                        R.drawable.ic_videogame_asset_black_48dp,
                                        R.drawable.ic_lightbulb_outline_black_48dp,
                                        R.drawable.ic_ac_unit_black_48dp,
                                        R.drawable.ic_speaker_black_48dp,
                                        R.drawable.ic_settings_input_composite_black_48dp,
                                        R.drawable.combo_device_image
                                }
                        ));

                        Animation animation_out = AnimationUtils.loadAnimation(context,R.anim.fade_out_new);
                        animation_out.setStartOffset(0);
                        // The host must contain a RelativeLayout with id mainlayout, because this
                        // step is not guarded. removeAllViews drops whatever it held, and the grid
                        // then becomes its only child.
                        RelativeLayout layout = (RelativeLayout) ((Activity) context).findViewById(R.id.mainlayout);
                        layout.removeAllViews();
                        layout.addView(gv);
                        Animation animation_in = AnimationUtils.loadAnimation(context,R.anim.fade_in_new);
                        animation_in.setStartOffset(0);
                        // Only the fade-in is started, on the newly added grid.
                        gv.startAnimation(animation_in);
                        break;
                    // Mirrors case 0, except that no padding is set per host and the grid is a
                    // centered two-column layout.
                    case 1: //WiFi/IP
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).CategoryClicked = true;
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).CategoryClicked = true;
                            }
                            else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).CategoryClicked = true;
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context,R.style.PurpleDialog);
                        builder2.setTitle(context.getResources().getString(R.string.choose_device));
                        builder2.setCancelable(false);
                        // Sets the choose-device title on the toolbar of the matched host. Any
                        // exception is swallowed.
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            }
                            else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            }
                            else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            }
                            else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        GridView gv2 = new GridView(context);
                        // Two columns for 8 WiFi entries, which gives four full rows.
                        gv2.setNumColumns(2);

                        try
                        {
                            // As in case 0, textView3 is hidden only on MainRemote, and a missing
                            // view is tolerated.
                            if (context.getClass().equals(MainRemote.class)) {
                                TextView tv3 = (TextView) ((Activity) context).findViewById(R.id.textView3);
                                tv3.setVisibility(View.GONE);
                            }
                        }
                        catch (Exception e)
                        {

                        }



                        // The trailing comma after the last element is legal Java and does not add
                        // an entry, so the array holds 8 labels.
                        String[] wifiDeviceNames = new String[]{
                                context.getResources().getString(R.string.android_tv),
                                context.getResources().getString(R.string.chromecast),
                                context.getResources().getString(R.string.fire_tv),
                                context.getResources().getString(R.string.lg_smart_tv),
                                context.getResources().getString(R.string.pc_mouse),
                                context.getResources().getString(R.string.roku_tv),
                                context.getResources().getString(R.string.samsung_smart_tv),
                                context.getResources().getString(R.string.xbox_one),
                        };

                        // 8 icons pair by index with the 8 labels in wifiDeviceNames.
                        gv2.setAdapter(new WiFiDeviceListAdapter((Activity) context, wifiDeviceNames,
                                new int[]{
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_keyboard_black_48dp,
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_tv_black_48dp,
                                        R.drawable.ic_videogame_asset_black_48dp
                                }
                        ));

                        // animation_out, layout and animation_in were declared among case 0's
                        // statements. They share the switch block's scope, so case 1 assigns them
                        // again instead of redeclaring them.
                        animation_out = AnimationUtils.loadAnimation(context,R.anim.fade_out_new);
                        animation_out.setStartOffset(0);
                        layout = (RelativeLayout) ((Activity) context).findViewById(R.id.mainlayout);
                        // Centering the layout's content and giving the grid WRAP_CONTENT size
                        // keeps the narrow two-column grid in the middle instead of stretched
                        // across the screen.
                        layout.setGravity(Gravity.CENTER);
                        gv2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        layout.setGravity(Gravity.CENTER);
                        // Uses 5 pixels of padding on each side, replacing the per-host padding
                        // used in case 0.
                        gv2.setPadding(5, 5, 5, 5);
                        layout.removeAllViews();
                        // Swaps the layout's contents for the WiFi grid in the same way as case 0.
                        layout.addView(gv2);
                        animation_in = AnimationUtils.loadAnimation(context,R.anim.fade_in_new);
                        animation_in.setStartOffset(0);
                        gv2.startAnimation(animation_in);
                        break;
                    // Positions other than 0 and 1 ignore the click.
                    default:
                        break;
                }

            }
        });
        // Returns the new row built on this call, with its listener already attached.
        return rowView;
    }
}
