/*
 * Checks the refresh alarms and redraws of the four widget providers. An update broadcast must
 * leave exactly one RTC alarm about 100 s out that resends the update to the same provider, and a
 * disable broadcast must cancel it even after the static alarm fields are cleared. It also checks
 * that one update redraws all instances and that earlier widgets stay tappable after later ones
 * are drawn.
 */
package com.solverix.solverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Each provider re-arms one RTC alarm 100 s ahead on update and cancels it when disabled. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records alarms that are set and removes them when they are cancelled, so
	 * getScheduledAlarms shows only live ones.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

	/**
	 * The intent names the provider class explicitly, so only that receiver gets it. Idling the
	 * main looper runs onReceive before the method returns.
	 */
	private void broadcast(String action, Class<?> provider, int... appWidgetIds) {
		context.sendBroadcast(new Intent(action).setClass(context, provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateArmsOneAlarmAndDisableCancelsIt() throws Exception {
		for (Class<?> provider : new Class<?>[] {WidgetProvider1.class, WidgetProvider2.class, WidgetProvider3.class,
				WidgetProvider4.class}) {
			long before = System.currentTimeMillis();
			broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, provider);
			// A second update must replace the alarm, not add one. Two alarms here would fail the
			// size check.
			broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, provider);

			List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
			// This count also depends on the previous provider's disable having cancelled its
			// alarm. Otherwise alarms would pile up across the loop.
			assertEquals(provider.getSimpleName(), 1, scheduled.size());
			ScheduledAlarm alarm = scheduled.get(0);
			assertEquals(AlarmManager.RTC, alarm.getType());
			// The trigger must fall between 100 000 ms after the time taken before the broadcasts
			// and 100 000 ms after now.
			assertTrue(alarm.getTriggerAtMs() >= before + 100000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 100000);
			// The PendingIntent's saved intent shows what the alarm will resend: the update
			// action, aimed at the same provider class.
			Intent resent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, resent.getAction());
			assertEquals(provider.getName(), resent.getComponent().getClassName());

			// A restarted process starts with the static alarm fields empty.
			for (String field : new String[] {"mSender", "mManager"}) {
				Field staticField = provider.getDeclaredField(field);
				staticField.setAccessible(true);
				staticField.set(null, null);
			}
			broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED, provider);
			assertEquals(provider.getSimpleName(), 0, alarms.getScheduledAlarms().size());
		}
	}

	@Test
	public void updateRedrawsEveryInstanceOfTheProvider() {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Two instances of WidgetProvider3 are created on the same layout before the row exists.
		int[] ids = shadowOf(manager).createWidgets(WidgetProvider3.class, R.layout.widget_layout3, 2);
		WidgetTestHelper.insert("INSERT INTO sarangdayDB2 (srId, srType, srName, srDateSun) VALUES (?, ?, ?, ?)",
				"1", "05", "친구", WidgetTestHelper.daysFromToday(1));

		// Only ids[0] is in the broadcast, yet both instances must show "친구". The provider has to
		// redraw every instance it owns, not just the ids it is given.
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, WidgetProvider3.class, ids[0]);

		for (int id : ids) {
			assertEquals("친구", WidgetTestHelper.text(shadowOf(manager).getViewFor(id), R.id.widgetname));
		}
		// Disabling cancels the alarm that the update armed.
		broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED, WidgetProvider3.class);
	}

	@Test
	public void drawingWidgetsKeepsEarlierWidgetsTappable() {
		// One row feeds both kinds of widget: srMeetDate feeds the days widgets and srDateSun2
		// feeds the birthday widget. srDate2 gets the placeholder "x".
		WidgetTestHelper.insert("INSERT INTO sarangdayDB (srType, srMeetDate, srDate2, srDateSun2, widget_color, start_day) "
				+ "VALUES (?, ?, ?, ?, ?, ?)", "01", WidgetTestHelper.daysFromToday(-10), "x", WidgetTestHelper.daysFromToday(5), "", "0");
		WidgetTestHelper.insert("INSERT INTO sarangdayDB2 (srId, srType, srDateSun) VALUES (?, ?, ?)", "1", "01",
				WidgetTestHelper.daysFromToday(1));
		Class<?>[] providers = {WidgetProvider1.class, WidgetProvider2.class, WidgetProvider3.class, WidgetProvider4.class};
		int[] layouts = {R.layout.widget_layout1, R.layout.widget_layout2, R.layout.widget_layout3, R.layout.widget_layout4};
		int[] tapTargets = {R.id.RelativeLayout01, R.id.RelativeLayout02, R.id.RelativeLayout03, R.id.RelativeLayout01};
		View[] first = new View[4];
		// Providers 1 and 4 share a request code, as do 2 and 3; a second round redraws every one.
		for (int round = 0; round < 2; round++) {
			for (int n = 0; n < 4; n++) {
				// asSubclass turns the Class<?> into the type drawWidget needs, and throws if a
				// class were not a provider.
				View widget = WidgetTestHelper.drawWidget(providers[n].asSubclass(AppWidgetProvider.class), layouts[n]);
				if (round == 0) {
					first[n] = widget;
				}
			}
		}

		for (int n = 0; n < 4; n++) {
			// Only first-round views are tapped, so a later draw that broke their PendingIntents
			// would fail here.
			WidgetTestHelper.assertTapStartsSolveRix(first[n], tapTargets[n]);
		}
	}
}
