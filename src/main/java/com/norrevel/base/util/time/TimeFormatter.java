package com.norrevel.base.util.time;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * A time in a list: the time of day for today, else the date, in the user's formats.
 */
public class TimeFormatter
{
    public static String format(Context context, long time)
    {
        Date date = new Date(time);
        if(DateUtils.isToday(time))
            return DateFormat.getTimeFormat(context).format(date);
        return DateFormat.getDateFormat(context).format(date);
    }
}
