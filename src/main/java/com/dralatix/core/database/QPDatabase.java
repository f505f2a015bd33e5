/*
 * Wraps an SQLCipher SQLiteDatabase opened with a key fetched through the encryption helper, and
 * exposes insert, replace, update, delete, raw queries and transaction calls that go through
 * getDb(). Construction only stores the path, name and contexts and may encrypt the file; the
 * handle is set only by initDb() or setDb(), so any database call made before that finds mDb null.
 * The query methods return an EmptyCursor instead of throwing when the database is closed or the
 * SQL fails. Table schemas are cached in a static map shared by every instance, filled by
 * parseTables() or one table at a time by getTable().
 */
package com.dralatix.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.efi.connect2015.R;

import java.io.File;
import java.util.Hashtable;

import net.sqlcipher.AbstractCursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * QPDatabase.java
 * 
 * This class provides a convenient interface to database actions.
 * 
 * 
 */
public class QPDatabase {

	private static final String TAG = "QPDatabase";
	private SQLiteDatabase mDb;
	private String mDbPath;
	private String mDbName;
	private QPDBContext mDBContext;
	
	/**
	 * Construct a database object
	 * 
	 * @param context - context within which this database was created.
	 * @param dbContext - database context used to retrieve the encryption code
	 * @param name - name of the database
	 * @param path - path to the database file in the file system
	 */
	QPDatabase(Context context, QPDBContext dbContext, String name, String path) throws SQLiteException{
		// The encryption flag comes from the app's boolean resource enableEncryption, so this
		// constructor follows the build configuration.
		this(context, dbContext, name, path, context.getResources().getBoolean(R.bool.enableEncryption));
	}
	
	QPDatabase(Context context, QPDBContext dbContext, String name, String path,boolean encrypt) throws SQLiteException {
		mDbPath = path;
		mDbName = name;
		mContext = context;
		mDBContext = dbContext;
		// A false result from the helper is only logged, and construction still completes.
		if(encrypt) {
			if(!QPDatabaseEncryptionHelper.encryptDatabase(context, dbContext, new File(mDbPath), mDbName)){
				QL.tag(TAG).e("Fatal error: Failed to encrypt database.");
			}
		}
	}
	
	
	public String getDbPath() {
		return mDbPath;
	}
	
	public String getDbName() {
		return mDbName;
	}
	
	public QPDBContext getDBContext(){
		return mDBContext;
	}
	
	protected void initDb(){
		// The key passed to openDatabase is whatever the helper returns for this context and
		// database context; NO_LOCALIZED_COLLATORS skips locale collator setup.
		String encryptionCode = QPDatabaseEncryptionHelper.retrieveEncryptionCode(mContext, mDBContext);
		setDb(SQLiteDatabase.openDatabase(mDbPath, encryptionCode, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS));
	}
	
	public boolean isOpen(){
		return getDb().isOpen();
	}
	
	public long insert(String table, Object view, final ContentValues data) throws Exception{
		long result = getDb().insert(table, null, data);
		// SQLite insert reports failure as -1; that value is returned to the caller with only a
		// debug log.
		if (result == -1){
			QL.with(this).d("Failed to insert " + table + " " + data.toString());
		}
		return result;
	}
	
	public long replace(String table, Object view, final ContentValues data) throws Exception{
		long result = getDb().replace(table, null, data);
		// Unlike insert, a -1 from replace is turned into an exception, so callers must catch it.
		if (result == -1){
			QL.with(this).w("Failed to replace " + table + " " + data.toString());
			throw new Exception("Error trying to insert/replace row into " + table);
		}
		return result;
	}
	
	public long update(String table, final ContentValues data, String whereCol, String[] whereValues) throws Exception {
		long result = -1;

		try {
			result = getDb().update(table, data, whereCol, whereValues);
			// update returns the number of rows changed, so 0 means the where clause matched
			// nothing; that 0 is logged and returned, while an SQLException is mapped to -1 below.
			if (result < 1) {
				QL.with(this).d("Failed to update "+ table+ " "+ data.toString());
			}
		} catch (final SQLException e) {
			QL.with(this).d(e.getMessage());
			result = -1;
		}

		return result;
	}
	
