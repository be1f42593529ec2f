package com.lf.commons.util;

import java.beans.Beans;
import java.time.temporal.ChronoUnit;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.logging.Level;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.SwingHelper;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;

/**
 * Stellt statische oder andere Hilfsmethoden für den
 * Umgang mit Threads zur Verfügung. Dazu gehört
 * auch Timeout-Threads oder Interrupt-Threads.
 */
public final class ThreadUtils
{
    @I18nBundle(entries =
	{
	    @I18nEntry(key = "NUMBER_LOCALE", value = "US")
	})
    public ThreadUtils() throws InstantiationException
    {
	if (!Beans.isDesignTime())
	{
	    throw new InstantiationException("Do not use this constructor!");
	}
    }

    /**
     * Findet alle sich im Applikationsumfeld befindlichen
     * Threads, welche mit dem angemerkten Namen versehen
     * sind. Wird null als Parameter angegeben, erhalten Sie
     * eine {@link Vector} mit <b>allen</b> Threads.
     *
     * Der Methodenaufruf erfolgt über die Suche des übergeord-
     * neten ThreadGroups, welches den aktuellen Thread enthält.
     * Über dieses greife ich somit auf alle sich in der Appli-
     * kation befindlichen Threads zu.
     *
     * @param name
     *            Der Name der zu suchenden Threads.
     * @return Ergebnis als Vector
     */
    public static Vector<Thread> findThreadsByName(String name)
    {
	// suche über jeweils übergeordnete Gruppen, bis null
	// erreicht wurde (=> höchstes Level)
	ThreadGroup threadGroup = Thread.currentThread().getThreadGroup().getParent();

	// Climbs to the topmost thread group so that the search covers every group below it.
	while (threadGroup.getParent() != null)
	{
	    threadGroup = threadGroup.getParent();
	}
	final Vector<Thread> result = new Vector<>(1);

	// suche mit Hilfe des erhaltenen ThreadGroups
	collectThreads(result, threadGroup, name);
	return result;
    }

    /**
     * Interne Methode zur Sammung eines {@link ThreadGroup}s und
     * dessen Threads. Ohne Angabe eines Suchnamens werden
     * <b>alle</b> Threads des Vectors enthalten, bei Namens-
     * angabe jedoch nur jene, welche auch den Namen hält.
     *
     * @param out
     *            Ergebnisvektor (bereits instanziert)
     * @param grp
     *            zu scannende Threadgruppe
     * @param name
     *            Name zu suchender Threads
     */
    public static void collectThreads(Vector<Thread> out, ThreadGroup grp, String name)
    {
	// 1. Threads der Gruppe sammeln
	Thread[] threads = new Thread[grp.activeCount()];
	// activeCount is only an estimate, and enumerate fills at most the array length, so threads
	// started in between may be missed. The loop therefore uses the returned count n, not the
	// array length. Recursion is off because subgroups are walked explicitly below; enabling it
	// would list threads twice.
	int n = grp.enumerate(threads, false);

	for (int i = 0; i < n; i++)
	{
	    // Name?
	    Thread current = threads[i];
	    // A null name collects every thread. Otherwise the name must match exactly, including
	    // case.
	    if ((name == null) || current.getName().equals(name))
	    {
		// Suchen nach beliebigem Thread, oder gefundener
		// Name stimmt mit dem gegebenen überein
		out.addElement(current);
	    }
	}
	// 2. Untergruppen analog durchsuchen
	ThreadGroup tgs[] = new ThreadGroup[grp.activeGroupCount()];
	// Subgroups are handled the same way, with the same length limit as for threads.
	n = grp.enumerate(tgs, false);

	for (int i = 0; i < n; i++)
	{
	    collectThreads(out, tgs[i], name);
	}
    }

