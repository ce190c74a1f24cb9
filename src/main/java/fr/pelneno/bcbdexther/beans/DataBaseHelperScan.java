/*
 * Keeps the scan database at schema version 3 with a single table named scan. SQLiteOpenHelper
 * calls onCreate when the file is new and onUpgrade when the stored version is older, so DB_TABLE
 * and the upgrade steps must describe the same columns.
 */
package fr.pelneno.bcbdexther.beans;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelperScan extends SQLiteOpenHelper {

	private final static String DB_NAME="bcb_scan.db";
	private static final int DB_VERSION = 3;
	/**
	 * When a column is added here, bump DB_VERSION and add a matching ALTER step in onUpgrade.
	 */
	private final static String DB_TABLE = "create table scan (" +
			"id integer primary key autoincrement, " +
			"id_produit_v3 integer , "+
			"id_produit integer ," +
			"data_matrix text, " +
			"libelle text, " +
			"cip text, "+
			"no_lot text, "+
			"date_peremption text, "+
			"date_fabrication text, "+
			"date_ouverture text, "+
			"quantite integer, "+
			"filler1 text, "+
			"filler2 text, "+
			"filler3 text);";
	
	public DataBaseHelperScan(Context context) {
		super(context,DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DataBaseHelperScan.class.getName(), "Upgrading databse from version" +
				oldVersion + "to " + newVersion + ", which will destroy all old data");

		// Coming from version 2, the rows are kept and only the two missing columns are added. Any
		// other old version drops the table and rebuilds it from DB_TABLE, so its rows are lost.
		if (oldVersion ==2){
			db.execSQL("ALTER TABLE scan ADD COLUMN date_ouverture text");
			db.execSQL("ALTER TABLE scan ADD COLUMN quantite integer");
		}else{
			db.execSQL("DROP TABLE IF EXISTS scan");
			onCreate(db);
		}

	}

}
