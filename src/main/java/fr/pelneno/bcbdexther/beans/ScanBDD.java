package fr.pelneno.bcbdexther.beans;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScanBDD {


	private static final String TABLE = "scan";
	private static final String COL_ID = "id";

	private static final String COL_ID_PROD_V3 = "id_produit_v3";
	private static final String COL_ID_PROD	= "id_produit";
	private static final String	COL_DATA = "data_matrix";
	private static final String COL_LIBELLE = "libelle";
	private static final String COL_NO_LOT = "no_lot";
	private static final String COL_PEREMPTION = "date_peremption";
	private static final String COL_FABRICATION = "date_fabrication";
	private static final String COL_FILLER1 = "filler1";

	private static final int NUM_COL_ID = 0;
	private static final int NUM_COL_ID_PROD_V3 = 1;
	private static final int NUM_COL_ID_PROD = 2;
	private static final int NUM_COL_DATA = 3;
	private static final int NUM_COL_LIBELLE = 4;
	private static final int NUM_COL_NO_LOT	= 5;
	private static final int NUM_COL_PEREMPTION = 6;
	private static final int NUM_COL_FABRICATION = 7;
	private static final int NUM_COL_FILLER1 = 8;


	private Context _context;
	private SQLiteDatabase bdd;

	private DataBaseHelperScan maBaseSQLite;


	public ScanBDD(Context context){
		_context = context;
		maBaseSQLite =  new DataBaseHelperScan(context);
	}

	public void open(){
		//on ouvre la BDD en écriture
		try {
			bdd = maBaseSQLite.getWritableDatabase();
		}catch (Exception e){

		}
	}
	public void close(){
		try{
			//on ferme l'accès à la BDD
			maBaseSQLite.close();
			bdd.close();
		}catch (Exception e){

		}
	}
	public SQLiteDatabase getBDD(){
		return bdd;
	}

	/** Met à jour le scan.
	 * 
	 * @param scan
	 */
	public void updateScan(Scan scan){
		try {
			// Updates only scans already stored with this data matrix. The row is chosen by
			// product id and data matrix together.
			if(getScan(scan.getSerial_datamattrix()) != null){
				ContentValues values = new ContentValues();
				values.put(COL_ID_PROD_V3, scan.getId_produit());
				values.put(COL_ID_PROD, scan.getProduit().getId());
				values.put(COL_DATA, scan.getSerial_datamattrix());
				values.put(COL_LIBELLE, scan.getLibelle());
				values.put(COL_NO_LOT, scan.getNo_lot());
				values.put(COL_FABRICATION, scan.getDate_fabrication());
				values.put(COL_PEREMPTION, scan.getDate_peremption());
				values.put(COL_FILLER1, scan.getCommentaire());
				String where = COL_ID_PROD+"="+scan.getProduit().getId()+" AND "+ COL_DATA + " = ?";
				//on met à jour l'objet dans la BD
				bdd.update(TABLE, values, where, new String[] {scan.getSerial_datamattrix()});
			}
		}catch (Exception e){}
	}

	/** Met à jour le produit
	 * 
	 * @param prod
	 */
	public void updateScan(Produit prod){
		try {
			if(getScan(prod.getSerial_datamattrix(), prod.getId()) != null){
				ContentValues values = new ContentValues();
				values.put(COL_ID_PROD_V3, prod.getId_produit());
				values.put(COL_ID_PROD, prod.getId());
				values.put(COL_DATA, prod.getSerial_datamattrix());
				values.put(COL_LIBELLE, prod.getLibelle());
				values.put(COL_NO_LOT, prod.getNo_lot());
				values.put(COL_FABRICATION, prod.getDate_fabrication());
				values.put(COL_PEREMPTION, prod.getDate_peremption());
				values.put(COL_FILLER1, prod.getCommentaire());
				String where = COL_ID_PROD+"="+prod.getId()+" AND "+ COL_DATA + " = ?";
				//on met à jour l'objet dans la BD
				bdd.update(TABLE, values, where, new String[] {prod.getSerial_datamattrix()});
			}
		}catch (Exception e){}
	}

	public void insertScan(Scan scan){
		try {
			// Avoids duplicates on the pair of data matrix and product id. Any error is swallowed,
			// and then nothing is inserted.
			if(getScan(scan.getSerial_datamattrix(), scan.getProduit().getId()) == null){
				ContentValues values = new ContentValues();
				values.put(COL_ID_PROD_V3, scan.getId_produit());
				values.put(COL_ID_PROD, scan.getProduit().getId());
				values.put(COL_DATA, scan.getSerial_datamattrix());
				values.put(COL_LIBELLE, scan.getLibelle());
				values.put(COL_NO_LOT, scan.getNo_lot());
				values.put(COL_FABRICATION, scan.getDate_fabrication());
				values.put(COL_PEREMPTION, scan.getDate_peremption());
				values.put(COL_FILLER1, scan.getCommentaire());

				//on insère l'objet dans la BDD via le ContentValues
				bdd.insert(TABLE, null, values);
			}
		}catch (Exception e){

		}
	}

	/**
	 * 
	 * @param dataMatrix
	 * @param idProd
	 * @return le scan trouvé, ou null
	 */
	public Scan getScan(String dataMatrix, int idProd){
		try {
			// Column order must match the NUM_COL_* indexes used by cursorToScan.
			Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_ID_PROD_V3, COL_ID_PROD, COL_DATA, COL_LIBELLE, COL_NO_LOT, COL_PEREMPTION, COL_FABRICATION, COL_FILLER1}, COL_ID_PROD+"="+idProd+" AND "+ COL_DATA + " = ?", new String[] {dataMatrix}, null, null, null);
			return cursorToScan(c);
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * 
	 * @param dataMatrix
	 * @return le scan trouvé, ou null
	 */
	public Scan getScan(String dataMatrix){
		try {
			Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_ID_PROD_V3, COL_ID_PROD, COL_DATA, COL_LIBELLE, COL_NO_LOT, COL_PEREMPTION, COL_FABRICATION, COL_FILLER1}, COL_DATA + " = ?", new String[] {dataMatrix}, null, null, null);
			return cursorToScan(c);
		}catch (Exception e){
			return null;
		}
	}

	public List<Scan> getListScan(){
		try {
			Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_ID_PROD_V3, COL_ID_PROD, COL_DATA, COL_LIBELLE, COL_NO_LOT, COL_PEREMPTION, COL_FABRICATION, COL_FILLER1}, null, null, null, null, null);
			return cursorToScans(c);
		}catch (Exception e){
			return new ArrayList<Scan>();
		}
	}

	public List<Scan> getListScanPerime(){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			Date date = new Date();

			// Dates stored as YYMMDD compare in date order, so "less than today" means expired.
			// Empty dates are excluded.
			Cursor c = bdd.query(TABLE, new String[] {COL_ID, COL_ID_PROD_V3, COL_ID_PROD, COL_DATA, COL_LIBELLE, COL_NO_LOT, COL_PEREMPTION, COL_FABRICATION, COL_FILLER1}, COL_PEREMPTION + " < " + sdf.format(date) + " AND " + COL_PEREMPTION + " <> ''", null, null, null, null);
			return cursorToScans(c);
		}catch (Exception e){
			return new ArrayList<Scan>();
		}
	}

	public long getCountScanPerime(){
		String req = "SELECT count(*) FROM scan";
		// The same expiry rule as getListScanPerime. It returns 0 if the query fails.
		String order = " WHERE " + COL_PEREMPTION + " < '" + new SimpleDateFormat("yyMMdd").format(new Date()) + "' AND " + COL_PEREMPTION + " <> ''";
		try {
			SQLiteStatement statement = bdd.compileStatement(req + order);
			long count = statement.simpleQueryForLong();
			return count;
		} catch (Exception e) {
			return 0;
		}
	}



	/**
	 * Supprime le produit de la liste choisi (Par DataMatrix).
	 * 
	 * @param datamatrix : le produit à supprimer.
	 */
	public int removeScanWithDataMatrix(String datamatrix) {
		// -1 means the delete failed; otherwise it is the number of rows removed.
		int nbSupp = -1;
		try{
			nbSupp = bdd.delete(TABLE, COL_DATA + " = ?", new String[] {datamatrix});
		}catch (Exception e){

		}
		return nbSupp;
	}

	/**
	 * Supprime le produit de la liste choisi (Par ID).
	 * 
	 * @param id : le produit à supprimer.
	 */
	public int removeScanWithId(int id) {
		int nbSupp = -1;
		try{
			//Suppression du produit de la BDD grâce à l'ID
			nbSupp = bdd.delete(TABLE, COL_ID_PROD + " = " + id, null);
		}catch (Exception e){

		}
		return nbSupp;
	}

	/**
	 * Cette méthode permet de convertir un cursor en un scan
	 * @param c : le curseur
	 * @return le scan
	 */
	private Scan cursorToScan(Cursor c)
	{
		//si aucun élément n'a été retourné dans la requête, on renvoie null
		if (c.getCount() == 0)
			return null;
		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// On crée le scan
		Scan scan = new Scan(c.getString(NUM_COL_DATA), _context);
		// The fabrication date is not copied back, so scans read from the database have an empty
		// fabrication date.
		scan.setId(new Integer(c.getString(NUM_COL_ID_PROD)));
		scan.setId_produit(new Integer(c.getString(NUM_COL_ID_PROD_V3)));
		scan.setLibelle(c.getString(NUM_COL_LIBELLE));
		scan.setDate_peremption(c.getString(NUM_COL_PEREMPTION));
		scan.setNo_lot(c.getString(NUM_COL_NO_LOT));
		scan.setCommentaire(c.getString(NUM_COL_FILLER1));

		//On ferme le cursor
		c.close();

		// On retourne le scan
		return scan;
	}
	
	/**
	 * Cette méthode permet de convertir un cursor en plusieurs scan
	 * @param c : le curseur
	 * @return la liste des scans
	 */
	private List<Scan> cursorToScans(Cursor c)
	{
		// An empty result returns a new list and leaves the cursor open.
		List<Scan> listeScan = new ArrayList<Scan>();
		// si aucun élément n'a été retourné dans la requête, on renvoie une liste vide
		if (c.getCount() == 0)
			return new ArrayList<Scan>();
		//Sinon on se place sur le premier élément
		c.moveToFirst();
		// On crée les scans
		do{
			Scan scan = new Scan(c.getString(NUM_COL_DATA), _context);
			scan.setId(new Integer(c.getString(NUM_COL_ID_PROD)));
			scan.setId_produit(new Integer(c.getString(NUM_COL_ID_PROD_V3)));
			scan.setLibelle(c.getString(NUM_COL_LIBELLE));
			scan.setDate_peremption(c.getString(NUM_COL_PEREMPTION));
			scan.setNo_lot(c.getString(NUM_COL_NO_LOT));
			scan.setCommentaire(c.getString(NUM_COL_FILLER1));
			listeScan.add(scan);
		}while(c.moveToNext());
		

		//On ferme le cursor
		c.close();

		// On retourne la liste des scans
		return listeScan;
	}
}
