/*
 * Drives a home-screen widget that shows two names, two photos and a day count from a stored
 * meeting date. A self-rearming one-shot alarm rebroadcasts the update intent about every 100
 * seconds, and each update redraws every instance of this provider from the last matching
 * sarangdayDB row. The alarm handles live in static fields shared by all broadcasts in the
 * process, and the disabled broadcast cancels the alarm.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.util.Calendar;

public class WidgetProvider1 extends AppWidgetProvider {
	
	private static final String TAG = "WidgetProvider1";
	
	/**
	 * Delay in milliseconds before the next self-scheduled update: 100000 ms is 100 seconds.
	 */
	private static final int WIDGET_UPDATE_INTERVAL = 100000;
	/**
	 * Static so the next broadcast in the same process can cancel the alarm set by the previous
	 * one; after the process dies they are null, so the disabled broadcast builds them again.
	 */
	private static PendingIntent mSender;
    private static AlarmManager mManager;
	
    
	/**
	 * super.onReceive runs first, so for an update broadcast the widgets are redrawn before the
	 * next alarm is scheduled.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {   
		
         super.onReceive(context, intent);
         String action = intent.getAction();
         if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
              Log.w(TAG, AppWidgetManager.ACTION_APPWIDGET_UPDATE);
              // Cancels the alarm left by the previous update before scheduling the next one, so
              // updates do not stack up while the statics survive.
              removePreviousAlarm();
              long firstTime = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL;
              // Wraps the very intent just received, extras included, so the alarm repeats this
              // same update broadcast and the chain re-arms each time it fires.
              mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
              mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
              // RTC counts wall-clock time and does not wake a sleeping device; the alarm is
              // delivered when the device is next awake.
              mManager.set(AlarmManager.RTC, firstTime, mSender);
         } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
              Log.w(TAG, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
              // Builds an update intent addressed to this provider so removePreviousAlarm has a
              // non-null sender and manager to cancel with.
              mSender = PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, getClass()), 0);
              mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
              removePreviousAlarm();
         }		
		
}
	
	 /**
	  * Ignores the ids passed in and asks the manager for every instance of this provider class,
	  * so one broadcast refreshes all placed copies.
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
	 
	 
	 /**
	  * Static, so callers need no provider object; nothing is pushed to the widget when no row
	  * matches.
	  */
	 public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		 
		 String srMeetDate = "";
		 String srName1 = "";
		 String srName2 = "";
		 String widgetColor = "";
		 String meet_text = "";
		 String start_day = "";
		 
		 DBHelper m_dbhelper = new DBHelper(context);   
		 SQLiteDatabase db = m_dbhelper.getReadableDatabase();
		 // Rows with an empty meeting date are skipped; when several rows match, the loop below
		 // keeps the values of the last one read.
		 Cursor cursor = db.rawQuery("SELECT * FROM sarangdayDB where srMeetDate!=''", null);	 
			if (cursor != null && cursor.getCount() != 0) {
				 while(cursor.moveToNext()) {
					   srMeetDate = cursor.getString(2);
					   srName1 = cursor.getString(3);
					   srName2 = cursor.getString(7);
					   widgetColor = cursor.getString(11);
					   meet_text = cursor.getString(12);
					   start_day = cursor.getString(13);
				}
	
			 
				RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout1);
				if (updateViews != null) {
					
		            // A missing photo file falls back to the bundled drawable.
		            String imagePath = Environment.getExternalStorageDirectory()+"/woorinoori/sarangday/sarang1";
		            
		            final File file = new File(imagePath);
		            if(file.exists())
		            {
		                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);    
		                updateViews.setImageViewBitmap(R.id.widgetimg1, bitmap);
		            } else {
		            	updateViews.setImageViewResource(R.id.widgetimg1, R.drawable.s_sarang1);
		            }
		            
		            String imagePath2 = Environment.getExternalStorageDirectory()+"/woorinoori/sarangday/sarang2";
		            
		            final File file2 = new File(imagePath2);
		            if(file2.exists())
		            {
		                final Bitmap bitmap2 = BitmapFactory.decodeFile(imagePath2);    
		                updateViews.setImageViewBitmap(R.id.widgetimg2, bitmap2);
		            } else {
		            	updateViews.setImageViewResource(R.id.widgetimg2, R.drawable.s_sarang2);
		            }
		            
		            Calendar mCalendar = Calendar.getInstance();
			 		
			 		
			 		// Expects year-month-day text such as 2020-03-15, which gives dYear 2020,
			 		// dMonth 2 because Calendar months start at 0, and dDay 14 because one is
			 		// taken off the day.
			 		String [] dateArr = srMeetDate.split("-");
			 		int dYear = Integer.valueOf(dateArr[0]);
			 		int dMonth = Integer.valueOf(dateArr[1])-1;
			 		int dDay = Integer.valueOf(dateArr[2])-1;
			 		Calendar mCalendar2 = Calendar.getInstance();
			 		// Only year, month and day change, so mCalendar2 keeps the current time of day
			 		// and the difference below comes out in whole days.
			 		mCalendar2.set(dYear, dMonth, dDay);
			 		
			 		long t = mCalendar.getTimeInMillis()/1000;
			 		// Seconds apart divided by 86400 gives days, truncated toward zero. Example:
			 		// now 2020-03-24 and target 2020-03-14 give r = -10.
			 		long r = (mCalendar2.getTimeInMillis()/1000 - t) / 86400;    // /86400 == 일자변환
			 		
			 		int resultNumber = (int)r;
		
			 		// start_day "1" adds one day to the count that is shown.
			 		if (start_day.equals("1")) {
			 			// Continuing the example, -10 becomes 10 + 1 = 11.
			 			resultNumber = Math.abs(resultNumber) + 1;
			 		}
			 		
			 		// Both branches show the absolute value, so past and future dates read the
			 		// same: -10 shows as 10일.
			 		if (resultNumber >= 0) {
			 			String dayCountText = String.format("%d", resultNumber) + "일";
				 		updateViews.setTextViewText(R.id.widgetdistance2, dayCountText);
			 		} else {
			 			String dayCountText = String.format("%d", Math.abs(resultNumber)) + "일";
				 		updateViews.setTextViewText(R.id.widgetdistance2, dayCountText);
			 		}
			 		
			 		if ("".equals(meet_text)) {
			 			meet_text = "사랑한지";
			 		} 
			 		
			 		updateViews.setTextViewText(R.id.widgetdistance1, meet_text);
			 		
			 		
			 		updateViews.setTextViewText(R.id.widgetname1, String.valueOf( srName1 ) );
			 		updateViews.setTextViewText(R.id.widgetname2, String.valueOf( srName2 ) );
			 		
		
			        
			        // An empty color falls back to white; the value must be a form
			        // Color.parseColor accepts, such as #RRGGBB, or it throws.
			        if ("".equals(widgetColor)) {
			        	widgetColor = "#FFFFFF";
			        }
			        
			        updateViews.setInt(R.id.widgetdistance1, "setTextColor", Color.parseColor(widgetColor) ); 
			        updateViews.setInt(R.id.widgetdistance2, "setTextColor", Color.parseColor(widgetColor) );      
			        updateViews.setInt(R.id.widgetname1, "setTextColor", Color.parseColor(widgetColor) );   
			        updateViews.setInt(R.id.widgetname2, "setTextColor", Color.parseColor(widgetColor) );   
			 		
			        // Tapping the widget's root layout opens the Cordova activity with this widget
			        // id as an extra.
			        Intent intent = new Intent(context, SolveRix.class);
					// FLAG_UPDATE_CURRENT keeps earlier click intents with request code 4 working.
		         	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					PendingIntent pi = PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);			
		         	updateViews.setOnClickPendingIntent(R.id.RelativeLayout01, pi);
							
			 		appWidgetManager.updateAppWidget(appWidgetId, updateViews);			
				}
			}		
			cursor.close();
			db.close();
	 }

	 /**
	  * Cancels both the PendingIntent and any alarm registered with it; does nothing until both
	  * statics have been set in this process.
	  */
	 public void removePreviousAlarm() {
		 if (mManager != null && mSender != null) {
			 mSender.cancel();
			 mManager.cancel(mSender);
		 }
	}	 

}
