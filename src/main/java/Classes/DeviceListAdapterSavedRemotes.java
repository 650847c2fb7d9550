/*
 * Adapts a list of saved remote names into rows, each a white name next to a white-tinted icon,
 * and turns a row tap into navigation. On each tap the IRRemoteDB file at the external storage
 * root is opened into the shared remoteDB field. The value stored for button "0" under the tapped
 * name is then read. A Wi-Fi device marker picks a Roku, Samsung or PC mouse screen, and any other
 * value opens the universal remote. Before leaving, the hosting activity saves a remote name and
 * stops its chat service if it has one, then finishes.
 */
package Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.MainActivity;
import com.fenveto.MainRemote;
import com.fenveto.R;
import com.fenveto.UniversalRemote;
import com.fenveto.WiFiRemote;

import java.io.File;

import vallavan.app.cSeries.WiFiSamsungCD;

/**
 * List adapter for saved remotes. Row i shows names[i] as text with imageId[i] as icon, so both
 * arrays are expected to line up by position.
 */
public class DeviceListAdapterSavedRemotes extends BaseAdapter {
    /**
     * Row count comes from this array's length, and each click looks up names[position] as a table
     * name.
     */
    String [] names;
    /**
     * Replaced by a freshly opened handle on every row click, so all rows share one field and only
     * the latest click's handle is kept.
     */
    public RemoteDB remoteDB;
    /**
     * The hosting activity. Saving a name or closing the host's database only happens when its
     * exact class is one of the five checked in the click handler; a subclass matches none of
     * them.
     */
    Activity context;
    /**
     * Drawable resource ids read by position, the same index used for names.
     */
    int [] imageId;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    /**
     * Keeps the arrays by reference and looks up the inflater once, so a row's text and icon
     * always reflect the arrays' current contents.
     */
    public DeviceListAdapterSavedRemotes(Activity activity, String[] names, int[] imageIds) {
        this.names=names;
        context=activity;
        imageId=imageIds;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Created fresh for every row and never stored as a tag, so it only groups the two views found
     * while building that row.
     */
    public class Holder
    {
        /**
         * Receives the name text.
         */
        TextView tv;
        /**
         * Receives the tinted icon.
         */
        ImageView img;
    }
    @Override
    public int getCount() {
        // Throws a NullPointerException if names was passed as null.
        return names.length;
    }
    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the name, so callers must index names themselves.
        return position;
    }
    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when the arrays are reordered.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and wires a brand-new row.
        Holder holder=new Holder();
        View rowView;
        // Inflated with no parent, so layout parameters on the row's root are not applied from the
        // list.
        rowView = inflater.inflate(R.layout.device_selection_list, null);
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        // If imageId is shorter than names or names a missing drawable, the exception is
        // swallowed. The row then keeps its name text with no icon.
        try {
            holder.tv.setText(names[position] );
            // Text is forced to white regardless of the layout's own colour.
            holder.tv.setTextColor(Color.parseColor("#ffffff"));
            // SRC_ATOP paints white over the icon's opaque pixels and keeps its transparency, so
            // the shape stays and only its colour changes.
            PorterDuffColorFilter colorFilter= new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
            // mutate gives this row its own drawable state, so the filter does not tint other
            // users of the same resource.
            Drawable icon = ContextCompat.getDrawable(context, imageId[position]).mutate();
            icon.setColorFilter(colorFilter);
            holder.img.setImageDrawable(icon);
        }
        catch(Exception e)
        {

        }
        // The listener captures this row's position, so a tap acts on the name shown when the row
        // was built.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces become underscores to form the table name, e.g. "Living Room TV" becomes
                // "Living_Room_TV".
                final String name=names[position].replaceAll(" ","_");
                Log.d("nameclickis ",name);
                String inputDBPath = "IRRemoteDB";
                // Resolves to a file named IRRemoteDB directly under the external storage root.
                File backupDB = new File(Environment.getExternalStorageDirectory(), inputDBPath);
                try {
                    // A failed open is swallowed. remoteDB then keeps its previous value, or stays
                    // null on a first click, and the lookup below throws into the fallback.
                    remoteDB = new RemoteDB(context, backupDB);

                } catch (Exception e) {

                }
                try
                {
                    // Any exception from here down to the end of the branches skips the rest of
                    // this block and goes to the fallback catch below.
                    Log.d("inputDB ",remoteDB.GetButtonIR(name,"0"));
                    // The branches compare the stored value against fixed markers in order,
                    // calling GetButtonIR again for each comparison. The first match decides the
                    // destination.
                    if(remoteDB.GetButtonIR(name,"0").equals("WIFIDEVICEROKU"))
                    {
                        // The Roku branch opens WiFiRemote and passes the underscored name as
                        // TABLENAME.
                        Intent intent=new Intent();
                        intent.setClass( context.getApplicationContext(),WiFiRemote.class);
                        intent.putExtra("TABLENAME",name.replace(" ", "_") );
                        try {
                            // Exact class comparison chooses which cast to use. A failure while
                            // saving is swallowed so that the launch still happens.
                            if(context.getClass().equals(MainRemote.class))
                            {
                                ((MainRemote) context).SaveRemoteNametoFile("Roku");
                            }
                            else if(context.getClass().equals(UniversalRemote.class))
                            {
                                ((UniversalRemote) context).SaveRemoteNametoFile("Roku");
                            }
                            else if(context.getClass().equals(MainActivity.class))
                            {
                                ((MainActivity) context).SaveRemoteNametoFile("Roku");
                            }
                            else if(context.getClass().equals(WiFiRemote.class))
                            {
                                ((WiFiRemote) context).SaveRemoteNametoFile("Roku");
                            }
                            else if(context.getClass().equals(WiFiSamsungCD.class))
                            {
                                ((WiFiSamsungCD) context).SaveRemoteNametoFile("Roku");
                            }
                        }
                        catch (Exception e){}
                        // The new screen is started before the host is torn down, so navigation
                        // does not depend on the chat service stopping cleanly.
                        context.startActivity(intent);
                        try {
                            // Only a UniversalRemote host has its chat service stopped. Any error
                            // here is ignored.
                            if(context.getClass().equals(UniversalRemote.class)&&((UniversalRemote) context).chatService!=null)
                            {
                                ((UniversalRemote) context).chatService.stop();}
                        }
                        catch (Exception e)
                        {

                        }
                        // Finishing the host removes it from the back stack, so Back does not
                        // return to the list.
                        context.finish();
                    }
                    else if(remoteDB.GetButtonIR(name,"0").equals("WIFIDEVICESAMSUNGSMARTTV_CD"))
                    {
                        // The Samsung branch starts WiFiSamsungCD with no TABLENAME extra; only
                        // the saved name "Samsung_Smart_TV" identifies the remote.
                        Intent intent=new Intent();
                        intent.setClass( context.getApplicationContext(),WiFiSamsungCD.class);
                        try {
                            if(context.getClass().equals(MainRemote.class))
                            {
                                ((MainRemote) context).SaveRemoteNametoFile("Samsung_Smart_TV");
                            }
                            else if(context.getClass().equals(UniversalRemote.class))
                            {
                                ((UniversalRemote) context).SaveRemoteNametoFile("Samsung_Smart_TV");
                            }
                            else if(context.getClass().equals(MainActivity.class))
                            {
                                ((MainActivity) context).SaveRemoteNametoFile("Samsung_Smart_TV");
                            }
                            else if(context.getClass().equals(WiFiRemote.class))
                            {
                                ((WiFiRemote) context).SaveRemoteNametoFile("Samsung_Smart_TV");
                            }
                            else if(context.getClass().equals(WiFiSamsungCD.class))
                            {
                                ((WiFiSamsungCD) context).SaveRemoteNametoFile("Samsung_Smart_TV");
                            }
                        }
                        catch (Exception e){}

                        // As in the Roku branch, the launch comes first, then the chat service
                        // stop, then finish.
                        context.startActivity(intent);
                        try {
                            if(context.getClass().equals(UniversalRemote.class)&&((UniversalRemote) context).chatService!=null)
                            {                        ((UniversalRemote) context).chatService.stop();}}
                        catch (Exception e)
                        {

                        }
                        context.finish();
                    }
                    else if(remoteDB.GetButtonIR(name,"0").equals("WIFIDEVICEPCMOUSE"))
                    {
                        // The PC mouse marker routes to MainActivity with the table name and saves
                        // "PC_Mouse".
                        Intent intent=new Intent();
                        intent.setClass( context.getApplicationContext(),MainActivity.class);
                        intent.putExtra("TABLENAME",name.replace(" ","_") );
                        try {
                            if(context.getClass().equals(MainRemote.class))
                            {
                                ((MainRemote) context).SaveRemoteNametoFile("PC_Mouse");
                            }
                            else if(context.getClass().equals(UniversalRemote.class))
                            {
                                ((UniversalRemote) context).SaveRemoteNametoFile("PC_Mouse");
                            }
                            else if(context.getClass().equals(MainActivity.class))
                            {
                                ((MainActivity) context).SaveRemoteNametoFile("PC_Mouse");
                            }
                            else if(context.getClass().equals(WiFiRemote.class))
                            {
                                ((WiFiRemote) context).SaveRemoteNametoFile("PC_Mouse");
                            }
                            else if(context.getClass().equals(WiFiSamsungCD.class))
                            {
                                ((WiFiSamsungCD) context).SaveRemoteNametoFile("PC_Mouse");
                            }
                        }
                        catch (Exception e){}
                        context.startActivity(intent);
                        try {
                            if(context.getClass().equals(UniversalRemote.class)&&((UniversalRemote) context).chatService!=null)
                            {                        ((UniversalRemote) context).chatService.stop();}}
                        catch (Exception e)
                        {

                        }
                        context.finish();
                    }
                    else
                    {
                        // Any other stored value is treated as an IR remote whose table is opened
                        // in the universal remote.
                        Log.d("nameclickis1",name);
                        try {
                            // Closes the host activity's own database handle, which is separate
                            // from this adapter's remoteDB, before the universal remote is
                            // started.
                            if(context.getClass().equals(MainRemote.class))
                            {
                                ((MainRemote) context).remoteDB.CloseDB();
                            }
                            else if(context.getClass().equals(UniversalRemote.class))
                            {
                                ((UniversalRemote) context).remoteDB.CloseDB();
                            }
                            else if(context.getClass().equals(MainActivity.class))
                            {
                                ((MainActivity) context).remoteDB.CloseDB();
                            }
                            else if(context.getClass().equals(WiFiRemote.class))
                            {
                                ((WiFiRemote) context).remoteDB.CloseDB();
                            }
                            else if(context.getClass().equals(WiFiSamsungCD.class))
                            {
                                ((WiFiSamsungCD) context).remoteDB.CloseDB();
                            }
                        }
                        catch (Exception e){}
                        Intent intent=new Intent();
                        intent.setClass( context.getApplicationContext(),UniversalRemote.class);
                        // FragPosition 0 selects the first fragment of the universal remote.
                        intent.putExtra("FragPosition",0 );
                        intent.putExtra("TABLENAME",name.replace(" ", "_"));
                        // Here the saved name is the table name itself rather than a fixed device
                        // label.
                        try {
                            if(context.getClass().equals(MainRemote.class))
                            {
                                ((MainRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            }
                            else if(context.getClass().equals(UniversalRemote.class))
                            {
                                ((UniversalRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            }
                            else if(context.getClass().equals(MainActivity.class))
                            {
                                ((MainActivity) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            }
                            else if(context.getClass().equals(WiFiRemote.class))
                            {
                                ((WiFiRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            }
                            else if(context.getClass().equals(WiFiSamsungCD.class))
                            {
                                ((WiFiSamsungCD) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            }
                        }
                        catch (Exception e){}
                        // Unlike the other branches, this launch goes through the application
                        // context rather than the activity.
                        context.getApplicationContext().startActivity(intent);
                        try {
                            if(context.getClass().equals(UniversalRemote.class)&&((UniversalRemote) context).chatService!=null)
                            {                        ((UniversalRemote) context).chatService.stop();}}
                        catch (Exception e)
                        {

                        }
                        context.finish();
                    }
                }
                catch (Exception e)
                {
                    // Fall back to opening the table in the universal remote from the hosting activity
                    try {
                        // Closes the host's own database handle first, with errors ignored, just
                        // as the generic IR branch does.
                        if(context.getClass().equals(MainRemote.class))
                        {
                            ((MainRemote) context).remoteDB.CloseDB();
                        }
                        else if(context.getClass().equals(UniversalRemote.class))
                        {
                            ((UniversalRemote) context).remoteDB.CloseDB();
                        }
                        else if(context.getClass().equals(MainActivity.class))
                        {
                            ((MainActivity) context).remoteDB.CloseDB();
                        }
                        else if(context.getClass().equals(WiFiRemote.class))
                        {
                            ((WiFiRemote) context).remoteDB.CloseDB();
                        }
                        else if(context.getClass().equals(WiFiSamsungCD.class))
                        {
                            ((WiFiSamsungCD) context).remoteDB.CloseDB();
                        }
                    }
                    catch (Exception e2) {}
                    // The same intent as the generic IR branch: universal remote, first fragment,
                    // underscored table name.
                    Intent intent=new Intent();
                    intent.setClass( context.getApplicationContext(),UniversalRemote.class);
                    intent.putExtra("FragPosition",0 );
                    intent.putExtra("TABLENAME",name.replace(" ", "_"));
                    try {
                        // In this path saving, starting and finishing all happen inside the class
                        // match. A host of any other class stays where it is, and a save failure
                        // also skips the launch.
                        if(context.getClass().equals(MainRemote.class))
                        {
                            ((MainRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            context.startActivity(intent);
                            context.finish();
                        }
                        else if(context.getClass().equals(UniversalRemote.class))
                        {
                            ((UniversalRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            context.startActivity(intent);
                            // Stops the chat service after the new screen has started and before
                            // the host finishes.
                            if(((UniversalRemote) context).chatService!=null)
                            {                                                 ((UniversalRemote) context).chatService.stop();}
                            context.finish();
                        }
                        else if(context.getClass().equals(MainActivity.class))
                        {
                            ((MainActivity) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            context.startActivity(intent);
                            context.finish();
                        }
                        else if(context.getClass().equals(WiFiRemote.class))
                        {
                            ((WiFiRemote) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            context.startActivity(intent);
                            context.finish();
                        }
                        else if(context.getClass().equals(WiFiSamsungCD.class))
                        {
                            ((WiFiSamsungCD) context).SaveRemoteNametoFile(name.replace(" ", "_"));
                            context.startActivity(intent);
                            context.finish();
                        }
                    }
                    catch (Exception e2){}

                }
                // The handle opened for this click is closed once its lookups are done.
                try {
                    // Runs after either path, even though the host may already be finishing. If no
                    // handle was ever opened, the resulting exception is swallowed.
                    remoteDB.CloseDB();
                }
                catch (Exception e){}



            }
        });
        // Returns a new, fully wired row on each call.
        return rowView;
    }

}
