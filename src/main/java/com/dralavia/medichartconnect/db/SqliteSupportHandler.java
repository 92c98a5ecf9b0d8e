/*
 * Stores the app's profile data in a local SQLite database named "MediChart" with three tables:
 * the user, that user's emergency contacts, and that user's doctors. Every add, get and update
 * method takes or returns plain string arrays whose meaning depends only on position, so callers
 * must use the index order each method reads. No table declares a primary key. User rows are
 * identified by SQLite's implicit ROWID, and contact and doctor rows are linked to a user through
 * their uid column plus their own ROWID. The add methods close the database after inserting, while
 * the get and update methods leave it open.
 */
package com.dralavia.medichartconnect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SqliteSupportHandler extends SQLiteOpenHelper{
	
	/************ TABLES*********/
	
	private static final String
	TABLE_USERS = "user",
	TABLE_EMERGENCYCALL= "emergencycall",
	TABLE_DOCTORS= "doctors";
	
	/**************USER TABLE COLUMNS*************/
	private static final String
	USER_NAME = "username",
	USER_ADDRESS = "address",
	USER_PHONE = "phone",
	USER_SEX	 =	"sex",
	USER_DOB = "dob",
	USER_PICTURE	= "picture";
	
	/**************** EMERGENCY TABLE COLUMNS ******************/
	private static final String
	EMERGENCY_NAME="ename",
	EMERGENCY_RELATE= "erelate",
	EMERGENCY_PHONE = "ephone",
	EMERGENCY_PICTURE= "epicture",
	EMERGENCY_USERID= "uid";
	
	/**************** DOCTOR TABLE COLUMNS ******************/
	private static final String
	DOCTOR_NAME="dname",
	DOCTOR_PHONE = "dphone",
	DOCTOR_USERID= "uid";
	
	/**
	 * The database file name. The helper opens or creates this file through SQLiteOpenHelper.
	 */
	protected static final String DATABASE_NAME = "MediChart";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops every table and
	 * recreates it empty, so all stored rows are lost.
	 */
	protected static final int DATABASE_VERSION = 1;
	
	

	public SqliteSupportHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column types are taken from this format. With no declared key, rows are addressed by
		// SQLite's implicit ROWID, which getUser selects and the update methods match on.
		String 
		create_user = String.format("CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s INT, %s TEXT, %s TEXT)",
				TABLE_USERS, USER_NAME, USER_ADDRESS, USER_PHONE, USER_SEX, USER_DOB, USER_PICTURE),
		create_emergency = String.format("CREATE TABLE %s (%s INT, %s TEXT, %s TEXT, %s TEXT, %s TEXT )", 
				TABLE_EMERGENCYCALL,EMERGENCY_USERID, EMERGENCY_NAME, EMERGENCY_RELATE, EMERGENCY_PHONE, EMERGENCY_PICTURE),
		create_doctors = String.format("CREATE TABLE %s (%s INT, %s TEXT, %s TEXT)",
				TABLE_DOCTORS,DOCTOR_USERID, DOCTOR_NAME, DOCTOR_PHONE);
		db.execSQL(create_user);
		db.execSQL(create_emergency);
		db.execSQL(create_doctors);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade drops all three tables and rebuilds them through onCreate, so no data is
		// migrated from the old version.
		String
		drop_doctor = String.format("DROP TABLE IF EXISTS %s", TABLE_DOCTORS),
		drop_emergency = String.format("DROP TABLE IF EXISTS %s", TABLE_EMERGENCYCALL),
		drop_user = String.format("DROP TABLE IF EXISTS %s", TABLE_USERS);
		db.execSQL(drop_doctor);
		db.execSQL(drop_emergency);
		db.execSQL(drop_user);
		onCreate(db);		
	}
	
	/**
	 * Reads params[0] as the owning user's id, params[1] as the name and params[2] as the phone.
	 * Fewer than three arguments throws ArrayIndexOutOfBoundsException before anything is
	 * inserted. The row id returned by insert is discarded.
	 */
	public void addDoctor(String...params){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DOCTOR_USERID, params[0]);
		values.put(DOCTOR_NAME, params[1]);
		values.put(DOCTOR_PHONE, params[2]);
		db.insert(TABLE_DOCTORS, null, values);
		db.close();	
	}
	
	/**
	 * Returns every doctor row whose uid equals userid, each as {uid, name, phone}. When nothing
	 * matches, the result is an empty list, not null.
	 */
	public ArrayList<String[]> getDoctors(String userid){
		SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.query(TABLE_DOCTORS, new String[]{DOCTOR_USERID,DOCTOR_NAME, DOCTOR_PHONE
		}, DOCTOR_USERID+ " = ?",
		        new String[] {userid}, null, null,null, null);
		 ArrayList<String[]> list = new ArrayList<String[]>();

		 // moveToFirst returns false for an empty result, so the do/while body never runs on zero
		 // rows.
		 if(cursor != null && cursor.moveToFirst()){
			 do{
				 String[] doctor ={cursor.getString(0),cursor.getString(1), cursor.getString(2)
				 };
				 list.add(doctor);				 
			 }while(cursor.moveToNext());
		 }
		
		 if(cursor != null) cursor.close();
		 return list;
	}
	/**
	 * Reads params[0] as the row's ROWID, params[1] as the owning user id, and params[2] and
	 * params[3] as the new name and phone. It returns the number of rows changed, which is 0 when
	 * no row has both that ROWID and that uid.
	 */
	public int updateDoctor(String... params){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DOCTOR_NAME, params[2]);
		values.put(DOCTOR_PHONE, params[3]);
		// The argument order is swapped to fit the placeholders: uid comes first, then ROWID. For
		// example, updateDoctor("3", "1", "Ann", "555") changes only the row with ROWID 3, and
		// only if its uid is 1.
		return db.update(TABLE_DOCTORS, values , DOCTOR_USERID + " = ? AND ROWID = ?", 
				new String[]{params[1], params[0]});
	}
	
	/**
	 * Positional input: [0] user id, [1] name, [2] relation, [3] phone, [4] picture. Fewer than
	 * five elements throws before the insert.
	 */
	public void addEmergency(String... params){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(EMERGENCY_USERID, params[0]);
		values.put(EMERGENCY_NAME,  params[1]);
		values.put(EMERGENCY_RELATE,  params[2]);
		values.put(EMERGENCY_PHONE,  params[3]);
		values.put(EMERGENCY_PICTURE,  params[4]);	
		db.insert(TABLE_EMERGENCYCALL, null, values);
		db.close();
	}
	
	
	
	/**
	 * Returns each contact of userid as a five-element array in the order uid, name, relation,
	 * phone, picture. It returns an empty list when there are none.
	 */
	public ArrayList<String[]> getEmergency(String userid){
		SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.query(TABLE_EMERGENCYCALL, new String[]{EMERGENCY_USERID, EMERGENCY_NAME,
				EMERGENCY_RELATE, EMERGENCY_PHONE, EMERGENCY_PICTURE
		}, EMERGENCY_USERID+ " = ?",
		        new String[] {userid}, null, null,null, null);
		 ArrayList<String[]> list = new ArrayList<String[]>();

		 if(cursor != null && cursor.moveToFirst()){
			 do{
				 String[] emergency ={cursor.getString(0),cursor.getString(1),
						 cursor.getString(2), cursor.getString(3), cursor.getString(4)
				 };
				 list.add(emergency);				 
			 }while(cursor.moveToNext());
		 }
		
		 if(cursor != null) cursor.close();
		 return list;
	}
	
	/**
	 * Positional input: [0] ROWID, [1] user id, [2] name, [3] relation, [4] phone, [5] picture.
	 * Like updateDoctor, it matches on both uid and ROWID and returns the changed-row count.
	 */
	public int updateEmergencyCall(String... params){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(EMERGENCY_NAME, params[2]);
		values.put(EMERGENCY_RELATE, params[3]);
		values.put(EMERGENCY_PHONE, params[4]);
		values.put(EMERGENCY_PICTURE, params[5]);
		return db.update(TABLE_EMERGENCYCALL, values , EMERGENCY_USERID + " = ? AND ROWID = ?",
				new String[]{params[1], params[0]});
	}

	/**
	 * Positional input: [0] name, [1] address, [2] phone, [3] sex, [4] dob, [5] picture. The ROWID
	 * that SQLite assigns to the new row is what getUser(String) and updateUser use as the user's
	 * id.
	 */
	public void  addUser(String...userinfo){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(USER_NAME, userinfo[0]);
		values.put(USER_ADDRESS, userinfo[1]);
		values.put(USER_PHONE, userinfo[2]);
		values.put(USER_SEX, userinfo[3]);
		values.put(USER_DOB, userinfo[4]);
		values.put(USER_PICTURE, userinfo[5]);
		db.insert(TABLE_USERS, null, values);
		db.close();
	}
	
	 /**
	  * Lists every user row without a filter. The query selects seven columns, starting with
	  * ROWID.
	  */
	 public ArrayList<String[]> getUser(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.query(TABLE_USERS, new String[]{"ROWID", USER_NAME,
				 USER_ADDRESS, USER_PHONE, USER_SEX, USER_DOB, USER_PICTURE
		 }, null,null, null, null,null, null);
		 ArrayList<String[]> list = new ArrayList<String[]>();

		 if(cursor != null && cursor.moveToFirst()){
			 do{
				 // Only the first six selected columns are copied, so each array holds ROWID,
				 // name, address, phone, sex and dob, and the picture column is left out.
				 String[] user ={cursor.getString(0), cursor.getString(1),cursor.getString(2),
						 cursor.getString(3),cursor.getString(4), cursor.getString(5) 
				 };
				 list.add(user);				 
			 }while(cursor.moveToNext());
		 }
		 if(cursor != null) cursor.close();
		 return list;
	 }
	 
	 //GET USER BY ID
	 public String[] getUser(String userid){
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.query(TABLE_USERS, new String[]{"ROWID", USER_NAME,
				 USER_ADDRESS, USER_PHONE, USER_SEX, USER_DOB, USER_PICTURE
		 }, "ROWID = ?",
		        new String[] {userid}, null, null,null, null);
		 // The array is allocated before the lookup. When no row has that ROWID, the caller gets
		 // seven nulls rather than a null array.
		 String[] user = new String[7];
		 if(cursor != null && cursor.moveToFirst()){
			 user[0] = cursor.getString(0);
			 user[1] = cursor.getString(1);
			 user[2] = cursor.getString(2);
			 user[3] = cursor.getString(3);
			 user[4] = cursor.getString(4);
			 user[5] = cursor.getString(5);
			 user[6] = cursor.getString(6);			 			 
		 }
		 if(cursor != null) cursor.close();
		 return user;
	 }
	 
	 //UPDATE USER
	 public int updateUser(String... userinfo){
		 SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 // Every element is dereferenced with isEmpty(), so all seven positions must be present
		 // and non-null.
		 if(!userinfo[1].isEmpty())
			 values.put(USER_NAME, userinfo[1]);
		 if(!userinfo[2].isEmpty())
				 values.put(USER_ADDRESS, userinfo[2]);
		 if(!userinfo[3].isEmpty())
			 values.put(USER_PHONE, userinfo[3]);
		 if(!userinfo[4].isEmpty())
			 values.put(USER_SEX, userinfo[4]);
		 if(!userinfo[5].isEmpty())
			 values.put(USER_DOB, userinfo[5]);
		 if(!userinfo[6].isEmpty())
			values.put(USER_PICTURE, userinfo[6]);			
		 // Returns the number of rows changed. If every field was empty, the ContentValues is
		 // empty and SQLiteDatabase.update rejects it with an IllegalArgumentException.
		 return db.update(TABLE_USERS, values , "ROWID = ?", new String[]{userinfo[0]});
	 }
}
