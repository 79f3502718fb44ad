/*
 * Answers time queries for the process engine by function name. isProcessable accepts a fixed set
 * of names, and process returns the requested part of the current local time as a one-element
 * string array. Each query reads a fresh Calendar in the default time zone. The full-date query
 * passes its fields to toPrintTime, which works out the weekday on a JST calendar and joins
 * weekday, day, month abbreviation, year and time into one line.
 */
package fenrolio.process.driver;

import java.util.Calendar;
import java.util.TimeZone;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;

/**
 * 機能：時間管理システム
 */
public class TimeProcessDriver
implements GeneralProcessConnectionInterface
{
	public ProcessEngine engine;
	
	public TimeProcessDriver()
	{
		
	}
	
	public void disposeResource()
	{
		
	}

	public void init()
	{
		
	}

	public void dispose()
	{
		
	}

	
	public void format()
	{
		
	}

	/**
	 * Returns true only for the names listed below; START and FILE_END pass this check but have no
	 * branch in process, so they get the default {"false"} result.
	 */
	public boolean isProcessable(String functionName)
	{
		if(!(
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_START")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentYear")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentMonth")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentDay")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentHour")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentMinute")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentSecond")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentDate")
				||
				functionName.equals("SYSTEM_PROCESS_DRIVER_FILE_END")
			  )
		   )
		{
			return false;
		}
		return true;
	}
	
	public String[] process(String functionName, String[] args)
	{
		// Default for any name that matches no branch; each branch below replaces it with one
		// element holding the number as decimal text.
		String[] result = {"false"};
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentYear"))
		{
			Calendar calendar = Calendar.getInstance();
			String value = "" + calendar.get(Calendar.YEAR);
			result = new String[]{""+value};
		}
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentMonth"))
		{
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for
			// December, the range toPrintTime expects.
			String value = "" + (calendar.get(Calendar.MONTH)+1);
			result = new String[]{""+value};
		}
		
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentDay"))
		{
			Calendar calendar = Calendar.getInstance();
			String value = "" + calendar.get(Calendar.DAY_OF_MONTH);
			result = new String[]{""+value};
		}
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentHour"))
		{
			Calendar calendar = Calendar.getInstance();
			String value = "" + calendar.get(Calendar.HOUR_OF_DAY);
			result = new String[]{""+value};
		}
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentMinute"))
		{
			Calendar calendar = Calendar.getInstance();
			String value = "" + calendar.get(Calendar.MINUTE);
			result = new String[]{""+value};
		}
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentSecond"))
		{
			Calendar calendar = Calendar.getInstance();
			String value = "" + calendar.get(Calendar.SECOND);
			result = new String[]{""+value};
		}
		
		if(functionName.equals("SYSTEM_PROCESS_DRIVER_TIME_getCurrentDate"))
		{
			// All six fields come from this one Calendar, so they describe a single moment rather
			// than separate reads that could straddle a second.
			Calendar calendar = Calendar.getInstance();
			String value = toPrintTime(
									   calendar.get(Calendar.YEAR),
									   calendar.get(Calendar.MONTH) + 1,
									   calendar.get(Calendar.DAY_OF_MONTH),
									   calendar.get(Calendar.HOUR_OF_DAY),
									   calendar.get(Calendar.MINUTE),
									   calendar.get(Calendar.SECOND)
					                  );
			result = new String[]{""+value};
		}
		
		
		return result;
	}
	
	/**
	 * Only the weekday is computed here; day, month name, year and time are printed exactly as
	 * passed in.
	 */
	public String toPrintTime(int year, int month, int day, int hour, int minute, int second)
	{
		TimeZone timezone = TimeZone.getTimeZone("JST");
		// Starts at the current moment in JST and serves only to look up the weekday; the set
		// calls below change year, month and day but leave the time of day as it was.
		Calendar calendar = Calendar.getInstance(timezone);
		
		// その(年月)が対応する日にちの位置で日付を表す
		if(month == 1)
			calendar.set(year, Calendar.JANUARY, day);
		if(month == 2)
			calendar.set(year, Calendar.FEBRUARY, day);
		if(month == 3)
			calendar.set(year, Calendar.MARCH, day);
		if(month == 4)
			calendar.set(year, Calendar.APRIL, day);
		if(month == 5)
			calendar.set(year, Calendar.MAY, day);
		if(month == 6)
			calendar.set(year, Calendar.JUNE, day);
		if(month == 7)
			calendar.set(year, Calendar.JULY, day);
		if(month == 8)
			calendar.set(year, Calendar.AUGUST, day);
		if(month == 9)
			calendar.set(year, Calendar.SEPTEMBER, day);
		if(month == 10)
			calendar.set(year, Calendar.OCTOBER, day);
		if(month == 11)
			calendar.set(year, Calendar.NOVEMBER, day);
		if(month == 12)
			calendar.set(year, Calendar.DECEMBER, day);
		
		// If month is outside 1 to 12, no set call matched, so the weekday is that of the current
		// JST date and no month abbreviation is added. Calendar is lenient by default, so a day
		// such as 32 rolls into the next month for the weekday while the text still prints 32.
		String date = "";
		
		// この曜日を検出
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			date += "Sun, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
			date += "Mon, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
			date += "Tue, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
			date += "Wed, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
			date += "Thu, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
			date += "Fri, ";
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			date += "Sat, ";
		
		date += day + " "; // 日にちを追加
		
		// 月を表すテキストに変換
		if(month == 1)
			date += "Jan ";
		if(month == 2)
			date += "Feb ";
		if(month == 3)
			date += "Mar ";
		if(month == 4)
			date += "Apr ";
		if(month == 5)
			date += "May ";
		if(month == 6)
			date += "Jun ";
		if(month == 7)
			date += "Jul ";
		if(month == 8)
			date += "Aug ";
		if(month == 9)
			date += "Sep ";
		if(month == 10)
			date += "Oct ";
		if(month == 11)
			date += "Nov ";
		if(month == 12)
			date += "Dec ";
		
		date += year + " ";
		
		// Numbers are not zero-padded: hour 9, minute 5, second 7 print as 9:5:7.
		date += hour + ":" + minute + ":" + second ;
		
		return date;
}

}
