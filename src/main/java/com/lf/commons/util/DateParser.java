package com.lf.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Statische Hilfsmethoden zum Lesen von Datumswerten.
 */
public final class DateParser
{
    private DateParser()
    {
    }

    /**
     * Liest den Text mit dem gegebenen Muster und der
     * gegebenen Locale als Datum.
     *
     * @param text
     *            Datum als Text
     * @param pattern
     *            Muster nach {@link SimpleDateFormat}
     * @param locale
     *            Locale als Text, z.B. "en"
     * @return gelesenes Datum
     * @throws ParseException
     *             wenn der Text nicht dem Muster entspricht
     */
    public static Date parse(String text, String pattern, String locale) throws ParseException
    {
	return new SimpleDateFormat(pattern, new Locale(locale)).parse(text);
    }
}
