/*
 * Checks that a version change in DBHelper drops and recreates both tables. Columns must come back
 * in the order the widget code expects, and earlier rows must be gone.
 */
package com.solverix.solverix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schema of sarangday.db, and a version change that recreates both tables empty. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void versionChangeRecreatesBothTablesEmptyInWidgetColumnOrder() {
		try (DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication())) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// One row goes into each table first, so a zero count afterwards proves the old data
			// was dropped, not just kept.
			db.execSQL("INSERT INTO sarangdayDB (srMeetDate) VALUES (?)", new Object[] {"2020-01-01"});
			db.execSQL("INSERT INTO sarangdayDB2 (srId) VALUES (?)", new Object[] {"1"});

			// onUpgrade is called directly with versions 2 to 3 on the open database, without
			// reopening at a new version.
			helper.onUpgrade(db, 2, 3);

			assertColumns(db, "sarangdayDB", "id", "srType", "srMeetDate", "srName1", "srDate1", "srDateChk1",
					"srDateSun1", "srName2", "srDate2", "srDateChk2", "srDateSun2", "widget_color", "meet_text",
					"start_day");
			assertColumns(db, "sarangdayDB2", "id", "srId", "srType", "srName", "srDate", "srDateChk", "srDateSun",
					"widget_color", "start_day");
		}
	}

	/**
	 * SELECT * returns columns in table-definition order, so assertArrayEquals checks both the
	 * names and their order. The count check requires the table to be empty.
	 */
	private static void assertColumns(SQLiteDatabase db, String table, String... columns) {
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + table, null)) {
			assertArrayEquals(columns, cursor.getColumnNames());
			assertEquals(0, cursor.getCount());
		}
	}
}
