/*
 * Keeps a home-screen widget showing the earliest upcoming entry from the sarangdayDB2 table: its
 * name, a type icon, a day count and a label, all in one text colour. Each update broadcast goes
 * through super.onReceive into onUpdate, which redraws every instance of this provider through
 * updateAppWidget. The same broadcast then sets a one-shot alarm that resends it, so updates keep
 * repeating. When the last widget is removed, that alarm is cancelled. The alarm state is held in
 * static fields shared by every receiver instance.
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

public class WidgetProvider3 extends AppWidgetProvider {
    private static final String TAG = "WidgetProvider3";
    /**
     * Delay in milliseconds (100 seconds) from one update broadcast to the next self-scheduled
     * one.
     */
    private static final int WIDGET_UPDATE_INTERVAL = 100000; 
	/**
	 * Static so the alarm and its PendingIntent outlive the receiver object, which is created anew
	 * per broadcast; both stay null in a fresh process until onReceive sets them.
	 */
	private static AlarmManager mManager=null;
	private static PendingIntent mSender=null;
	
	  public void onReceive(Context context, Intent intent)
	  {
	    // super.onReceive dispatches update broadcasts to onUpdate, so the widgets are redrawn
	    // before the next alarm is set below.
	    super.onReceive(context, intent);
	 
	    String action = intent.getAction();
	     
	    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
	    {
	      Log.w(TAG,AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      // Cancels the previous round's alarm so at most one pending rebroadcast is kept.
	      removePreviousAlarm();
	      
	      long first_time = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL ; 
	       
	      // Wraps the received update intent itself, so when the RTC alarm fires it resends the
	      // same broadcast, this branch runs again and sets the next alarm.
	      mSender = PendingIntent.getBroadcast(context, 0, intent, 0);
	      mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	      mManager.set(AlarmManager.RTC, first_time, mSender);
	    }
	    else if ( action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED) )
	    {
	      Log.w(TAG,AppWidgetManager.ACTION_APPWIDGET_DISABLED);
	      // Builds a PendingIntent with the same action and target class as the scheduled one;
	      // PendingIntent matching ignores extras, so the cancel below reaches the alarm even when
	      // these fields were not set by this process.
	      mSender = PendingIntent.getBroadcast(context, 0, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, getClass()), 0);
	      mManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	      removePreviousAlarm();
	    }
	  }
	  

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // The ids passed in are ignored; every placed instance of this provider is looked up and
        // redrawn.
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
     * Builds the RemoteViews from one database row and pushes them to the given widget; when no
     * row matches, the widget is left unchanged.
     */
    public static void updateAppWidget (Context context, AppWidgetManager appWidgetManager, int appWidgetId) 
    {

    	DBHelper m_dbhelper = new DBHelper(context);
    	SQLiteDatabase m_db = m_dbhelper.getReadableDatabase();
    	// Picks the row with the earliest srDateSun among rows with a non-empty srId; LIMIT 1
    	// makes the loop below run once, and the columns are read by position, so they depend on
    	// the table's column order.
    	Cursor cursor = m_db.rawQuery("SELECT * FROM sarangdayDB2 where srId!='' ORDER BY srDateSun ASC LIMIT 1" , null);

    	String check_type = "";
    	String sr_name = "";
    	String srDateSun = "";
    	String widgetColor = "";
    	
    	if ( cursor != null && cursor.getCount() != 0 ) 
    	{
    		while ( cursor.moveToNext() ) 
    		{
    			check_type = cursor.getString(2);
    			sr_name = cursor.getString(3);
    			srDateSun = cursor.getString(6);
    			widgetColor = cursor.getString(7);
    		}

              RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout3);
            
              if (updateViews != null) 
              {
              // check_type "01" to "10" selects the matching icon; any other value, including the
              // empty default, falls back to icon_we01.
              if ( check_type.equals("01") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we01);
              }
              else if ( check_type.equals("02") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we02);
              }
              else if ( check_type.equals("03") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we03);
              }
              else if ( check_type.equals("04") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we04);
              }
              else if ( check_type.equals("05") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we05);
              }
              else if ( check_type.equals("06") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we06);
              }
              else if ( check_type.equals("07") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we07);
              }
              else if ( check_type.equals("08") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we08);
              }
              else if ( check_type.equals("09") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we09);
              }
              else if ( check_type.equals("10") )
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we10);
              }
              else 
              {
    			 updateViews.setImageViewResource(R.id.widgeticon, R.drawable.icon_we01);
              }
          	  updateViews.setTextViewText(R.id.widgetname, String.valueOf(sr_name));
          	  
          	  // 오늘  날짜...
          	  Calendar calendar = Calendar.getInstance();

          	  // srDateSun must have the form year-month-day or the split and parse throw; the
          	  // month is reduced by one because Calendar months are zero-based.
          	  String[] date2_ = srDateSun.split("-");
          	  int year2 = Integer.valueOf(date2_[0]);
          	  int month2 = Integer.valueOf(date2_[1]) - 1;
          	  int day2 = Integer.valueOf(date2_[2]); 

          	  Calendar calendar2 = Calendar.getInstance();
          	  // set() changes only the date fields, so calendar2 keeps the current time of day and
          	  // the difference below is close to whole days.
          	  calendar2.set(year2, month2, day2);

              long t = calendar.getTimeInMillis() /1000;
              long t2 = calendar2.getTimeInMillis() /1000;

              // The division truncates toward zero: a date three days ahead gives 259200 / 86400 =
              // 3, shown as "D-3"; past dates give negative counts, shown as "D+" with the
              // absolute value.
              long r = ((t2 - t) /86400);
              int resultNumber = (int)r;
            	  int absR = Math.abs(resultNumber);
            	  String sDDay;
         
            	  if ( resultNumber >= 0 )
            	  {
            	  	sDDay = String.format("D-%d", absR); 
                	updateViews.setTextViewText(R.id.widgetdday, sDDay);
            	  }
            	  else
            	  {
            	  	sDDay = String.format("D+%d", absR); 
                	updateViews.setTextViewText(R.id.widgetdday, sDDay);
            	  }
            	  
            	  String sr_birth_str = "";
          		// Types 01 to 04 get the label "생신", every other type gets "생일".
          		if ( check_type.equals("01") || check_type.equals("02") || check_type.equals("03") || check_type.equals("04") )
          		{
          			sr_birth_str = "생신";
          		}
          		else
          		{
          			sr_birth_str = "생일";
          		}
          		updateViews.setTextViewText(R.id.widgetgrade, sr_birth_str);
          		
          		// A null or empty colour falls back to white; any other value must be a string
          		// Color.parseColor accepts, or it throws.
          		if ( widgetColor == null || widgetColor.equals("") )
          		{
          			widgetColor = "#FFFFFF";
          		}
          		
          		updateViews.setInt(R.id.widgetname, "setTextColor", Color.parseColor(widgetColor));
          		updateViews.setInt(R.id.widgetgrade, "setTextColor", Color.parseColor(widgetColor));
            	updateViews.setInt(R.id.widgetdday, "setTextColor", Color.parseColor(widgetColor));
            	
        	    Intent i=new Intent(context, SolveRix.class);
        	    // FLAG_UPDATE_CURRENT keeps any earlier click intent with request code 0 working and
        	    // gives it this extra.
        	    i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        	    PendingIntent pi=PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        	    updateViews.setOnClickPendingIntent(R.id.RelativeLayout03, pi);
        	    
                appWidgetManager.updateAppWidget(appWidgetId, updateViews);       
               }
              

    	} 
    	
    	// Closes the cursor and database whether or not a row was found.
    	cursor.close();
    	m_db.close();

    }
    
    /**
     * Cancels both the PendingIntent and the alarm that holds it; does nothing while either field
     * is still null.
     */
    public void removePreviousAlarm(){ 
        if(mManager != null && mSender != null) { 
          mSender.cancel(); 
          mManager.cancel(mSender); 
        } 
    }
}
