/*
 * Checks the two countdown widgets: WidgetProvider2 draws from sarangdayDB and WidgetProvider3
 * draws from sarangdayDB2. Each test inserts rows dated relative to today, draws the widget
 * through Robolectric's AppWidgetManager, and reads its name, D-day text, label, colour, icon and
 * tap target. Only the columns that each widget reads are filled.
 */
package com.solverix.solverix;

import static com.solverix.solverix.WidgetTestHelper.assertTapStartsSolveRix;
import static com.solverix.solverix.WidgetTestHelper.daysFromToday;
import static com.solverix.solverix.WidgetTestHelper.drawWidget;
import static com.solverix.solverix.WidgetTestHelper.imageResource;
import static com.solverix.solverix.WidgetTestHelper.insert;
import static com.solverix.solverix.WidgetTestHelper.text;
import static com.solverix.solverix.WidgetTestHelper.textColor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The birthday widget (sarangdayDB) and the anniversary widget (sarangdayDB2). */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWidgetTest {

	/**
	 * srDate2 and srDateSun2 get the same date, and the colour is fixed at "#0000FF", so a test
	 * varies only type, name and date.
	 */
	private static void addBirthday(String type, String name, String dateSun) {
		insert("INSERT INTO sarangdayDB (srType, srName2, srDate2, srDateSun2, widget_color) VALUES (?, ?, ?, ?, ?)",
				type, name, dateSun, dateSun, "#0000FF");
	}

	/**
	 * srId is always "1". An empty colour string is passed where the test expects the default
	 * white text.
	 */
	private static void addAnniversary(String type, String name, String dateSun, String color) {
		insert("INSERT INTO sarangdayDB2 (srId, srType, srName, srDate, srDateSun, widget_color) VALUES (?, ?, ?, ?, ?, ?)",
				"1", type, name, dateSun, dateSun, color);
	}

	@Test
	public void widget2CountsDownToBirthday() {
		addBirthday("02", "영희", daysFromToday(5));

		View widget = drawWidget(WidgetProvider2.class, R.layout.widget_layout2);

		assertEquals("영희", text(widget, R.id.widgetname));
		// Five days ahead is expected as "D-5". A past date flips the sign, as in the next test.
		assertEquals("D-5", text(widget, R.id.widgetdday));
		assertEquals("생일", text(widget, R.id.widgetgrade));
		// "#0000FF" carries no alpha, so it is expected as fully opaque blue, 0xFF0000FF.
		assertEquals(0xFF0000FF, textColor(widget, R.id.widgetdday));
		assertEquals(R.drawable.icon_sarang02, imageResource(widget, R.id.widgeticon));
		assertTapStartsSolveRix(widget, R.id.RelativeLayout02);
	}

	@Test
	public void widget2PastDateAndUnknownType() {
		// Type "07" has no icon of its own and is expected to fall back to icon_sarang01. Three
		// days back is expected as "D+3".
		addBirthday("07", "영희", daysFromToday(-3));

		View widget = drawWidget(WidgetProvider2.class, R.layout.widget_layout2);

		assertEquals("D+3", text(widget, R.id.widgetdday));
		assertEquals(R.drawable.icon_sarang01, imageResource(widget, R.id.widgeticon));
	}

	@Test
	public void widget3ShowsEarliestAnniversary() {
		// The rows go in out of date order (9, 4, 20 days), so the widget must pick the nearest
		// date rather than the first or last row.
		addAnniversary("03", "어머니", daysFromToday(9), "");
		addAnniversary("06", "친구", daysFromToday(4), "#00FF00");
		addAnniversary("08", "동생", daysFromToday(20), "");

		View widget = drawWidget(WidgetProvider3.class, R.layout.widget_layout3);

		assertEquals("친구", text(widget, R.id.widgetname));
		assertEquals("D-4", text(widget, R.id.widgetdday));
		assertEquals("생일", text(widget, R.id.widgetgrade));
		// Only the chosen row's colour applies: "#00FF00" becomes 0xFF00FF00.
		assertEquals(0xFF00FF00, textColor(widget, R.id.widgetgrade));
		assertEquals(R.drawable.icon_we06, imageResource(widget, R.id.widgeticon));
		assertTapStartsSolveRix(widget, R.id.RelativeLayout03);

		// A row two days out now beats the four-day row. Its empty colour is expected as white,
		// 0xFFFFFFFF. Type "02" brings the label "생신" instead of "생일".
		addAnniversary("02", "아버지", daysFromToday(2), "");
		widget = drawWidget(WidgetProvider3.class, R.layout.widget_layout3);

		assertEquals("아버지", text(widget, R.id.widgetname));
		assertEquals("D-2", text(widget, R.id.widgetdday));
		assertEquals("생신", text(widget, R.id.widgetgrade));
		assertEquals(0xFFFFFFFF, textColor(widget, R.id.widgetname));
		assertEquals(R.drawable.icon_we02, imageResource(widget, R.id.widgeticon));
	}
}
