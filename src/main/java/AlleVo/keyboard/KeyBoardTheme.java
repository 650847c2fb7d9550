/*
 * Stores and reads keyboard appearance values (colours, text style, key roundness, board
 * background) in a private SharedPreferences file named "KEYBORADPREF". Each constructor opens
 * that file and one editor. Every setter puts one key through that editor and commits at once, and
 * every getter reads straight from the preferences, so values outlive any single instance.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class KeyBoardTheme {
	private SharedPreferences pref ;
	private SharedPreferences.Editor editor ;
	private Activity activity ;
	
	/**
	 * Writes all seven values in turn, each with its own commit, so this makes seven synchronous
	 * writes; a null String argument is stored as given.
	 */
	public KeyBoardTheme(Activity act,String keysColor,String actionbarcolor,String mousebuttoncolors,String textcolor,String textstyle,int keyroundness,String boardbackground){
		this.setActivity(act);
    	// The application context is used so the preferences do not depend on this activity's
    	// lifetime.
    	this.setPref(this.getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Context.MODE_PRIVATE));
    	this.setEditor(this.getPref().edit());
		this.setKeysColor(keysColor);
		this.setActionbarcolor(actionbarcolor);
		this.setMousebuttoncolors(mousebuttoncolors);
		this.setTextcolor(textcolor);
		this.setTextstyle(textstyle);
		this.setKeyroundness(keyroundness);
		this.setBoardBackgroundColor(boardbackground);
	}
	/**
	 * Opens the file without writing anything, for reading or changing single stored values.
	 */
	public KeyBoardTheme(Activity act){
		this.setActivity(act);
    	this.setPref(this.getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Context.MODE_PRIVATE));
    	this.setEditor(this.getPref().edit());
	}
	
	/**
	 * Returns null when no background colour has been stored; the other String getters behave the
	 * same for their own keys.
	 */
	public String getBoardBackgroundColor(){
		return pref.getString("BOARDCOLOR", null);
	}
	public void setBoardBackgroundColor(String boardColor){
		editor.putString("BOARDCOLOR", boardColor);
		// commit writes to storage before returning, so a getter called right after sees the new
		// value.
		editor.commit();
	}
	public String getKeysColor(){
		return pref.getString("KEYCOLOR", null);
	}
	public void setKeysColor(String keysColor){
		editor.putString("KEYCOLOR", keysColor);
		editor.commit();
	}
	public String getActionbarcolor() {
		return pref.getString("ACTIONBARCOLOR", null);
	}
	public void setActionbarcolor(String actionbarcolor) {
		editor.putString("ACTIONBARCOLOR", actionbarcolor);
		editor.commit();
	}
	public String getMousebuttoncolors() {
		return pref.getString("MOUSEBUTTONCOLOR", null);
	}
	public void setMousebuttoncolors(String mousebuttoncolors) {
		editor.putString("MOUSEBUTTONCOLOR", mousebuttoncolors);
		editor.commit();
	}
	public String getTextcolor() {
		return pref.getString("TEXTCOLOR", null);
	}
	public void setTextcolor(String textcolor) {
		editor.putString("TEXTCOLOR", textcolor);
		editor.commit();
	}
	public String getTextstyle() {
		return pref.getString("TEXTSTYLE", null);
	}
	public void setTextstyle(String textstyle) {
		editor.putString("TEXTSTYLE", textstyle);
		editor.commit();
	}
	public int getKeyroundness() {
		// Returns 0 when no roundness has been stored.
		return pref.getInt("KEYROUNDNESS", 0);
	}
	public void setKeyroundness(int keyroundness) {
		editor.putInt("KEYROUNDNESS", keyroundness);
		editor.commit();
	}

	/**
	 * Changes put through this editor without a commit stay pending until any setter next commits
	 * them.
	 */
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
