package com.solverix.solverix;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens sarangday.db, which holds the couple records read by the widgets; each widget query reads
 * column indexes, so column order in the CREATE statements is part of the contract.
 */
public class DBHelper extends SQLiteOpenHelper {
    
	private static final String TAG = null;
	
	private static final String DATABASE_NAME = "sarangday.db"; 
    private static final String DATABASE_TABLE = "sarangdayDB"; 
    private static final String DATABASE_TABLE2 = "sarangdayDB2"; 
    /**
     * Raising this value runs onUpgrade, which drops both tables and loses all stored rows.
     */
    private static final int DATABASE_VERSION = 2; 
    /**
     * Column order matters: widgets read by position, e.g. index 2 is srMeetDate, 3 srName1, 7
     * srName2, 10 srDateSun2, 11 widget_color, 13 start_day.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE+"(id integer primary key, srType varchar(20), " +
													 "srMeetDate varchar(20), srName1 varchar(50), srDate1 varchar(50), srDateChk1 varchar(1), srDateSun1 varchar(20), " +
													 "srName2 varchar(50), srDate2 varchar(20), srDateChk2 varchar(1), srDateSun2 varchar(20), " +
													 "widget_color varchar(10),meet_text varchar(20),start_day varchar(1));"; 
    private static final String DATABASE_CREATE2 = "CREATE TABLE IF NOT EXISTS "+DATABASE_TABLE2+"(id integer primary key, srId varchar(20), " +
													 "srType varchar(20), srName varchar(50), srDate varchar(20), srDateChk varchar(20), " +
													 "srDateSun varchar(20), widget_color varchar(10),start_day varchar(1));";
	
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override 
    public void onCreate(SQLiteDatabase db) { 

        // A failed CREATE is only printed, so later queries on the missing table fail instead.
        try { 
        	
        	db.execSQL(DATABASE_CREATE); // DB가 없으면 CREATE DB 쿼리를 실행 
        	db.execSQL(DATABASE_CREATE2); // DB가 없으면 CREATE DB 쿼리를 실행
        	
        } catch(SQLException e) { 
        	e.printStackTrace(); 
        } 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 

        // No migration: every version change wipes both tables before recreating them.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE); 
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2); 
        onCreate(db); 
	} 
}
