package Classes;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class RemoteDB {
	public SQLiteDatabase myDB;
	public File DatabaseName;
	public Context context;
    public String Data;
	public String TableName;
		
	/**
	 * Wraps a name in double quotes and doubles any embedded quote, so table names with spaces or
	 * quotes work as SQL identifiers. A null name becomes the table "null" via String.valueOf.
	 */
	private static String quoteIdentifier(String name){
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	public RemoteDB(Context ctxt, File DataBase){
		DatabaseName=DataBase;
		context=ctxt;
		
		myDB = SQLiteDatabase.openOrCreateDatabase(DatabaseName, null);
		TableName="";
		Data="";
	}

	public RemoteDB(File DataBase){
		DatabaseName=DataBase;
		
		myDB = SQLiteDatabase.openOrCreateDatabase(DatabaseName, null);
		TableName="";
		Data="";
	}
	
	//Creates a New Remote Table in the Database
	public void CreateNewRemoteTable(String RemoteName){
        try {	
	    myDB.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(RemoteName) + " (Name VARCHAR NOT NULL, IR VARCHAR, ButtonBackgroundColor VARCHAR, TextColor VARCHAR, Position VARCHAR, RemoteBackground VARCHAR, TextSize VARCHAR);");    
        } catch (Exception e) {}

	}
	
	//Updates the database when the name of a button is changed
	public void UpdateButtonText(String TableName, String txt, String Position){   
		try {
			// The new text is escaped into the SQL string while ROWID is bound; a null txt is
			// stored as the text "null", not SQL NULL.
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET Name = " + DatabaseUtils.sqlEscapeString(String.valueOf(txt)) + " WHERE ROWID = ?", new Object[]{String.valueOf(Position)});
		} catch (Exception e) {}	
	}
	
	//Updates the database when the IR of a button is changed
	public void UpdateButtonIRCODE(String TableName, String ir, String Position){	
		try {
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET IR = " + DatabaseUtils.sqlEscapeString(String.valueOf(ir)) + " WHERE ROWID = ?", new Object[]{String.valueOf(Position)});
		} catch (Exception e) {}
    }

	//Updates the background color of a button
	public void UpdateButtonColor(String TableName, String color, String Position){	
		try {
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET ButtonBackgroundColor = " + DatabaseUtils.sqlEscapeString(String.valueOf(color)) + " WHERE ROWID = ?", new Object[]{String.valueOf(Position)});
		} catch (Exception e) {}
	}
	
	//Updates the ActionBar color, which is stored in the TextSize column
	public void UpdateActionBarColor(String TableName, String color){
		// getTableSize is re-run on every pass; the loop sets rows whose ROWID is 1 through
		// count. Each row's failure is caught separately, so one failed update does not stop the
		// rest.
		for(int i=1; i<= getTableSize(TableName); i++){	
			try {
				myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET TextSize = " + DatabaseUtils.sqlEscapeString(String.valueOf(color)) + " WHERE ROWID = '" + i+ "'");
			} catch (Exception e) {}
		}
	}
	
	//Update the Remote Background
	public void UpdateRemoteColor(String TableName, String color){
		try {
			// Unlike UpdateActionBarColor, one try wraps the whole loop, so the first failure ends
			// all remaining updates.
			for(int i=1; i<= getTableSize(TableName); i++){	
				myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET RemoteBackground = " + DatabaseUtils.sqlEscapeString(String.valueOf(color)) + " WHERE ROWID = '" + i+ "'");
			}
		} catch (Exception e) {}
	}

	//This function inserts data into the database
	
	public void InsertIntoRemoteDB(String RemoteName, String name, String ir, String background_color, String text_color, String position, String remoteback, String textsize){
		// No try here: a missing table or other SQL error reaches the caller. Null arguments are
		// stored as the text "null".
		myDB.execSQL("INSERT INTO " + quoteIdentifier(RemoteName) + " (Name, IR, ButtonBackgroundColor, TextColor, Position, RemoteBackground, TextSize) VALUES (" + DatabaseUtils.sqlEscapeString(String.valueOf(name)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(ir)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(background_color)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(text_color)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(position)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(remoteback)) + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(textsize)) + ");");	    
	}
	
	//Function that returns the size of a table
	public int getTableSize(String tblname){
        
		// COUNT(*) always yields one row, so moveToFirst and getInt(0) are valid; a missing table
		// throws instead.
		Cursor mCount= myDB.rawQuery("SELECT COUNT(*) FROM " + quoteIdentifier(tblname), null);
	    mCount.moveToFirst();
	    int count= mCount.getInt(0);
	    mCount.close();

		return count;
	}
	
	public void CopyRemoteTable(String Source, String Destination){
		// Columns are matched by position, so Destination must have the same column count and
		// order as Source.
		myDB.execSQL("INSERT INTO " + quoteIdentifier(Destination) + " SELECT * FROM " + quoteIdentifier(Source));
	}
	
	//List all tables in the database
	public ArrayList<String> listTables() {
	    ArrayList<String> tableList = new ArrayList<String>();
	    String SQL_GET_ALL_TABLES = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name";

	    Cursor cursor = myDB.rawQuery(SQL_GET_ALL_TABLES, null);
	    cursor.moveToFirst();

	    if (!cursor.isAfterLast()) {
	      do{
	          // Names are compared after underscores become spaces, so both the spaced and
	          // underscored literals hide the same two tables. Returned names also have
	          // underscores shown as spaces, so they may not match the stored name.
	          if (!cursor.getString(0).replaceAll("_", " ").equals("main_samsung2") 
	        	&& !cursor.getString(0).replaceAll("_", " ").equals("android metadata") 
	        	&& !cursor.getString(0).replaceAll("_", " ").equals("main samsung2") 
	        	&& !cursor.getString(0).replaceAll("_", " ").equals("android_metadata")){
	        	  tableList.add(cursor.getString(0).replaceAll("_", " "));
	          }
	      } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return tableList;
	}
	
	
	//Gets the Name of the button at Position
	public String GetButtonName(String RemoteName, String position){
		//Get Cursor of Table
	    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)});
	    // getColumnIndex runs before moveToFirst; it only reads the column layout, so the order is
	    // harmless.
	    int Column_Name= c.getColumnIndex("Name");
	    Data = "";
	    c.moveToFirst();
	    // With no matching row the cursor is empty, and the result is "".
	    if (!c.isAfterLast()) {
	        do {
	       	   // The shared Data field keeps the last matching row, and its value stays after the
	       	   // call.
	       	   Data = c.getString(Column_Name);
	        } while(c.moveToNext());
	    }
	    c.close();
	    return Data;
	}
	
	//Gets the Remote Background
		public String GetRemoteBackground(String RemoteName){
			//Get Cursor of Table
		    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=1", null);
		    int Column_RemoteBackground= c.getColumnIndex("RemoteBackground");
		    Data = "";
		    c.moveToFirst();
		    if (!c.isAfterLast()) {
		        do {
		        	   Data = c.getString(Column_RemoteBackground);
		        } while(c.moveToNext());
		    }
		    c.close();
		    return Data;
		}
	
	//Gets the TextSize of the button at Position
	public String GetButtonTextSize(String RemoteName, String position){
		// This default is returned only when the lookup throws, such as no row at position or a
		// missing table.
		String result = "#ff0000";
		//Get Cursor of Table
		try (Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)})) {
		    int Column_TextSize= c.getColumnIndex("TextSize");
		    c.moveToFirst();
		    if (c != null) {
		        do {
		        	   Data = c.getString(Column_TextSize);
		        } while(c.moveToNext());
		    }
		    c.close();
		    // On success result takes Data, which may be a stored null.
		    result = Data;
		} catch (Exception e) {
		}
	    
	    return result;
	}
	
	//Gets the IR of the button at Position
	public String GetButtonIR(String RemoteName, String position){
		// Returns an empty string if the lookup throws.
		String result = "";
		//Get Cursor of Table
		try (Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)})) {
		    int Column_IR= c.getColumnIndex("IR");
		    c.moveToFirst();
		    if (c != null) {
		        do {
		        	   Data = c.getString(Column_IR);
		        } while(c.moveToNext());
		    }
		    c.close();
		    result = Data;
		} catch (Exception e) {
		}
	    
	    return result;
	}
	
	//Gets the Button Background Color
	public String GetButtonBackgroundColor(String RemoteName, String position){
		//Get Cursor of Table
	    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)});
	    int Column_ButtonBackgroundColor= c.getColumnIndex("ButtonBackgroundColor");
	    Data = "";
	    c.moveToFirst();
	    if (!c.isAfterLast()) {
	        do {
	       	   Data = c.getString(Column_ButtonBackgroundColor);
	        } while(c.moveToNext());
	    }
	    c.close();
	    return Data;
	}
	
	//Gets the Actionbar Background Color
	public String GetActionBarColor(String RemoteName, String position){
		//Get Cursor of Table
	    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)});
	    // The action bar color is read from the TextSize column, the same column
	    // UpdateActionBarColor writes.
	    int Column_TextSize= c.getColumnIndex("TextSize");
	    Data = "";
	    c.moveToFirst();
	    if (!c.isAfterLast()) {
	        do {
	       	   Data = c.getString(Column_TextSize);
	        } while(c.moveToNext());
	    }
	    c.close();

	    return Data;
	}
	
	//Gets the Text Color
	public String GetButtonTextColor(String RemoteName, String position){
		//Get Cursor of Table
	    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)});
	    int Column_TextColor= c.getColumnIndex("TextColor");
	    Data = "";
	    c.moveToFirst();
	    if (!c.isAfterLast()) {
	        do {
	       	   Data = c.getString(Column_TextColor);
	        } while(c.moveToNext());
	    }
	    c.close();

	    return Data;
	}

	//Sets Data to the Name and IR of the button at Position
	public String GetButton(String RemoteName, String position){
		//Get Cursor of Table
	    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName) +" WHERE Position=?", new String[]{String.valueOf(position)});
	    int Column_Name= c.getColumnIndex("Name");
	    int Column_IR= c.getColumnIndex("IR");
	    Data = "";
	    c.moveToFirst();
	    if (!c.isAfterLast()) {
	        do {
	       	    String Name = c.getString(Column_Name);
	            String IR = c.getString(Column_IR);
	            // Appends to the shared Data field, cleared above, one "Name/IR" line per matching
	            // row. A null value is appended as "null".
	            Data=Data+Name+"/"+IR+"\n";
	        } while(c.moveToNext());
	    }
	    c.close();
	    return Data;
	}
	
	//Checks if a Table exists
	public String GetTableExists(String RemoteName){
		//Get Cursor of Table
		String Exists="";
		try {
		    // A missing table throws here, which yields "No Table". rawQuery is not expected to
		    // return null, so the else branch is not reached in normal use.
		    Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(RemoteName),null);
		    if(c!=null){
		   	 	 c.close();
		   	 	 Exists="Table Exists";
		   	 	}
		   	 	else{
		   	 		c.close();
		   	 	Exists="Don't Know";
		   	 	}
		} catch (Exception e) {
			Exists="No Table";
		}
	
	    return Exists;
	}
	
	//Deletes a Remote Table
	public void DeleteTable(String remoteName) {
        Log.d("inside delete", "here2");
		myDB.execSQL("DROP TABLE IF EXISTS "+quoteIdentifier(remoteName));
	}
	
	
	//Deletes all contents within a Remote Table
	public void DeleteAllTableContents(String remoteName){
		// delete with a null where clause removes every row but keeps the table. The quoted name
		// goes straight in as the table name.
		myDB.delete(quoteIdentifier(remoteName), null, null);
	}
	
	//Closes the database
	public void CloseDB(){
		// This guard does not stop a second close; later calls on myDB after close will fail.
		if(myDB!=null){
			myDB.close();
		}	
	}

}
