/*
 * Fills a list with one row per name, each row showing white text and a white-tinted icon, and
 * turns a tap on a row into a device choice. As each row is built, the hosting activity's
 * prefs_device_icon field is pointed at the shared preferences file named by
 * R.string.remote_icons, but only when the activity's exact class is one of five known screens. A
 * tap then writes a key for the chosen type into that file through the same field, starts the next
 * screen and finishes the current one. A row can only be tapped after getView has built it, so
 * that assignment always happens before the write. Most positions open WiFiRemote with a TABLENAME
 * extra, position 4 opens MainActivity, and position 6 first asks for confirmation in a dialog.
 */
package Classes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveto.MainActivity;
import com.fenveto.MainRemote;
import com.fenveto.R;
import com.fenveto.UniversalRemote;
import com.fenveto.WiFiRemote;

import vallavan.app.cSeries.WiFiSamsungCD;

/**
 * List adapter for choosing a WiFi device type. Row position decides the action on tap, so the
 * order of names and imageIds must match the fixed cases 0 to 7 in the click handler:
 * Android TV, Chromecast, Fire TV, LG Smart TV, PC, Roku, Samsung Smart TV and Xbox One.
 */
public class WiFiDeviceListAdapter extends BaseAdapter {

    /**
     * Labels shown one per row. Its length is the row count reported by getCount, so it also
     * bounds the positions the click handler can receive.
     */
    String[] names;
    /**
     * The hosting activity. It inflates rows, loads drawables, starts the next screen and finishes
     * itself, and it is cast to its concrete class when that class is one of the five screens
     * checked below.
     */
    Activity context;
    /**
     * Drawable resource ids, read at the same position as names.
     */
    int[] imageId;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    /**
     * names and imageIds are indexed by the same position; imageIds needs at least as
     * many entries as names, or getView throws for the extra rows.
     */
    public WiFiDeviceListAdapter(Activity activity, String[] names, int[] imageIds) {
        this.names = names;
        context = activity;
        imageId = imageIds;
        // The inflater is fetched once from the activity and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // Valid positions run from 0 to names.length - 1. An empty array shows no rows. With more
        // than eight names, row 8 and above fall to the default branch and do nothing when tapped.
        return names.length;
    }

    public Object getItem(int position) {
        // Returns the position itself, autoboxed to an Integer, so getItem(3) gives back 3 rather
        // than a data object.
        return position;
    }