    /**
     * Kreiert einen neuen Timeout-Thread für das gegebene
     * Intervall und {@link Thread}. Nach dem ersten Aufruf übernimmt
     * der neu erzeugte Thread das alleinige Management. Ein
     * Event wird nicht ausgelöst. Unterbrechungen des Vorgan-
     * ges sind nicht möglich. Der Thread für die Ausführung
     * wird mit der angegebenen Priorität angelegt.
     * <p>
     * <b>Darf nicht für den Event Dispatch Thread aufgerufen
     * werden.</b>
     * </p>
     *
     * @param timeout
     *            Wartezeit in Millisekunden
     * @param toInterrupt
     *            Thread, für welchen der Timeout gilt
     *            ({@link Thread})
     * @param priority
     *            Priorität für Thread-Ausführung
     */
    public static void startTimeoutThread(int timeout, Thread toInterrupt, int priority)
    {
	// The event dispatch thread is rejected before the priority is checked.
	if (SwingHelper.isEventDispatchThread(toInterrupt))
	{
	    throw new IllegalArgumentException("Timeout thread requested for EDT!");
	}
	// Accepted priorities run from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY, that is 1 to 10.
	if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY)
	{
	    throw new IllegalArgumentException("Thread priority invalid");
	}
	final TimeoutThread thread = new TimeoutThread("[commons] Timeout Thread", timeout, toInterrupt);
	thread.setPriority(priority);
	thread.start();
    }

    /**
     * Gibt die Standardanzahl an Threads für die gegebene
     * Umgebung zurück.
     *
     * @return Anzahl Threads
     */
    public static int getThreadCount()
    {
	// With two or more processors the default is 10 threads, otherwise 5.
	if (Runtime.getRuntime().availableProcessors() >= 2)
	{
	    return 10;
	}
	return 5;
    }

    /**
     * Wartet eine bestimmte Zeitspanne an, bis die
     * angegebene Bedingung mit dem angegebenen Objekte
     * erfüllt ist.
     * <p>
     *
     * <b>Diese Methode darf nicht in der EventDispachqueue
     * von Swing ausgeführt werden!</b>
     * </p>
     *
     * @param timeout
     *            Timeout in Millisekunden
     * @param toWatch
     *            Objekt, welches der Bedingung übergeben wird
     * @param cond
     *            Zu testende Bedinung
     *
     */
    public static void waitUntil(int timeout, Object toWatch, Predicate cond)
    {
	// A timeout of 0 still tests the condition once, then sleeps 50 ms and stops.
	if (timeout < 0)
	{
	    throw new IllegalArgumentException("Timeout invalid");
	}
	if (SwingHelper.isEventDispatchThread(Thread.currentThread()))
	{
	    throw new IllegalArgumentException("Active wait requested for EDT!");
	}
	try
	{
	    // The deadline uses wall-clock time, so a change to the system clock shortens or lengthens
	    // the wait.
	    long target = System.currentTimeMillis() + timeout;

	    do
	    {
		if (cond.test(toWatch))
		{
		    // Bedingung eingetreten
		    return;
		}
		// wartete 50 Millis und dann wieder testen
		Thread.sleep(50);
	    } while (System.currentTimeMillis() < target);

	    // On timeout the method returns normally without a result, so callers must test the
	    // condition again themselves. An interruption also ends the wait, and the thread keeps its
	    // interrupt flag; an exception from the predicate reaches the caller.
	    String message = "Interruption of wait for condition due to timeout of " + timeout + " ms";
	    CoreHelper.report(Level.CONFIG, message);
	}
	catch (InterruptedException e)
	{
	    // thread interruption
	    Thread.currentThread().interrupt();
	}
    }

    /**
     * Konvertiert die gegebene Zeitspanne in Millisekunden.
     *
     * @param duration
     *            Fester Zeitwert
     * @param unit
     *            Zeiteinheit des Zeitwertes
     * @return Umrechnung in Millis
     *
     */
    public static long toMillis(long duration, ChronoUnit unit)
    {
	// Every unit above MILLIS is its duration in seconds times 1000, in plain long arithmetic, so
	// large values wrap around without an exception (but for FOREVER). A null unit throws
	// NullPointerException at the switch.
	long retVal = 0;

	switch (unit)
	{
	    case DECADES :
		retVal = duration * ChronoUnit.DECADES.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case HALF_DAYS :
		retVal = duration * ChronoUnit.HALF_DAYS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case HOURS :
		retVal = duration * ChronoUnit.HOURS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case MINUTES :
		// For example, 24 minutes gives 24 * 60 * 1000 = 1,440,000 ms.
		retVal = duration * ChronoUnit.MINUTES.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case MONTHS :
		// MONTHS, YEARS and the larger units use average estimated durations, not calendar
		// lengths. One month is 2,629,746 s, one year 31,556,952 s.
		retVal = duration * ChronoUnit.MONTHS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case WEEKS :
		retVal = duration * ChronoUnit.WEEKS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case YEARS :
		retVal = duration * ChronoUnit.YEARS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case ERAS :
		retVal = duration * ChronoUnit.ERAS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case CENTURIES :
		retVal = duration * ChronoUnit.CENTURIES.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case DAYS :
		retVal = duration * ChronoUnit.DAYS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case MILLENNIA :
		retVal = duration * ChronoUnit.MILLENNIA.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case SECONDS :
		retVal = duration * ChronoUnit.SECONDS.getDuration().get(ChronoUnit.SECONDS) * 1000;
		break;

	    case MILLIS :
		retVal = duration;
		break;

	    // Units finer than a millisecond are rejected rather than rounded.
	    case MICROS :
		throw new IllegalArgumentException("Unit needs to be MILLIS at least");

	    case NANOS :
		throw new IllegalArgumentException("Unit needs to be MILLIS at least");

	    case FOREVER :
		// FOREVER's length in seconds is Long.MAX_VALUE, so any duration other than 0 overflows
		// and throws ArithmeticException.
		retVal = Math.multiplyExact(Math.multiplyExact(duration, ChronoUnit.FOREVER.getDuration().get(ChronoUnit.SECONDS)), 1000);
		break;
	}
	return retVal;
    }

    public static void main(String[] args)
    {
	System.out.println("24 Millisekunden sind " + toMillis(24, ChronoUnit.MILLIS) + " Millis");
	System.out.println("24 Sekunden sind " + toMillis(24, ChronoUnit.SECONDS) + " Millis");
	System.out.println("24 Minuten sind " + toMillis(24, ChronoUnit.MINUTES) + " Millis");
	// 24 hours gives 24 * 3600 * 1000 = 86,400,000 ms.
	System.out.println("24 Stunden sind " + toMillis(24, ChronoUnit.HOURS) + " Millis");
    }
}
