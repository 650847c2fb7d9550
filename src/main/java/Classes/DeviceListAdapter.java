/*
 * Fills a grid with device type rows and turns a tap into a request for the hosting screen to load
 * one type. getView inflates each row, paints the label and icon white, binds the host's
 * prefs_device_icon, and attaches a click listener that keeps the row's position. A tap on
 * positions 0 to 15 shows a progress dialog on the host, writes one type string to the host's
 * NewDeviceType and to the preference key named by R.string.tmpdeviceholder, and then calls the
 * host's executeMethod. A tap on position 16 instead sets comboClicked and replaces everything in
 * the host's mainlayout with a new grid backed by DeviceListAdapterCombo. Every host access first
 * matches the activity's exact runtime class against MainRemote, UniversalRemote, MainActivity,
 * WiFiRemote and WiFiSamsungCD, and an activity of any other class gets no field writes and no
 * executeMethod call.
 */
package Classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Grid adapter for the device type list. Each row shows a name from names and the icon at the
 * same index in imageId, and a tap starts loading for the type tied to that row's position. The
 * host Activity's exact class decides which fields are written and which executeMethod is called.
 */
public class DeviceListAdapter extends BaseAdapter {

	/**
	 * Row labels. Their order has to line up with the cases in onClick, because a tap picks its
	 * type from the row index and never from the label text. For example, whatever text sits at
	 * index 4, a tap on that row loads R.string._dvd. The array is kept as passed, so later
	 * changes the caller makes to it appear in rows drawn afterwards.
	 */
	String[] names;
	/**
	 * The hosting activity. It supplies the inflater and resources, and it is also cast to one of
	 * five concrete activity classes. Its progress, NewDeviceType, prefs_device_icon and
	 * comboClicked fields are the state a tap changes, and its executeMethod is the call a tap
	 * ends with.
	 */
	Activity context;
	/**
	 * Drawable resource ids, matched to names by index. This array must be at least as long as
	 * names, because getView reads imageId[position] for every position that getCount reports.
	 */
	int[] imageId;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater=null;
	/**
	 * Keeps references to both arrays without copying them and gets the inflater once. The same
	 * inflater then serves every getView call for the life of the adapter.
	 */
	public DeviceListAdapter(Activity activity, String[] names, int[] imageIds) {
		this.names=names;
		context=activity;
		imageId=imageIds;
		// The inflater is taken from the activity rather than from the application, so rows
		// inflated through it are built against the activity's own theme.
		inflater = ( LayoutInflater )context.
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * The row count comes only from names. An imageId array shorter than names fails when the
	 * extra rows are drawn.
	 */
	public int getCount() {
		// A zero-length names array gives an empty grid. getView is then never called, so no
		// preferences are bound and no click listener exists.
		return names.length;
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the label. Code that calls
	 * getItemAtPosition on the grid therefore receives the row number and must look up names on
	 * its own.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * The row id is simply the position. It matches a row only while names keeps its order.
	 * hasStableIds is not overridden, so BaseAdapter reports false and the grid does not rely on
	 * these ids staying fixed across data changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Groups the two child views of one row. getView creates a Holder, fills it from the freshly
	 * inflated row and uses it only inside that same call.
	 */
	public class Holder
	{
		/**
		 * The label view, looked up by R.id.textView1 in the device_selection_list layout. It
		 * receives names[position] in white.
		 */
		TextView tv;
		/**
		 * The icon view, looked up by R.id.imageView1 in the same layout. It receives the
		 * white-tinted copy of imageId[position].
		 */
		ImageView img;
	}
	/**
	 * Builds one row in a fixed order: inflate it, fill the label and icon, bind the host's
	 * preference object, attach the tap handler, and return it. position is final because the
	 * anonymous listener captures it. A tap therefore switches on the index the row was built for,
	 * even if the same activity later shows other rows.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
		View rowView;
		
		// A new row is inflated on every call, so the returned view is never convertView. Passing
		// a null root means the layout's root layout_ attributes are not turned into LayoutParams
		// here. The GridView gives the row its default params when it adds it.
		rowView = inflater.inflate(R.layout.device_selection_list, null);
		// Both lookups return null if device_selection_list lacks these ids. In that case setText
		// or setImageDrawable below would throw before the row is returned.
		holder.tv=(TextView) rowView.findViewById(R.id.textView1);
		holder.img=(ImageView) rowView.findViewById(R.id.imageView1);

		// The grid asks only for positions 0 to getCount()-1, and getCount is names.length, so
		// this index stays inside names.
		holder.tv.setText(names[position]);
		// The string parses to opaque white, the same colour the icon filter uses below, so label
		// and icon match.
		holder.tv.setTextColor(Color.parseColor("#ffffff"));

		// SRC_ATOP paints the filter colour only where the icon already has pixels and keeps the
		// icon's alpha. The icon therefore keeps its outline but turns solid white, whatever its
		// original colours. Transparent areas stay transparent.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		// mutate() gives this drawable its own state before the filter is set. Without it, tinting
		// one row's icon could also change other drawables loaded from the same resource id, such
		// as the same icon shown elsewhere in the app.
		Drawable icon = ContextCompat.getDrawable(context,imageId[position]).mutate();
		icon.setColorFilter(colorFilter);
		// The tinted drawable goes into the icon view directly. Nothing else in this class keeps a
		// reference to it, so it lives as long as the row's ImageView holds it.
		holder.img.setImageDrawable(icon);

            // Binds the host's prefs_device_icon to the file named by R.string.remote_icons. The
            // click handler later calls prefs_device_icon.edit().
            try {
                // The branches compare the exact runtime class with equals, not instanceof, so a
                // subclass of one of these activities matches none of them and keeps its old
                // prefs_device_icon. The file name comes from R.string.remote_icons, opened in
                // MODE_PRIVATE. Because this runs on every getView, the field is set again for
                // each row. getSharedPreferences hands back one cached instance per file name
                // within a process, so every row binds the same object. An exception inside the
                // try is caught and dropped, and the row is still built and returned.
                if (context.getClass().equals(MainRemote.class)) {
                    ((MainRemote) context).prefs_device_icon = context
                            .getSharedPreferences(
                                    context.getResources().getString(R.string.remote_icons),
                                    Context.MODE_PRIVATE);
                } else if (context.getClass().equals(UniversalRemote.class)) {
                    ((UniversalRemote) context).prefs_device_icon = context
                            .getSharedPreferences(
                                    context.getResources().getString(R.string.remote_icons),
                                    Context.MODE_PRIVATE);
                } else if (context.getClass().equals(MainActivity.class)) {
                    ((MainActivity) context).prefs_device_icon = context
                            .getSharedPreferences(
                                    context.getResources().getString(R.string.remote_icons),
                                    Context.MODE_PRIVATE);
                } else if (context.getClass().equals(WiFiRemote.class)) {
                    ((WiFiRemote) context).prefs_device_icon = context
                            .getSharedPreferences(
                                    context.getResources().getString(R.string.remote_icons),
                                    Context.MODE_PRIVATE);
                } else if (context.getClass().equals(WiFiSamsungCD.class)) {
                    ((WiFiSamsungCD) context).prefs_device_icon = context
                            .getSharedPreferences(
                                    context.getResources().getString(R.string.remote_icons),
                                    Context.MODE_PRIVATE);
                }
            } catch (Exception ex) {
            }


		
		// Each row gets its own listener instance. It holds the activity through context and the
		// row index through the captured position, and it runs on the main thread when the row is
		// tapped.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			
			// Dispatches first on the row index and then on the host class. Within one case, the
			// class tests are chained with else if, and a runtime class equals at most one Class
			// object. So at most one branch runs per tap, and each branch ends the tap's work for
			// that case.
			@Override
			public void onClick(View v) {
				
				// Cases 0 to 15 map, in order, to R.string._tv, _cable, _satellite, _bluray, _dvd,
				// _vcr, _sound_bar, _cd, _audio_amplifier, _av_receiver, _video_accessory,
				// _game_console, _home_control, _ac, _sound_card and _laser_disc. Case 16 opens
				// the combo grid. Any higher position matches no case, so a names array longer
				// than 17 entries yields rows whose taps do nothing.
				switch (position) {
				
				// Row 0 selects R.string._tv. Each branch reads that resource twice, once for
				// NewDeviceType and once for the stored preference value. Both therefore hold the
				// same text after the tap, and the same holds in every later case.
				case 0:
					
					
					// Every host branch in cases 0 to 15 runs the same steps. It creates a
					// ProgressDialog themed with R.style.ProgressTheme, gives it the loading
					// message and shows it. Next it writes the type to NewDeviceType and to
					// preferences. executeMethod runs last, so it starts with the dialog already
					// on screen and with both the field and the preference already holding the new
					// type.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._tv);
						
                        (((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._tv);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._tv);
						
                        (((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._tv);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._tv);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					
					// Ends case 0. Without it, control would fall into case 1, overwrite the type
					// with R.string._cable and call executeMethod a second time in the same tap.
					break;
					
				// Row 1 selects R.string._cable. Traced on a MainRemote host: the first class test
				// matches, the dialog appears, MainRemote's NewDeviceType becomes the text of
				// R.string._cable, and that text is stored under the key given by
				// R.string.tmpdeviceholder before MainRemote's executeMethod runs.
				case 1:
					
					// The preference write uses apply(). It updates the in-memory
					// SharedPreferences at once and writes the file in the background. A read
					// through the same prefs_device_icon object during executeMethod already sees
					// the new value, even if the file write has not finished.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._cable);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._cable);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._cable);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._cable);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._cable);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					
					// Stops case 1 before case 2. Falling through would replace the _cable type
					// with _satellite, show a second dialog and call executeMethod again.
					break;
					
				// Row 2 selects R.string._satellite. As in the other single-type cases, the
				// dialog, the field, the preference and the executeMethod call all belong to
				// whichever host class matches below.
				case 2:
					// prefs_device_icon has to be bound before this edit() call. The getView block
					// binds it for the same five classes, and that block runs when the row is
					// built, before any tap can reach this listener. edit() creates a fresh editor
					// on each tap. putString with the same key replaces the previous entry, so the
					// file keeps only the most recent type.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._satellite);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._satellite);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._satellite);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._satellite);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._satellite);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 2. Falling through would run case 3 and leave R.string._bluray as
					// the host's type instead of _satellite.
					break;
					
				// Row 3 selects R.string._bluray. Its label and icon come from names[3] and
				// imageId[3], but only the index decides this type.
				case 3:
					// The tests run in the order MainRemote, UniversalRemote, MainActivity,
					// WiFiRemote, WiFiSamsungCD. A class can equal only one of them, so the order
					// affects how many comparisons run before a match, not which branch is chosen.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._bluray);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._bluray);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._bluray);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._bluray);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._bluray);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
                    
					
					// Ends case 3. Without it, the tap would continue into case 4 and finish with
					// _dvd as the stored type after two executeMethod calls.
					break;
					
				// Row 4 selects R.string._dvd. Traced on a WiFiRemote host: the MainRemote,
				// UniversalRemote and MainActivity tests fail, the WiFiRemote test matches, and
				// its dialog is shown. Its NewDeviceType and the tmpdeviceholder preference
				// receive the text of R.string._dvd, and WiFiRemote's executeMethod is called.
				case 4:
					// The new dialog is assigned to the host's progress field before show(). The
					// host then holds a reference to the dialog on screen, and code in the host
					// can later dismiss it through that field.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._dvd);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._dvd);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._dvd);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._dvd);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._dvd);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 4 so that the _dvd selection is not overwritten by case 5's _vcr.
					break;
					
				// Row 5 selects R.string._vcr. It is the sixth entry in names and the sixth icon
				// in imageId, matched by index.
				case 5:
					// The dialog is created with the activity as its context, so it attaches to
					// the host's window. show() has to run on the main thread, and that holds here
					// because click callbacks are delivered on it.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._vcr);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._vcr);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._vcr);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._vcr);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._vcr);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();


                    }
					// Ends case 5. Falling through would show another dialog and switch the type
					// to R.string._sound_bar.
					break;
					
				// Row 6 selects R.string._sound_bar. The rest of the sequence matches the other
				// single-type cases.
				case 6:
					// An activity whose class matches none of the five tests falls past every
					// branch. No dialog appears, no field or preference changes, and executeMethod
					// is not called, so the tap has no visible effect.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_bar);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_bar);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._sound_bar);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_bar);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._sound_bar);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 6, so case 7's R.string._cd does not replace _sound_bar in the
					// same tap.
					break;
					
				// Row 7 selects R.string._cd. Both the field value and the stored value are the
				// resource's text, looked up again on this tap.
				case 7:
					// Resource strings are looked up through context.getResources() each time a
					// row is tapped and are not cached in the adapter. The values written are
					// whatever those resources resolve to for the activity at tap time.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._cd);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._cd);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._cd);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._cd);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._cd);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 7. Without it, the tap would go on to case 8 and end with
					// R.string._audio_amplifier.
					break;
					
				// Row 8 selects R.string._audio_amplifier. Traced on a UniversalRemote host: the
				// first test fails, the second matches, and UniversalRemote's progress,
				// NewDeviceType and executeMethod are used.
				case 8:
					// The preference key is the text of R.string.tmpdeviceholder, not its resource
					// id. Changing that string's text therefore moves where the type is stored.
					// Changing the text of R.string._audio_amplifier changes both the field value
					// and the stored value together.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._audio_amplifier);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._audio_amplifier);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._audio_amplifier);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._audio_amplifier);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._audio_amplifier);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 8 before case 9's R.string._av_receiver can overwrite the type.
					break;
					
				// Row 9 selects R.string._av_receiver, the tenth entry of names and imageId.
				case 9:
					// Order matters inside the branch. The field is written first, then the
					// preference, and executeMethod last. Moving executeMethod above either write
					// would make it run while the host still holds the type from the previous tap,
					// or none on the first tap.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._av_receiver);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._av_receiver);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._av_receiver);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._av_receiver);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._av_receiver);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 9. Falling through would run case 10 and end on
					// R.string._video_accessory.
					break;
					
				// Row 10 selects R.string._video_accessory. Its branch shape is the same as for
				// rows 0 to 15.
				case 10:
					// Each tap runs the matching branch in full. Two taps on this row show two
					// dialogs and call executeMethod twice with the same type, and the host's
					// progress field ends up holding the second dialog.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._video_accessory);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._video_accessory);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._video_accessory);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._video_accessory);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._video_accessory);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 10 so that case 11's R.string._game_console is not applied in the
					// same tap.
					break;
					
				// Row 11 selects R.string._game_console. As elsewhere, only the row index chooses
				// this type.
				case 11:
					// The host classes live in a different package from this adapter. Java
					// therefore requires their progress, NewDeviceType, prefs_device_icon,
					// comboClicked and executeMethod members to be public, and narrowing or
					// renaming any of them in one host stops this class from compiling.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._game_console);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._game_console);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._game_console);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._game_console);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._game_console);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 11. Without it, control would reach case 12 and store
					// R.string._home_control.
					break;
					
					
				// Row 12 selects R.string._home_control. Its WiFiRemote branch is written without
				// blank lines but performs the same steps as in the other cases.
				case 12:
					// Adding a device type means adding a case here with a branch for each of the
					// five host classes, plus a label in names and an icon in imageId at the same
					// index. If a class is left out of the new case, taps on that row do nothing
					// for that host.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._home_control);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._home_control);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._home_control);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {
                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();
                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._home_control);
                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply(); // Storing string
                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._home_control);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 12. Falling through would switch the type to R.string._ac and call
					// executeMethod again.
					break;
					
				// Row 13 selects R.string._ac, the fourteenth entry of names and imageId.
				case 13:
					// Rows are tied to types by index alone. If names and imageId were reordered
					// without reordering these cases, the row drawn at index 13 would show the new
					// label and icon but still load R.string._ac.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._ac);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._ac);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._ac);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._ac);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._ac);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 13 so that case 14's R.string._sound_card does not replace _ac.
					break; 
					
				// Row 14 selects R.string._sound_card. The dialog, field, preference and
				// executeMethod steps match those of the other single-type rows.
				case 14:
					// No cancel settings are changed on the dialog, so it keeps the Dialog
					// default, under which the back key dismisses it. This code does not react to
					// that dismissal.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_card);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_card);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._sound_card);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._sound_card);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._sound_card);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Ends case 14. Without it, the tap would also run case 15 and store
					// R.string._laser_disc.
					break;
					
				// Row 15 selects R.string._laser_disc, the last single type. A names array of
				// exactly 16 entries ends here and never shows the combo row.
				case 15:
					// Traced on a WiFiSamsungCD host: the first four class tests fail, the last
					// matches, and WiFiSamsungCD's dialog, NewDeviceType, tmpdeviceholder
					// preference and executeMethod are used in that order.
					if(context.getClass().equals(MainRemote.class))
					{
					
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainRemote)context).progress.show();
						
						((MainRemote)context).NewDeviceType=context.getResources().getString(R.string._laser_disc);
						
						(((MainRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply(); // Storing string
                        
                        ((MainRemote)context).executeMethod();
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						
						((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((UniversalRemote)context).progress.show();
						
						((UniversalRemote)context).NewDeviceType=context.getResources().getString(R.string._laser_disc);
						
						(((UniversalRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply(); // Storing string
                        
                        ((UniversalRemote)context).executeMethod();
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						
						((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((MainActivity)context).progress.show();
						
						((MainActivity)context).NewDeviceType=context.getResources().getString(R.string._laser_disc);
						
						(((MainActivity)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply(); // Storing string
                        
                        ((MainActivity)context).executeMethod();
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {

                        ((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiRemote)context).progress.show();

                        ((WiFiRemote)context).NewDeviceType=context.getResources().getString(R.string._laser_disc);

                        (((WiFiRemote)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply(); // Storing string

                        ((WiFiRemote)context).executeMethod();
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {

                        ((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                        ((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                        ((WiFiSamsungCD)context).progress.show();

                        ((WiFiSamsungCD)context).NewDeviceType=context.getResources().getString(R.string._laser_disc);

                        (((WiFiSamsungCD)context).prefs_device_icon.edit()).putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply(); // Storing string

                        ((WiFiSamsungCD)context).executeMethod();
                    }
					// Keeps the laser-disc tap out of case 16. Falling through would also set
					// comboClicked and replace the whole content of mainlayout right after
					// starting the load.
					break;
					
				// Row 16 opens the combo chooser instead of loading a type. It shows no dialog,
				// writes no NewDeviceType or preference, and does not call executeMethod. It is
				// reached only when names has at least 17 entries.
				case 16:
					// comboClicked is set on whichever of the five known classes matches. An
					// activity of any other class gets no flag here but still receives the combo
					// grid built below, because the steps after this chain are not guarded by a
					// class test.
					if(context.getClass().equals(MainRemote.class))
					{
						((MainRemote)context).comboClicked = true;
					}
					else if(context.getClass().equals(UniversalRemote.class))
					{
						((UniversalRemote)context).comboClicked = true;
					}
					else if(context.getClass().equals(MainActivity.class))
					{
						((MainActivity)context).comboClicked = true;
					}
                    else if(context.getClass().equals(WiFiRemote.class))
                    {
                        ((WiFiRemote)context).comboClicked = true;
                    }
                    else if(context.getClass().equals(WiFiSamsungCD.class))
                    {
                        ((WiFiSamsungCD)context).comboClicked = true;
                    }
                    // The combo grid is built in code with the activity as its context. It has no
                    // id and takes no attributes from any layout file, so everything about it is
                    // set by the lines that follow.
                    GridView gv=new GridView(context);
                    // With six combo entries, three columns give two full rows of three.
                    gv.setNumColumns(3);
                    
                    // Only a MainRemote host hides R.id.textView3. GONE removes it from layout
                    // measurement, not just from sight. The lookup searches the activity's
                    // content, so a MainRemote screen without that id yields null and
                    // setVisibility throws.
                    if(context.getClass().equals(MainRemote.class)) {
                    
                    	((TextView)context.findViewById(R.id.textView3)).setVisibility(View.GONE);
                    }
					// This local array shadows the names field. It holds the six combo labels, in
					// the order that DeviceListAdapterCombo receives them.
					String [] names= new String[] {
							context.getResources().getString(R.string.tvdvd),
							context.getResources().getString(R.string.tvvcr),
							context.getResources().getString(R.string.cdaux),
							context.getResources().getString(R.string.cddvd),
							context.getResources().getString(R.string.dvdaux),
							context.getResources().getString(R.string.vcrdvr),
							
					};
					
					// Parallel to the local names array. Indexes 0 and 1 share
					// R.drawable.combo_device_image, and each of the other four entries has its
					// own drawable. Like names, this local shadows the field of the same name, so
					// the field used by getView stays unchanged.
					int imageId[] = new int[] {
							R.drawable.combo_device_image,
							R.drawable.combo_device_image,
							R.drawable.combo_device_cdaux_image,
							R.drawable.combo_device_cddvd_image,
							R.drawable.combo_device_dvdaux_image,
							R.drawable.combo_device_vcrdvr_image,
                    };
					
					
					// DeviceListAdapterCombo receives the activity and the two local arrays. Both
					// hold six entries, so index i gives the label and picture of the same combo.
					DeviceListAdapterCombo adapter = new DeviceListAdapterCombo(context, names, imageId);
					// Attaching the adapter is what fills the grid with the six combo rows once it
					// is laid out.
					gv.setAdapter(adapter);
					gv.setVisibility(View.VISIBLE);

					// The host's content must contain a RelativeLayout with id R.id.mainlayout. If
					// the id is missing, layout is null and the removeAllViews call throws. If the
					// id belongs to a view of another type, this cast throws ClassCastException.
					RelativeLayout layout = (RelativeLayout) context.findViewById(R.id.mainlayout);

					// WRAP_CONTENT in both directions sizes the grid to its contents. With no
					// alignment rules added, the RelativeLayout places it at its top left.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

					gv.setLayoutParams(params);

					// Removes every child of mainlayout. If the grid showing this adapter's rows
					// is one of them, it goes too, so the combo grid replaces the device type grid
					// on screen.
					layout.removeAllViews();

					// The combo grid becomes mainlayout's only child.
					layout.addView(gv);
					
					// Ends the last case. There is no default branch, so any position past 16
					// leaves onClick without effect.
					break;
					
                	
                	
				
				}
				
				
			}

		});
		
		// Returns the new row with its label, white icon and click listener in place. From here
		// the GridView decides where and for how long the row is shown.
		return rowView;
	}

}
