/*
 * Checks ThreadUtils: finding live threads by name, a timer thread that interrupts a given thread,
 * polling until a condition holds or a timeout passes, converting ChronoUnit amounts to
 * milliseconds, and the output printed by its main method.
 */
package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThreadUtilsTest
{
    @Test
    void findsThreadsByName() throws Exception
    {
	// The worker polls its own interrupt flag, so it stays alive until interrupted in finally or
	// for at most five seconds; join ensures it is gone before the next test.
	Thread worker = new Thread(() -> ThreadUtils.waitUntil(5000, null, o -> Thread.currentThread().isInterrupted()), "find-me-worker");
	worker.start();
	try
	{
	    assertEquals(1, ThreadUtils.findThreadsByName("find-me-worker").size());
	    // A null name is expected to list all threads, so the current thread is among them.
	    assertTrue(ThreadUtils.findThreadsByName(null).contains(Thread.currentThread()));
	}
	finally
	{
	    worker.interrupt();
	    worker.join();
	}
    }

    @Test
    void timeoutThreadInterruptsTheGivenThread() throws Exception
    {
	AtomicBoolean interrupted = new AtomicBoolean();
	Thread sleeper = new Thread(() -> {
	    try
	    {
		Thread.sleep(10000);
	    }
	    catch (InterruptedException e)
	    {
		interrupted.set(true);
	    }
	});
	sleeper.start();
	long start = System.currentTimeMillis();
	// After 200 ms the sleeper is interrupted, its catch sets the flag, and at least 200 ms have
	// passed.
	ThreadUtils.startTimeoutThread(200, sleeper, Thread.NORM_PRIORITY);
	sleeper.join(5000);
	assertTrue(interrupted.get());
	assertTrue(System.currentTimeMillis() - start >= 200);

	// Priority 11 is above Thread.MAX_PRIORITY (10); targeting the event dispatch thread is
	// refused as well, checked by making the call on that thread.
	assertThrows(IllegalArgumentException.class, () -> ThreadUtils.startTimeoutThread(10, sleeper, 11));
	SwingUtilities.invokeAndWait(() -> assertThrows(IllegalArgumentException.class,
		() -> ThreadUtils.startTimeoutThread(10, Thread.currentThread(), Thread.NORM_PRIORITY)));
    }

    @Test
    void waitUntilReturnsOnTheConditionOrTheTimeout()
    {
	AtomicInteger calls = new AtomicInteger();
	// The condition receives the given object and is polled until it returns true; that happens on
	// the third call, so exactly three calls are made.
	ThreadUtils.waitUntil(5000, calls, c -> ((AtomicInteger) c).incrementAndGet() == 3);
	assertEquals(3, calls.get());

	long start = System.currentTimeMillis();
	// A condition that never holds returns only after the full 150 ms; a negative timeout is
	// rejected.
	ThreadUtils.waitUntil(150, null, o -> false);
	assertTrue(System.currentTimeMillis() - start >= 150);
	assertThrows(IllegalArgumentException.class, () -> ThreadUtils.waitUntil(-1, null, o -> true));
    }

    @Test
    void convertsToMillis()
    {
	assertEquals(1440000, ThreadUtils.toMillis(24, ChronoUnit.MINUTES));
	// ChronoUnit.MONTHS estimates a month as 2629746 seconds (365.2425 days / 12); MICROS, finer
	// than a millisecond, is rejected.
	assertEquals(2629746000L, ThreadUtils.toMillis(1, ChronoUnit.MONTHS));
	assertEquals(7, ThreadUtils.toMillis(7, ChronoUnit.MILLIS));
	assertThrows(IllegalArgumentException.class, () -> ThreadUtils.toMillis(1, ChronoUnit.MICROS));
    }

    @Test
    void mainPrintsFourLines()
    {
	PrintStream out = System.out;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	// System.out is swapped for a buffer and restored in finally, since it is shared by the whole
	// JVM.
	System.setOut(new PrintStream(buffer, true));
	try
	{
	    ThreadUtils.main(new String[0]);
	}
	finally
	{
	    System.setOut(out);
	}
	// \R splits on any line break, so the count of four holds on any platform; 24 hours are 24 ×
	// 3600000 = 86400000 ms.
	String[] lines = buffer.toString().split("\\R");
	assertEquals(4, lines.length);
	assertEquals("24 Stunden sind 86400000 Millis", lines[3]);
    }
}
