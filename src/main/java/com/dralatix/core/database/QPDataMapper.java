package com.dralatix.core.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Contract for objects stored as table rows. Save and update report failure by throwing a plain
 * Exception. The delete variants throw QPDataMapperException. The finders declare no checked
 * exception and return a QPObject, or a Cursor for findAll. The key name and object id identify
 * the row that the single-row delete and find act on.
 */
public interface QPDataMapper {
    
	
    /**
     * Deletes the entries of the data mapper
     * @throws mapper exception
     */
	public void delete() throws QPDataMapperException;
	
    /**
     * Deletes one row from the key name in the table.
     * @param tableObject
     * @param keyName
     * @param objectId
     * @throws mapper exception
     */
	public void delete(Class<? extends QPObject> tableObject, String keyName, String objectId) throws QPDataMapperException;
	
    /**
     * Deletes rows matching the where clause in the table.
     * @param tableObject
     * @param whereClause
     * @param value
     * @throws mapper exception
     */
	public void deleteWhere(Class<? extends QPObject> tableObject, String whereClause, String value) throws QPDataMapperException;
	
    /**
     * Checks to see if object exists in database table
     */
	public boolean exists();
	
    /**
     * Returns data contents of the object
     */
	public ContentValues getData();

    /**
     * Returns name of the key in table
     */
	public String getKeyName();
	
    /**
     * Returns id of the key in table
     */
	public String getObjectId();
	
    /**
     * Returns true if object is active
     */
	public boolean isActive();
	
	
    /**
     * Saves row in table or throws error if fails
     * @throws Exception
     */
	public void save() throws Exception;
	
    /**
     * Updates row in table or throws error if fails
     * @throws Exception
     */
	public void update() throws Exception;
	
    /**
     * Finds and returns one object in table
     * @param tableObject
     * @param objectId
     */
	public QPObject findObject(Class<? extends QPObject> tableObject, String objectId);
	
    /**
     * Finds and returns one object in table
     * @param tableObject
     * @param objectId
     */
	public QPObject find(Class<? extends QPObject> tableObject, String objectId);
	
    /**
     * Finds and returns cursor callinng all objects in table
     * @param tableObject
     * @param whereClause
     */
	public Cursor findAll(Class<? extends QPObject> tableObject, String whereClause);
}
