package fr.pelneno.bcbdexther.beans;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import fr.pelneno.bcbdexther.utils.FileHelper;
import fr.pelneno.bcbdexther.utils.Logger;
import fr.pelneno.bcbdexther.utils.Telephone;
import fr.pelneno.bcbdexther.utils.Utilitaire;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Locates, copies, moves and deletes the catalogue base, which lives either in the app's internal
 * databases folder or under the external storage root. stockage_interne is static, so the chosen
 * location is shared by every instance of this helper.
 */
public class DataBaseHelper extends SQLiteOpenHelper{

 	Logger log=new Logger();
	
	private String DB_PATH = "";
	private static String DB_NAME = "bcb.db";
	private static String DB_NAME_COPIE = "bcb2.db";
	private static String DB_NAME_TEMP = "bcb_iphone_temp.sql";
	private static String DB_NAME_TEMP_SL = "bcb_iphone_swisslife_temp.sql";
	private static String DB_NAME_ZIP = "bcb.zip";
	private SQLiteDatabase myDataBase; 

	private static String DB_PATH_INT="/data/data/fr.pelneno.bcbdexther/databases/";
	private String DB_PATH_EXT="/Android/data/fr.pelneno.bcbdexther/databases/";
	
	private static boolean stockage_interne=true;
	private File externalDir;

	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	
	/*Taille du fichier à télécharger*/
	int totalSize;

	int downloadedSize=0;
	
	
	private final Context myContext;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: this helper never builds a schema, and the
		// tables come from the file copied from the assets.
		super(context, DB_NAME, null, 1);
		myContext = context;
		log.init();
		// This assigns a static field, so once any instance meets this condition, getDB_NAME_TEMP
		// returns the alternate name for every caller.
		if (Utilitaire.isVersionSwissLife(context))
				{DB_NAME_TEMP=DB_NAME_TEMP_SL;}
		
		// The folder where SQLiteOpenHelper creates the base, so that the copy lands there too.
		DataBaseHelper.DB_PATH_INT=myContext.getDatabasePath(DB_NAME).getParent()+"/";
		DB_PATH=DataBaseHelper.DB_PATH_INT;
		DB_PATH_EXT="/Android/data/"+myContext.getPackageName()+"/databases/";
		
		 String state = Environment.getExternalStorageState();
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	            // We can read and write the media

