/*
 * Runs a home-screen infrared remote widget. onUpdate draws 21 buttons whose labels and colors
 * come from a RemoteDB keyed by the remote name read from external storage, and gives each button
 * a broadcast back to this class with its own action string. onReceive reopens the database,
 * rebuilds the codes list in button order, maps the action to a position and calls sendSignal.
 * sendSignal, and irSend for a code supplied by the caller, parse the code into a frequency and a
 * pulse array. They send it through ConsumerIrManager, an HTC CIRControl on a worker thread, or a
 * reflective write_irsend call on the irda service, chosen by API level and manufacturer.
 */
package com.fenveto;

import Classes.RemoteDB;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Widget extends AppWidgetProvider {
	/**
	 * Opened from IRRemoteDB on external storage at the start of both onUpdate and onReceive; when
	 * the constructor throws, the field keeps whatever it held before, which is null on a fresh
	 * instance.
	 */
	public RemoteDB remoteDB;
	String baseDir;
    /**
     * Action strings carried by the button broadcasts. onUpdate ties each one to a button id and
     * onReceive ties it to the same position, so button k, its action and codes.get(k) must stay
     * aligned.
     */
    private static final String POWER_CLICKED = "power";
    private static final String MUTE_CLICKED = "mute";
    private static final String CONTENT_CLICKED = "content";
    private static final String INFO_CLICKED = "info";
    private static final String GO_CLICKED = "GO";
    private static final String EXIT_CLICKED = "exit";
    private static final String VOLUME_UP_CLICKED = "volumeup";
    private static final String MENU_UP_CLICKED = "menuup";
    private static final String CHANNEL_UP_CLICKED = "channelup";
    private static final String MENU_LEFT_CLICKED = "menuleft";
    private static final String SELECT_CLICKED = "select";
    private static final String MENU_RIGHT_CLICKED = "menuright";
    private static final String VOLUME_DOWN_CLICKED = "volumedown";
    private static final String MENU_DOWN_CLICKED = "menudown";
    private static final String CHANNEL_DOWN_CLICKED = "channeldown";
    private static final String LAST_CLICKED = "last";
    private static final String CHANNEL_LIST_CLICKED = "chlist";
    private static final String BACK_CLICKED = "back";
    private static final String MENU_CLICKED = "menu";
    private static final String GUIDE_CLICKED = "guide";
    private static final String GREEN_CLICKED = "green";
    /**
     * Remote name from the last line of TV_Remote/TBLNAME.txt; every RemoteDB label, color and
     * code lookup is keyed by it, and it is empty when the file is missing.
     */
    String name;
    String buttoncolor="default";
    String backgroundcolor;
    
	/**
	 * Read once per instance; it picks the IR route in sendSignal and irSend.
	 */
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Fetched in onReceive only from KitKat on; the KitKat route and the non-HTC Lollipop route
     * call transmit on it.
     */
    ConsumerIrManager IR;
    SparseArray<String> irData;
    /**
     * Reflective handle to write_irsend on irdaService, found by irInit and used only on the
     * legacy route, which covers API levels below KitKat and API 20.
     */
    Method irWrite;
    Object irdaService;
    HtcIrData mLearntKey;
    /**
     * HTC IR controller, created and started in onReceive on HTC devices and used from the worker
     * thread of the Lollipop HTC route.
     */
    CIRControl mControl;
    SharedPreferences preferences;
    /**
     * Code of the button being sent, after any hex conversion: a comma list of frequency followed
     * by durations.
     */
    String code="";
    /**
     * One IR code string per button position 0 to 20, filled by onReceive before any dispatch; an
     * empty string marks a button with no usable code.
     */
    ArrayList<String> codes = new ArrayList<String>();
    
    /**
     * 1 while an HTC worker thread is transmitting, else 0; presses that arrive while it is 1 are
     * dropped, not queued.
     */
    int run=0;
    ComponentName watchWidget;
    
    /**
     * Replaced on every onUpdate, so each push carries the full set of labels, colors and click
     * intents.
     */
    RemoteViews remoteViews = null;
	/**
	 * Rebuilds the whole widget from the current remote: labels, click intents, per-button colors
	 * and the panel background, then pushes it. The framework calls it for update broadcasts,
	 * including the ones refresh sends, and sendSignal calls it directly after each transmission,
	 * so a changed TBLNAME.txt shows up on the next press.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		baseDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

		// Both branches inflate the same layout, so the API level makes no difference here.
		if(currentapiVersion >= Build.VERSION_CODES.KITKAT){
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);
		}else{
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);
		}
		
		// permitAll lifts every thread-policy check for the thread running this, so the database
		// and file reads below are neither flagged nor blocked there; the policy stays in force
		// after this method returns.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);
		}
		String backupDBPath = "IRRemoteDB";
		File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
		// A database that can't be opened (no storage permission yet) leaves remoteDB null, and
		// the lookups below fall back in their own catches.
		try {
			remoteDB = new RemoteDB(backupDB);
		} catch (Exception e) {}
		
		// Read before the lookups below because every label and color query is keyed by it.
		name=readRemoteName();

		// Names the provider class, so the push at the end reaches every placed instance.
		watchWidget = new ComponentName(context, Widget.class);
		
		
		// One try covers all 21 labels. If the lookup for button k throws, button k and every
		// button after it keep the layout's text, and a null remoteDB leaves all labels unchanged.
		try{

		remoteViews.setTextViewText(R.id.button0,remoteDB.GetButtonName(name,"0"));
		remoteViews.setTextViewText(R.id.button1,remoteDB.GetButtonName(name,"1"));
		remoteViews.setTextViewText(R.id.button2,remoteDB.GetButtonName(name,"2"));
		remoteViews.setTextViewText(R.id.button3,remoteDB.GetButtonName(name,"3"));
		remoteViews.setTextViewText(R.id.button4,remoteDB.GetButtonName(name,"4"));
		remoteViews.setTextViewText(R.id.button5,remoteDB.GetButtonName(name,"5"));
		remoteViews.setTextViewText(R.id.button6,remoteDB.GetButtonName(name,"6"));
		remoteViews.setTextViewText(R.id.button7,remoteDB.GetButtonName(name,"7"));
		remoteViews.setTextViewText(R.id.button8,remoteDB.GetButtonName(name,"8"));
		remoteViews.setTextViewText(R.id.button9,remoteDB.GetButtonName(name,"9"));
		remoteViews.setTextViewText(R.id.button10,remoteDB.GetButtonName(name,"10"));
		remoteViews.setTextViewText(R.id.button11,remoteDB.GetButtonName(name,"11"));
		remoteViews.setTextViewText(R.id.button12,remoteDB.GetButtonName(name,"12"));
		remoteViews.setTextViewText(R.id.button13,remoteDB.GetButtonName(name,"13"));
		remoteViews.setTextViewText(R.id.button14,remoteDB.GetButtonName(name,"14"));
		remoteViews.setTextViewText(R.id.button15,remoteDB.GetButtonName(name,"15"));
		remoteViews.setTextViewText(R.id.button16,remoteDB.GetButtonName(name,"16"));
		remoteViews.setTextViewText(R.id.button17,remoteDB.GetButtonName(name,"17"));
		remoteViews.setTextViewText(R.id.button18,remoteDB.GetButtonName(name,"18"));
		remoteViews.setTextViewText(R.id.button19,remoteDB.GetButtonName(name,"19"));
		remoteViews.setTextViewText(R.id.button20,remoteDB.GetButtonName(name,"20"));

		}catch(Exception e){}
		
        // Button k gets the action that onReceive maps to position k; change both places together.
        remoteViews.setOnClickPendingIntent(R.id.button0, getPendingSelfIntent(context, POWER_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, MUTE_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button2, getPendingSelfIntent(context, CONTENT_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button3, getPendingSelfIntent(context, INFO_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button4, getPendingSelfIntent(context, GO_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button5, getPendingSelfIntent(context, EXIT_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button6, getPendingSelfIntent(context, VOLUME_UP_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button7, getPendingSelfIntent(context, MENU_UP_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button8, getPendingSelfIntent(context, CHANNEL_UP_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button9, getPendingSelfIntent(context, MENU_LEFT_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button10, getPendingSelfIntent(context, SELECT_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button11, getPendingSelfIntent(context, MENU_RIGHT_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button12, getPendingSelfIntent(context, VOLUME_DOWN_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button13, getPendingSelfIntent(context, MENU_DOWN_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button14, getPendingSelfIntent(context, CHANNEL_DOWN_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button15, getPendingSelfIntent(context, LAST_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button16, getPendingSelfIntent(context, CHANNEL_LIST_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button17, getPendingSelfIntent(context, BACK_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button18, getPendingSelfIntent(context, MENU_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button19, getPendingSelfIntent(context, GUIDE_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button20, getPendingSelfIntent(context, GREEN_CLICKED));
        
 									// Each color has its own try, so a missing entry, a null
 									// database or a string Color.parseColor rejects sends only
 									// that one button to its fallback literal. Button 0 has a
 									// fallback of its own; buttons 1 to 20 share another.
 									try{
										remoteViews.setInt(R.id.button0, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"0")));
										}catch(Exception e){
										remoteViews.setInt(R.id.button0, "setBackgroundColor", Color.parseColor("#ccff0000"));
										}
									
							 			try{
							 				remoteViews.setInt(R.id.button1, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"1")));
										}catch(Exception e){
											remoteViews.setInt(R.id.button1, "setBackgroundColor", Color.parseColor("#374046"));
										}
									
									try{
							 				remoteViews.setInt(R.id.button2, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"2")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button2, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button3, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"3")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button3, "setBackgroundColor", Color.parseColor("#374046"));
									}
							 		
									try{
							 			remoteViews.setInt(R.id.button4, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"4")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button4, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button5, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"5")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button5, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button6, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"6")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button6, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button7, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"7")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button7, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button8, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"8")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button8, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button9, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"9")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button9, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button10, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"10")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button10, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button11, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"11")));

									}catch(Exception e){
										remoteViews.setInt(R.id.button11, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button12, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"12")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button12, "setBackgroundColor",  Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button13, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"13")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button13, "setBackgroundColor",  Color.parseColor("#374046"));
									}
									
									try{
										remoteViews.setInt(R.id.button14, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"14")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button14, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button15, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"15")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button15, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button16, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"16")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button16, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button17, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"17")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button17, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button18, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"18")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button18, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button19, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"19")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button19, "setBackgroundColor", Color.parseColor("#374046"));
									}
									
									try{
							 			remoteViews.setInt(R.id.button20, "setBackgroundColor", Color.parseColor(remoteDB.GetButtonBackgroundColor(name,"20")));
									}catch(Exception e){
										remoteViews.setInt(R.id.button20, "setBackgroundColor", Color.parseColor("#374046"));
									}

									// The panel background mainll follows the same rule with its
									// own fallback.
									try{
							 			remoteViews.setInt(R.id.mainll, "setBackgroundColor", Color.parseColor(remoteDB.GetRemoteBackground(name)));
									}catch(Exception e){
										remoteViews.setInt(R.id.mainll, "setBackgroundColor", Color.parseColor("#ffffff"));
									}
						 			
		// updateAppWidget with a ComponentName replaces the views of every placed instance, so the
		// appWidgetIds argument is not consulted.
		appWidgetManager.updateAppWidget(watchWidget, remoteViews);
	}
	
	
	/**
	 * Handles every broadcast to this provider. super.onReceive routes the standard widget
	 * actions, such as update, to onUpdate, while the button actions fall through to the matching
	 * below. Each call sets up the IR objects, reopens the database and rebuilds codes before
	 * dispatch, so a press always uses the remote named at that moment.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		
		 // Built without a Looper, so it binds to the thread running onReceive, which for a
		 // broadcast is the main thread; CIRControl is given it below. Messages 1, 2 and 6 end
		 // here and the others go to Handler's default handling.
		 Handler mHandler = new Handler(){
		        @Override
		        public void handleMessage(Message msg) {
		            // status messages from CIRControl need no handling
		            switch (msg.what) {
		            case 1:
		                break;
		            case 2:
		                return;
		            case 6:
		                return;
		            default:
		                super.handleMessage(msg);
		                break;
		            }
		        }
		    };
		    
		    // A failure here leaves IR as it was; a later KitKat or non-HTC Lollipop send then
		    // throws inside the dispatch try below, which drops the exception.
		    try{
		    
		    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
		    	IR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE); 
		    }
	    }catch(Exception e){
	    	
	    }
			 
		   
	        // On HTC devices a new CIRControl is created and started on each broadcast, before
	        // dispatch, because the Lollipop HTC route sends through mControl.
	        if(android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")){
	        		mControl =  new CIRControl(context.getApplicationContext(), mHandler);	    		
	        		mControl.start();
	        }
		   
		    
		    String backupDBPath = "IRRemoteDB";
			File backupDB = new File(Environment.getExternalStorageDirectory(), backupDBPath);
		    try {
		    	remoteDB = new RemoteDB(backupDB);
		    } catch (Exception e) {}
		     name=readRemoteName();
	    // codes is rebuilt on every broadcast, also where one receiver instance serves several
	    // broadcasts. A button whose lookup throws gets an empty code, so the later ones keep their index.
	    codes.clear();
	    // The bound 21 matches buttons 0 to 20. Example: a press on the volume-up button carries
	    // volumeup, which selects position 6, so codes.get(6) must hold the code stored for button
	    // 6.
	    for (int i=0; i<21; i++){
	    	try{
	    	codes.add(remoteDB.GetButtonIR(name,String.valueOf(i)));
	    	}catch(Exception e){
	    		codes.add("");
	    	}
	    }

		    		
	        // The action strings are distinct, so at most one check matches; an update broadcast
	        // or a null action matches none and sends nothing. Exceptions from any route, such as
	        // a malformed code or a null IR, end at this catch.
	        try{
	        if (POWER_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 0);
	        }   
	        
	        if (MUTE_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 1);
	        }
	        
	        if (CONTENT_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 2);
	        }
	        
	        if (INFO_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 3);
	        }
	        
	        if (GO_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 4);
	        }
	        
	        if (EXIT_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 5);
	        }
	        
	        if (VOLUME_UP_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 6);
	        }
	        
	        if (MENU_UP_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 7);
	        }
	        
	        if (CHANNEL_UP_CLICKED.equals(intent.getAction())) {              
	        	sendSignal(context, 8);
	        }
	        
	        if (MENU_LEFT_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 9);
	        }
	        
	        if (SELECT_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 10);
	        }
	        
	        if (MENU_RIGHT_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 11);
	        }
	        
	        if (VOLUME_DOWN_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 12);
	        }
	        
	        if (MENU_DOWN_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 13);
	        }
	        
	        if (CHANNEL_DOWN_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 14);
	        }
	        
	        if (LAST_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 15);
	        }
	            
	        if (CHANNEL_LIST_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 16);
	        }
	        
	        if (BACK_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 17);
	        }
	        
	        if (MENU_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 18);
	        }
	        
	        if (GUIDE_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 19);
	        }
	        
	        if (GREEN_CLICKED.equals(intent.getAction())) {
	        	sendSignal(context, 20);
	        }
	        
	        }catch(Exception e){}
	}
	
	/**
	 * Sends codes.get(position) and then redraws. A code containing a space is treated as hex
	 * words and converted by hex2dec; otherwise it must already read
	 * frequency,duration,duration,... in decimal. An empty code sends nothing and skips the
	 * redraw, and a position outside 0 to 20 makes codes.get throw.
	 */
	public void sendSignal(Context context, int position) { 
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews remoteViews;
		if(currentapiVersion >= Build.VERSION_CODES.KITKAT){
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);
		}else{
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);
		}
		ComponentName watchWidget = new ComponentName(context, Widget.class);
			
			// Looked up on every send, although only the legacy route uses it, through irInit.
			irdaService = context.getSystemService("irda");
				
				// "38000,22,22" passes unchanged. A hex string comes back from hex2dec with a
				// trailing comma, which split ignores later because Java drops trailing empty
				// fields.
				if(codes.get(position).contains(" ")){
					code=hex2dec(codes.get(position));
				}else{
					code=codes.get(position);
				}
						
				
				if(!code.equals("")){
					 // Exactly API 19 uses ConsumerIrManager here; API 20 is neither 19 nor at
					 // least 21, so it takes the legacy branch.
					 if (currentapiVersion == Build.VERSION_CODES.KITKAT){
				        	// strarray[0] is the frequency and the rest are pulse values, so
				        	// intarray is one slot shorter: "38000,22,22" gives frequency 38000
				        	// and two pulses.
				        	String[] strarray = code.split(",");
				    		int[] intarray = new int[strarray.length - 1];
				    		int frequency = Integer.valueOf(strarray[0]);
				    		
			        		// Picks the pulse form from the last part of the release string:
			        		// "4.4.2" yields 2, so counts go out unchanged, while "4.4.4", or
			        		// plain "4.4", yields 4 and the counts are converted to microseconds.
			        		int lastidx = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
			        		if(Integer.valueOf(android.os.Build.VERSION.RELEASE.substring(lastidx + 1)) < 3 ) {
			        			for (int i = 0; i < intarray.length; i++) {
					        		intarray[i] = Integer.valueOf(strarray[i+1]);
					        	}
			        		}else{
			        			for (int i = 0; i < intarray.length; i++) {
					        		intarray[i] = (Integer.valueOf(strarray[i+1]));
					        		// The period keeps its fraction. Example: 1000000.0 / 38029 is
					        		// 26.3, so a count of 22 becomes 578 microseconds.
					        		intarray[i] = (int) (1000000.0 / (frequency) * intarray[i]); 
					        	}
			        			
			        		}
				        	// If IR is null this throws to onReceive's catch and the redraw at the
				        	// end is skipped.
				        	IR.transmit(frequency, intarray);
				        
				        }
				        else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
				        	String[] strarray = code.split(",");
				    		int[] intarray = new int[strarray.length - 1];
				    		final int frequency = Integer.valueOf(strarray[0]);
				    		
				    		// The HTC route passes the raw counts from the code, without the
				    		// microsecond conversion the other Lollipop route applies.
				    		if(android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")){
			    				for (int i = 0; i < intarray.length; i++) {
					        		intarray[i] = Integer.valueOf(strarray[i+1]);
					        	}
			    				
			    				// Only one HTC send runs at a time on this instance: run is raised
			    				// before the thread starts and cleared when transmitIRCmd returns
			    				// or throws, and any press in between is dropped.
			    				if(run==0){
			    				run=1;
			    				// transmitIRCmd runs off the main thread; the redraw below does
			    				// not wait for it to finish.
			    				Thread thread = new Thread(new Runnable() {
			    				    @Override
			    				    public void run() {
			    				        try {
			    				        	mLearntKey = new HtcIrData(1,frequency,intarray);
				    			            if (mLearntKey != null) {
				    			                mControl.transmitIRCmd(mLearntKey, false);
				    			            }
				    				        run=0;	
			    				        }catch (Exception e) {
			    				        	run=0;
			    				        }	
			    				    }
			    				});
	

			    				thread.start();
			    				}
			    			}else{
			        			// Non-HTC devices convert each count to microseconds, as the
			        			// KitKat route does for later point releases.
			        			for (int i = 0; i < intarray.length; i++) {
					        		intarray[i] = (Integer.valueOf(strarray[i+1]));
					        		intarray[i] = (int) (1000000.0 / (frequency) * intarray[i]); 
					        	}
				            IR.transmit(frequency, intarray);
			        		}
				        }
				        else{
				            //LEGACY WAY
							irInit();
							// Legacy route: irInit has just looked up write_irsend, which receives
							// the whole code text as one string after any hex2dec conversion.
							// Reflection errors are printed and the redraw still runs.
							if(code!=null){
								try {
									irWrite.invoke(irdaService, code);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
								}
				        }

				// Reached only after a non-empty code; it reopens the database and rebuilds every
				// view.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(watchWidget));
				
				}
			

	} 

	/**
	 * Wraps an explicit broadcast to this class carrying action. Every button uses request code 0,
	 * so only the action string keeps their PendingIntents apart; two buttons given the same
	 * action would share one intent and send the same code.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	
	/**
	 * Finds a public write_irsend(String) on whatever class irdaService has; sendSignal must set
	 * irdaService first. When the method is absent the stack trace is printed and irWrite keeps
	 * its previous value.
	 */
	public void irInit(){
		Class<? extends Object> serviceClass = irdaService.getClass();
		
		Class<?>[] paramTypes = new Class[1];
		paramTypes[0] = String.class;
		
		try {
						irWrite = serviceClass.getMethod("write_irsend", paramTypes);
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Turns space-separated hex words into the decimal comma list the send routes parse. The first
	 * word is dropped, the second is the frequency word, the third and fourth are dropped, and
	 * each remaining word becomes its decimal value. Example: "0000 006D 0000 0001 0010 0020"
	 * gives 109 times 0.241246 = 26.2958, and 1E06 over that is 38028.9, cut to 38028, so the
	 * result is "38028,16,32,". Fewer than four words, or a non-hex word, makes this throw.
	 */
	protected String hex2dec(String irData){
		List<String> list = new ArrayList<String>(Arrays.asList(irData.split(" ")));
		list.remove(0);
		int frequency = Integer.parseInt(list.remove(0),16);
		list.remove(0);
		list.remove(0);
	
		for(int i = 0; i < list.size(); i++){
			list.set(i, Integer.toString(Integer.parseInt(list.get(i),16)));
		}
		// Inserted at index 0 so the frequency leads the list, where split(",")[0] expects it.
		list.add(0, Integer.toString((int) (1E06 / (frequency * 0.241246))));
	
		irData="";
		// Every value, the last included, gets a trailing comma; split drops the empty field after
		// it, so callers see no extra element.
		for(String s : list){
			irData += s+",";
		}
		return irData;
	}
	/**
	 * Returns the last line of filename.txt in the IRRemote/SavedRemotes folder named by
	 * readFile(), or "" when the file is missing or empty. An IOException mid-read keeps the last
	 * line read before it. readFile is called on each call, so a missing widget_remote.txt gives
	 * an empty folder name.
	 */
	public String readFile4Code(String filename) {
		String lastLine="";
		File path = Environment.getExternalStorageDirectory();
		File file = new File (path, "/IRRemote/SavedRemotes/"+readFile()+"/" + filename + ".txt");
		if (file.exists()) {

			StringBuilder text = new StringBuilder();

			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('n');
					lastLine=line;
				}
			} catch (IOException e) {

			}
		}
		return lastLine;
	}
	
	/**
	 * Last line of IRRemote/widget_remote.txt, or "" if the file is missing or empty; earlier
	 * lines are read and passed over.
	 */
	public String readFile() {
		String lastLine="";
		File path = Environment.getExternalStorageDirectory();
		File file = new File (path, "IRRemote/widget_remote.txt");
		if (file.exists()) {

			StringBuilder text = new StringBuilder();

			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('n');
					lastLine=line;
				}
			} catch (IOException e) {

			}
		}
		return lastLine;
	}
	
	/**
	 * Same lookup as readFile4Code, but a missing or empty file yields "-1", which a caller can
	 * tell apart from a file whose last line is empty.
	 */
	public String readFile4Code2(String filename) {
		String lastLine="-1";
		File path = Environment.getExternalStorageDirectory();
		File file = new File (path, "/IRRemote/SavedRemotes/"+readFile()+"/" + filename + ".txt");
		if (file.exists()) {

			StringBuilder text = new StringBuilder();

			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('n');
					lastLine=line;
				}
			} catch (IOException e) {

			}
		}
		return lastLine;
	}
	
	/**
	 * Sends a code supplied by the caller through the same three routes as sendSignal, with the
	 * same hex test and conversions, but with no empty check and no redraw. It sets none of IR,
	 * mControl or irdaService, so it relies on values an earlier onReceive and sendSignal stored
	 * on this instance. Exceptions reach the caller; an empty data fails at Integer.valueOf on the
	 * first two routes.
	 */
	public void irSend(String data){
		if(data.contains(" ")){
			data=hex2dec(data);
		}
		   if (currentapiVersion == Build.VERSION_CODES.KITKAT){
	        	String[] strarray = data.split(",");
	    		int[] intarray = new int[strarray.length - 1];
	    		int frequency = Integer.valueOf(strarray[0]);

        		int lastidx = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
        		if(Integer.valueOf(android.os.Build.VERSION.RELEASE.substring(lastidx + 1)) < 3 ) {
        			for (int i = 0; i < intarray.length; i++) {
		        		intarray[i] = Integer.valueOf(strarray[i+1]);
		        	}
        		}else{
        			for (int i = 0; i < intarray.length; i++) {
		        		intarray[i] = (Integer.valueOf(strarray[i+1]));
		        		// Example: at 40000 Hz one cycle lasts 25 microseconds, so a count of 10
		        		// becomes 250.
		        		intarray[i] = (int) (1000000.0 / (frequency) * intarray[i]); 
		        	}
        			
        		}
	        	IR.transmit(frequency, intarray);
	        
	        }
	        else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
	        	String[] strarray = data.split(",");
	    		int[] intarray = new int[strarray.length - 1];
	    		final int frequency = Integer.valueOf(strarray[0]);
	    		if(android.os.Build.MANUFACTURER.equalsIgnoreCase("HTC")){
	    		
	    				for (int i = 0; i < intarray.length; i++) {
			        		intarray[i] = Integer.valueOf(strarray[i+1]);
			        	}
			    		
	    				// This checks the same run field as sendSignal, so a send from either
	    				// method blocks the other while it is in progress.
	    				if(run==0){
		    				run=1;
		    				Thread thread = new Thread(new Runnable() {
		    				    @Override
		    				    public void run() {
		    				        try {
					    				mLearntKey = new HtcIrData(1,frequency,intarray);
					    	            if (mLearntKey != null) {
					    	                mControl.transmitIRCmd(mLearntKey, false);
					    	            }
							    		run=0;
		    				        }catch (Exception e) {
		    				        	run=0;
		    				        }	
		    				    }
		    				});

		    				thread.start();
		    				}
	    			}else{
	    				for (int i = 0; i < intarray.length; i++) {
			        		intarray[i] = (Integer.valueOf(strarray[i+1]));
			        		intarray[i] = (int) (1000000.0 / (frequency) * intarray[i]); 
			        	}
		        		IR.transmit(frequency, intarray);
		        		
		        		}
	        }
	        else{
	            //LEGACY WAY
				irInit();
				// data goes to write_irsend as one string; reflection errors are printed, not
				// thrown.
				if(data!=null){
					try {
						irWrite.invoke(irdaService, data);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					}
	        }
	
	}
	
	/**
	 * Asks the widgets to show the remote that TBLNAME.txt names, after the app has changed it.
	 */
	public static void refresh(Context context) {
		// The broadcast carries every current id; AppWidgetProvider.onReceive turns it into an
		// onUpdate call. Its action matches no button constant, so onReceive sends no signal,
		// though it still reopens the database and, on HTC devices, starts a CIRControl.
		int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widget.class));
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, Widget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
	}

	/**
	 * Only the last line of TV_Remote/TBLNAME.txt counts, so earlier lines have no effect. The
	 * result is "" when the file is missing or empty, or when an IOException comes before any line
	 * is read.
	 */
	public String readRemoteName() {
		File path = Environment.getExternalStorageDirectory();
		File file = new File (path, "TV_Remote/TBLNAME.txt");
		String lastLine="";
		if (file.exists()) {

			StringBuilder text = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;
				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('n');
					lastLine=line;

				}
			} catch (IOException e) {

			}
		}
		return lastLine;
	}
	
}
