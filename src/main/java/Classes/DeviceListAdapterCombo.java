/*
 * Fills a list with one row per label, each showing its text in white beside an icon tinted white,
 * and turns a tap on rows 0 to 5 into a device-type choice on the host activity. The adapter keeps
 * the host activity and two parallel arrays, labels and drawable ids, matched by index. getView
 * builds each row and attaches a click listener that captures the row position. On a tap it finds
 * which of five activity classes the host is, shows a progress dialog on that host, stores the
 * row's device-type string in the host's NewDeviceType field and in its prefs_device_icon
 * preferences, and only then calls the host's executeMethod.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.MainActivity;
import com.fenveto.MainRemote;
import com.fenveto.R;
import com.fenveto.UniversalRemote;
import com.fenveto.WiFiRemote;

import vallavan.app.cSeries.WiFiSamsungCD;

/**
 * Built on BaseAdapter, so only the four overridden methods feed the list; everything else uses
 * the base defaults, and hasStableIds stays false.
 */
public class DeviceListAdapterCombo extends BaseAdapter{
	
	/**
	 * Row labels; their length alone sets the row count, so a null array fails on the first
	 * getCount call.
	 */
	String [] names;
	/**
	 * The host screen, used for inflation, resources and drawables, and cast to its concrete class
	 * on each tap so the listener can reach that class's fields and methods.
	 */
	Activity context;
	/**
	 * Drawable resource ids, one per row, in the same order as names.
	 */
	int [] imageId;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater=null;
	