	            mExternalStorageWriteable = true;
	            mExternalStorageAvailable = true;
	        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	            // We can only read the media
	            mExternalStorageAvailable = true;
	            mExternalStorageWriteable = false;
	        } else {
	            // Something else is wrong. It may be one of many other states, but all we need
	            //  to know is we can neither read nor write
	            mExternalStorageWriteable = false;
	            mExternalStorageAvailable = false;
	        }
	        externalDir=Environment.getExternalStorageDirectory();
	        // From here on DB_PATH_EXT is absolute: the external storage root followed by
	        // /Android/data/<package>/databases/.
	        DB_PATH_EXT=externalDir.getPath()+DB_PATH_EXT;
	        
	}	

	public boolean hasExternalStorageAvailable()
	{return mExternalStorageAvailable;}
	
	

	public static String getDB_NAME_COPIE() {
		return DB_NAME_COPIE;
	}



	public String getDB_PATH() {
		return DB_PATH;
	}

	public static String getDB_NAME() {
		return DB_NAME;
	}

	public static String getDB_NAME_TEMP() {
		return DB_NAME_TEMP;
	}

	public static String getDB_NAME_ZIP() {
		return DB_NAME_ZIP;
	}



	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{
	 
		// An existing base, internal or external, is left as is. Otherwise getWritableDatabase
		// creates the folder and an empty file at DB_PATH, and copyDataBase then overwrites that
		// file. A copy failure is ignored here.
		boolean dbExist = checkDataBase();
	 
		if(dbExist){
		}else{
			this.getWritableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				}
		}
	 
	}
	
	/**
	 * Checks DB_PATH only, with no size threshold, and leaves stockage_interne unchanged.
	 */
	public boolean checkDataBase3(){
	 	 
		SQLiteDatabase checkDB = null;
	 
		try{
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	 	}catch(SQLiteException e){
	 		//database does't exist yet.
			}
	 
		if(checkDB != null){
	 		checkDB.close();
		 }
	 
		return checkDB != null ? true : false;
	}
	
	
	/**
	 * Compares the base's size with the free space on the other side: external space when the base
	 * is internal, internal space otherwise. Any exception, such as an unmounted card, gives
	 * false. A missing file has length 0, so any free space gives true.
	 */
	public boolean  canMoveDB() {
		
		try{
			String dbName="";
			StatFs stats=null;
			if (stockage_interne) 
				{
				dbName=DB_PATH_INT+DB_NAME;
			    stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
				}
			else
				{	
				dbName=DB_PATH_EXT+DB_NAME;
				stats = new StatFs(DB_PATH_INT);}
			// Both factors are cast to long before multiplying, e.g. 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000 bytes, which would overflow an int.
			long taille_dispo=(long)stats.getBlockSize()*(long)stats.getAvailableBlocks();
			File f=new File(dbName);
			long x=f.length();
			
			if(x<taille_dispo)
				{return true;}
			else
				{return false;}
		}
		catch (Exception e) {
			return false;
			}
		
	}	

	
	/**
	 * Copies the base to the other location, then deletes the source. stockage_interne is not
	 * flipped here; the final checkDataBase call finds the file at its new place and updates
	 * stockage_interne and DB_PATH.
	 */
	public void moveDataBase() throws IOException{
		
		String outFileName="";
		String inFileName="";
		
		//Open your local db as the input stream
		if (stockage_interne) 
			{
			inFileName=DB_PATH_INT+DB_NAME;
			//Open the empty db as the output stream
			outFileName=DB_PATH_EXT+DB_NAME;
			File dbpath = new File(DB_PATH_EXT);
			if (!dbpath.exists())
				dbpath.mkdirs();
			}
		else
			{	
			outFileName=DB_PATH_INT+DB_NAME;
			//Open the empty db as the output stream
			inFileName=DB_PATH_EXT+DB_NAME;
			File dbpath = new File(DB_PATH_INT);
			if (!dbpath.exists())
				dbpath.mkdirs();}
			
	 
		//Open the input stream
		InputStream myInput = new FileInputStream(inFileName);
		//Open the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		//transfer bytes from the input file to the output file

		FileHelper.copyFile(myInput, myOutput);
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

		//Delete the source database
		File f = new File(inFileName);
		// The source is deleted only after the target stream is closed, so an exception during the
		// copy leaves the source in place.
		if (f.exists())
			f.delete();
	
		checkDataBase();
			
	}	
			
	/**
	 * Deletes bcb.db and the downloaded bcb2.db from both locations, but only when checkDataBase
	 * finds a valid base; otherwise nothing is removed.
	 */
	public void dropDataBase() {
	 boolean test=checkDataBase();
	 if (test) {
		  File f = new File(DataBaseHelper.DB_PATH_INT+DataBaseHelper.getDB_NAME()); 
		
		  if (f.exists()) {
		 	  f.delete();
			    }
		  
		  File f2 = new File(DataBaseHelper.this.DB_PATH_EXT+DataBaseHelper.getDB_NAME());
		  
		  if (f2.exists()) {
		 	 f2.delete();
			}
		  
		  File f3 = new File(DataBaseHelper.DB_PATH_INT+DataBaseHelper.getDB_NAME_COPIE()); 
			
		  if (f3.exists()) {
		 	  f3.delete();
			    }
		  
		  File f4 = new File(DataBaseHelper.this.DB_PATH_EXT+DataBaseHelper.getDB_NAME_COPIE());
		  
		  if (f4.exists()) {
		 	 f4.delete();
			}
	 }	
	}

	
	/**
	 * With internal storage current, this defers to checkDataBaseFull. Otherwise the external file
	 * is tried first. As a side effect, stockage_interne and DB_PATH are set to wherever the base
	 * is found.
	 */
	public boolean checkDataBase(){
		if (stockage_interne){
			return checkDataBaseFull();
			}
		
		 	 
		SQLiteDatabase checkDB = null;
		SQLiteDatabase checkDB2 = null;
		File f=null;
		try{
			String myPath = DB_PATH_EXT + DB_NAME;
			checkDB2 = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			f = new File(myPath);
	 	}catch(SQLiteException e){
	 		//database does't exist yet.
			}
		if (f!= null)
			{
			// A smaller file counts as absent, e.g. the empty file left by getWritableDatabase.
			// The threshold here is 10000 bytes, while checkDataBaseFull requires 50000.
			if (f.length()<10000)
				checkDB2=null;
			}
		checkDB=checkDB2;
		if(checkDB != null){
			// acceptée sur la carte SD
			stockage_interne=false;
	 		checkDB.close();
	 		DB_PATH=DB_PATH_EXT;
	 		return checkDB != null ? true : false;
		 }
		//si pas acceptée passage en interne;
		return checkDataBaseFull();
}	

	/**
	 * Tries internal storage, then external. Each file must open read-write and be at least 50000
	 * bytes. The first match sets stockage_interne and DB_PATH; if neither matches, both are left
	 * unchanged and false is returned.
	 */
	public boolean checkDataBaseFull (){
	 	 
		SQLiteDatabase checkDB = null;
		SQLiteDatabase checkDB2 = null;
		File f=null;
		try{
			String myPath = DB_PATH_INT + DB_NAME;
			checkDB2 = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			f = new File(myPath);
	 	}catch(SQLiteException e){
	 		//database does't exist yet.
			}
		if (f!= null)
			{
			if (f.length()<50000)
				checkDB2=null;
			}
		checkDB=checkDB2;
		if(checkDB != null){

			// acceptée en interne
			stockage_interne=true;
	 		checkDB.close();
	 		DB_PATH=DB_PATH_INT;
		 }
		else {
			try{
				String myPath = DB_PATH_EXT + DB_NAME;
				checkDB2 = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
				f = new File(myPath);
		 	}catch(SQLiteException e){
		 		//database does't exist yet.
				}
			if (f!= null)
				{
				if (f.length()<50000)
					checkDB2=null;
				}
			checkDB=checkDB2;

			if(checkDB != null){
				// acceptée sur la carte SD
				stockage_interne=false;
		 		checkDB.close();
		 		DB_PATH=DB_PATH_EXT;
			 	}
		}
		return checkDB != null ? true : false;
	}
 
	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{
	 
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// The bundled asset bcb.db is written to DB_PATH + DB_NAME, overwriting any file there, so
		// DB_PATH must already name the target folder.
		if (myInput == null)
			throw new IOException("Base absente");
	 
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
	 
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
	 
		//transfer bytes from the inputfile to the outputfile

		FileHelper.copyFile(myInput, myOutput);

 	
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
 	
 	public boolean  baseExistInAssets(){
  		//Open your local db as the input stream
		InputStream myInput;
		try {
			myInput = myContext.getAssets().open(DB_NAME);
			if (myInput!=null)
				return true;
		} catch (IOException e) {return false;}
		return false;
 	}

 	
 	/**
 	 * Only selects the location and creates its folder; any existing base file stays where it is.
 	 */
 	public void setPathInterne(boolean interne) {
 		if (interne)
 			{
 			DataBaseHelper.stockage_interne = true;
 			DB_PATH=DB_PATH_INT;
 			}
 		else 
 			{
 			DataBaseHelper.stockage_interne = false;
 	 		DB_PATH=DB_PATH_EXT;
 			}
 		File dbpath = new File(DB_PATH);
	 	if (!dbpath.exists())
    	   dbpath.mkdirs();
		}
 	
 	
	public static boolean isStockage_interne() {
		return stockage_interne;
	}

	public static void setStockage_interne(boolean stockage_interne) {
		DataBaseHelper.stockage_interne = stockage_interne;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}
	
	
	/**
	 * Returns without doing anything when no base is bundled. Both branches choose internal
	 * storage, so the external storage state does not change the outcome.
	 */
	public void poserQuestionStockage()
	{
	 	//si base pas dans les assets abandon	
		
	 	 if (!baseExistInAssets())
	 		 {return;}
 
		    if(mExternalStorageAvailable && mExternalStorageWriteable)    {
		        stockage_interne=true;
	        	DB_PATH=DB_PATH_INT;
	        	creerOuvrirBase();
		    }
		    else {
		        stockage_interne=true;
	        	DB_PATH=DB_PATH_INT;
	        	creerOuvrirBase();
		        }
	    }

	/**
	 * Creates the base from the assets if needed, closes any previous handle, then opens the base
	 * at the current location. Errors are ignored, so the returned database is null when opening
	 * fails.
	 */
	public SQLiteDatabase creerOuvrirBase()
	{
		//	 Création de la base en local si elle n'existe pas
		 try {
	     	    	createDataBase();
	     	 } catch (IOException ioe) {
	     	    	}
	    
	     	 //Fermeture de la base précédente et ouverture de la nouvelle
	     	try{
	     		     close();
	     		     }
	     	catch (Exception e)
	     		{}
	     	
	     	try {
	     	     	openDataBase();}
	     	    catch (SQLException sqle) {
	     	    	}
	    		return myDataBase;
	}	

	/**
	 * The path is derived again from stockage_interne, so a DB_PATH set elsewhere is replaced
	 * here.
	 */
	public void openDataBase() throws SQLException{
	 
		//Open the database
		if (stockage_interne)
    		{DB_PATH=DB_PATH_INT;}
		else 
			{DB_PATH=DB_PATH_EXT;}
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	 
	}
 
	@Override
	public void close() {
	 
		    if(myDataBase != null)
		    	myDataBase.close();
	 
		    super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}


	
	/**
	 * Downloads a new base into bcb2.db beside the current one, replaces bcb.db with it, then
	 * records the phone id through ParametreBDD. myContext is cast to Activity; with any other
	 * context the exception is caught and nothing happens. The network I/O blocks, so this must
	 * run off the main thread.
	 */
	public Runnable myThread=new Runnable()
 	{
 		public void run() 
 		{
 		
 			try 
 			{
 				Telephone tel=new Telephone((Activity)myContext);
 				PackageInfo pInfo;
 		        String version = "1.0";
 		    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
 				// Login and the uppercased password are URL-encoded because they are placed in the
 				// query string.
 				String adeli=URLEncoder.encode(prefs.getString("login",""), "UTF-8");
 				String code=URLEncoder.encode(prefs.getString("password","").toUpperCase(), "UTF-8");
 				String uniqueid=tel.getDeviceId();
 				String model=tel.getPhoneType()+"_Android";
 				String name=tel.getMarque().replace(" ", "_").toUpperCase()+"_-_"+tel.getModel().replace(" ", "_");
 				String versionos=tel.getManager().getDeviceSoftwareVersion();
 				try {
 					pInfo = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0);
 					version=pInfo.versionName;
 				} catch (PackageManager.NameNotFoundException e) {
 						}
    			versionos=tel.getOSVersion();
 				String url_importbcb="https://iphone.example/download_bcbdexthergp.asp?adeli="+adeli+"&code="+code+"&model="+model+"&uniqueid="+uniqueid+"&versionbcb="+version+"&name="+name+"&versionos="+versionos;
    		
 				String uri_output=DB_PATH+DB_NAME_COPIE;
 				
 				 URL url = new URL(url_importbcb);
 				 File file = new File(uri_output);
 				 
 				 
 				 long startTime = System.currentTimeMillis();
 			     log.d("ImageManager", "download begining");
 			     // the query string carries the credentials, so only host and path are logged
 			     log.d("ImageManager", "download url:" + url.getHost() + url.getPath());
 			     log.d("ImageManager", "downloaded file name:" + uri_output);
 			        
 				// Open a connection to that URL.
 			     URLConnection ucon = url.openConnection();

 			     // Define InputStreams to read from the URLConnection.
 			     InputStream is = ucon.getInputStream();
 			      
 			     // This is -1 when the server sends no length. Callers poll totalSize and
 			     // downloadedSize for progress.
 			     totalSize = ucon.getContentLength();
 			      
 			    downloadedSize=0;
 				byte[] buffer = new byte[1024];
 				int bufferLength = 0; //used to store a temporary size of the buffer

 				// now, read through the input buffer and write the contents to the file
 				FileOutputStream fos = new FileOutputStream(file);
 				// read returns -1 at end of stream; this loop also stops on a 0-byte read.
 				while ( (bufferLength = is.read(buffer)) > 0 ) {
 				//add the data in the buffer to the file in the file output stream (the file on the sd card
 			      
 				fos.write(buffer, 0, bufferLength);
 				//add up the size so we know how much is downloaded
 				downloadedSize += bufferLength;

 				}
 				//close the output stream when done
 				fos.close();
      		
 				//suppression de la base catalogue
 				String dbName=DB_PATH+DB_NAME;
 				// bcb.db is removed only after the download is fully written and closed, so a
 				// failed download leaves the current base in place.
 				try 
 				{
 					File f2 = new File(dbName);
 					f2.delete();
 				}
 				catch (Exception e1) {
 						}
      		
 				//renommer la base
 				String dbNameNew=DB_PATH+DB_NAME_COPIE;
 				File f = new File(dbNameNew);
 				f.renameTo(new File(dbName));
      		
 				// Suppression des paramètres et ajout des nouveaux 
 				
 				ParametreBDD paramDB=new ParametreBDD(myContext);
 				paramDB.open();
 		        paramDB.insertIdPhone();
 		        paramDB.close();
      		
 				long endTime = System.currentTimeMillis();
 				log.d("ImageManager", "download ready in"
 				+ ((endTime - startTime) / 1000) + " sec");

 			} catch (Exception e) {
 				}
 		}
 	};

}
