/*
 * Formats dates with one shared SimpleDateFormat. asISODate is synchronized because that formatter
 * is not thread-safe.
 */
package pathsource.plugin.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Format {

	private static final DateFormat ISO_DATE = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm Z");
	
	public static synchronized String asISODate(Date date)
	{
		return ISO_DATE.format(date);
	}
	
	private Format()
	{
		
	}
}