	public void delete(String table, String columnName, String objectId) throws Exception {
		try {
			// The value is written into the SQL text between single quotes rather than passed as
			// an argument.
			final String deleteQuery = "DELETE FROM " + table + " WHERE "+ columnName + "= '%s'";
			
			// single quotes are doubled so the value stays inside the string literal
			final String modifiedQuery = String.format(deleteQuery, objectId == null ? null : objectId.replace("'", "''"));
			// SQLException is logged and swallowed below, so a failed delete gives the caller no
			// error.
			getDb().execSQL(modifiedQuery);
		} catch (final SQLException e) {
			QL.with(this).d(e.getMessage());
		}
	}
	
	public void beginTransaction(){
		getDb().beginTransaction();
	}
	
	public boolean inTransaction(){
		// isOpen is checked first so a closed database reports no transaction instead of querying
		// the closed handle.
		return (getDb().isOpen() && getDb().inTransaction());
	}
	
	public void setTransactionSuccessful(){
		getDb().setTransactionSuccessful();
	}
	
	public void yieldIfContendedSafely(){
		getDb().yieldIfContendedSafely();
	}
	
	public void yieldIfContendedSafely(long transactionSleepTime){
		getDb().yieldIfContendedSafely(transactionSleepTime);
	}
	
	public void endTransaction(){
		getDb().endTransaction();
	}
	
	public Cursor runQuery(String query){
		Cursor result = null;
		// A closed database yields an EmptyCursor, so callers get a non-null cursor with count 0.
		if (!getDb().isOpen()){
			result = new EmptyCursor();
		}else {
			try {
				result = getDb().rawQuery(query, null);
				// Non-empty results come back already positioned on the first row, so callers can
				// read row 0 without calling moveToFirst.
				if (result.getCount() > 0){
					result.moveToFirst();
				}
			}catch (SQLiteException e){
				e.printStackTrace();
				QL.with(this).e(e.getMessage());
				result = new EmptyCursor();
			}
		}
		return result;
	}

	/**
	 * executes rawQuery on databse with ability to provide whereArgs
	 * 
	 * @param query
	 * @param whereArgs
	 * @return
	 */
	public Cursor runQuery(String query, String[] whereArgs) {
		Cursor result = null;
		if (!getDb().isOpen()) {
			result = new EmptyCursor();
		} else {
			try {
				// whereArgs are bound in order to the ? placeholders in the query.
				result = getDb().rawQuery(query, whereArgs);
				if (result.getCount() > 0){
					result.moveToFirst();
				}
			}catch (SQLiteException e){
				e.printStackTrace();
				QL.with(this).e(e.getMessage());
				result = new EmptyCursor();
			}
		}
		return result;
	}
	
	//hashtable<Tablename, hashtable<field, type>> 
	private static Hashtable<String,Hashtable<String,String>> TABLES = new Hashtable<String,Hashtable<String,String>>();
	private Context mContext;
	
	public void parseTables(){
		TABLES = DatabaseParser.parseTables(getDb());
	}
	
	/**
	 * Returns a hashtable of fields and their corresponding types
	 * @param tableName
	 * @return
	 */
	public Hashtable<String, String> getTable(String tableName) {

			Hashtable<String,String> table;
			// On a miss the schema is parsed once and stored, so later calls for the same table
			// name skip DatabaseParser.
			if (TABLES.containsKey(tableName)){
				
				table = TABLES.get(tableName); 
			}else{
				table = DatabaseParser.parseTable(getDb(), tableName);
				TABLES.put(tableName, table);
			}
			return table;

	}
	
	public void close(){
		getDb().close();
	}
	
	/**
	 * Cursor with no columns and no rows; every getter returns zero or an empty string, and isNull
	 * reports true.
	 */
	private class EmptyCursor extends AbstractCursor {
		public int getType(int column) {
			return 0;
		}

		public String[] getColumnNames() {
			return new String[0];
		}

		public int getCount() {
			return 0;
		}

		public double getDouble(int column) {
			return 0;
		}

		public float getFloat(int column) {
			return 0;
		}

		public int getInt(int column) {
			return 0;
		}

		public long getLong(int column) {
			return 0;
		}

		public short getShort(int column) {
			return 0;
		}

		public String getString(int column) {
			return "";
		}

		public boolean isNull(int column) {
			return true;
		}

	}
	
	public SQLiteDatabase getDb() {
		return mDb;
	}

	public void setDb(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * Runs the statement directly on mDb with no error handling here, so SQL errors reach the
	 * caller.
	 */
	public void execSQL(String attachDBSQL) {
		mDb.execSQL(attachDBSQL);
	}
}