    public long getItemId(int position) {
        // The id equals the position, so an id names the same entry only while the array order
        // stays fixed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // Each call builds a new row from device_selection_list, so the holder and the listener
        // below belong to this row alone.
        rowView = inflater.inflate(R.layout.device_selection_list, null);
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

        // Both names[position] and imageId[position] must exist for this row, or an
        // ArrayIndexOutOfBoundsException is thrown.
        holder.tv.setText(names[position]);
        // "#ffffff" parses to opaque white. The same color is used for the label and for the icon
        // tint.
        holder.tv.setTextColor(Color.parseColor("#ffffff"));
        // SRC_ATOP keeps the icon's own alpha and paints its visible pixels in the filter color,
        // so a colored icon shows as a white shape on the row.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        // mutate() gives this row its own drawable state, so the filter tints no other user of
        // that icon.
        Drawable icon = ContextCompat.getDrawable(context, imageId[position]).mutate();
        icon.setColorFilter(colorFilter);
        holder.img.setImageDrawable(icon);
        try {
            // getClass().equals needs an exact class match. A subclass of one of these activities
            // matches no branch, and its field is left unchanged. Any exception here is caught and
            // dropped, so building the row never fails at this step.
            if (context.getClass().equals(MainRemote.class)) {
                ((MainRemote) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(UniversalRemote.class)) {
                ((UniversalRemote) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(MainActivity.class)) {
                ((MainActivity) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(WiFiRemote.class)) {
                ((WiFiRemote) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                ((WiFiSamsungCD) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
        }
        // The listener keeps the final position from this call, and the switch below dispatches on
        // that index when the row is tapped.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case has the same shape: store a key for the choice, then navigate. The one
                // exception is case 6, which waits for the user to confirm in a dialog.
                switch (position) {
                    case 0: {
                        try {
                            // If prefs_device_icon is still null on the matched activity, edit()
                            // throws. The catch swallows that exception, and the navigation below
                            // still runs, so the screen changes without saving the choice. apply()
                            // updates the in-memory preferences at once and writes to disk in the
                            // background.
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("Android_TV", "Android_TV").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("Android_TV", "Android_TV").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("Android_TV", "Android_TV").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("Android_TV", "Android_TV").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Android_TV", "Android_TV").apply();
                            }
                        } catch (Exception e) {
                        }
                        // An explicit intent aimed at WiFiRemote. The only data the new screen
                        // gets from this adapter is the TABLENAME extra.
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        // The literal contains no space, so replace leaves it unchanged, and
                        // TABLENAME is exactly the string stored above as both key and value.
                        intent.putExtra("TABLENAME", "Android_TV".replace(" ", "_"));
                        // startActivity comes before finish, so the next screen is already
                        // launched when this one is removed. Pressing back from the new screen
                        // therefore does not return to this list.
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    case 1: {
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("Chromecast", "Chromecast").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("Chromecast", "Chromecast").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("Chromecast", "Chromecast").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("Chromecast", "Chromecast").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Chromecast", "Chromecast").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        // The literal has no space, so the extra again equals the key just
                        // written.
                        intent.putExtra("TABLENAME", "Chromecast".replace(" ", "_"));
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    case 2: {
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("Fire_TV", "Fire_TV").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("Fire_TV", "Fire_TV").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("Fire_TV", "Fire_TV").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("Fire_TV", "Fire_TV").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Fire_TV", "Fire_TV").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        // As in case 0, replace changes nothing here, and the extra equals the
                        // stored key.
                        intent.putExtra("TABLENAME", "Fire_TV".replace(" ", "_"));
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    case 3: {
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("LG_Smart_TV", "LG_Smart_TV").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("LG_Smart_TV", "LG_Smart_TV").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("LG_Smart_TV", "LG_Smart_TV").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("LG_Smart_TV", "LG_Smart_TV").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("LG_Smart_TV", "LG_Smart_TV").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        // The underscores are already in the literal, so replace is a no-op. A
                        // literal with spaces would have each space turned into an underscore
                        // here.
                        intent.putExtra("TABLENAME", "LG_Smart_TV".replace(" ", "_"));
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    case 4: {
                        try {
                            // Here the key "PC_Mouse" differs from its value "PC". In the other
                            // direct cases the key and value are the same string.
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("PC_Mouse", "PC").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("PC_Mouse", "PC").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("PC_Mouse", "PC").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("PC_Mouse", "PC").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("PC_Mouse", "PC").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        // This choice opens MainActivity with no TABLENAME extra, unlike every
                        // other case that opens WiFiRemote.
                        intent.setClass(context, MainActivity.class);
                        context.startActivity(intent);
                        // As in the other cases, the current screen finishes right after launching
                        // the next one.
                        context.finish();
                        break;
                    }
                    case 5: {
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("Roku", "Roku").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("Roku", "Roku").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("Roku", "Roku").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("Roku", "Roku").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Roku", "Roku").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        // No space in the literal, so the extra equals the stored key.
                        intent.putExtra("TABLENAME", "Roku".replace(" ", "_"));
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    case 6: {
                        // The dialog is built on the hosting activity. Nothing is stored or
                        // launched until the user presses Continue.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("C, D, and E SERIES ONLY!");
                        builder.setMessage("Only C, D and E series Samsung Smart TVs are currently supported. Of course you should try the app to see if it works for your TV but it is only confirmed to be working on C, D, and E series TVs. These are older models built from 2011 to 2014. Brand new Samsung TVs are not supported. To find out which series TV you have go into the menu on your TV and go to the support tab. Then select Contact Samsung. From there you will see a screen that shows the Model Code of your TV. For my TV the 5th character in the Model Code is the series of the TV (It should be a letter). ");
                        // Because the dialog is cancelable, pressing back or touching outside it
                        // has the same effect as Cancel: no preference is written and the list
                        // stays on screen.
                        builder.setCancelable(true);
                        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog is closed first, before the preference write and
                                // before the activity is finished below.
                                dialog.cancel();
                                try {
                                    // In this branch the key keeps its spaces while the value uses
                                    // underscores. In the other cases the key and value match or
                                    // both use underscores.
                                    if (context.getClass().equals(MainRemote.class)) {
                                        ((MainRemote) context).prefs_device_icon.edit().putString("Samsung Smart TV", "Samsung_Smart_TV").apply();
                                    } else if (context.getClass().equals(UniversalRemote.class)) {
                                        ((UniversalRemote) context).prefs_device_icon.edit().putString("Samsung Smart TV", "Samsung_Smart_TV").apply();
                                    } else if (context.getClass().equals(MainActivity.class)) {
                                        ((MainActivity) context).prefs_device_icon.edit().putString("Samsung Smart TV", "Samsung_Smart_TV").apply();
                                    } else if (context.getClass().equals(WiFiRemote.class)) {
                                        ((WiFiRemote) context).prefs_device_icon.edit().putString("Samsung Smart TV", "Samsung_Smart_TV").apply();
                                    } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                        ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Samsung Smart TV", "Samsung_Smart_TV").apply();
                                    }
                                } catch (Exception e) {
                                }
                                // The toast is shown with the activity as context just before the
                                // switch to WiFiSamsungCD.
                                Toast.makeText(context, "Tap Menu to add TV IP Address", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // No extra is attached. The target screen gets nothing from this
                                // adapter except the preference write above.
                                intent.setClass(context, WiFiSamsungCD.class);
                                context.startActivity(intent);
                                context.finish();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog. The list stays open and no
                                // preference is written.
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        // show() returns at once. Continue and Cancel run later, each from its own
                        // listener.
                        alert.show();
                        // break runs as soon as the dialog is shown. The storing and navigation
                        // for this position happen later, in the Continue handler.
                        break;
                    }
                    case 7: {
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).prefs_device_icon.edit().putString("Xbox_One", "Xbox_One").apply();
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).prefs_device_icon.edit().putString("Xbox_One", "Xbox_One").apply();
                            } else if (context.getClass().equals(MainActivity.class)) {
                                ((MainActivity) context).prefs_device_icon.edit().putString("Xbox_One", "Xbox_One").apply();
                            } else if (context.getClass().equals(WiFiRemote.class)) {
                                ((WiFiRemote) context).prefs_device_icon.edit().putString("Xbox_One", "Xbox_One").apply();
                            } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                                ((WiFiSamsungCD) context).prefs_device_icon.edit().putString("Xbox_One", "Xbox_One").apply();
                            }
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WiFiRemote.class);
                        intent.putExtra("TABLENAME", "Xbox_One".replace(" ", "_"));
                        context.startActivity(intent);
                        context.finish();
                        break;
                    }
                    // Any position above 7 lands here, and the tap does nothing.
                    default:
                        break;
                }
            }
        });
        // The returned row already carries its text, tinted icon and click listener. No state is
        // kept in the adapter between calls.
        return rowView;
    }

    /**
     * Groups the text and image views found in one row. Each getView call creates a new instance
     * and holds it only as a local variable.
     */
    public class Holder {
        TextView tv;
        ImageView img;
    }
}
