/*
 * Checks NumberUtils's locale- and pattern-based formatting and parsing and its number
 * conversions, where input that cannot be handled returns the given fallback.
 */
package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumberUtilsTest
{
    @Test
    void formatsAndParsesWithLocaleAndPattern()
    {
	// Locale.GERMANY swaps the separators, using a dot for grouping and a comma for decimals.
	assertEquals("1.234,50", NumberUtils.formatWithLocale(new BigDecimal("1234.5"), Locale.GERMANY, "#,##0.00", "?"));
	assertEquals("1,234.5", NumberUtils.formatWithLocale(1234.5, Locale.US, null, "?"));
	assertEquals("0012", NumberUtils.formatWithPattern(12, "0000", "?"));
	assertEquals(1.5, NumberUtils.parseDoubleWithLocale("1,5", Locale.GERMANY, null, -1));
	// Parsing "12,7" as an int gives 12: the fraction is dropped, not rounded.
	assertEquals(12, NumberUtils.parseIntWithLocale("12,7", Locale.GERMANY, null, -1));
	assertEquals(2.25f, NumberUtils.parseFloatWithLocale("2.25", Locale.US, null, -1));
	assertEquals(7.0, NumberUtils.parseDoubleWithPattern("7", "0", -1));
	// A Long converts to int, but the Double 5.0 at the end of the next test returns the fallback.
	assertEquals(5, NumberUtils.toIntOr(5L, -1));
	assertEquals(3.0, NumberUtils.toDoubleOr(3, -1));
    }

    @Test
    void badInputFallsBack()
    {
	// The String "12" is not formatted as a number; the fallback "?" comes back.
	assertEquals("?", NumberUtils.formatWithLocale("12", Locale.US, null, "?"));
	assertEquals("?", NumberUtils.formatWithPattern(null, "0", "?"));
	assertEquals(-1, NumberUtils.parseIntWithLocale("abc", Locale.US, null, -1));
	assertEquals(-1, NumberUtils.parseIntWithLocale(null, Locale.US, null, -1));
	assertEquals(-1.0, NumberUtils.parseDoubleWithLocale("x1", Locale.US, null, -1));
	assertEquals(-1.0, NumberUtils.parseDoubleWithPattern("", "0", -1));
	assertEquals(-1f, NumberUtils.parseFloatWithLocale(null, Locale.US, null, -1));
	assertEquals(-1, NumberUtils.toIntOr(5.0, -1));
	assertEquals(-1.0, NumberUtils.toDoubleOr(null, -1));
    }
}
