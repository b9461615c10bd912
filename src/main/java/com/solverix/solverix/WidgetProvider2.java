/*
 * Drives a second home-screen widget that shows the partner's name, a type icon, a birthday label
 * and a D-day count toward a stored date. Like WidgetProvider1, each update broadcast redraws
 * every instance from the last matching sarangdayDB row and re-arms a 100-second one-shot alarm,
 * and the disabled broadcast cancels it.
 */
package com.solverix.solverix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

public class WidgetProvider2 extends AppWidgetProvider {
	
	private static final String TAG = "WidgetProvider2";
	
	private static final int WIDGET_UPDATE_INTERVAL = 100000;
	/**
	 * These alarm handles are separate from WidgetProvider1's, and the intents target a different
	 * class, so each provider runs its own alarm chain.
	 */
	private static PendingIntent mSender;
    private static AlarmManager mManager;
	
    
	@Override
    public void onReceive(Context context, Intent intent) {   
		
         super.onReceive(context, intent);
         String action = intent.getAction();
         if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
              Log.w(TAG, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
              removePreviousAlarm();
              long firstTime = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL;
              mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
              mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
              mManager.set(AlarmManager.RTC, firstTime, mSender);
         } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
              Log.w(TAG, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
              // Recreates an update intent aimed at this class so the cancel below has a sender
              // even after the statics were lost with the process.
              mSender = PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, getClass()), 0);
              mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
              removePreviousAlarm();
         }		
		
}
	
	 /**
	  * Refreshes every placed instance of this provider, not only the ids given.
	  */
	 public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
		
 		super.onUpdate(context, appWidgetManager, allWidgetIds);
 		
 		final int N = allWidgetIds.length;
 		for (int i=0; i<N; i++) {
 			int appWidgetId = allWidgetIds[i];
 			updateAppWidget(context, appWidgetManager, appWidgetId);
 		}		
		 }
	 public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		 
		 DBHelper m_dbhelper = new DBHelper(context);   
		 String srType = "";
		 String srName2 = "";
		 String srDateSun2 = "";		 
		 String widgetColor = "";
		 
		 SQLiteDatabase db = m_dbhelper.getReadableDatabase();
		 // Rows are selected by srDate2, but the date parsed below comes from srDateSun2 at index
		 // 10; the type is read from index 1 and the name from index 7.
		 Cursor cursor = db.rawQuery("SELECT * FROM sarangdayDB where srDate2!='' ", null);	 
			if (cursor != null && cursor.getCount() != 0) {
				 while(cursor.moveToNext()) {
					   srType = cursor.getString(1);
					   srName2 = cursor.getString(7);
					   srDateSun2 = cursor.getString(10);
					   widgetColor = cursor.getString(11);
				}
		 
				RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout2);
				if (updateViews != null) {
					
					// Type 02 picks the second icon; 01 and any other value, including empty, use
					// the first.
					if (srType.equals("01")) {
						updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_sarang01);
					} else if (srType.equals("02")) {
						updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_sarang02);
					} else {
						updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_sarang01);
					}
			 		
			 		updateViews.setTextViewText(R.id.widgetname, String.valueOf( srName2 ) );
			 		
			 		Calendar mCalendar = Calendar.getInstance();
			 		
			 		
			 		// Parses srDateSun2 as year-month-day. Unlike the first widget, the day is not
			 		// reduced, so 2020-05-10 sets May 10, 2020 at the current time of day.
			 		String [] dateArr = srDateSun2.split("-");
			 		int dYear = Integer.valueOf(dateArr[0]);
			 		int dMonth = Integer.valueOf(dateArr[1])-1;
			 		int dDay = Integer.valueOf(dateArr[2]);
			 		Calendar mCalendar2 = Calendar.getInstance();
			 		mCalendar2.set(dYear, dMonth, dDay);
			 		
			 		long t = mCalendar.getTimeInMillis()/1000;
			 		// Whole days, truncated toward zero. Example: on 2020-05-03 the target gives r
			 		// = 7, and on 2020-05-12 it gives -2.
			 		long r = (mCalendar2.getTimeInMillis()/1000 - t) / 86400;    // /86400 == 일자변환
			 		
			 		int resultNumber = (int)r;
			 		int abResultNumber = Math.abs(resultNumber);
			 		
			 		// Today or a future date shows D-n and a past date shows D+n, both from the
			 		// absolute value: 7 becomes D-7, and -2 becomes D+2.
			 		if (resultNumber >= 0) {		 		
			 			updateViews.setTextViewText(R.id.widgetdday, String.format("D-%d", abResultNumber) );
			 		} else {
			 			updateViews.setTextViewText(R.id.widgetdday, String.format("D+%d", abResultNumber) );
			 		}
			 		
			 		// The label is fixed to the birthday text whatever srType holds.
			 		updateViews.setTextViewText(R.id.widgetgrade, "생일" );
			 		
			        // An empty color defaults to white before all three texts are tinted;
			        // parseColor throws on text it cannot read.
			        if ("".equals(widgetColor)) {
			        	widgetColor = "#FFFFFF";
			        }  
			        updateViews.setInt(R.id.widgetname, "setTextColor", Color.parseColor(widgetColor) ); 
			        updateViews.setInt(R.id.widgetgrade, "setTextColor", Color.parseColor(widgetColor) );      
			        updateViews.setInt(R.id.widgetdday, "setTextColor", Color.parseColor(widgetColor) );    
			 		
			        Intent intent = new Intent(context, SolveRix.class);
		         	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					// Extras do not tell PendingIntents apart, so with request code 0 and
					// FLAG_UPDATE_CURRENT, a tap on any instance carries the widget id from the
					// most recent update.
					PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);			
		         	updateViews.setOnClickPendingIntent(R.id.RelativeLayout02, pi);
							
			 		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
				}
			}		
			cursor.close();
			db.close();
	 }

	 /**
	  * Does nothing until this process has set both statics; otherwise it cancels the sender and
	  * its alarm.
	  */
	 public void removePreviousAlarm() {
		 if (mManager != null && mSender != null) {
			 mSender.cancel();
			 mManager.cancel(mSender);
		 }
	}	 

}