	/**
	 * activity must be one of the five screens tested in the click handler, or taps do
	 * nothing. The two arrays are stored as given, not copied.
	 */
	public DeviceListAdapterCombo(Activity activity, String[] names, int[] imageIds) {
		this.names=names;
		context=activity;
		imageId=imageIds;
		// Fetched once here and reused by every getView call, so the activity must be attached
		// enough to answer getSystemService when the adapter is built.
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The count comes only from names, so labels and ids must have equal length. With six of each,
	 * rows 0 to 5 appear and each has a tap action. A seventh label would fail on its icon, and a
	 * shorter label array hides the extra ids.
	 */
	@Override
	public int getCount() {
		return names.length;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label. Callers that want the text must index
		// names.
		return position;
	}
	
	/**
	 * The id is the position itself. With stable ids reported as false, the list does not rely on
	 * ids lasting across changes to the arrays.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Groups the two child views of one row. A new instance is made on every getView call and is
	 * not stored on the row as a tag, so it holds nothing between calls.
	 */
	public class Holder {
		TextView tv;
		ImageView img;
	}
	
	/**
	 * Builds a complete row for the given position on every call. Returning the new row hands it
	 * to the list, and the listener set here is the only behaviour the row carries.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Local to this call; the listener below refers to it only through the final variables it
		// captures.
		final Holder holder = new Holder();
		final View rowView;
		    
		// convertView is not used, so every call inflates a new layout. With a null root, the
		// root's own layout attributes from the XML are not applied against parent; the list
		// supplies default params when it adds the row.
		rowView = inflater.inflate(R.layout.device_selection_list, null);
		holder.tv=(TextView) rowView.findViewById(R.id.textView1);
		holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
		// position is always below getCount here, so this index stays inside names.
		holder.tv.setText(names[position]);
		
		// The label colour is fixed in code and overrides any text colour set in the row layout.
		holder.tv.setTextColor(Color.parseColor("#ffffff"));
		// SRC_ATOP keeps each icon pixel's alpha and replaces its colour with white. A red opaque
		// pixel becomes white, a transparent pixel stays transparent, and any icon shows as a
		// white silhouette.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		// This throws if position is past the end of imageId.
		// mutate() gives this row its own drawable state, so the filter shows nowhere else.
		Drawable icon = ContextCompat.getDrawable(context, imageId[position]).mutate();
		// Applied to the mutated copy, so other users of the same drawable resource keep their own
		// colours.
		icon.setColorFilter(colorFilter);
		
		holder.img.setImageDrawable(icon);
	        
		// The whole row takes the click, not just the icon or the text. The listener captures the
		// final position, so a tap acts on the row's index at build time, not on where the row
		// sits now.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Positions 0 to 5 pick the tvdvd, tvvcr, cdaux, cddvd, dvdaux and vcrdvr strings
				// in that order. There is no default case, so a tap at position 6 or higher does
				// nothing.
				switch (position) {
				case 0:
					// getClass().equals needs the exact class, unlike instanceof, so a subclass of
					// MainRemote fails this test and falls to the next check. Inside each branch
					// the order matters: the dialog is shown first, then NewDeviceType and the
					// preference are written, then executeMethod runs. apply() updates the
					// in-memory preferences at once and writes to disk later, so a read of the
					// same key inside executeMethod already sees the new value.
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.tvdvd);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvdvd)).apply();
						((MainRemote)context).executeMethod();
					}else{
						// Same five steps as the MainRemote branch, reached only when the host is
						// not exactly MainRemote. Each host class must expose progress,
						// NewDeviceType, prefs_device_icon and executeMethod, or this cast code
						// would not compile.
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.tvdvd);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvdvd)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							// Third host in the chain. The device-type string is looked up from
							// resources twice, once for the field and once for the preference, so
							// both get the same text for the current locale.
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.tvdvd);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvdvd)).apply();
								((MainActivity)context).executeMethod();
							}else{
								// Fourth host. The preference key is itself a string resource,
								// tmpdeviceholder, so every branch and case writes to the same
								// key, and each tap replaces the value from the last one.
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.tvdvd);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvdvd)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									// The fully qualified casts below name the same class as the
									// import. This is the last test, so a host that matches none
									// of the five classes gets no dialog, no stored value and no
									// executeMethod call.
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((vallavan.app.cSeries.WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((vallavan.app.cSeries.WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((vallavan.app.cSeries.WiFiSamsungCD)context).progress.show();
										((vallavan.app.cSeries.WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.tvdvd);
										((vallavan.app.cSeries.WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvdvd)).apply();
										((vallavan.app.cSeries.WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					// Without this break, a tap on row 0 would run case 1 as well. It would show a
					// second dialog, overwrite tvdvd with tvvcr in both the field and the
					// preference, and call executeMethod twice.
					break;
				// Row 1 runs the same five-host chain with the tvvcr string. For a WiFiRemote
				// host, that host receives tvvcr in both places before its executeMethod runs.
				case 1:
					// The same exact-class order, MainRemote, UniversalRemote, MainActivity,
					// WiFiRemote, then WiFiSamsungCD, is repeated in every case, so adding a host
					// means adding a branch to all six cases.
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.tvvcr);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvvcr)).apply();
						((MainRemote)context).executeMethod();
					}else{
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.tvvcr);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvvcr)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.tvvcr);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvvcr)).apply();
								((MainActivity)context).executeMethod();
							}else{
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.tvvcr);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvvcr)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									// These casts use the imported short name, but the class is
									// the same as in the fully qualified casts of case 0.
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((WiFiSamsungCD)context).progress.show();
										((WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.tvvcr);
										((WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.tvvcr)).apply();
										((WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					// Stops row 1 from running the cdaux body as well.
					break;
				// Row 2 stores cdaux; only that resource differs from the other cases.
				case 2:
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.cdaux);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cdaux)).apply();
						((MainRemote)context).executeMethod();
					}else{
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.cdaux);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cdaux)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.cdaux);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cdaux)).apply();
								((MainActivity)context).executeMethod();
							}else{
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.cdaux);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cdaux)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((WiFiSamsungCD)context).progress.show();
										((WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.cdaux);
										((WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cdaux)).apply();
										((WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					// Stops row 2 from going on into the cddvd case.
					break;
				// Row 3 stores cddvd in the field and under the shared preference key before the
				// host's executeMethod.
				case 3:
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.cddvd);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cddvd)).apply();
						((MainRemote)context).executeMethod();
					}else{
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.cddvd);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cddvd)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.cddvd);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cddvd)).apply();
								((MainActivity)context).executeMethod();
							}else{
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.cddvd);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cddvd)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((WiFiSamsungCD)context).progress.show();
										((WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.cddvd);
										((WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.cddvd)).apply();
										((WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					// Stops row 3 from going on into the dvdaux case.
					break;
				// Row 4 stores dvdaux. For a MainActivity host the first two tests fail, and the
				// third sets that activity's progress, field and preference.
				case 4:
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.dvdaux);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.dvdaux)).apply();
						((MainRemote)context).executeMethod();
					}else{
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.dvdaux);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.dvdaux)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.dvdaux);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.dvdaux)).apply();
								((MainActivity)context).executeMethod();
							}else{
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.dvdaux);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.dvdaux)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((WiFiSamsungCD)context).progress.show();
										((WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.dvdaux);
										((WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.dvdaux)).apply();
										((WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					// Stops row 4 from going on into the vcrdvr case.
					break;
				// Row 5 is the last position with an action; it stores vcrdvr through the same
				// five-host chain.
				case 5:
					if (context.getClass().equals(MainRemote.class)) {
						((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
						((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
						((MainRemote)context).progress.show();
						((MainRemote)context).NewDeviceType = context.getResources().getString(R.string.vcrdvr);
						((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.vcrdvr)).apply();
						((MainRemote)context).executeMethod();
					}else{
						if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
							((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
							((UniversalRemote)context).progress.show();
							((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string.vcrdvr);
							((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.vcrdvr)).apply();
							((UniversalRemote)context).executeMethod();
						}else{
							if (context.getClass().equals(MainActivity.class)) {
								((MainActivity)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
								((MainActivity)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
								((MainActivity)context).progress.show();
								((MainActivity)context).NewDeviceType = context.getResources().getString(R.string.vcrdvr);
								((MainActivity)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.vcrdvr)).apply();
								((MainActivity)context).executeMethod();
							}else{
								if (context.getClass().equals(WiFiRemote.class)) {
									((WiFiRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
									((WiFiRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
									((WiFiRemote)context).progress.show();
									((WiFiRemote)context).NewDeviceType = context.getResources().getString(R.string.vcrdvr);
									((WiFiRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.vcrdvr)).apply();
									((WiFiRemote)context).executeMethod();
								}else{
									if (context.getClass().equals(WiFiSamsungCD.class)) {
										((WiFiSamsungCD)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
										((WiFiSamsungCD)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
										((WiFiSamsungCD)context).progress.show();
										((WiFiSamsungCD)context).NewDeviceType = context.getResources().getString(R.string.vcrdvr);
										((WiFiSamsungCD)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string.vcrdvr)).apply();
										((WiFiSamsungCD)context).executeMethod();
									}
								}
							}
						}
					}
					break;
				}
			}
		});

	    // The returned row already has its text, tinted icon and click listener; nothing is
	    // cached, so the next call for this position builds a new one.
	    return rowView;
	}
}
