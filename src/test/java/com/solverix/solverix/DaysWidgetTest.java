/*
 * Checks the days-together widgets, WidgetProvider1 and WidgetProvider4. Each test inserts couple
 * rows into sarangdayDB and draws the widget. It then checks the names, the day count, the label,
 * the text colour and the pictures, including a picture file on external storage that replaces the
 * stock drawable.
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
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The days-together widgets drawn from the last sarangdayDB row with a meet date. */
@RunWith(RobolectricTestRunner.class)
public class DaysWidgetTest {

	/**
	 * Only the couple columns are set, and the rest of the row stays null. meetDate uses the
	 * yyyy-MM-dd form from daysFromToday.
	 */
	private static void addCouple(String meetDate, String name1, String name2, String color, String meetText,
			String startDay) {
		insert("INSERT INTO sarangdayDB (srMeetDate, srName1, srName2, widget_color, meet_text, start_day) "
				+ "VALUES (?, ?, ?, ?, ?, ?)", meetDate, name1, name2, color, meetText, startDay);
	}

	@Test
	public void widget1ShowsLastCoupleRow() {
		// The older row is inserted first. Expecting "철수" and "영희" shows that the widget reads the
		// last row, not the first.
		addCouple(daysFromToday(-30), "old1", "old2", "", "", "1");
		addCouple(daysFromToday(-10), "철수", "영희", "#FF0000", "", "1");

		View widget = drawWidget(WidgetProvider1.class, R.layout.widget_layout1);

		assertEquals("철수", text(widget, R.id.widgetname1));
		assertEquals("영희", text(widget, R.id.widgetname2));
		// The meet date is moved a day back (11 days), and start_day "1" adds one more day.
		assertEquals("12일", text(widget, R.id.widgetdistance2));
		// An empty meet_text is expected to show the default label "사랑한지".
		assertEquals("사랑한지", text(widget, R.id.widgetdistance1));
		assertEquals(0xFFFF0000, textColor(widget, R.id.widgetdistance2));
		// No picture file exists in this test, so both images are expected to come from the
		// s_sarang drawables.
		assertEquals(R.drawable.s_sarang1, imageResource(widget, R.id.widgetimg1));
		assertEquals(R.drawable.s_sarang2, imageResource(widget, R.id.widgetimg2));
		assertTapStartsSolveRix(widget, R.id.RelativeLayout01);
	}

	@Test
	public void widget1UsesGivenLabelOtherStartDayAndPictureFile() throws Exception {
		// With start_day "0", nothing is added after the one-day shift, so 10 days back shows
		// "11일" instead of "12일".
		addCouple(daysFromToday(-10), "철수", "영희", "", "만난지", "0");
		File picture = new File(Environment.getExternalStorageDirectory(), "woorinoori/sarangday/sarang1");
		// mkdirs must return true, which means the directory did not exist before. A leftover file
		// from elsewhere would fail here.
		assertTrue(picture.getParentFile().mkdirs());
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 7 by 5 PNG has a size no drawable would have, so the shown bitmap's size proves
			// the file was used.
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		View widget = drawWidget(WidgetProvider1.class, R.layout.widget_layout1);

		assertEquals("11일", text(widget, R.id.widgetdistance2));
		assertEquals("만난지", text(widget, R.id.widgetdistance1));
		assertEquals(0xFFFFFFFF, textColor(widget, R.id.widgetname1));
		// A picture decoded from a file has no resource id, so the bitmap is read straight from
		// the ImageView's drawable.
		Bitmap shown = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.widgetimg1)).getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
		assertEquals(5, shown.getHeight());
		// Only sarang1 was written, so the second image is expected to stay the stock s_sarang2.
		assertEquals(R.drawable.s_sarang2, imageResource(widget, R.id.widgetimg2));
	}

	@Test
	public void widget4ShowsCoupleOnItsOwnLayout() {
		addCouple(daysFromToday(-10), "철수", "영희", "#00FF00", "함께한지", "1");

		View widget = drawWidget(WidgetProvider4.class, R.layout.widget_layout4);

		assertEquals("철수", text(widget, R.id.widgetname1));
		assertEquals("영희", text(widget, R.id.widgetname2));
		// WidgetProvider4 is expected to count the same way as WidgetProvider1: 10 days back plus
		// start_day "1" gives "12일".
		assertEquals("12일", text(widget, R.id.widgetdistance2));
		assertEquals("함께한지", text(widget, R.id.widgetdistance1));
		assertEquals(0xFF00FF00, textColor(widget, R.id.widgetname2));
		assertTapStartsSolveRix(widget, R.id.RelativeLayout01);
	}
}
