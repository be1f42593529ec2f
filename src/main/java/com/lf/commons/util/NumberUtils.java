/*
 * Static helpers that turn loose objects into int or double with a fallback value, format boxed
 * numbers through a NumberFormat, and parse strings into numbers by locale and optional
 * DecimalFormat pattern. The two format methods and the parse methods each build a fresh
 * NumberFormat per call, so no formatter state is shared between calls. formatWithLocale and
 * formatWithPattern delegate to formatNumber, while each parse method parses on its own. Every
 * method answers bad input with the caller's fallback instead of throwing.
 */
package com.lf.commons.util;

import java.beans.Beans;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;

import com.lf.commons.core.CoreHelper;

/**
 * Statische Hilfsmethoden für die Arbeit mit numerischen
 * Werten.
 */
public final class NumberUtils
{
    public NumberUtils() throws InstantiationException
    {
        // Instantiation succeeds only while a bean builder reports design time; at run time the
        // class is meant to be used only through its static methods.
        if (!Beans.isDesignTime())
        {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Any value that is not an Integer is parsed from its String.valueOf form, so 5L yields 5,
     * while 5.0 ("5.0") and null ("null") fail to parse and yield defaultValue.
     */
    public static int toIntOr(Object value, int defaultValue)
    {
        if (value instanceof Integer)
        {
            return (Integer) value;
        }
        try
        {
            return Integer.parseInt(String.valueOf(value));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    /**
     * An Integer 3 is not matched by either instanceof test and reaches the parse as "3", giving
     * 3.0.
     */
    public static double toDoubleOr(Object value, double defaultValue)
    {
        if (value instanceof Double)
        {
            return (Double) value;
        }
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).doubleValue();
        }
        try
        {
            return Double.parseDouble(String.valueOf(value));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static String formatWithLocale(Object value, Locale locale, String pattern, String onError)
    {
        final NumberFormat nf = NumberFormat.getInstance(locale);
        // A null pattern keeps the locale's default pattern; a NumberFormat that is not a
        // DecimalFormat ignores the pattern silently.
        if (nf instanceof DecimalFormat && pattern != null)
        {
            ((DecimalFormat) nf).applyPattern(pattern);
        }
        return formatNumber(value, nf, onError);
    }

    public static String formatWithPattern(Object value, String pattern, String onError)
    {
        final NumberFormat nf = NumberFormat.getNumberInstance();
        if (nf instanceof DecimalFormat && pattern != null)
        {
            ((DecimalFormat) nf).applyPattern(pattern);
        }
        return formatNumber(value, nf, onError);
    }

    /**
     * Integer, Long and Short pass through doubleValue, so a Long above 2^53 is rounded before
     * formatting. Any other type, such as Byte or String, skips every branch and gets onError. An
     * exception from format, for example a null format, also ends in onError.
     */
    public static String formatNumber(Object value, NumberFormat format, String onError)
    {
        try
        {
            if (value instanceof Double)
            {
                return format.format((double) value);
            }

            if (value instanceof Float)
            {
                return format.format(((Float) value).floatValue());
            }

            if (value instanceof BigDecimal)
            {
                return format.format(((BigDecimal) value).doubleValue());
            }
            if (value instanceof Integer)
            {
                return format.format(((Integer) value).doubleValue());
            }
            if (value instanceof Long)
            {
                return format.format(((Long) value).doubleValue());
            }
            if (value instanceof Short)
            {
                return format.format(((Short) value).doubleValue());
            }
        }
        catch (Exception e)
        {// ignore, statement below will be reached
        }
        // A null value returns onError without logging.
        if (value != null)
        {
            CoreHelper.log(Level.CONFIG, "Given number of type " + value.getClass().getName() + " cannot be formatted");
        }
        return onError;
    }

    /**
     * NumberFormat.parse reads only a leading number and ignores trailing text, so "12abc" gives
     * 12. With integer-only parsing and Locale.GERMANY, "12,7" stops at the decimal comma and also
     * gives 12.
     */
    public static int parseIntWithLocale(String value, Locale locale, String pattern, int onError)
    {
        try
        {
            final NumberFormat nf = NumberFormat.getInstance(locale);
            nf.setParseIntegerOnly(true);
            if (nf instanceof DecimalFormat && pattern != null)
            {
                ((DecimalFormat) nf).applyPattern(pattern);
            }
            // intValue narrows the parsed Long, so values outside the int range wrap instead of
            // failing. A null value throws inside the try and yields onError.
            return nf.parse(value).intValue();
        }
        catch (Exception e)
        {// ignore, statement below will be reached
        }
        // The logged type is the class of the String argument, or "?" for null.
        String n = value != null ? value.getClass().getName() : "?";
        CoreHelper.log(Level.CONFIG, "Given number of type " + n + " cannot be formatted");
        return onError;
    }

    public static double parseDoubleWithLocale(String value, Locale locale, String pattern, double onError)
    {
        try
        {
            final NumberFormat nf = NumberFormat.getInstance(locale);
            if (nf instanceof DecimalFormat && pattern != null)
            {
                ((DecimalFormat) nf).applyPattern(pattern);
            }
            // parse returns a Long or a Double depending on the text, and doubleValue handles
            // both.
            return nf.parse(value).doubleValue();
        }
        catch (Exception e)
        {
            // ignore, statement below will be reached
        }
        String n = value != null ? value.getClass().getName() : "?";
        CoreHelper.log(Level.CONFIG, "Given number of type " + n + " cannot be formatted");
        return onError;
    }

    public static double parseDoubleWithPattern(String value, String pattern, double onError)
    {
        try
        {
            final NumberFormat nf = NumberFormat.getNumberInstance();
            if (nf instanceof DecimalFormat && pattern != null)
            {
                ((DecimalFormat) nf).applyPattern(pattern);
            }
            return nf.parse(value).doubleValue();
        }
        catch (Exception e)
        {
            // ignore, statement below will be reached
        }
        String n = value != null ? value.getClass().getName() : "?";
        CoreHelper.log(Level.CONFIG, "Given number of type " + n + " cannot be formatted");
        return onError;
    }

    public static float parseFloatWithLocale(String value, Locale locale, String pattern, float onError)
    {
        try
        {
            final NumberFormat nf = NumberFormat.getInstance(locale);
            if (nf instanceof DecimalFormat && pattern != null)
            {
                ((DecimalFormat) nf).applyPattern(pattern);
            }
            // floatValue narrows the parsed number, so precision beyond float is lost.
            return nf.parse(value).floatValue();
        }
        catch (Exception e)
        {
            // ignore, statement below will be reached
        }
        String n = value != null ? value.getClass().getName() : "?";
        CoreHelper.log(Level.CONFIG, "Given number of type " + n + " cannot be formatted");
        return onError;
    }
}
