/*
 * Keeps a home-screen widget showing two names, two pictures and a count of days since a meet date
 * stored in the sarangdayDB table. The update flow matches the other provider: super.onReceive
 * passes update broadcasts to onUpdate, which redraws every instance through updateAppWidget. Each
 * update broadcast also sets a one-shot alarm that resends it, and disabling the widget cancels
 * that alarm. The alarm and its PendingIntent live in static fields shared by all receiver
 * instances.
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

public class WidgetProvider4 extends AppWidgetProvider {
    private static final String TAG = "WidgetProvider4";
    /**
     * Delay in milliseconds (100 seconds) before the self-scheduled rebroadcast.
     */
    private static final int WIDGET_UPDATE_INTERVAL = 100000; 
	/**
	 * Static because a new receiver object handles each broadcast; null in a fresh process until
	 * onReceive assigns them.
	 */
	private static AlarmManager mManager=null;
	private static PendingIntent mSender=null;
	
	  public void onReceive(Context context, Intent intent)
	  {
	    // Lets the base class route update broadcasts to onUpdate before the alarm handling below.
	    super.onReceive(context, intent);
	 
	    String action = intent.getAction();
	     
	    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
	    {
	      Log.w(TAG,AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      removePreviousAlarm();
	      
	      long first_time = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL ; 
	       
	      // The alarm resends this same update intent, so each firing redraws the widgets and
	      // schedules the next one.
	      mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
	      mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	      mManager.set(AlarmManager.RTC, first_time, mSender);
	    }
	    else if ( action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED) )
	    {
	      Log.w(TAG,AppWidgetManager.ACTION_APPWIDGET_DISABLED);
	      // Same action and target class as the scheduled intent, so the PendingIntent matches it
	      // for cancelling even if the static fields were empty.
	      mSender = PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, getClass()), 0);
	      mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	      removePreviousAlarm();
	    }
	  }
	  

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Redraws all instances of this provider rather than only the ids handed in.
        ComponentName allwidgets = new ComponentName(context, getClass());
        int[] allwidgetids = appWidgetManager.getAppWidgetIds(allwidgets);
         
        super.onUpdate(context, appWidgetManager, allwidgetids);

        final int N = allwidgetids.length;

        for (int i=0; i<N; i++) {
            int appWidgetId = allwidgetids[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        
    }

    
    /**
     * Reads the meet-date row, builds the views and pushes them to one widget; leaves the widget
     * unchanged when no row has a meet date.
     */
    public static void updateAppWidget (Context context, AppWidgetManager appWidgetManager, int appWidgetId) 
    {

    	DBHelper m_dbhelper = new DBHelper(context);
    	SQLiteDatabase m_db = m_dbhelper.getReadableDatabase();
    	// No ORDER BY or LIMIT, so with several matching rows the loop keeps the values of
    	// whichever row the cursor returns last.
    	Cursor cursor = m_db.rawQuery("SELECT * FROM sarangdayDB where srMeetDate!=''" , null);

    	String srMeetDate = "";
    	String sr_name1 = "";
    	String sr_name2 = "";
    	String widgetColor = "";
    	String meet_text = "";
    	String start_day = "";
    	
    	if ( cursor != null && cursor.getCount() != 0 ) 
    	{
    		while ( cursor.moveToNext() ) 
    		{
    			srMeetDate = cursor.getString(2);
    			sr_name1 = cursor.getString(3);
    			sr_name2 = cursor.getString(7);
    			widgetColor = cursor.getString(11);
    			meet_text = cursor.getString(12);
    			start_day = cursor.getString(13);
    		}

              RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout4);
            
              if (updateViews != null) 
              {
            	  // Each picture comes from a file under external storage when it exists,
            	  // otherwise from the bundled drawable.
            	  String imgpath = Environment.getExternalStorageDirectory()+"/woorinoori/sarangday/sarang1";
            	  File imgFile  = new  File(imgpath);

            	  if(imgFile.exists())
            	  {
            	      Bitmap myBitmap = BitmapFactory.decodeFile(imgpath);
            	      updateViews.setImageViewBitmap(R.id.widgetimg1, myBitmap);
            	  }
            	  else
            	  {
            		 updateViews.setImageViewResource(R.id.widgetimg1, R.drawable.s_sarang1);
            	  }

            	  imgpath = Environment.getExternalStorageDirectory()+"/woorinoori/sarangday/sarang2";
            	  imgFile  = new  File(imgpath);
            	  if(imgFile.exists())
            	  {
            	      Bitmap myBitmap = BitmapFactory.decodeFile(imgpath);
            	      updateViews.setImageViewBitmap(R.id.widgetimg2, myBitmap);
            	  }
            	  else
            	  {
            		 updateViews.setImageViewResource(R.id.widgetimg2, R.drawable.s_sarang2);
            	  }
  
          	  // 오늘  날짜...
          	  Calendar calendar = Calendar.getInstance();

          	  // srMeetDate must be year-month-day; the month drops by one for Calendar's
          	  // zero-based months.
          	  String[] meetDateParts = srMeetDate.split("-");
          	  int year2 = Integer.valueOf(meetDateParts[0]);
          	  int month2 = Integer.valueOf(meetDateParts[1]) - 1;
          	  // The day is also reduced by one, placing the date a day before the meet date;
          	  // Calendar.set rolls a day of 0 back into the previous month.
          	  int day2 = Integer.valueOf(meetDateParts[2]) - 1;

          	  Calendar calendar2 = Calendar.getInstance();
          	  // Only the date changes, so both calendars share roughly the current time of day.
          	  calendar2.set(year2, month2, day2);

              long t = calendar.getTimeInMillis() /1000;
              long t2 = calendar2.getTimeInMillis() /1000;

              // A meet date ten days ago becomes about eleven days back, so r is around -11; the
              // division truncates toward zero.
              long r = ((t2 - t) /86400);
              int resultNumber = (int)r;
              
              // When start_day is "1", one day is added to the count that is shown. A null
              // start_day throws here.
              if(start_day.equals("1")){
      		    	// With start_day "1" the count becomes its absolute value plus one, turning
      		    	// around -11 into around 12.
      		    	resultNumber = Math.abs(resultNumber) + 1;
      		  }
              
              // Both branches display the absolute value followed by "일", so the sign never
              // reaches the screen.
              if ( resultNumber >= 0 )
              { 
            	  String mstrdiff = String.format("%d", resultNumber);
            	  mstrdiff += "일";
            	  updateViews.setTextViewText(R.id.widgetdistance2, mstrdiff);
              }
              else
              {
            	  int absR = Math.abs(resultNumber);
            	  String mstrdiff = String.format("%d", absR);
            	  mstrdiff += "일";
               updateViews.setTextViewText(R.id.widgetdistance2, mstrdiff);
              }
              
              // A null or empty caption falls back to "사랑한지".
              if ( meet_text == null || meet_text.equals("") )
              {
            	  meet_text = "사랑한지";
              }
              
              updateViews.setTextViewText(R.id.widgetdistance1, meet_text);
              
          	  updateViews.setTextViewText(R.id.widgetname1, String.valueOf(sr_name1));
          	  updateViews.setTextViewText(R.id.widgetname2, String.valueOf(sr_name2));
          		// A null or empty colour becomes white; other values must parse with
          		// Color.parseColor or it throws.
          		if ( widgetColor == null || widgetColor.equals("") )
          		{
          			widgetColor = "#FFFFFF";
          		}
          		
          		updateViews.setInt(R.id.widgetdistance1, "setTextColor", Color.parseColor(widgetColor));
            	updateViews.setInt(R.id.widgetdistance2, "setTextColor", Color.parseColor(widgetColor));
            	updateViews.setInt(R.id.widgetname1, "setTextColor", Color.parseColor(widgetColor));
            	updateViews.setInt(R.id.widgetname2, "setTextColor", Color.parseColor(widgetColor));
            	
        	    Intent i=new Intent(context, SolveRix.class);
        	    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        	    // Request code 4, unlike 0 in the other provider, keeps this click PendingIntent
        	    // separate, so FLAG_UPDATE_CURRENT here does not replace the other widget's
        	    // extras.
        	    PendingIntent pi=PendingIntent.getActivity(context, 4, i, PendingIntent.FLAG_UPDATE_CURRENT);
        	    updateViews.setOnClickPendingIntent(R.id.RelativeLayout01, pi);
        	    
                appWidgetManager.updateAppWidget(appWidgetId, updateViews);       
               }
              

    	} 
    	
    	// Runs whether or not any row was read.
    	cursor.close();
    	m_db.close();

    }
    
    /**
     * Cancels the stored PendingIntent and its alarm; no-op while either field is null.
     */
    public void removePreviousAlarm(){ 
        if(mManager != null && mSender != null) { 
          mSender.cancel(); 
          mManager.cancel(mSender); 
        } 
    }
}
