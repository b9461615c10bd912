/*
 * Shared helpers for the widget tests. They write rows through DBHelper, build dates relative to
 * today, create and draw a widget through Robolectric's AppWidgetManager shadow, and read text,
 * colour, drawable resource and tap result from the drawn view.
 */
package com.solverix.solverix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Puts rows in through DBHelper and reads the widgets that Robolectric's AppWidgetManager draws. */
final class WidgetTestHelper {

	private WidgetTestHelper() {
	}

	/**
	 * Calendar.MONTH counts from zero, so 1 is added: month index 0 prints as "01". Adding days
	 * rolls over month and year ends.
	 */
	static String daysFromToday(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	static void insert(String sql, Object... values) {
		// Each call opens its own DBHelper and closes it, so the row is written before any later
		// widget draw reads the database.
		try (DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication())) {
			helper.getWritableDatabase().execSQL(sql, values);
		}
	}

	/**
	 * createWidget makes a new instance on every call and has the provider draw it. getViewFor
	 * returns the inflated result.
	 */
	static View drawWidget(Class<? extends AppWidgetProvider> provider, int layout) {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		return shadowOf(manager).getViewFor(shadowOf(manager).createWidget(provider, layout));
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	static int textColor(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getCurrentTextColor();
	}

	static int imageResource(View widget, int id) {
		// This gives the resource id the drawable was created from. It is meant for drawables set
		// from resources.
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void assertTapStartsSolveRix(View widget, int id) {
		// The click fires the view's PendingIntent. getNextStartedActivity removes the started
		// intent it returns, so each tap is checked separately.
		widget.findViewById(id).performClick();
		Application application = RuntimeEnvironment.getApplication();
		assertEquals(SolveRix.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}
}
