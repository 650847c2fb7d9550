/*
 * Keeps a connection address and a button radius in the same "KEYBORADPREF" preferences file that
 * KeyBoardTheme uses, so its key names must stay distinct from that class's keys. Each constructor
 * opens the file and one editor; the two-argument constructors then save one value and commit it
 * immediately.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

public class Settings {
	private SharedPreferences pref ;
	private SharedPreferences.Editor editor ;
	private Activity activity ;
	
	public Settings(Activity act,String ip){
		this.setActivity(act);
    	this.setPref(this.getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Context.MODE_PRIVATE));
    	this.setEditor(this.getPref().edit());
		this.setIP(ip);
	}
	public Settings(Activity act,SeekBar seek){
		this.setActivity(act);
    	this.setPref(this.getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Context.MODE_PRIVATE));
    	this.setEditor(this.getPref().edit());
		// Saves the SeekBar's current progress as text, so progress 12 is stored as "12" and
		// getRadius returns it as a String.
		this.setRadius(String.valueOf(seek.getProgress()));
	}
	public Settings(Activity act){
		this.setActivity(act);
    	this.setPref(this.getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Context.MODE_PRIVATE));
    	this.setEditor(this.getPref().edit());
	}

	public String getIP(){
		// Returns null until an address has been saved.
		return pref.getString("SETTINGSIPADDRESS", null);
	}
	public void setIP(String ipaddress){
		editor.putString("SETTINGSIPADDRESS", ipaddress);
		editor.commit();
	}
	public String getRadius(){
		return pref.getString("SETTINGSBUTTONRADIUS", null);
	}
	public void setRadius(String radius){
		editor.putString("SETTINGSBUTTONRADIUS", radius);
		editor.commit();
	}
	public SharedPreferences.Editor getEditor() {
		return editor;
	}
	public void setEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public SharedPreferences getPref() {
		return pref;
	}

	public void setPref(SharedPreferences pref) {
		this.pref = pref;
	}
}
